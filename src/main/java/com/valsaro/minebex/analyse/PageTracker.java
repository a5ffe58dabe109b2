/*
 * Tracks which page is current, times each page from start to end, and builds a tree of child
 * pages under the current one. onPageStart and onPageEnd are paired per node: start stores a
 * Timing, and end removes it and returns the elapsed time. Top-level pages become current and
 * collect in pendingPages until drainPendingPages takes them. They also push the page they replace
 * into a short history that findPrevious reads.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 记录父Page与子Page关系、记录页面的历史访问数据。
 */
public final class PageTracker {


    private static PageTracker instance = new PageTracker();
    private Set<PageNode> pendingPages = new HashSet<>();
    /**
     * -1 means no page has ended yet.
     */
    private long lastEndTime = -1;
    private LinkedList<PageNode> history = new LinkedList<>();
    private PageNode current = null;
    private WeakHashMap<PageNode, Timing> timings = new WeakHashMap<>();


    private PageTracker() {

    }

    public synchronized static PageTracker getInstance() {
        return instance;
    }

    public final List<PageNode> drainPendingPages() {
        ArrayList<PageNode> allPendingPage = new ArrayList<>();
        for (PageNode pageNode : pendingPages) {
            allPendingPage.add(pageNode);
        }
        pendingPages.clear();
        return allPendingPage;
    }


    public long onPageStart(PageNode child) {
        Timing timing = new Timing(child);
        timing.startTime = System.currentTimeMillis();
        // Gap since the last page ended, e.g. a last end of 1000 and a start of 1500 give 500; it
        // stays -1 until some page has ended.
        long intervals = timing.startTime - lastEndTime;
        if (lastEndTime == -1) {
            intervals = -1;
        }

        // A page with an empty router that arrives while another page is current becomes its child
        // and leaves current and history unchanged; any other page becomes the new current.
        if (current != null && TextUtils.isEmpty(child.router) && child != current) {
            current.children.add(child);//关联到Current
            child.parent = current;
        } else {
            pendingPages.add(child);
            if (current != null && current != child) {
                history.addLast(current);//记录访问历史
                if (history.size() > 10) {
                    history.removeFirst();//只需记录最近的10条历史，超过删掉
                }
            }

            if (child != null) {
                current = child;
            }
        }

        timings.put(child, timing);
        return intervals;
    }

    public long onPageEnd(PageNode child) {
        Timing timing = timings.remove(child);
        // No Timing means no start was recorded or the end was already reported, so the result is
        // -1.
        if (timing == null) {
            return -1;
        }

        timing.endTime = System.currentTimeMillis();
        lastEndTime = timing.endTime;

        return timing.endTime - timing.startTime;
    }


    public PageNode getCurrent() {
        return current == null ? null : current;
    }

    public PageNode findPrevious(PageNode pageNode) {
        // Only answers for current or a page nested under it, returning the page that was current
        // before it.
        if (current != null && history.size() > 0 && findPage(current, pageNode) != null) {
            return history.get(history.size() - 1);
        } else {
            return null;
        }
    }


    private PageNode findPage(PageNode current, PageNode target) {
        if (current == target) {
            return current;
        } else {
            PageNode find = null;
            for (PageNode fragment : current.children) {
                find = findPage(fragment, target);
                if (find != null) {
                    break;
                }
            }
            return find;
        }
    }

    /**
     * 用于耗时统计
     */
    private static final class Timing {
        PageNode page;
        long startTime;
        long endTime;


        Timing(PageNode page) {
            this.page = page;
        }

    }
}
