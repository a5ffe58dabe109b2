/*
 * Shows the product list for one group-buy subcategory, which the user can sort by popularity,
 * price or sales and narrow with a popup of multi-select brand and category grids. Intent extras,
 * filled from a pintuan_classify URI when one is present, seed the request fields tab, subTab,
 * sortType, catIds and bids. Every sort or filter change goes through applySortAndFilter, which
 * updates those fields, scrolls to the top and calls reload. loadFilterData builds the brand and
 * category option lists once, each headed by a "全部" entry whose id is 0. Each time the popup opens
 * it works on fresh copies of those lists, and the chosen ids are joined with underscores into
 * catIds and bids.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.RecyclerExposureListener;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.analyse.annotation.TrackField;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.base.frame.FrameActivity;
import com.valsaro.mizhe.module.pintuan.model.FightClassifyBrand;
import com.valsaro.mizhe.module.pintuan.model.FightClassifyCategory;
import com.valsaro.mizhe.module.pintuan.model.FightClassifyList;
import com.valsaro.mizhe.module.pintuan.model.FightGroupState;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.MeasuredGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 细分类目结果页
 *
 */
@AnalyticsPage(name = "细分类目结果页", hasPageListener = true)
public class FightClassifyActivity extends FrameActivity implements View.OnClickListener {

    /**
     * Scrolled back to position 0 before each reload, so new results start at the top.
     */
    RecyclerView recyclerView;
    PullToRefreshRecyclerView pullToRefresh;
    FilterGridAdapter categoryAdapter;
    /**
     * False for the first load after onCreate, then set to true by applySortAndFilter before each
     * reload the user triggers.
     */
    boolean refreshing;

    /**
     * Guards loadFilterData so that only the first result passed in builds the option lists.
     */
    private boolean initialized;
    private TextView sortComprehensive;
    private TextView sortPrice;
    private TextView sortCount;
    TextView sortFilter;
    private LinearLayout llSortPrice;
    private LinearLayout llSortFilter;
    private ImageView imgSortAscPrice;
    private ImageView imgSortDescPrice;
    ImageView imgSortFilter;
    /**
     * Source of the brand and category options. It stays null until loadFilterData runs, and while
     * it is null both hasNoBrands and hasNoCategories return true.
     */
    private FightClassifyList classifyList;
    PopupWindow filterPopup;
    private View filterView;
    private MeasuredGridView categoryGrid;
    private MeasuredGridView brandGrid;
    private Button resetButton;
    private Button doneButton;
    FilterGridAdapter brandAdapter;
    /**
     * Tagged for analytics under the key e_name.
     */
    @TrackField(key = "e_name")
    private String eventName = "拼团细分类目_商品list_点击";

    /**
     * Defaults for the request fields; onCreate overwrites them from intent extras. catIds and
     * bids hold underscore-joined ids, and "0" is used when nothing is selected.
     */
    String tab = "fruit";
    String subTab = "1";
    String sortType = "hot";
    String catIds = "0";
    String bids = "0";
    private String title = "拼团分类";

    /**
     * Master option lists built by loadFilterData. brandSelection and categorySelection below are
     * the copies that the popup grids edit.
     */
    List<FightGroupState> brandItems = new ArrayList<>();
    List<FightGroupState> categoryItems = new ArrayList<>();
    List<FightGroupState> brandSelection = new ArrayList<>();
    List<FightGroupState> categorySelection = new ArrayList<>();

    /**
     * Replaced each time getPageListener runs.
     */
    private RecyclerExposureListener pageTracker;

