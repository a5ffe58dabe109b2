package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column section. Row 0 is a divider, and every later row shows two items.
 */
public class ComplexRecoAdapter$RecomDoubleAdapter extends MizheBaseAdapter<Tuan> {

        final ComplexRecoAdapter parentAdapter;

        private int bottomPadding;

        public ComplexRecoAdapter$RecomDoubleAdapter(ComplexRecoAdapter adapter, Activity activity, List<Tuan> list) {
            super(activity, list);
            parentAdapter = adapter;
        }

        public ComplexRecoAdapter$RecomDoubleAdapter(ComplexRecoAdapter adapter, Activity activity) {
            super(activity, new ArrayList<Tuan>());
            parentAdapter = adapter;
            int paddingDP = 8;
            // Computed once here. The three-argument constructor leaves bottomPadding at 0.
            bottomPadding = Utils.dip2px(activity, (float) paddingDP);
        }


        @Override
        public int getItemViewType(int position) {
            // Type 0 is the divider and type 1 is a pair row, so a recycled view is never given
            // the other layout.
            int type = position == 0 ? 0 : 1;
            return type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            int count = mData.size();
            // Rows = ceil(size / 2), plus one divider row when there is any item. For example, 3
            // items give 2 pair rows plus the divider, 3 in all. 0 items give 0, with no divider.
            count = mData.size() % 2 == 0 ? mData.size() / 2 : mData.size() / 2 + 1;

            if(count > 0){
                count++;
            }

            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            if (position != 0) {
                // Skips the divider so position becomes the pair-row index.
                position--;
                DoubleViewHolder holder;
                if (convertView == null) {
                    v = LayoutInflater.from(mActivity).inflate(R.layout.collection_gridview_item, null);
                    holder = new DoubleViewHolder();
                    holder.leftContainer = (RelativeLayout) v.findViewById(R.id.mz_collection_gridview_left_container);
                    holder.rightContainer = (RelativeLayout) v.findViewById(R.id.mz_collection_gridview_right_container);
                    v.setTag(holder);
                } else {
                    v = convertView;
                    holder = (DoubleViewHolder) v.getTag();
                }

                v.setPadding(0, 0, 0, bottomPadding);

                int currentIndex = 0;
                for (int i = 0; i < 2; i++) {
                    RelativeLayout container;
                    if (i == 0) {
                        container = holder.leftContainer;
                    } else {
                        container = holder.rightContainer;
                    }

                    currentIndex = position * 2 + i;

                    //根据container的视图状态判断是否可见
                    if (currentIndex == mData.size()) {
                        container.setVisibility(View.INVISIBLE);
                        break;
                    } else {
                        container.setVisibility(View.VISIBLE);
                    }

                    // Same approach as the collection grid: once filled, the container itself is
                    // the convertView holding the tag.
                    if (container.getChildCount() == 0) {
                        getProductView(currentIndex, null, container);
                    } else {
                        getProductView(currentIndex, container, container);
                    }
                }
            } else {
                if (convertView == null) {
                    v = LayoutInflater.from(mActivity).inflate(R.layout.w_cm_recommend_divier,parent,false);
                } else {
                    v = convertView;
                }

            }

            return v;
        }

        private View getProductView(int position, View convertView, ViewGroup parent) {
            View v;
            RecomItemViewHolder holder;
            if (convertView == null) {
                // With attachToRoot true, v is the parent container, so the holder becomes the
                // container's tag.
                v = LayoutInflater.from(mActivity).inflate(R.layout.mz_collection_item, parent, true);
                holder = new RecomItemViewHolder(parentAdapter);
                holder.image = (CustomDraweeView) v.findViewById(R.id.mz_collection_item_image);
                holder.title = (TextView) v.findViewById(R.id.mz_collection_item_name);
                holder.price = (TextView) v.findViewById(R.id.mz_collection_item_price);
                holder.sold = (TextView) v.findViewById(R.id.sold);
                holder.imageContainer = (RelativeLayout) v.findViewById(R.id.image_container);
                holder.contentLayout = (RelativeLayout) v.findViewById(R.id.mz_collection_item_content);

                v.setTag(holder);
            } else {
                v = convertView;
                holder = (RecomItemViewHolder) v.getTag();
            }
            Tuan tuan = mData.get(position);

            holder.title.setText(tuan.title);

            holder.price.setText("￥"+tuan.price);

            holder.sold.setText(mActivity.getString(R.string.today_revolving, Utils.getViewTimes(tuan.clicks+tuan.volumn)));

            // The image area fills the cell width, and its height is half the screen minus 24dp.
            int cellWidth = (int) ((Utils.getWidth(MizheApplication.getApp()) - Utils.dip2px(MizheApplication.getApp(), 24F))/2.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    cellWidth);

            holder.imageContainer.setLayoutParams(params);

            // The image load is skipped when img is null, and the view is cleared instead.
            if (tuan.img != null) {
                FrescoHelper.loadSmallImage(tuan.img, holder.image);
            } else {
                holder.image.setImageDrawable(null);
            }

            // Spans assume the string is "￥", then integer digits, '.', then decimals. For
            // "￥19.90", "19" (indices 1 to 3) is 18dp and bold, "90" is 12dp, "￥" is 12dp, and the
            // dot is left as is.
            String str = "￥"+ Utils.deRound((int)tuan.price, 100);
            // Below API 11 the price is shown without spans.
            if(Build.VERSION.SDK_INT >= 11){
                Spannable ss = new SpannableString(str);
                String[] parts = str.split("\\.");
                try {
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan(Utils.dip2px(mActivity, 18F)); // 设置字号
                    ss.setSpan(span, 1, parts[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan bss = new StyleSpan(1);  //设置粗体
                    ss.setSpan(bss, 1, parts[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span = new AbsoluteSizeSpan(Utils.dip2px(mActivity, 12F));
                    // Without a '.', the start index passes the end and setSpan throws. The catch
                    // keeps the spans already set, and the text is still applied.
                    ss.setSpan(span, parts[0].length() + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span = new AbsoluteSizeSpan(Utils.dip2px(mActivity, 12F));
                    ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }catch(Exception e){
                    e.printStackTrace();
                }
                holder.price.setText(ss);
            }else{
                holder.price.setText(str);
            }
            // The listener captures this Tuan, so a recycled cell always opens its current item.
            holder.contentLayout.setOnClickListener(new DoubleItemClickListener(this,tuan));

            return v;
        }

    }
