/*
 * Lays out a header loading layout, the refreshable view inside a FrameLayout, and a footer
 * loading layout in a LinearLayout, with negative padding keeping header and footer out of sight.
 * Once the finger passes the touch slop toward an end the subclass reports ready, the touch is
 * taken from the child, and pullEvent scrolls this whole layout to reveal the header or footer,
 * moving from PULL_TO_REFRESH to RELEASE_TO_REFRESH once the pull is longer than that layout's
 * size. Letting go in RELEASE_TO_REFRESH with a listener set enters REFRESHING, scrolls to hold
 * the layout open and calls the listener; onRefreshComplete resets and scrolls back to 0. The
 * loading layout class comes from PtrConfig; when none is set, header and footer are null and a
 * pull only scrolls the view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

/**
 * A view that wraps a scrolling view (the refreshable view) with a header above it and a footer
 * below it. Pulling past the start (or the end) of the refreshable view shows the header (footer);
 * releasing it once it is fully shown refreshes and calls the listener until
 * {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The pull has to travel this much further than the view, so it feels heavy. */
    static final float FRICTION = 2.0f;
    /**
     * Length of the settle animations started by smoothScrollTo.
     */
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        boolean showHeaderLoadingLayout() {
            // BOTH shows both header and footer.
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Lets the caller tell the two ends apart; only one of the two listener kinds is held, since
     * each setter clears the other.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when the refreshable view comes back to its very start. */
    public interface OnShowTopListener {
        void onShowTop();
    }

    private Mode mMode = Mode.PULL_FROM_START;
    /** The end being pulled now: PULL_FROM_START or PULL_FROM_END. */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;

    /**
     * Package-private so the list subclasses here use it directly.
     */
    T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private BaseLoadingLayout mHeaderLayout;
    private BaseLoadingLayout mFooterLayout;

    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    protected OnShowTopListener mOnShowTopListener;

    private boolean mShowIndicator = true;
    private boolean mOverScrollEnabled = true;

    private final int mTouchSlop;
    /**
     * Positions along the scroll axis (Motion) and across it (Other), where the gesture or pull
     * began and where it was last seen.
     */
    private float mInitialMotion, mInitialOther, mLastMotion, mLastOther;
    private boolean mIsBeingDragged;
    /**
     * Drives smoothScrollTo; computeScroll reads it on each frame.
     */
    private final Scroller mScroller;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        // Applied after construction, so header and footer are attached again for the new mode.
        setMode(mode);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        // Called during construction, so a subclass has to answer getPullToRefreshScrollDirection
        // without its own fields, which are not set yet.
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);

        // Also called during construction, before the subclass's own fields exist.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // super.addView goes around this class's addView, which would send the wrapper into the
        // refreshable view.
        super.addView(mRefreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, attrs);
        mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, attrs);
        updateUIForMode();
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * Children declared in a layout go into the refreshable view when it can hold them.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads of ViewGroup end here, so children inflated from a layout go
        // into the refreshable view.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final State getState() {
        return mState;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final void setmOnShowTopListener(OnShowTopListener listener) {
        mOnShowTopListener = listener;
    }

    public void setShowIndicator(boolean showIndicator) {
        mShowIndicator = showIndicator;
    }

    public final boolean getShowIndicator() {
        return mShowIndicator;
    }

    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        return mOverScrollEnabled;
    }

    /**
     * The header and footer together, so a label set here shows on both.
     */
    public final ILoadingLayout getLoadingLayoutProxy() {
        // A new proxy on each call; it reads the header and footer fields when the label is set.
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (mHeaderLayout != null) {
                    mHeaderLayout.setLastUpdatedLabel(label);
                }
                if (mFooterLayout != null) {
                    mFooterLayout.setLastUpdatedLabel(label);
                }
            }
        };
    }

    /** Shows the header as refreshing and calls the listener, as if the user had pulled. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            // Chooses the header unless the mode shows only the footer: DISABLED and BOTH pick the
            // start, PULL_FROM_END picks the end.
            mCurrentMode = mMode.showHeaderLoadingLayout() || !mMode.showFooterLoadingLayout()
                    ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
            // With doScroll false the layout shows its refreshing state and the listener runs, but
            // the view does not scroll to reveal it.
            setState(State.REFRESHING, doScroll);
        }
    }

    /** Ends a refresh: the header goes back out of sight. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, true);
        }
    }

    final void setState(State state, boolean doScroll) {
        mState = state;
        // The layout at the end being pulled; RESET ignores it and resets both.
        BaseLoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        switch (state) {
            case RESET:
                // Clears the drag so the next touch starts from nothing.
                mIsBeingDragged = false;
                if (mHeaderLayout != null) {
                    mHeaderLayout.reset();
                }
                if (mFooterLayout != null) {
                    mFooterLayout.reset();
                }
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                if (layout != null) {
                    layout.pullToRefresh();
                }
                break;
            case RELEASE_TO_REFRESH:
                if (layout != null) {
                    layout.releaseToRefresh();
                }
                break;
            case REFRESHING:
                if (layout != null) {
                    layout.refreshing();
                }
                if (doScroll) {
                    int size = layout == null ? 0 : layout.getContentSize();
                    // A negative scroll reveals the header above, a positive one the footer below:
                    // a 150 px header gives -150.
                    smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? size : -size);
                }
                // Runs on every entry into REFRESHING, from a release or from setRefreshing.
                callRefreshListener();
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /** Tells the show-top listener when the refreshable view is back at its start. */
    protected void notifyIfAtTop() {
        // Called from the list's onScroll when row 0 is visible; the start check confirms the
        // first row is fully shown.
        if (mOnShowTopListener != null && isReadyForPullStart()) {
            mOnShowTopListener.onShowTop();
        }
    }

    private BaseLoadingLayout createLoadingLayout(Context context, Mode mode, AttributeSet attrs) {
        // The configured class needs a (Context, Mode, Orientation, AttributeSet) constructor; any
        // failure to build it becomes an IllegalStateException.
        Class<? extends BaseLoadingLayout> cls = PtrConfig.getLoadingLayoutCls(context);
        if (cls == null) {
            return null;
        }
        try {
            BaseLoadingLayout layout = cls.getConstructor(Context.class, Mode.class, Orientation.class,
                    AttributeSet.class).newInstance(context, mode, getPullToRefreshScrollDirection(), attrs);
            // Starts invisible; setHeaderScroll shows it only while the view is scrolled toward
            // it.
            layout.setVisibility(View.INVISIBLE);
            return layout;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create loading layout " + cls.getName(), e);
        }
    }

    private void updateUIForMode() {
        // Both are removed first so a mode change never adds either one twice.
        if (mHeaderLayout != null && mHeaderLayout.getParent() == this) {
            removeView(mHeaderLayout);
        }
        if (mFooterLayout != null && mFooterLayout.getParent() == this) {
            removeView(mFooterLayout);
        }
        LinearLayout.LayoutParams lp = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mHeaderLayout != null && mMode.showHeaderLoadingLayout()) {
            // The header goes before the wrapper at index 0, the footer after it; the footer gets
            // its own copy of the params.
            super.addView(mHeaderLayout, 0, lp);
        }
        if (mFooterLayout != null && mMode.showFooterLoadingLayout()) {
            super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(lp));
        }
        refreshLoadingViewsSize();
        // Resets the pulled end: BOTH starts from the header.
        mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    /**
     * Hides the header and footer just outside the view's bounds with negative padding.
     */
    private void refreshLoadingViewsSize() {
        // Example: a 150 px header and no footer give padding of 0, -150, 0, 0, shifting the
        // header just above the top edge.
        int header = mHeaderLayout != null && mMode.showHeaderLoadingLayout() ? mHeaderLayout.getContentSize() : 0;
        int footer = mFooterLayout != null && mMode.showFooterLoadingLayout() ? mFooterLayout.getContentSize() : 0;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            setPadding(-header, 0, -footer, 0);
        } else {
            setPadding(0, -header, 0, -footer);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called on every size change because content sizes can change with layout.
        refreshLoadingViewsSize();
        // The refreshable view fills the whole visible area; header and footer sit outside it.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            if (lp.width != w) {
                lp.width = w;
                // Posted so the wrapper's new size is laid out in a later pass rather than during
                // this one.
                post(new RequestLayoutRunnable());
            }
        } else if (lp.height != h) {
            lp.height = h;
            post(new RequestLayoutRunnable());
        }
    }

    private final class RequestLayoutRunnable implements Runnable {
        @Override
        public void run() {
            mRefreshableViewWrapper.requestLayout();
        }
    }

    private boolean isReadyForPull() {
        // BOTH is ready when either end is; DISABLED is never ready.
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    private float motion(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getX() : event.getY();
    }

    private float other(MotionEvent event) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getY() : event.getX();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, every touch goes to the child untouched.
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Lifting or cancelling ends any drag and never steals the event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag has started, every later move is taken from the child.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotion = mInitialMotion = motion(event);
                mLastOther = mInitialOther = other(event);
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, moves are taken, and onTouchEvent consumes them, so the child
                // cannot be scrolled.
                if (isRefreshing()) {
                    return true;
                }
                startDragIfPulled(event);
                break;
        }
        return mIsBeingDragged;
    }

    /**
     * Starts a pull once the finger has moved further than the touch slop along the scroll
     * direction (more than across it), toward an end the view may be pulled from.
     */
    private void startDragIfPulled(MotionEvent event) {
        if (!isReadyForPull()) {
            return;
        }
        final float m = motion(event), o = other(event);
        final float diff = m - mLastMotion;
        // Example with a slop of 16: 20 px down and 5 px across passes both checks; pulling down
        // picks the header end and pulling up the footer end, each only if that end is shown and
        // ready.
        if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(o - mLastOther)) {
            if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                mCurrentMode = Mode.PULL_FROM_START;
            } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                mCurrentMode = Mode.PULL_FROM_END;
            } else {
                return;
            }
            // mLastMotion still holds the down point, since it changes only once a drag starts, so
            // the pull is measured from where the finger went down.
            mInitialMotion = mLastMotion;
            mLastMotion = m;
            mLastOther = o;
            mIsBeingDragged = true;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        // While refreshing, all touches are consumed.
        if (isRefreshing()) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is claimed only when an end is ready, so later moves come to this
                // view.
                if (isReadyForPull()) {
                    mLastMotion = mInitialMotion = motion(event);
                    mLastOther = mInitialOther = other(event);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfPulled(event);
                }
                if (mIsBeingDragged) {
                    mLastMotion = motion(event);
                    mLastOther = other(event);
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A release refreshes only past the layout's size and with a listener set;
                    // otherwise the view scrolls back to 0.
                    if (mState == State.RELEASE_TO_REFRESH && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setState(State.REFRESHING, true);
                    } else {
                        setState(State.RESET, true);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Moves the view with the finger (at a third of its speed, see FRICTION) and switches between
     * "pull" and "release" once the header has been pulled out whole.
     */
    private void pullEvent() {
        final int newScroll;
        final BaseLoadingLayout layout;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // FRICTION halves the finger's travel and clamps the scroll to the pulled end's side:
            // moving up 120 px from the end gives 60, while moving down 120 px from the start
            // gives -60.
            newScroll = Math.round(Math.max(mInitialMotion - mLastMotion, 0) / FRICTION);
            layout = mFooterLayout;
        } else {
            newScroll = Math.round(Math.min(mInitialMotion - mLastMotion, 0) / FRICTION);
            layout = mHeaderLayout;
        }
        setHeaderScroll(newScroll);
        int size = layout == null ? 0 : layout.getContentSize();
        if (newScroll != 0 && size > 0) {
            // How far out the layout is: 60 of a 150 px layout gives 0.4.
            float scale = Math.abs(newScroll) / (float) size;
            if (layout != null) {
                layout.onPull(scale);
                layout.headerScroll(getPullToRefreshScrollDirection(), newScroll);
            }
            // Up to the layout's size the state is PULL_TO_REFRESH, beyond it RELEASE_TO_REFRESH:
            // 160 against 150 means release. Each state is set only on change.
            if (size >= Math.abs(newScroll)) {
                if (mState != State.PULL_TO_REFRESH) {
                    setState(State.PULL_TO_REFRESH, false);
                }
            } else if (mState != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH, false);
            }
        }
    }

    protected final void setHeaderScroll(int value) {
        if (mHeaderLayout != null) {
            // Only the layout on the side being revealed is shown; at 0 both are hidden.
            mHeaderLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (mFooterLayout != null) {
            mFooterLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    private int currentScroll() {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
    }

    protected final void smoothScrollTo(int value) {
        // Stops any running animation so two never compete.
        mScroller.forceFinished(true);
        int from = currentScroll();
        // Already there: the value is applied at once, which also sets the layouts' visibility.
        if (from == value) {
            setHeaderScroll(value);
            return;
        }
        // The y slot is used for both directions; computeScroll passes getCurrY to
        // setHeaderScroll, which maps it to the right axis.
        mScroller.startScroll(0, from, 0, value - from, SMOOTH_SCROLL_DURATION_MS);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its current value and asks for another
        // frame.
        if (mScroller.computeScrollOffset()) {
            setHeaderScroll(mScroller.getCurrY());
            postInvalidate();
        }
    }
}
