/*
 * Lists brand-sale items with a category filter and a countdown header. onCreate reads an optional
 * category id and name; without them it uses "all" and keeps the filter menu item visible. It then
 * builds the list, queues a category request with the response cache off, and calls refreshItems.
 * Each refreshItems or loadNextItems call finishes the previous item request through
 * createItemsRequest and queues a new one with page size 10 and the matching listener.
 * updateCountdown chooses a target second from tuanIndex and the deadline fields and formats the
 * time remaining; when that reaches exactly zero it moves tuanIndex to 0 and starts again. The
 * filter menu item opens a popup grid of categories, padded to a multiple of three by
 * TypeChooseAdapter.
 */
package com.valsaro.mizhe.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.BrandTuanAdapter;
import com.valsaro.mizhe.model.BrandShopItems;
import com.valsaro.mizhe.model.TuanBrandCate;
import com.valsaro.mizhe.model.TuanBrandCates;
import com.valsaro.mizhe.model.net.request.ApiDBCacheListener;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetBrandShopItemsRequest;
import com.valsaro.mizhe.model.net.request.GetBrandTuanCatRequest;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.ServerClock;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.MotionTrackListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 品牌团列表
 * 
 */
public class BrandTuanActivity extends BaseActivity {
    private final int typeDefault = 0;
    private final int typeHot = 1;
    private final int typePrice = 2;
    /**
     * The hour, minute and second breakdown from the last updateCountdown call; it is also used to
     * detect zero.
     */
    private long hours;
    private long minutes;
    private long seconds;
    /**
     * Filled with hours, minutes and seconds, in that order.
     */
    private String timeFormat = "%d时%d分%d秒";
    private GetBrandTuanCatRequest catRequest;
    private String allCatKey = "all";
    /**
     * Sets the visibility of the filter menu item. It is false when the screen opens for one
     * category.
     */
    private boolean filterVisible = true;

    View countdownHeader;
    private TuanCountdownTimer countdownTimer;
    private TextView countdownText;

    ArrayList<String> catNames = new ArrayList<String>();
    List<TuanBrandCate> cats = new ArrayList<TuanBrandCate>();
    /**
     * The adapter is built on this list instance.
     */
    ArrayList<Object> items = new ArrayList<Object>();
    ArrayList<Integer> itemIds = new ArrayList<Integer>();
    int catIndex;
    int page = 1;
    int lastPage = 1;
    private String catName;
    private MenuItem filterMenuItem;
    GetBrandShopItemsRequest itemsRequest;
    private View emptyView;
    View headerActionView;
    View progressView;
    View loadingFooter;
    boolean refreshing = false;
    boolean hasLoaded = false;

    private final int sortAll = 10;
    int sortNone = -1;
    private final int sortNew = -1;
    int sortType = 0;
    int sortMode = 0;
    GestureDetector gestureDetector;
    PullToRefreshListView refreshListView;
    ListView listView;
    BrandTuanAdapter adapter;
    /**
     * Grid position that TypeChooseAdapter highlights.
     */
    int selectedIndex = 0;
    MizheApplication app;
    String catId;
    /**
     * Database-cache listener attached to the category request.
     */
    private ApiDBCacheListener cacheListener = new BrandTuanCacheListener(this);
    private final ApiRequestListener catListener = new BrandTuanCatListener(this);

    private final ApiRequestListener itemsListener = new BrandTuanItemsListener(this);

    final ApiRequestListener nextItemsListener = new BrandTuanNextItemsListener(this);
    Runnable delayedTask = new BrandTuanDelayedTask(this);
    /**
     * Chooses the countdown target: -1 and 0 count down to a start (using todayDeadline), 1 counts
     * to today's 10:00, and 2 to next-day 10:00.
     */
    int tuanIndex;
    boolean loadingMore;
    long todayDeadline;
    long nextDeadline;
    long tuanDeadline;
    /**
     * A target time in seconds, not a duration: updateCountdown subtracts the current time from
     * it.
     */
    private long remainingTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MizheLog.d("devuser", "BrandTuan Activity onCreate");
        setContentView(R.layout.brand_tuan_layout);

