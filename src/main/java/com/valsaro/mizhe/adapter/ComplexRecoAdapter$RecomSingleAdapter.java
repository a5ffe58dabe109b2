package com.valsaro.mizhe.adapter;

import android.app.Activity;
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

import java.util.List;

/**
 * One item per row, with a full-width square image.
 */
public class ComplexRecoAdapter$RecomSingleAdapter extends MizheBaseAdapter<Tuan> {

        final ComplexRecoAdapter parentAdapter;

        public ComplexRecoAdapter$RecomSingleAdapter(ComplexRecoAdapter adapter, Activity activity, List<Tuan> mData) {
            super(activity, mData);
            parentAdapter = adapter;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids move when items are inserted earlier in the list.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ComplexRecoAdapter$ViewHolder holder;
            if (convertView == null) {
                holder = new ComplexRecoAdapter$ViewHolder(parentAdapter);
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.w_cm_recommend_listitem,null);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.recommend_container);
                holder.image = (CustomDraweeView) convertView.findViewById(R.id.recommend_image);
                holder.title = (TextView) convertView.findViewById(R.id.recommend_title);
                holder.recommendWord = (TextView)convertView.findViewById(R.id.recommend_word);
                holder.price = (TextView)convertView.findViewById(R.id.recommend_price);
                convertView.setTag(holder);
            } else {
                holder = (ComplexRecoAdapter$ViewHolder) convertView.getTag();
            }
            final Tuan tuan = mData.get(position);
            // The image is a square as wide as the screen.
            int width = Utils.getWidth(mActivity);
            RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(width,width);
            holder.image.setLayoutParams(pParams);
            if (tuan.img != null) {
                FrescoHelper.loadSmallImage(tuan.img, holder.image);
            } else {
                holder.image.setImageDrawable(null);
            }
            holder.title.setText(tuan.title);
            holder.recommendWord.setText(tuan.recomWord);
            // Price is divided by 100 with one decimal, e.g. 1990 becomes "￥19.9".
            holder.price.setText(String.format("￥%.1f", tuan.price / 100F));
            // The listener is rebuilt on every bind with the current Tuan, because rows are
            // recycled.
            holder.container.setOnClickListener(new SingleItemClickListener(this,tuan));

            return convertView;
        }

    }
