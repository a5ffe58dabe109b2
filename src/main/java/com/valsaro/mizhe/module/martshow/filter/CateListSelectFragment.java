/*
 * Category-selection page with two tabs, category and brand, shown in a ViewPager tied to a
 * PagerSlidingTabStrip, with a search bar, a QR-scan button and a back button above them.
 * CateTabPagerAdapter supplies the pages: position 0 is a ClassifySelectFragment that is given a
 * reference to this fragment, and position 1 is MartShowNamesFragment, a brand list grouped under
 * sticky headers by the first pinyin character. Clicks, camera-permission results and brand-list
 * responses are handled by separate helper classes, each built with a reference to the fragment it
 * serves.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.MartShowName;
import com.valsaro.mizhe.model.MartShowNameList;
import com.valsaro.mizhe.model.net.request.GetMartShowNameRequest;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.PermissionDialog;
import com.valsaro.mizhe.views.AlphabetListView;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

@AnalyticsPage(pageName = "分类tab", isTab = true)
public class CateListSelectFragment extends BaseFragment implements HomeActivity.Refreshable {

    private CateTabPagerAdapter pagerAdapter;
    @FieldAnnotation
    private PagerSlidingTabStrip tabStrip;
    @FieldAnnotation
    private ViewPager viewPager;
    @FieldAnnotation
    private EditText searchInput;
    private View searchContainer;
    /**
     * Starting tab taken from the index argument. It stays 0 when the fragment has no arguments.
     */
    int tabIndex;
    /**
     * Holds the last non-empty keyword passed to updateSearchBar. An empty or null keyword keeps
     * the previous value.
     */
    String searchKeyword = "";
    /**
     * Tab count and titles both come from this array, and its order must match the positions
     * handled in getItem.
     */
    final String[] tabTitles = new String[] { "分类", "品牌" };

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_cate_list_select, container, false);
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        pagerAdapter = new CateTabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The adapter is set first because a ViewPager without an adapter ignores setCurrentItem.
        // An out-of-range index is clamped, e.g. index 5 with two pages selects page 1.
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("index", 0);
            viewPager.setCurrentItem(tabIndex);
        }
        searchContainer = findViewById(R.id.rl_search_container);
        findViewById(R.id.iv_scan).setOnClickListener(new QrScanClickListener(this));
        findViewById(R.id.iv_back_arrow).setOnClickListener(new BackClickListener(this));
        searchInput = (EditText)findViewById(R.id.et_search_key);
        searchInput.requestFocus();
        searchInput.setOnClickListener(new SearchClickListener(this));
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.martshow_tabs);
        // The strip builds its tabs from the pager's adapter titles, so this call must come after
        // viewPager.setAdapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.mizhe_main_color));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.pageChangeListener = new TopTabChangeListener(this);
        return mFragmentView;
    }

    /**
     * Pages are fixed by tabTitles. getItem builds a new fragment each time it is called and
     * returns null for any position other than 0 or 1.
     */
    private final class CateTabPagerAdapter extends BaseFragmentAdapter {

        public CateTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public int getCount() {
            return tabTitles.length;
        }

        @Override public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Also tells the tab strip to rebuild, so its labels follow the adapter after a data
         * change.
         */
        @Override public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
        }

        @Override public Fragment getItem(int position) {
            BaseFragment result = null;
            switch (position) {
                case 0:
                    // The category page receives this fragment through setCategoryFragment, and
                    // the value it returns is used as the page.
                    result = new ClassifySelectFragment().setCategoryFragment(CateListSelectFragment.this);
                    break;
                case 1:
                    result = new MartShowNamesFragment();
                    break;
            }
            return result;
        }
    }

    /**
     * Empty: top-bar clicks and refresh requests that come through HomeActivity.Refreshable have
     * no effect on this page.
     */
    @Override
    public final void onTopBarClick(View view) {

    }

    @Override
    public final void refresh() {
    }

    /**
     * Hiding only collapses the search container. Showing it also replaces the hint when a
     * non-empty hint is given, and stores a non-empty keyword in searchKeyword without writing it
     * into searchInput.
     */
    public void updateSearchBar(boolean hide, String hint, String searchKeyword) {
        if (hide) {
            searchContainer.setVisibility(View.GONE);
        } else {
            searchContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hint)) {
                searchInput.setHint(hint);
            }
            if (!TextUtils.isEmpty(searchKeyword)) {
                this.searchKeyword = searchKeyword;
            }
        }
    }

    /**
     * Opens the QR scanner with EXTRA_SHOW_TIPS set to true and starts it through
     * ActivityNavigator.startActivityHold.
     */
    final void launchCaptureScan() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra(CaptureActivity.EXTRA_SHOW_TIPS, true);
        ActivityNavigator.startActivityHold(getActivity(), intent);
    }

    /**
     * Shows the permission dialog with the camera permission text resource.
     */
    final void requestCameraPermission() {
        PermissionDialog.showPermissionDialog(getActivity(), R.string.string_permission_camera);
    }

    /**
     * Passes requestCode and grantResults, together with this fragment, to CameraPermissionHelper.
     * The permissions array is not forwarded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    /**
     * 品牌名称
     */
    public static class MartShowNamesFragment extends BaseFragment {

        /**
         * Brand page. onCreateView builds the list, its adapter and the empty view, and
         * onActivityCreated then starts the names request.
         */
        EmptyView emptyView;
        BrandListAdapter adapter;
        /**
         * Handed to BrandListAdapter in onCreateView. It starts empty.
         */
        List<MartShowName> names = new ArrayList<>();
        private AlphabetListView listView;

        private GetMartShowNameRequest nameRequest;
        /**
         * Created once per fragment and attached to every names request this page starts.
         */
        private RequestListener<MartShowNameList> nameListener = new MartShowNamesCallback(this);

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.layout_martshow_names, container, false);
            listView = (AlphabetListView) view.findViewById(R.id.martshow_name_listview);
            adapter = new BrandListAdapter(getActivity(), names);
            // The alphabet list takes the adapter together with an AlphabetIndexListener bound to
            // this fragment.
            listView.setAdapter(adapter, new AlphabetIndexListener(this));
            emptyView = (EmptyView) view.findViewById(R.id.ev_name_empty);
            // ListView shows emptyView while the adapter has no rows. The empty view starts in its
            // loading state.
            listView.getListView().setEmptyView(emptyView);
            emptyView.showLoading();
            return view;
        }

        @Override public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Runs after onCreateView, so listView, adapter and emptyView are already set when the
            // request is queued.
            requestMartShowNames();
        }

        final void requestMartShowNames() {
            // Finishes any request still held from an earlier call before a fresh one is queued
            // with the shared nameListener.
            if (nameRequest != null) {
                nameRequest.finish();
            }
            nameRequest = new GetMartShowNameRequest();
            nameRequest.setRequestListener(nameListener);
            addRequestToQueue(nameRequest);
        }

    }

    /**
     * Brand list adapter that also supplies sticky headers. Each row shows a brand image and
     * title, and each header shows the group of its first row. StickyListHeaders starts a new
     * header wherever getHeaderId changes between neighbouring rows, so items with the same first
     * pinyin character need to be adjacent in the list.
     */
    final static class BrandListAdapter extends InflaterAdapter<MartShowName> implements StickyListHeadersAdapter {

        // 品牌点击统计，热门品牌单独上报
        static void trackBrandClick(MartShowName name) {
            // An mPinYin of exactly "*" marks a hot brand, which is reported as hot_brand_click.
            // All other rows report brand_click. Both events carry the page class name and mBrand
            // as cate.
            if (TextUtils.equals(name.mPinYin, "*")) {
                AnalyticsManager.getInstance()
                        .trackEvent("hot_brand_click",
                        new ParamsBuilder().put("page", MartShowNamesFragment.class.getSimpleName()).put("cate", name.mBrand).getParams());
            } else {
                AnalyticsManager.getInstance()
                        .trackEvent("brand_click",
                        new ParamsBuilder().put("page", MartShowNamesFragment.class.getSimpleName()).put("cate", name.mBrand).getParams());
            }
        }

        public BrandListAdapter(Activity activity, List<MartShowName> items) {
            super(activity, items);
        }

        private final class ItemViewHolder {
            public TextView nameView;
            public CustomDraweeView imageView;
            public View containerView, dividerView;
        }

        @Override public final View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Standard view recycling: a row is inflated and its child views are cached in the tag
            // only when no recycled view is supplied.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_category_item, parent, false);
                holder = new ItemViewHolder();
                holder.containerView = convertView.findViewById(R.id.ll_item_container);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
                holder.dividerView = convertView.findViewById(R.id.item_divider);
                holder.imageView = (CustomDraweeView) convertView.findViewById(R.id.iv_item_img);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            MartShowName name = items.get(position);
            holder.nameView.setText(name.mTitle);
            FrescoHelper.newRequestWrapper().setUrl(name.mImg)
                    .setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Micro).into(holder.imageView);
            // Rows with mEventType oversea get the global badge on the right of the title and an
            // oversea click listener. Every other row clears the drawable, which is needed because
            // a recycled row may still carry the badge.
            if (!TextUtils.isEmpty(name.mEventType) && name.mEventType.equals("oversea")) {
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.img_global);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                holder.containerView.setOnClickListener(new BrandOverseaClickListener(this, name));
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.containerView.setOnClickListener(new BrandInfoClickListener(this, name));
            }
            return convertView;
        }

        private final class GroupViewHolder {
            public TextView titleView;
        }

        @Override public final View getHeaderView(int position, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_category_group, parent, false);
                holder = new GroupViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_group_title);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // Header text: an empty or null mPinYin gives #, "*" gives the hot-brand title, and
            // anything else gives its first character, e.g. "bao" gives b.
            String groupName = "";
            if (TextUtils.isEmpty(items.get(position).mPinYin)) {
                groupName = "#";
            } else if (TextUtils.equals(items.get(position).mPinYin, "*")) {
                groupName = "热门品牌";
            } else {
                groupName += items.get(position).mPinYin.charAt(0);
            }
            holder.titleView.setText(groupName);
            return convertView;
        }

        @Override public final long getHeaderId(int position) {
            // Header id is the code of mPinYin's first character, e.g. "bao" gives 98. An empty
            // mPinYin gives 35, the code of '#', so such rows share a group with any pinyin
            // starting with '#'. A hot brand gets 42, the code of '*'.
            return TextUtils.isEmpty(items.get(position).mPinYin)? 35 : items.get(position).mPinYin.charAt(0);
        }

    }
}