    public FightClassifyActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // “全部”与其它选项互斥；没有任何选中项时回到“全部”
    static void toggleSelection(int position, List<FightGroupState> items, FilterGridAdapter adapter) {
        // Precondition: items is not empty and position is in range, otherwise get throws. Index 0
        // is always the "全部" entry.
        if (position == 0) {
            for (FightGroupState item : items) {
                item.setActive(false);
            }
            items.get(0).setActive(true);
        } else {
            // Flips only the tapped entry, so tapping an already chosen brand deselects it.
            items.get(position).setActive(!items.get(position).isActive());
            items.get(0).setActive(false);
        }
        int activeCount = 0;
        for (FightGroupState item : items) {
            activeCount = item.isActive() ? activeCount + 1 : activeCount;
        }
        // Example: with [全部, A, B] and only A active, tapping A leaves zero active entries, so 全部
        // is switched back on here.
        if (activeCount == 0) {
            items.get(0).setActive(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects getCount of each active entry, which holds the brand or category id, and joins
     * them. Example: [全部 off, id 12 on, id 30 on] gives "12_30". When only 全部 is active its id 0
     * gives "0". A null or empty list also gives "0".
     */
    static String joinSelectedIds(List<FightGroupState> items) {
        String result;
        if (items != null && !items.isEmpty()) {
            List<Integer> ids = new ArrayList<>();
            for (int i = 0, sz = items.size(); i < sz; i++) {
                FightGroupState item = items.get(i);
                if (item.isActive()) {
                    ids.add(item.getCount());
                }
            }
            result = joinIds(ids);
        } else {
            result = "0";
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup goes on only when initParamsFromAdsUri succeeds. Otherwise no view is bound and
        // nothing loads.
        if (!initParamsFromAdsUri()) {
            return;
        }

        initialized = false;
        refreshing = false;

        // Bundle.getString with a default also returns the default when a key is mapped to null,
        // so URI parameters that are missing fall back to these values.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            tab = bundle.getString("tab", "fruit");
            subTab = bundle.getString("sub_tab", "1");
            sortType = bundle.getString("sort_type", "hot");
            catIds = bundle.getString("cat_ids", "0");
            bids = bundle.getString("bids", "0");
            title = bundle.getString("title", "拼团分类");
        }

        sortComprehensive = (TextView) findViewById(R.id.tv_sort_comprehensive);
        sortPrice = (TextView) findViewById(R.id.tv_sort_price);
        sortCount = (TextView) findViewById(R.id.tv_sort_count);
        sortFilter = (TextView) findViewById(R.id.tv_sort_filter);
        llSortPrice = (LinearLayout) findViewById(R.id.ll_sort_price);
        llSortFilter = (LinearLayout) findViewById(R.id.ll_sort_filter);
        imgSortAscPrice = (ImageView) findViewById(R.id.img_sort_asc_out_price);
        imgSortDescPrice = (ImageView) findViewById(R.id.img_sort_desc_out_price);
        imgSortFilter = (ImageView) findViewById(R.id.img_sort_filter);

        sortComprehensive.setOnClickListener(this);
        llSortPrice.setOnClickListener(this);
        sortCount.setOnClickListener(this);
        llSortFilter.setOnClickListener(this);

        // The comprehensive tab is highlighted even when the sort_type extra names another sort.
        sortComprehensive.setSelected(true);
        setTitle(title);
        recyclerView.scrollToPosition(0);
        reload();
    }

    @Override
    protected boolean handleAdsUriData(Uri data) {
        // Copies each query parameter into an intent extra under the same key, so the extras read
        // in onCreate pick them up. The method returns true whatever the host is.
        if (TextUtils.equals(data.getHost(), "pintuan_classify")) {
            String tab = data.getQueryParameter("tab");
            getIntent().putExtra("tab", tab);
            String subTab = data.getQueryParameter("sub_tab");
            getIntent().putExtra("sub_tab", subTab);
            String sortType = data.getQueryParameter("sort_type");
            getIntent().putExtra("sort_type", sortType);
            String catIds = data.getQueryParameter("cat_ids");
            getIntent().putExtra("cat_ids", catIds);
            String bids = data.getQueryParameter("bids");
            getIntent().putExtra("bids", bids);
            String title = data.getQueryParameter("title");
            getIntent().putExtra("title", title);
        }
        return true;
    }

    @Override
    protected final ViewStrategy createViewStrategy() {
        return new FightClassifyStrategy(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_sort_comprehensive) {
            // 综合排序
            applySortAndFilter("hot", null, null);
            sortComprehensive.setSelected(true);
            sortPrice.setSelected(false);
            imgSortAscPrice.setSelected(false);
            imgSortDescPrice.setSelected(false);
            sortCount.setSelected(false);
        } else if (id == R.id.ll_sort_price) {
            // Price cycles through its states. The first tap sorts ascending, and later taps
            // alternate. Example: tap gives price_asc, tap again gives price_desc, and a third tap
            // gives price_asc.
            if (sortPrice.isSelected()) {
                if (imgSortAscPrice.isSelected()) {
                    sortPrice.setSelected(true);
                    imgSortAscPrice.setSelected(false);
                    imgSortDescPrice.setSelected(true);
                    // 降序
                    applySortAndFilter("price_desc", null, null);
                } else {
                    sortPrice.setSelected(true);
                    imgSortAscPrice.setSelected(true);
                    imgSortDescPrice.setSelected(false);
                    // 升序
                    applySortAndFilter("price_asc", null, null);
                }
            } else {
                sortPrice.setSelected(true);
                imgSortAscPrice.setSelected(true);
                imgSortDescPrice.setSelected(false);
                // 升序
                applySortAndFilter("price_asc", null, null);
            }
            sortComprehensive.setSelected(false);
            sortCount.setSelected(false);
        } else if (id == R.id.tv_sort_count) {
            // 销量排序
            applySortAndFilter("sale_desc", null, null);
            sortComprehensive.setSelected(false);
            sortPrice.setSelected(false);
            imgSortAscPrice.setSelected(false);
            imgSortDescPrice.setSelected(false);
            sortCount.setSelected(true);
        } else if (id == R.id.ll_sort_filter) {

            // The popup opens only when at least one of brands or categories has options.
            if (hasNoBrands() && hasNoCategories()) {
                ToastUtils.showToast("没有筛选信息", Toast.LENGTH_SHORT);
                return;
            }

            sortFilter.setSelected(true);
            imgSortFilter.setImageResource(R.mipmap.ic_shaixuan_shouqi);

            // 点开多选菜单
            if (filterView == null) {
                filterView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fight_classify_filter_layout, null, false);

                categoryGrid = (MeasuredGridView) filterView.findViewById(R.id.grid_filter_category);
                brandGrid = (MeasuredGridView) filterView.findViewById(R.id.grid_filter_brand);
                doneButton = (Button) filterView.findViewById(R.id.filter_btn_done);
                resetButton = (Button) filterView.findViewById(R.id.filter_btn_reset);

                filterPopup = new PopupWindow(filterView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }

            // Each open rebuilds the selection copies from the master lists, so toggling in the
            // grids changes only brandSelection and categorySelection.
            copySelection(brandItems, brandSelection);
            brandAdapter = new FilterGridAdapter(this, brandSelection);
            brandGrid.setAdapter(brandAdapter);
            brandAdapter.notifyDataSetChanged();

            copySelection(categoryItems, categorySelection);
            categoryAdapter = new FilterGridAdapter(this, categorySelection);
            categoryGrid.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();

            // The listeners are created again on every open and bound to this activity.
            brandGrid.setOnItemClickListener(new ClassifyItemClickListener(this));
            categoryGrid.setOnItemClickListener(new FightClassifyItemClickListener(this));
            doneButton.setOnClickListener(new FightClassifyApplyClickListener(this));
            resetButton.setOnClickListener(new FightClassifyResetClickListener(this));
            filterPopup.setOnDismissListener(new FightClassifyDismissListener(this));

            filterPopup.setFocusable(true);
            filterPopup.setOutsideTouchable(true);
            filterPopup.setTouchable(true);
            filterPopup.setBackgroundDrawable(getResources().getDrawable(R.color.base_act_bg));
            filterPopup.setAnimationStyle(R.style.WindowAnimation);

            // Toggles the popup: it is dismissed if already showing, otherwise dropped below the
            // filter tab.
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            } else {
                filterPopup.showAsDropDown(findViewById(R.id.ll_sort_filter));
            }
        }
    }

    /**
     * A null or empty argument leaves its field unchanged. Example:
     * applySortAndFilter("price_asc", null, null) keeps catIds at "12_30" and changes only
     * sortType.
     */
    final void applySortAndFilter(String sort, String cids, String bs) {
        if (!TextUtils.isEmpty(sort)) {
            sortType = sort;
        }
        if (!TextUtils.isEmpty(cids)) {
            catIds = cids;
        }
        if (!TextUtils.isEmpty(bs)) {
            bids = bs;
        }
        // Marks the reload as user-triggered before it starts.
        refreshing = true;
        recyclerView.scrollToPosition(0);
        reload();
    }

    /**
     * Example: [12, 30, 7] gives "12_30_7" and [5] gives "5". An empty list gives "0". A non-empty
     * list never yields an empty string.
     */
    static String joinIds(List<Integer> ids) {
        String result = "";
        if (ids.isEmpty()) {
            result = "0";
            return result;
        }

        final int size = ids.size();
        for (int i = 0; i < size; i++) {
            result += String.valueOf(ids.get(i));
            if (i != size - 1) {
                result += "_";
            }
        }

        return result;
    }

    /**
     * Runs once per activity instance. Later calls are ignored even when they bring different
     * data.
     */
    public final void loadFilterData(FightClassifyList pl) {
        if (initialized) {
            return;
        }

        classifyList = pl;
        // A list is rebuilt only when the source has entries. Otherwise it keeps its previous
        // contents, which are empty at first.
        if (!hasNoBrands()) {
            brandItems.clear();
            // 创建“全部”按钮
            FightGroupState state = new FightGroupState();
            state.setActive(true);
            state.setName("全部");
            state.setCount(0);
            brandItems.add(state);
            List<FightClassifyBrand> brands = classifyList.mCatAndBrand.mBrands;
            for (int i = 0, sz = brands.size(); i < sz; i++) {
                FightClassifyBrand brand = brands.get(i);
                state = new FightGroupState();
                // The count field carries the brand id, which joinSelectedIds and getItemId read
                // back. Example: brands with ids 5 and 9 give [全部(0, active), 5, 9].
                state.setCount(brand.mBrandId);
                state.setName(brand.mBrandName);
                state.setActive(false);
                brandItems.add(state);
            }
        }

        if (!hasNoCategories()) {
            categoryItems.clear();
            // 创建“全部”按钮
            FightGroupState state = new FightGroupState();
            state.setActive(true);
            state.setName("全部");
            state.setCount(0);
            categoryItems.add(state);
            List<FightClassifyCategory> categories = classifyList.mCatAndBrand.mCategorys;
            for (int i = 0, sz = categories.size(); i < sz; i++) {
                FightClassifyCategory category = categories.get(i);
                state = new FightGroupState();
                state.setCount(category.mCid);
                state.setName(category.mCateName);
                state.setActive(false);
                categoryItems.add(state);
            }
        }

        initialized = true;
    }

    /**
     * Makes new FightGroupState objects, so toggling entries in dst never changes the objects in
     * src. dst is cleared first, and a null on either side leaves both untouched.
     */
    static void copySelection(List<FightGroupState> src, List<FightGroupState> dst) {
        if (src == null || dst == null) {
            return;
        }

        dst.clear();
        for (int i = 0, sz = src.size(); i < sz; i++) {
            FightGroupState s = new FightGroupState();
            s.setActive(src.get(i).isActive());
            s.setCount(src.get(i).getCount());
            s.setName(src.get(i).getName());
            dst.add(s);
        }
    }

    /**
     * True when any link in the chain is null or the category list is empty.
     */
    private boolean hasNoCategories() {
        return classifyList == null
                || classifyList.mCatAndBrand == null
                || classifyList.mCatAndBrand.mCategorys == null
                || classifyList.mCatAndBrand.mCategorys.isEmpty();
    }

    /**
     * Same null-and-empty check as hasNoCategories, applied to brands.
     */
    private boolean hasNoBrands() {
        return classifyList == null
                || classifyList.mCatAndBrand == null
                || classifyList.mCatAndBrand.mBrands == null
                || classifyList.mCatAndBrand.mBrands.isEmpty();
    }

    public final String getSortType() {
        return sortType;
    }

    public final String getTab() {
        return tab;
    }

    /**
     * Caches the name view in the cell's tag, so recycled cells skip findViewById.
     */
    private static final class GridItemHolder {
        private TextView nameView;

        GridItemHolder(View v) {
            nameView = (TextView) v.findViewById(R.id.tv_name);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Backs both filter grids. It holds the list it is given, so toggleSelection's changes show
     * after notifyDataSetChanged.
     */
    final class FilterGridAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<FightGroupState> items;

        public FilterGridAdapter(Context cnx, List<FightGroupState> objects) {
            items = objects;
            inflater = LayoutInflater.from(cnx);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(int pos) {
            return items == null ? null : items.get(pos);
        }

        @Override
        public final long getItemId(int pos) {
            // The item id is the brand or category id; the 全部 entry gives 0.
            return items == null ? 0 : items.get(pos).getCount();
        }

        @Override
        public final View getView(int pos, View view, ViewGroup parent) {
            GridItemHolder h;
            // Inflates a cell only when there is no recycled view to reuse.
            if (view == null) {
                view = inflater.inflate(R.layout.fight_classify_grid_item, null, false);
                h = new GridItemHolder(view);
                view.setTag(h);
            } else {
                h = (GridItemHolder) view.getTag();
            }
            h.nameView.setText(((FightGroupState) getItem(pos)).getName());
            // The name view's selected state mirrors isActive, which is how a chosen option is
            // shown.
            h.nameView.setSelected(((FightGroupState) getItem(pos)).isActive());
            return view;
        }
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        List<PageLifecycleListener> list = new ArrayList<>();
        pageTracker = new RecyclerExposureListener(pullToRefresh);
        list.add(pageTracker);
        Map<String, String> extras = new HashMap<>();
        extras.put("e_name", "拼团_细分类目_商品list曝光");
        // tab_name takes the sortType value at the moment of this call; later sort changes do not
        // change this map entry.
        extras.put("tab_name", sortType);
        pageTracker.setExtras(extras);
        return list;
    }
}
