/*
 * Loads the top-level category list from the server and shows it in a ListView, where each row has
 * a banner image and a grid of sub-categories. onCreateView builds the list and its adapter,
 * onActivityCreated starts the request, and the success callback either fills the adapter or shows
 * a retry error. Tapping a banner opens the category screen at the row's first tab, and tapping a
 * grid cell opens it for that sub-category. Both taps pass on the row's tabs and sort options and
 * log analytics events.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.FragmentTrack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类 -- 分类列表
 */
@FragmentTrack
public class ClassifySelectFragment extends BaseFragment {
    CateListSelectFragment categoryFragment;

    @FieldAnnotation
    private ListView listView;
    @FieldAnnotation
    EmptyView emptyView;
    CategoryAdapter adapter;

    public ClassifySelectFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_select, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        adapter = new CategoryAdapter(getActivity());
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCategories();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Returns this so the call can be chained where the fragment is created.
     */
    public final ClassifySelectFragment setCategoryFragment(CateListSelectFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
        return this;
    }

    /**
     * Shows the loading state, then queues a ClassifySelectRequest. The retry action on the error
     * view calls this method again, so each retry restarts from the loading state.
     */
    final void loadCategories() {
        emptyView.showLoading();
        emptyView.setVisibility(View.VISIBLE);
        ClassifySelectRequest request = new ClassifySelectRequest();
        request.setRequestListener(new RequestListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object data) {
                ClassifySelectResult result = (ClassifySelectResult) data;
                // A null result, a null list or an empty list is shown as a network error rather
                // than an empty page, with the same retry as a failed request.
                if (result == null || result.main_categorys == null || result.main_categorys.isEmpty()) {
                    emptyView.showNetworkError(v -> loadCategories());
                } else {
                    // The empty view is hidden first so the list underneath shows once it is
                    // refilled.
                    emptyView.setVisibility(View.GONE);
                    adapter.setItems(result.main_categorys);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                emptyView.showNetworkError(v -> loadCategories());
            }
        });
        // The callbacks touch emptyView and adapter, which onCreateView sets up; onActivityCreated
        // runs after onCreateView, so both exist by then.
        addRequestToQueue(request);
    }

    /**
     * Grid adapter for one row's sub-categories. Its setItems replaces the list and redraws in one
     * step, which lets a recycled row be refilled with new data.
     */
    private static final class SubCategoryAdapter extends InflaterAdapter<AdsMap> {
        public SubCategoryAdapter(Activity activity, List<AdsMap> items) {
            super(activity, items);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final void setItems(List<AdsMap> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Views are inflated once and their holder is kept in the view's tag, so a recycled
            // convertView only gets new text and a new image.
            SubCategoryHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_classify_grid_item, parent, false);
                holder = new SubCategoryHolder();
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.image = (CustomDraweeView) convertView.findViewById(R.id.item_img);
                convertView.setTag(holder);
            } else {
                holder = (SubCategoryHolder) convertView.getTag();
            }

            AdsMap item = getItem(position);
            // Each AdsMap supplies "desc" for the title and "img" for the image URL; the image
            // loads with a micro placeholder.
            holder.title.setText(item.get("desc"));
            FrescoHelper.newRequestWrapper().setUrl(item.get("img")).setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Micro).into(holder.image);

            return convertView;
        }

        private static final class SubCategoryHolder {
            TextView title;
            CustomDraweeView image;

            private SubCategoryHolder() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }
    }

    /**
     * Adapter for the top-level list; it starts empty until loadCategories supplies items.
     */
    static final class CategoryAdapter extends InflaterAdapter<ClassifyCategory> {
        public CategoryAdapter(Activity activity) {
            super(activity, new ArrayList<>());
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            CategoryHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_classify_select_item, parent, false);
                holder = new CategoryHolder();
                holder.gridView = (GridView) convertView.findViewById(R.id.gridView);
                holder.bannerView = (CustomDraweeView) convertView.findViewById(R.id.item_img);
                convertView.setTag(holder);
            } else {
                holder = (CategoryHolder) convertView.getTag();
            }

            // Final so the click listeners below capture the item this row shows at bind time.
            final ClassifyCategory item = getItem(position);

            FrescoHelper.newRequestWrapper().setUrl(item.category_banner).setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Large).into(holder.bannerView);
            // A banner tap opens the category screen with the first tab's cate_ids, so
            // category_tabs must hold at least one entry.
            holder.bannerView.setOnClickListener((v) -> {
                ActivityNavigator.openMartShowCategory(activity, String.valueOf(item.category_tabs.get(0).cate_ids), item.category_name, item.category_tabs, item.cate_sorts);
                MobclickAgent.onEvent(activity, "kCatsMenuClick", "分类" + "-" + position);
                // The analytics position is 1-based, so row 0 logs 1, while the Umeng label above
                // uses the 0-based position.
                AnalyticsManager.peekInstance().trackEventInstant("category_select_click", new ParamsBuilder().put("category_name", item.category_name)
                        .put("cate_id", item.category_tabs.get(0).cate_ids).put("position", position + 1).getParams());
            });
            // Rows are recycled, so the grid adapter is created once per row view and a recycled
            // row only gets new items. The click listener is set on every bind, like the banner's,
            // so that it opens the category the row shows now.
            if (holder.gridView.getAdapter() == null) {
                SubCategoryAdapter subAdapter = new SubCategoryAdapter(activity, item.subdivision_categorys);
                holder.gridView.setAdapter(subAdapter);
            } else {
                SubCategoryAdapter subAdapter = (SubCategoryAdapter) holder.gridView.getAdapter();
                subAdapter.setItems(item.subdivision_categorys);
            }
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    // pos indexes the same subdivision_categorys list the grid adapter shows; its
                    // "key" is passed as the category id and "desc" as the name.
                    AdsMap subCategory = item.subdivision_categorys.get(pos);
                    ActivityNavigator.openMartShowCategory(activity, subCategory.get("key"), subCategory.get("desc"), item.category_tabs, item.cate_sorts);
                    MobclickAgent.onEvent(activity, "kCatsGoodsClick", "分类" + "-" + item.category_name + "-" + subCategory.get("desc"));
                    AnalyticsManager.peekInstance().trackEventInstant("subcategory_select_click", new ParamsBuilder().put("cate_name", subCategory.get("desc")).getParams());
                }
            });
            return convertView;
        }

        private static final class CategoryHolder {
            GridView gridView;
            CustomDraweeView bannerView;

            private CategoryHolder() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }
    }
}
