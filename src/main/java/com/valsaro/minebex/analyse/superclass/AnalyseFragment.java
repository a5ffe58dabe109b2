/*
 * Base fragment that reports a page start when it becomes visible with a view and a page end when
 * it stops being visible. Visibility arrives from setUserVisibleHint, onHiddenChanged, onResume
 * and onPause. Each of these is reduced to onFragmentAppear or onFragmentDisappear, which act only
 * when the state changes. pageAnalyse then reports a start or an end at most once per visible
 * period. Hiding or showing a fragment passes the change on to its visible child AnalyseFragments.
 */
package com.valsaro.minebex.analyse.superclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.PageBinder;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageComponentProvider;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.PageListenerProvider;
import com.valsaro.minebex.analyse.PageNode;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;

import java.util.List;
import java.util.Map;

public class AnalyseFragment extends Fragment implements PageComponentProvider, PageListenerProvider {
    /**
     * Both constants hold the same key string.
     */
    public static final String AnalyseRouter = "analyse_target";
    @Deprecated
    public static final String AnalyseTarget = "analyse_target";

    private static final int UNKNOW = -1;
    private static final int DISAPPEAR = 0;
    private static final int APPEAR = 1;
    private boolean mPageCreated;
    private String mTab;
    /**
     * Starts as UNKNOW, which matches neither state, so the first appear or disappear call always
     * acts.
     */
    private int mIsAppear = UNKNOW;
    private boolean isViewCreated;
    private boolean mIsLastVisibleToUser = false;

    private void onFragmentDisappear() {
        if (mIsAppear != DISAPPEAR) {
            mIsAppear = DISAPPEAR;
            pageAnalyse(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // Starts tracking once the view exists if the fragment has already appeared. mPageCreated
        // keeps a later appear from starting the page again.
        if (mIsAppear == APPEAR) {
            pageAnalyse(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag means an appear that comes before the view is rebuilt only records
        // APPEAR; onViewCreated then starts the page.
        isViewCreated = false;
    }

    private void onFragmentAppear() {
        if (mIsAppear != APPEAR) {
            mIsAppear = APPEAR;
            if (isViewCreated) {
                pageAnalyse(true);
            }
        }
    }

    /**
     * mPageCreated records whether a start was reported. An appear with no start gives enter and
     * start, a disappear after a start gives end and destroy, and repeats of either change
     * nothing.
     */
    private void pageAnalyse(boolean appear) {
        if (mPageCreated && !appear) {
            // Page End
            AnalyseTracker.getInstance().onPageEnd(this);
            AnalyseTracker.getInstance().onPageDestroy(this);
        } else if (!mPageCreated && appear) {
            // Page Start
            AnalyseTracker.getInstance().onFragmentEnter(this);
            AnalyseTracker.getInstance().onPageStart(this);
        }
        // Set even when neither branch ran, so it always mirrors the last request.
        mPageCreated = appear;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only on a change of the hint; mIsLastVisibleToUser starts false, so a first false
        // hint does nothing.
        if (!isVisibleToUser && mIsLastVisibleToUser) {
            onFragmentDisappear();
        } else if (isVisibleToUser && !mIsLastVisibleToUser) {
            onFragmentAppear();
        }
        mIsLastVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            onFragmentDisappear();
            // Child fragments that have the visible hint and are visible disappear with the
            // parent; only AnalyseFragment children are told.
            if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                List<Fragment> list = getChildFragmentManager().getFragments();
                for (int index = 0; index < list.size(); index++) {
                    Fragment fragment = list.get(index);
                    if (fragment != null && fragment.getUserVisibleHint() && fragment.isVisible()) {
                        if (fragment instanceof AnalyseFragment) {
                            ((AnalyseFragment) fragment).onFragmentDisappear();
                        }
                    }
                }
            }
        } else {
            // On show, the same children are told to appear after this fragment.
            onFragmentAppear();
            if (getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                List<Fragment> list = getChildFragmentManager().getFragments();
                for (int index = 0; index < list.size(); index++) {
                    Fragment fragment = list.get(index);
                    if (fragment != null && fragment.getUserVisibleHint() && fragment.isVisible()) {
                        if (fragment instanceof AnalyseFragment) {
                            ((AnalyseFragment) fragment).onFragmentAppear();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing counts as disappearing only for a fragment that is shown, has the visible hint,
        // and whose parent, if any, is both; a fragment whose hint is false or whose parent is
        // hidden reports nothing here.
        if (!this.isHidden() && getUserVisibleHint()) {
            Fragment parent = getParentFragment();
            if (parent == null || (!parent.isHidden() && parent.getUserVisibleHint())) {
                onFragmentDisappear();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same conditions gate appearing on resume, so resuming restarts tracking only for
        // fragments that meet them.
        if (!this.isHidden() && getUserVisibleHint()) {
            Fragment parent = getParentFragment();
            if (parent == null || (!parent.isHidden() && parent.getUserVisibleHint())) {
                onFragmentAppear();
            }
        }
    }

    public void setTab(String title) {
        mTab = title;
    }


    public String getTab() {
        return mTab;
    }

    @Override
    public List<PageComponent> getPageComponents() {
        // Null makes PageBinder.bind scan this class's declared fields for components; the null
        // from getPageListener likewise triggers the list view scan.
        return null;
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        return null;
    }


    public void onTrack(View v) {

    }

    public void analyse(String name) {
        analyse(name, null);
    }

    public void analyse(String name, Map properties) {
        analyse(this, name, properties);
    }

    protected void analyse(Object target, String name, Map properties) {
        AnalyseTracker.getInstance().trackEvent(target, name, properties);
    }

    public String getPageName() {
        return AnalyseTracker.getInstance().getTopPageName(this);
    }

    public String getTabName() {
        // Uses getPageName on the tracker, while getPageName above asks for the top page name.
        return AnalyseTracker.getInstance().getPageName(this);
    }

    public void reFillIdTags() {
        if (AnalyseTracker.hasPageAnnotation(this)) {
            AnalyticsPage pageInfo = this.getClass().getAnnotation(AnalyticsPage.class);
            PageNode pageNode = PageBinder.getInstance().getPageInfo(this);

            if (pageNode != null) {
                AnalyseTracker.collectAnnotatedFields(this, pageNode, pageInfo);
            }
        }
    }
}
