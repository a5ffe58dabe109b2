/*
 * Floating button that watches a pull-to-refresh list and jumps it back to its first item when
 * tapped. attach inflates the plain layout and hooks a scroll listener that fades the button in
 * once the first visible position reaches threshold. attachNumbered inflates the counter layout
 * and installs listeners that show "current / total" while scrolling and only an icon when idle.
 * The helper listener classes keep this view as host and read and write its package fields
 * directly. attach or attachNumbered must therefore run before any scroll or click, because they
 * assign the list and the views those listeners use.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.mizhe.R;

/**
 * 回到顶部按钮，列表滚动超过指定位置后显示，点击后回到列表顶部
 */
public class BackToTopButton extends FrameLayout {

    /**
     * Set by attach and attachNumbered. Every listener and click handler reaches the list through
     * this field via getRefreshableView, so it must not be null when they run.
     */
    PullToRefreshBase pullToRefreshView;

    /**
     * 显示回到顶部文字的控件
     */
    LinearLayout backTopView;
    /**
     * 显示数字回到顶部的控件
     */
    FrameLayout backTopNumView;
    /**
     * Assigned in the shown code only by attachWithListener. Both click handlers call it after the
     * jump, and it stays set across later attach calls.
     */
    OnTopListener onTopListener;
    /**
     * In plain mode this is compared with the first visible position. In numbered mode it is
     * compared with the computeOffset result.
     */
    int threshold;
    /**
     * Used only in numbered mode. It is shown as the denominator, and any offset above it
     * collapses the button to the icon.
     */
    int totalCount;
    /**
     * 淡入动画
     */
    AlphaAnimation fadeInAnimation = new AlphaAnimation(0,1);
    /**
     * 淡出动画
     */
    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1,0);
    /**
     * 动画时长0.3秒
     */
    int animDuration = 300;

    /**
     * 图片
     */
    protected ImageView iconView;
    /**
     * 回顶部文字信息
     */
    protected LinearLayout numLayout;
    protected TextView currentNumView;
    protected TextView totalNumView;
    /**
     * Remembers the wrapper installed on a ListView, so a repeated attachNumbered on the same list
     * does not chain a second wrapper.
     */
    private MotionTrackListView.IdleScrollListener numIdleScrollListener;
    /**
     * Kept so that it can be removed before a new one is added, leaving at most one such listener
     * per button.
     */
    private RecyclerNumScrollListener recyclerNumScrollListener;

    public BackToTopButton(Context context) {
        this(context, null);
    }

    public BackToTopButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackToTopButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Plain mode: stores the list and threshold (a first-visible position), re-inflates
     * layout_back_to_top and keeps the button hidden until the first scroll event crosses the
     * threshold.
     */
    public final void attach(PullToRefreshBase view, int threshold) {
        pullToRefreshView=view;
        this.threshold=threshold;
        // A second attach (a subclass adding its listener) replaces the first one's button.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_back_to_top,this);
        backTopView= (LinearLayout) findViewById(R.id.img_back_top);
        backTopView.setVisibility(GONE);
        backTopView.setOnClickListener(new TopButtonClickListener(this));

        // The listener the AutoLoadMoreListView already had becomes the delegate, so it still
        // receives every event. Each call wraps whatever is current, so repeated attach calls nest
        // wrappers.
        if (pullToRefreshView instanceof AutoLoadMoreListView){
            MotionTrackListView.DirectionListener listener=new ScrollVisibilityListener(this);
            MotionTrackListView.DirectionScrollListener scrollListener=new MotionTrackListView.DirectionScrollListener(listener);
            if (((AutoLoadMoreListView) pullToRefreshView).getOnScrollListener()!=null){
                scrollListener.setDelegate(((AutoLoadMoreListView) pullToRefreshView).getOnScrollListener());
            }
            ((AutoLoadMoreListView) pullToRefreshView).setOnScrollListener(scrollListener);
        } else if (pullToRefreshView instanceof PullToRefreshRecyclerView){
            ((PullToRefreshRecyclerView) pullToRefreshView).getRefreshableView().setOnScrollListener(new RecyclerScrollListener(this));
        }
    }

    /**
     * 滑动到pos位置显示回到顶部按钮
     * @param view 传入的PullToRefreshBase对象
     * @param pos 距离顶部的项数
     * @param listener 回到顶部监听
     */
    @Deprecated
    public final void attachWithListener(PullToRefreshBase view, int pos, OnTopListener listener) {
        // Stored before attach so it is already in place for the first click.
        onTopListener=listener;
        attach(view,pos);

    }
    /**
     * 滑动到threshold位置显示回到顶部按钮
     * @param view 传入的PullToRefreshBase对象
     * @param thresh 距离顶部的高度
     * @param count 数据总个数量
     */
    public final void attachWithNum(PullToRefreshBase view, int thresh, int count) {
        attachNumbered(view,thresh,count);
    }

    /**
     * 带数量提示显示回到顶部按钮
     * @param view 传入的PullToRefreshBase对象
     * @param thresh 距离顶部的高度
     * @param count 数据总个数量
     */
    public final void attachNumbered(PullToRefreshBase view, int thresh, int count) {
        // Numbered mode: the inflated root shares the id img_back_top with the plain layout, but
        // here it is cast to FrameLayout and stored in backTopNumView.
        pullToRefreshView=view;
        threshold=thresh;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_back_to_top_show_num,this);
        backTopNumView= (FrameLayout) findViewById(R.id.img_back_top) ;
        iconView= (ImageView) findViewById(R.id.img_back_top_icon);
        numLayout= (LinearLayout) findViewById(R.id.img_back_top_num);
        currentNumView= (TextView) findViewById(R.id.top_num);
        totalNumView= (TextView) findViewById(R.id.botton_num);

        backTopNumView.setOnClickListener(new NumButtonClickListener(this));
        // Listeners read totalCount from the host on every event, so calling again with a new
        // count changes the next display.
        totalCount=count;
        if (pullToRefreshView instanceof AutoLoadMoreListView){
            // If the stored wrapper is still the installed one, it keeps working through the
            // shared host fields, so the new thresh, count and freshly inflated views take effect
            // without rewiring.
            if (numIdleScrollListener!=null && ((AutoLoadMoreListView) pullToRefreshView).getOnScrollListener()==numIdleScrollListener){
                return;
            }
            MotionTrackListView.ScrollStateListener listener=new ListScrollListener(this);
            MotionTrackListView.IdleScrollListener scrollListener=new MotionTrackListView.IdleScrollListener(listener);
            if (((AutoLoadMoreListView) pullToRefreshView).getOnScrollListener()!=null){
                scrollListener.setDelegate(((AutoLoadMoreListView) pullToRefreshView).getOnScrollListener());
            }
            ((AutoLoadMoreListView) pullToRefreshView).setOnScrollListener(scrollListener);
            numIdleScrollListener=scrollListener;

        } else if (pullToRefreshView instanceof PullToRefreshRecyclerView){
            // Removing the old listener first keeps each scroll event from being handled twice.
            if (recyclerNumScrollListener!=null){
                ((PullToRefreshRecyclerView) pullToRefreshView).getRefreshableView().removeOnScrollListener(recyclerNumScrollListener);
            }
            recyclerNumScrollListener=new RecyclerNumScrollListener(this);
            ((PullToRefreshRecyclerView) pullToRefreshView).getRefreshableView().addOnScrollListener(recyclerNumScrollListener);
        }

    }

    /**
     * Returns the adapter position of the first visible item. It returns 0 for staggered grids,
     * for other layout managers and for views that are neither ListView nor RecyclerView. On an
     * empty RecyclerView, findFirstVisibleItemPosition gives RecyclerView.NO_POSITION (-1), which
     * is below any non-negative threshold.
     */
    final int getFirstVisible(){
        int pos=0;
        View view=pullToRefreshView.getRefreshableView();
        if (view instanceof ListView){
            pos=((ListView) view).getFirstVisiblePosition();
        } else if (view instanceof RecyclerView){
            RecyclerView.LayoutManager layoutManager = ((RecyclerView)view).getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager){
            LinearLayoutManager ll = (LinearLayoutManager) layoutManager;
            pos= ll.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager){
            GridLayoutManager gl=(GridLayoutManager)layoutManager;
            pos=gl.findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager){
            // 瀑布流布局不计算位置
            pos=0;
        }
          }
        return pos;
    }

    /**
     * Multiplies the adapter's item id at pos by thresh and truncates the result to int. The
     * listeners pass 1, so the offset is the item id itself: an item id of 25 gives 25. Other view
     * types give 0. An adapter must be set.
     */
    int computeOffset(int pos,int thresh){
        int offset=0;
        View view=pullToRefreshView.getRefreshableView();
        if (view instanceof ListView){
            offset= (int) (((ListView) view).getAdapter().getItemId(pos)*thresh);
        }else if (view instanceof RecyclerView){
            offset= (int) (((RecyclerView) view).getAdapter().getItemId(pos)*thresh);
        }
        return offset;
    }

    /**
     * Called by both click handlers right after the list has jumped to position 0.
     */
    public static interface OnTopListener{
        public abstract void onTop();
    }
}
