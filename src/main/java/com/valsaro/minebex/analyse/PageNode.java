/*
 * Tree node holding one tracked page's name, router, parameters and counters. Child pages point to
 * their parent and inherit its parameters through toParams.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 页面信息。传递到功能组件。
 *
 */
public final class PageNode {
	@Deprecated
	public static final String[] PATH_KEYS = {"page", "tab", "subtab"};

	public PageNode parent;
	public HashSet<PageNode> children;
	public Map<String, Object> params;

	public boolean reportEnabled;
	public int depth, viewCount;
	/**
	 * AnalyseTracker uses totals slots 0 to 5 for duration, sent bytes, received bytes, the
	 * first-view flag, memory at first view and start count. It uses trafficSnapshot slots 1 and 2
	 * for the byte counts taken at start.
	 */
	public long[] totals;
	public long[] trafficSnapshot;
	public String pageName, router;

	public PageNode() {
		this.depth = 0;
		this.params = new HashMap<String, Object>();
		this.children = new HashSet<PageNode>();
		initCounters();
	}

	public PageNode(PageNode parent) {
		this.parent = parent;
		this.depth = parent.depth + 1;
		this.params = new HashMap<String, Object>();
		this.children = new HashSet<PageNode>();
		initCounters();
	}

	private void initCounters() {
		this.totals = new long[6];
		Arrays.fill(this.totals, 0);
		this.trafficSnapshot = new long[6];
		Arrays.fill(this.trafficSnapshot, 0);
		this.viewCount = 0;
	}
	
	/**
	 * 将但前节点以至父节点的但求参数（kv）转换成一个Map<br/>
	 * 如果有重名的参数会被覆盖
	 */
	public final Map<String, Object> toParams() {
		final Map<String, Object> map;

		// Parent entries go in first and this node's entries overwrite them. For example, parent
		// page "home" and child pageName "news" give page "news", while a child with no router
		// keeps the parent's router.
		if (parent == null || parent == this) {
			map = new HashMap<String, Object>();
		} else {
			map = parent.toParams();
		}

		if (!this.params.isEmpty()) {
			Entry<String, Object> entry;
			for (Iterator<Entry<String, Object>> iterator = this.params.entrySet().iterator(); iterator.hasNext(); ) {
				entry = iterator.next();
				map.put(entry.getKey(), entry.getValue());
			}
		}

		map.put("page", this.pageName);

		if (!TextUtils.isEmpty(this.router)) {
			map.put("router", this.router);
		}

		return map;
	}

	public final boolean isRoot() {
		return depth == 0;
	}
}
