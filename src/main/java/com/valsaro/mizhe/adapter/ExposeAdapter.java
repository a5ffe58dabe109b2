/*
 * ExposeItem posts are bound one to a row. The title shows the promotion in a keyword colour, and
 * an info line combines source, votes and comments. The picture loads through the application's
 * image loader, which uses one placeholder for an empty URI, a pending load and a failed load.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.ExposeItem;
import com.valsaro.mizhe.views.ColorfulTextView;
import com.valsaro.mizhe.views.CustomImageView;

import java.util.List;

/**
 * Expose posts, one a row: picture, title with its promotion coloured, source, votes and comments.
 */
public class ExposeAdapter extends MizheBaseAdapter<ExposeItem> {
    /**
     * The options are built once per adapter and shared by every row it binds.
     */
    private final DisplayImageOptions imageOptions = MizheApplication.getApp().getImageOptionsBuilder()
            .showImageForEmptyUri(R.drawable.special_placeholder)
            .showStubImage(R.drawable.special_placeholder)
            .showImageOnFail(R.drawable.special_placeholder).build();

    public ExposeAdapter(Activity activity, List<ExposeItem> items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expose_post, parent, false);
        }
        // An empty or null source shows 其他 in the info line. With source X, 12 votes and 3
        // comments, the line reads "来自X  12人觉得值  3评论".
        ExposeItem item = items.get(position);
        ColorfulTextView title = (ColorfulTextView) convertView.findViewById(R.id.tv_expose_post_title);
        // A null promotion becomes empty so the title does not end in "null". The title still
        // keeps its trailing space.
        String promotion = item.promotion == null ? "" : item.promotion;
        // The promotion is given R.color.bg_red inside the combined title, and commit() follows on
        // the next line.
        title.setKeywordColorRes(item.title + " " + promotion, promotion, R.color.bg_red, context);
        title.commit();
        ((TextView) convertView.findViewById(R.id.tv_expose_post_info)).setText(
                "来自" + (!TextUtils.isEmpty(item.source) ? item.source : "其他") + "  " + item.voteCount + "人觉得值  "
                        + item.commentCount + "评论");
        // The placeholder resource is passed here as well as being set in imageOptions.
        MizheApplication.getApp().displayImage(item.img, (CustomImageView) convertView.findViewById(R.id.iv_expose_post_img),
                imageOptions, R.drawable.special_placeholder);
        return convertView;
    }
}
