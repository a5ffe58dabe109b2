/*
 * Binds review rows, each showing the reviewer's name, the comment with an optional coloured tag,
 * the SKU description, a formatted time, a star rating and up to five thumbnails. getView creates
 * or reuses a RatingViewHolder, then bindRating copies the RatingInfo at that position into it.
 * Each shown thumbnail gets a click listener that carries the rating and the image's index.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.RatingInfo;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点评列表
 */
public class RatingAdapter extends MizheBaseAdapter<RatingInfo> {

    /**
     * Unlike the other adapters here, the caller supplies the starting list.
     */
    public RatingAdapter(Activity activity, List<RatingInfo> data) {
        super(activity, data);
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {
        RatingViewHolder holder = null;
        if (null == v) {
            holder = new RatingViewHolder(this);
            v = LayoutInflater.from(mActivity).inflate(
                    R.layout.listitem_rating, parent, false);
            holder.nameText = (TextView) v.findViewById(R.id.username);
            holder.commentText = (TextView) v.findViewById(R.id.comment);
            holder.skuText = (TextView) v.findViewById(R.id.sku);
            holder.timeText = (TextView) v.findViewById(R.id.rating_time);

            holder.ratingBar = (RatingBar) v.findViewById(R.id.ratingbar);
            holder.userHead = v.findViewById(R.id.userhead);
            holder.imagesLayout = v.findViewById(R.id.layout_imgs);
            // Exactly five image slots are collected in a fixed order; bindRating walks them by
            // index, so slot k shows image URL k.
            holder.images = new ArrayList<CustomDraweeView>(5);
            holder.images.add((CustomDraweeView) v.findViewById(R.id.img1));
            holder.images.add((CustomDraweeView) v.findViewById(R.id.img2));
            holder.images.add((CustomDraweeView) v.findViewById(R.id.img3));
            holder.images.add((CustomDraweeView) v.findViewById(R.id.img4));
            holder.images.add((CustomDraweeView) v.findViewById(R.id.img5));
            v.setTag(holder);
        } else {
            holder = (RatingViewHolder) v.getTag();
        }

        RatingInfo ratingInfo = mData.get(i);
        bindRating(ratingInfo, holder);
        // The avatar is made visible again on every bind, whatever its state in a recycled row.
        holder.userHead.setVisibility(View.VISIBLE);
        return v;
    }

    private void bindRating(RatingInfo rating, RatingViewHolder holder) {
        holder.nameText.setText(rating.mDisplayName);
        // Only the tag's first occurrence in the comment is coloured: a tag of length 2 found at
        // index 3 colours characters 3 and 4 (end index 5, exclusive).
        if (!TextUtils.isEmpty(rating.mTag)) {
            SpannableString style = new SpannableString(rating.mComment);
            // indexOf gives -1 when the tag is not in the comment; then no span is set, but the
            // comment is still shown through the SpannableString.
            int i = rating.mComment.indexOf(rating.mTag);
            int j = i + rating.mTag.length();
            if (i >= 0) {
                style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.rating_tag)), i, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.commentText.setText(style);
        } else {
            holder.commentText.setText(rating.mComment);
        }
        holder.skuText.setText(rating.mSKUDes);
        // mCreateTime is treated as seconds and turned into milliseconds; the L suffix keeps the
        // multiplication in long arithmetic.
        holder.timeText.setText(Utils.dateFormat(rating.mCreateTime * 1000L));
        holder.ratingBar.setRating(rating.mStar);
        // An empty image list hides the whole image row, so no slot is touched in that case.
        if (rating.mImages.isEmpty()) {
            holder.imagesLayout.setVisibility(View.GONE);
        } else {
            holder.imagesLayout.setVisibility(View.VISIBLE);
            // Slots past the image count become INVISIBLE, not GONE, so they keep their space;
            // with 2 images, slots 0 and 1 load and slots 2 to 4 are hidden and lose their click
            // listeners, so a recycled row cannot open an earlier review's image.
            for (int i = 0; i < holder.images.size(); i++) {
                CustomDraweeView img = holder.images.get(i);
                if (rating.mImages.size() > i) {
                    String url = rating.mImages.get(i);
                    img.setVisibility(View.VISIBLE);
                    img.setOnClickListener(new RatingImageClickListener(this, rating, i));
                    // Aspect ratio 1 keeps every thumbnail square.
                    img.setAspectRatio(1f);
                    // A fixed "!160x160.jpg" suffix is appended to each URL before it is loaded as
                    // a small image.
                    com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(url + "!160x160.jpg", img);
                } else {
                    img.setVisibility(View.INVISIBLE);
                    img.setOnClickListener(null);
                }
            }
        }
    }
}
