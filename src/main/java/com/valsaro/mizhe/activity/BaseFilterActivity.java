/*
 * Supplies a filter screen: onCreate installs the filter layout with a titled action bar and a
 * done button, and subclasses add FilterView sections to the container via addFilterView. Each
 * FilterView shows a title and a grid whose item titles and ids come from the FilterCallback
 * passed to setFilterData. The adapter reports the holders it has bound back to that callback.
 * mFilterContainer carries @FieldAnnotation, so BaseActivity nulls it in onDestroy.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.views.MeasuredGridView;

import java.util.ArrayList;
import java.util.List;

public class BaseFilterActivity extends BaseSwipeBackActivity {
    protected boolean mFilterEnabled;

    @FieldAnnotation
    private LinearLayout mFilterContainer;
    private Button mDoneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basefilter_layout);
        // mActionBar is null when the layout yields no toolbar. The try catches that, so onCreate
        // still goes on to find the container and the button.
        try {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setTitle("筛选");
            setSupportProgressBarIndeterminateVisibility(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFilterContainer = (LinearLayout) findViewById(R.id.ll_filter_view_container);
        mDoneButton = (Button) findViewById(R.id.brand_filter_btn_done);
        mDoneButton.setOnClickListener(new FilterClickListener(this));
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onFilterChanged() {

    }

    /**
     * Only valid after onCreate, because the container is looked up there.
     */
    protected final void addFilterView(FilterView view) {
        mFilterContainer.addView(view);
    }

    protected final class FilterView<T> extends LinearLayout {
        FilterCallback mCallback;
        private Context mContext;
        private TextView mTitleView;
        private MeasuredGridView mGridView;
        private List<T> mItems;

        public FilterView(Context context) {
            super(context);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row layout is inflated directly into this view.
            layoutInflater.inflate(R.layout.brand_filter_view, this);
            mContext = context;
            mTitleView = (TextView) findViewById(R.id.tv_brand_filter_view_title);
            mGridView = (MeasuredGridView) findViewById(R.id.grid_brand_filter_view);
        }

        /**
         * Must run before the grid is laid out, since getView reads item titles and ids through
         * mCallback. The context must be an Activity for the adapter cast.
         */
        protected final void setFilterData(String title, List<T> data, FilterCallback callback) {
            mItems = data;
            mCallback = callback;
            mTitleView.setText(title);
            FilterGridAdapter adapter = new FilterGridAdapter((Activity) mContext, mItems);
            mGridView.setAdapter(adapter);
            mGridView.setOnItemClickListener(new FilterItemClickListener(this, adapter));
        }

        final class FilterGridAdapter extends InflaterAdapter<T> {
            private List<FilterItemHolder> mHolders;

            public FilterGridAdapter(Activity activity, List<T> list) {
                super(activity, list);
                mHolders = new ArrayList<FilterItemHolder>();
            }

            public final List<FilterItemHolder> getHolders() {
                return mHolders;
            }

            @Override
            public final View getView(int position, View view, ViewGroup parent) {
                FilterItemHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(FilterView.this.mContext).inflate(R.layout.item_brand_filter_grid, parent, false);
                    holder = new FilterItemHolder();
                    holder.textView = (TextView) view.findViewById(R.id.tv_brand_filter_grid_item);
                    view.setTag(holder);
                } else {
                    holder = (FilterItemHolder) view.getTag();
                }
                // Text and index come from the callback by position, not from mItems, and index
                // stores the callback's item id.
                holder.textView.setText(mCallback.getItemTitle(position));
                holder.index = mCallback.getItemId(position);
                // Every bind appends the holder, new or recycled, then passes the whole list to
                // onItemsUpdated.
                mHolders.add(holder);
                mCallback.onItemsUpdated(mHolders);
                return view;
            }
        }
    }

    protected static final class FilterItemHolder {
        int index;
        TextView textView;
    }

    /**
     * Binding reads getItemTitle and getItemId, and onItemsUpdated receives the holder list after
     * each bind.
     */
    protected interface FilterCallback {
        String getItemTitle(int position);

        int getItemId(int position);

        void onItemSelected(int position);

        void onItemsUpdated(List<FilterItemHolder> holders);
    }
}