        app = (MizheApplication) getApplication();

        View parent = Utils.getActionbarContainer(BrandTuanActivity.this);
        // Taps on the action bar container go to BrandTuanActionbarClickListener.
        parent.setOnClickListener(new BrandTuanActionbarClickListener(this));

        catId = getIntent().getStringExtra("cat_id");
        catName = getIntent().getStringExtra("cat_name");

        if (mActionBar == null) {
            mActionBar = getSupportActionBar();
        }
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setTitle(R.string.title_brand);

        // With no category, the subtitle is "全部" and the id "all". Otherwise the filter is hidden
        // and invalidateOptionsMenu rebuilds the menu with it.
        if (catId == null) {
            mActionBar.setSubtitle("全部");
            catId = "all";
        } else {
            mActionBar.setSubtitle(catName);
            filterVisible = false;
            invalidateOptionsMenu();
        }

        emptyView = this.findViewById(android.R.id.empty);
        this.headerActionView = findViewById(R.id.empty_view);
        this.progressView = findViewById(R.id.progress_view);

        loadingFooter = LayoutInflater.from(BrandTuanActivity.this).inflate(
                R.layout.loading_footer, null);
        loadingFooter.setVisibility(View.GONE);

        refreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_list_view);

        refreshListView.setOnRefreshListener(new BrandTuanRefreshListener(this));

        countdownHeader = LayoutInflater.from(this)
                .inflate(R.layout.tuan_countdown_header, null);

        countdownText = (TextView) countdownHeader.findViewById(R.id.tuan_countdown);

        final View footerSpace = new View(this);
        footerSpace.setMinimumHeight(Utils.dip2px(this, 5F));
        listView = refreshListView.getRefreshableView();
        // The header and both footers are added before setAdapter is called.
        listView.addHeaderView(countdownHeader);
        listView.addFooterView(loadingFooter);
        listView.setEmptyView(emptyView);

        // The countdown header starts out hidden.
        countdownHeader.setVisibility(View.GONE);
        listView.addFooterView(footerSpace);
        // Image loading pauses while the list scrolls but not during flings, and scroll events are
        // forwarded to BrandTuanScrollListener.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true,
                false, new BrandTuanScrollListener(this)));

        // The gesture detector wraps BrandTuanGestureListener through the MotionTrackListView
        // listener class. Touches on the list go to BrandTuanTouchListener.
        gestureDetector = new GestureDetector(this,
                new MotionTrackListView.MyGestureDetectorListener(
                        new BrandTuanGestureListener(this)));
        listView.setOnTouchListener(new BrandTuanTouchListener(this));

        adapter = new BrandTuanAdapter(BrandTuanActivity.this, items, false);
        listView.setAdapter(adapter);

        if (catRequest == null) {
            // The category request skips the response cache and reports database-cache results to
            // cacheListener.
            catRequest = new GetBrandTuanCatRequest();
            catRequest.setSupportCache(false).setTarget(TuanBrandCates.class)
                    .setDBCacheListener(cacheListener);
        }
        this.catRequest = catRequest;
        this.catRequest.setRequestListener(catListener);
        app.getRequestQueue().add(this.catRequest);

        // Items are requested right after categories, without waiting for the category response.
        refreshItems();
    }

    final GetBrandShopItemsRequest createItemsRequest() {
        // The previous item request is finished before it is replaced, so a refresh and a
        // next-page load are never both left running.
        if (itemsRequest != null) {
            itemsRequest.finish();
        }
        itemsRequest = new GetBrandShopItemsRequest();
        itemsRequest.setTarget(BrandShopItems.class);
        return itemsRequest;
    }

    final void refreshItems() {
        lastPage = page;
        page = 1;

        itemsRequest = createItemsRequest();
        // The first page is queued without changing the cache setting; later pages turn the cache
        // off explicitly.
        itemsRequest.setCat(catId).setPage(page).setPageSize(10);
        itemsRequest.setRequestListener(itemsListener);
        app.getRequestQueue().add(itemsRequest);
    }

    /**
     * 加载下一页
     */
    void loadNextItems() {
        lastPage = page;
        page++;
        loadingFooter.setVisibility(View.VISIBLE);

        itemsRequest = createItemsRequest();
        itemsRequest.setCat(catId).setPage(page).setPageSize(10).setSupportCache(false);
        itemsRequest.setRequestListener(nextItemsListener);
        app.getRequestQueue().add(itemsRequest);
    }

    /**
     * 
     * @param isStart 是否重新计算目标时间并重启倒计时器
     */
    void updateCountdown(boolean isStart) {
        // Only an isStart call recomputes the target; otherwise remainingTime keeps its earlier
        // value. For -1, a todayDeadline later than next-day 10:00 is replaced with today's 10:00.
        // For 0 it is capped at next-day 10:00.
        if (isStart && tuanIndex == -1) {
            if (todayDeadline > nextDeadlineMillis()) {
                todayDeadline = todayDeadlineMillis();
            }
            remainingTime = todayDeadline;
        } else if (isStart && tuanIndex == 0) {
            if (todayDeadline > nextDeadlineMillis()) {
                todayDeadline = nextDeadlineMillis();
            }
            remainingTime = todayDeadline;
        } else if (isStart && tuanIndex == 1) {
            remainingTime = todayDeadlineMillis();
        } else if (isStart && tuanIndex == 2) {
            remainingTime = nextDeadlineMillis();
        }
        // Example: 3725 seconds left breaks down into 1 hour, 2 minutes and 5 seconds, formatted
        // as "1时2分5秒".
        long left = remainingTime - ServerClock.currentTimeSeconds(0);

        long timeUse = left;
        hours = timeUse / 3600;
        timeUse -= hours * 3600;
        minutes = timeUse / 60;
        timeUse -= minutes * 60;
        seconds = timeUse;
        String hourStr = String
                .format(timeFormat, hours, minutes, seconds);

        // States -1 and 0 show the starts-in text while time is left; otherwise they cancel the
        // timer and show the coming text. States 1 and 2 always show the showing text.
        if (tuanIndex == -1 || tuanIndex == 0) {
            if (left > 0) {
                countdownText.setText(getString(R.string.tuan_countdown_start,
                        hourStr));
            } else {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                countdownText.setText(R.string.tuan_countdown_coming);
            }
        } else {
            countdownText.setText(getString(R.string.tuan_countdown_showing,
                    hourStr));
        }

        // The old timer is cancelled before a new one starts, so only one timer ticks at a time.
        if (isStart) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            countdownTimer = new TuanCountdownTimer(this);
            countdownTimer.start();
        }

        // Only an exact all-zero breakdown takes this branch; a negative left gives negative parts
        // that do not match.
        if (hours == 0 && minutes == 0 && seconds == 0) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            // Switches to state 0 and recomputes with a restart. The recursion stops because
            // tuanIndex is already 0 on the nested call.
            if (tuanIndex != 0) {
                tuanIndex = 0;
                updateCountdown(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns seconds, not milliseconds: 10:00:00 local time on the server-clock date plus 86400.
     * The millisecond field is left as is but is dropped by the division by 1000.
     */
    private static long nextDeadlineMillis() {
        Calendar sCal = Calendar.getInstance();
        sCal.setTimeInMillis(ServerClock.currentTimeSeconds(0)
                * 1000);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, sCal.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, sCal.get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, sCal.get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        final long nextDayIn10 = cal.getTimeInMillis() / 1000 + 3600 * 24;
        return nextDayIn10;
    }

    /**
     * Same as nextDeadlineMillis without the extra day, so today's 10:00 in seconds.
     */
    private static long todayDeadlineMillis() {
        Calendar sCal = Calendar.getInstance();
        sCal.setTimeInMillis(ServerClock.currentTimeSeconds(0)
                * 1000);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, sCal.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, sCal.get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, sCal.get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        final long to = cal.getTimeInMillis() / 1000;
        return to;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The filter item uses id 1, which onOptionsItemSelected checks for.
        filterMenuItem = menu.add(0, 1, 0, R.string.brand_tuan_category);
        filterMenuItem.setIcon(R.drawable.ic_menu_filter);
        filterMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        filterMenuItem.setVisible(filterVisible);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 1) {
            // A local copy padded with empty strings to fill the last grid row of three. For
            // example, 7 categories leave remainder 1, so two blanks make 9; an empty list stays
            // empty.
            final List<Object> cats = new ArrayList<Object>();
            if (this.cats.size() > 0) {
                for (int i = 0; i < this.cats.size(); i++) {
                    cats.add(this.cats.get(i));
                }
                if (cats.size() % 3 == 1) {
                    cats.add("");
                    cats.add("");
                } else if (cats.size() % 3 == 2) {
                    cats.add("");
                }
            }
            findViewById(R.id.titles);

            View popupLayout = LayoutInflater.from(BrandTuanActivity.this).inflate(
                    R.layout.brand_tuan_filter, null);
            GridView gv = (GridView) popupLayout.findViewById(R.id.grid_view);
            gv.setAdapter(new TypeChooseAdapter(BrandTuanActivity.this,
                    BrandTuanActivity.this, cats));
            // A new popup is built on every open, sized to the screen width and the full height,
            // and dropped below the sort bar.
            typePopup = new PopupWindow(popupLayout, Utils.getWidth(BrandTuanActivity.this),
                    LayoutParams.MATCH_PARENT);
            typePopup.setOutsideTouchable(true);
            ColorDrawable background = new ColorDrawable(getResources().getColor(
                    R.color.transparent_popup_background));
            typePopup.setBackgroundDrawable(background);
            if (!typePopup.isShowing()) {
                typePopup.showAsDropDown(findViewById(R.id.sort_bar));
            }

            // Taps on the popup's own background go to BrandTuanFilterClickListener.
            popupLayout.setOnClickListener(new BrandTuanFilterClickListener(this));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and both requests and closes the filter popup before the activity goes away.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (itemsRequest != null) {
            itemsRequest.finish();
        }
        if (catRequest != null) {
            catRequest.finish();
        }
        if (typePopup != null && typePopup.isShowing()) {
            typePopup.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Replaced each time the filter is opened and dismissed in onDestroy if it is still showing.
     */
    PopupWindow typePopup;

    /**
     * Grid adapter over the padded list: TuanBrandCate entries become labelled, clickable cells,
     * and padding strings become blank cells with no action.
     */
    public static class TypeChooseAdapter extends BaseAdapter {
        TypeChooseViewHolder holder;
        final BrandTuanActivity activity;
        private Context context;
        List<Object> items;

        TypeChooseAdapter(BrandTuanActivity activity, Context context, List items) {
            this.activity = activity;
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 cells.
            if (items != null && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new TypeChooseViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.brand_tuan_filter_item, null);
                holder.text = (TextView) convertView.findViewById(R.id.item_text);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
                // The cell's original background is saved under the container id and restored on
                // every bind, so a recycled cell drops an old highlight.
                holder.container.setTag(R.id.container, holder.container.getBackground());
                convertView.setTag(holder);
            } else {
                holder = (TypeChooseViewHolder) convertView.getTag();
            }
            holder.container.setBackgroundDrawable((Drawable) holder.container.getTag(R.id.container));
            if (items.get(position) instanceof TuanBrandCate) {
                // Only the cell whose position equals the activity's selectedIndex is highlighted.
                if (position == activity.selectedIndex) {
                    holder.container.setBackgroundResource(R.color.selectable_blue);
                }
                holder.text.setText(((TuanBrandCate) items.get(position)).catName);
                // Clicks carry this adapter and the cell position.
                holder.container.setOnClickListener(new TypeChooseClickListener(this, position));
            } else {
                holder.text.setText("");
                // Padding cells clear their click listener, so a recycled cell does not keep an
                // earlier category's action.
                holder.container.setOnClickListener(null);
            }

            return convertView;
        }
    }
}
