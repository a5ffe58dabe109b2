/*
 * Extends ListView so that scrolling to the last row attaches a footer and, in AUTO mode, asks a
 * LoadMoreCallback to load the next page. The view registers itself as its own scroll listener:
 * onScroll records the visible range and checks the bottom, and onScrollStateChanged turns that
 * range into the atTop/atBottom flags. Both callbacks are then forwarded to any listener given
 * through setOnScrollListener. The load footer is attached through the superclass so it is not
 * counted in footerCount, which is how the code tells whether a load footer is already showing.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.LogUtils;

/**
 * 支持上拉加载更多。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Listener supplied by callers; it receives every scroll callback after this view has handled
     * it.
     */
    private OnScrollListener scrollListener;
    protected LoadMoreCallback loadMoreListener;

    protected boolean atTop;
    protected boolean atBottom;

    protected int firstVisibleItem;
    protected int visibleItemCount;
    protected int totalItemCount;

    protected LoadMode loadMode = LoadMode.AUTO;
    protected View footerView;
    /**
     * Counts only footers added or removed through this class's overrides. Load footers go through
     * super.addFooterView and super.removeFooterView, so while one is attached
     * getFooterViewsCount() exceeds this value by one.
     */
    private int footerCount = 0;

    public enum LoadMode {
        AUTO, MANUAL;

        LoadMode() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public LoadMoreListView(Context context) {
        super(context);
        // The superclass setter is used because the override below only stores the caller's
        // listener; calling it here would never register this view.
        super.setOnScrollListener(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public final void setLoadMoreListener(LoadMoreCallback listener) {
        loadMoreListener = listener;
    }

    /**
     * Removal goes through the superclass, so footerCount is unchanged and the next scroll to the
     * bottom can attach a new footer.
     */
    public final void hideFooter() {
        if (footerView != null) {
            super.removeFooterView(footerView);
            footerView = null;
        }
    }

    /**
     * Acts only while a footer is attached; the current one is replaced by the manual footer,
     * keeping one footer in place.
     */
    public final void showManualFooter() {
        if (footerView != null) {
            super.removeFooterView(footerView);
            footerView = null;

            super.addFooterView(ensureFooterView(LoadMode.MANUAL), null, true);
        }
    }

    /** Puts the AUTO (loading) footer in place of the manual one once its load has started. */
    final void showAutoFooter() {
        // Unlike showManualFooter, the AUTO footer is added even when no footer is currently
        // attached.
        if (footerView != null) {
            super.removeFooterView(footerView);
        }
        super.addFooterView(ensureFooterView(LoadMode.AUTO), null, true);
    }

    /**
     * Whenever a callback is set, the cached footer is dropped and a new layout is inflated, so
     * each call returns a fresh view. The manual footer also gets a new click listener bound to
     * this list on every call.
     */
    private View ensureFooterView(LoadMode mode) {
        if (mode == LoadMode.AUTO) {
            if (loadMoreListener != null) {
                footerView = null;
            }
            if (footerView == null) {
                footerView = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, null);
            }
        } else {
            if (loadMoreListener != null) {
                footerView = null;
            }
            if (footerView == null) {
                footerView = LayoutInflater.from(getContext()).inflate(R.layout.manual_loading_view, null);
            }
            footerView.setOnClickListener(new LoadMoreClickListener(this));
        }
        return footerView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // ListView wraps the adapter in a HeaderViewListAdapter only if headers or footers exist
        // when setAdapter runs; the throwaway header forces that wrapping so load footers can be
        // added later.
        View placeHolder = null;
        // Temporarily add a header while setting the adapter if the list has none
        if (getFooterViewsCount() + getHeaderViewsCount() == 0) {
            placeHolder = new View(getContext());
            addHeaderView(placeHolder);
        }
        super.setAdapter(adapter);
        if (placeHolder != null) {
            removeHeaderView(placeHolder);
        }
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
        // Keeps footerCount equal to getFooterViewsCount() for footers added by callers.
        footerCount++;
    }

    @Override
    public boolean removeFooterView(View v) {
        if (super.removeFooterView(v)) {
            // The counter drops only when the superclass actually removed the view, so removing an
            // unknown view leaves it unchanged.
            footerCount--;
            return true;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LogUtils.debug("sam", "onScrollStateChanged");
        // The flags are updated only when scrolling settles, or on a fling under API 8; during any
        // other scroll state both are cleared.
        if (scrollState == SCROLL_STATE_IDLE || (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO && scrollState == SCROLL_STATE_FLING)) {
            if (firstVisibleItem == 0) {
                atTop = true;
            } else {
                atTop = false;
            }

            // For example, first=10, visible=5, total=15 gives 15 == 15, so the list is at the
            // bottom. Requiring first > 0 keeps a list that fits on one screen from counting as
            // scrolled to the bottom.
            if (visibleItemCount + firstVisibleItem == totalItemCount && firstVisibleItem > 0) {
                atBottom = true;
            } else {
                atBottom = false;
            }
        } else {
            atTop = false;
            atBottom = false;
        }

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        LogUtils.debug("sam", "onScroll");
        this.visibleItemCount = visibleItemCount;
        this.firstVisibleItem = firstVisibleItem;
        this.totalItemCount = totalItemCount;
        // The load footer is added only when none is attached (counts equal), the last row is
        // visible, the list has scrolled past row 0, and the callback allows more loading. Once
        // the footer is attached the counts differ, so further scroll events do not trigger a
        // second load.
        if (getFooterViewsCount() == footerCount && (this.visibleItemCount + firstVisibleItem == totalItemCount) && firstVisibleItem > 0 && loadMoreListener != null && loadMoreListener.canLoadMore()) {
            // The superclass call bypasses the override, so footerCount stays unchanged and marks
            // the footer as the load footer.
            super.addFooterView(ensureFooterView(loadMode), null, true);
            // In MANUAL mode only the clickable footer is shown, and loadMore is not called here.
            if (loadMode == LoadMode.AUTO) {
                loadMoreListener.loadMore();
            }
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public static abstract class LoadMoreCallback {
        public LoadMoreCallback() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public abstract void loadMore();

        public abstract boolean canLoadMore();
    }
}
