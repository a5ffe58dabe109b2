/*
 * Binds review entries to list rows. getView inflates item_rating only when no row is recycled,
 * caches its views in a RatingViewHolder stored as the row's tag, and then hands the row to
 * bindItem to fill from one RatingInfo. Each visible photo slot gets an ImageClickListener
 * carrying this adapter, the rating and the slot position. Rows are reused, so bindItem sets every
 * visibility and click listener it touches on both branches; a recycled row never keeps the
 * previous item's state.
 */
package com.valsaro.mizhe.module.product_detail.adapter;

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

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.product_detail.model.RatingInfo;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class RatingAdapter extends InflaterAdapter<RatingInfo>{

	
	public RatingAdapter(Activity activity, List<RatingInfo> items) {
		super(activity, items);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RatingViewHolder vHolder;
		if(convertView == null){
			vHolder = new RatingViewHolder();
			// attachToRoot is false because the list view attaches the returned row itself.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_rating, parent, false);
			vHolder.nameView = (TextView)convertView.findViewById(R.id.tv_display_name);
			vHolder.ratingText = (TextView)convertView.findViewById(R.id.tv_rating);
			vHolder.skuDesView = (TextView)convertView.findViewById(R.id.tv_sku_des);
			vHolder.createView = (TextView)convertView.findViewById(R.id.tv_create);
			vHolder.ratingBar = (RatingBar)convertView.findViewById(R.id.rb_score);
			vHolder.imageContainer1 = convertView.findViewById(R.id.ll_image_container1);
			vHolder.imageContainer2 = convertView.findViewById(R.id.ll_image_container2);
			vHolder.divider = convertView.findViewById(R.id.v_divider);
			vHolder.joinTimeView = (TextView)convertView.findViewById(R.id.tv_join_time);
			vHolder.userPhotoView = (CustomDraweeView) convertView.findViewById(R.id.img_user_photo);
			// The five thumbnail slots are kept in display order so that bindItem can pair slot i
			// with image i.
			vHolder.imageViews = new ArrayList<>(5);
			vHolder.imageViews.add((CustomDraweeView)convertView.findViewById(R.id.img_0));
			vHolder.imageViews.add((CustomDraweeView)convertView.findViewById(R.id.img_1));
			vHolder.imageViews.add((CustomDraweeView)convertView.findViewById(R.id.img_2));
			vHolder.imageViews.add((CustomDraweeView)convertView.findViewById(R.id.img_3));
			vHolder.imageViews.add((CustomDraweeView)convertView.findViewById(R.id.img_4));
			convertView.setTag(vHolder);
		}else{
			vHolder = (RatingViewHolder)convertView.getTag();
		}
		// The divider separates a review from the one above it, so the first row hides it. The
		// else branch restores it when a recycled first row is reused further down.
		if(position ==0){
			vHolder.divider.setVisibility(View.GONE);
		}else{
			vHolder.divider.setVisibility(View.VISIBLE);
		}
		bindItem(items.get(position), vHolder);
		return convertView;
	}
	
	private void bindItem(RatingInfo rating, RatingViewHolder vHolder){
		FrescoHelper.loadImageWithSuffix(rating.mPhotoUrl, vHolder.userPhotoView, "160x160");
		vHolder.nameView.setText(rating.mDisplayName);
		// When a tag is set, its first occurrence in the comment is coloured base_color1. For
		// example, with the comment "very soft fabric" and the tag "soft", the span runs from 5 to
		// 9. If the comment lacks the tag, indexOf returns -1 and the text is shown uncoloured.
		if(!TextUtils.isEmpty(rating.mTag)){
			SpannableString spannableString =  new SpannableString(rating.mComment);  
			int start = rating.mComment.indexOf(rating.mTag);
			int end = start+rating.mTag.length();
			ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.base_color1));
			if(start >= 0){
				spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			vHolder.ratingText.setText(spannableString);
		}else{
			vHolder.ratingText.setText(rating.mComment);
		}
		vHolder.skuDesView.setText(rating.mSKUDes);
		vHolder.joinTimeView.setText(rating.join_time_desc);
		vHolder.createView.setText(MizheUtils.formatDefaultDate(rating.mCreateTime * 1000));
		vHolder.ratingBar.setRating(rating.mStar);
		// With no images, both thumbnail containers are hidden. With 1 to 3 images, only the first
		// container shows; with 4 or more, both show.
		if(rating.mImages.isEmpty()){
			vHolder.imageContainer1.setVisibility(View.GONE);
			vHolder.imageContainer2.setVisibility(View.GONE);
		}else{
			if(rating.mImages.size()<4){
				vHolder.imageContainer1.setVisibility(View.VISIBLE);
				vHolder.imageContainer2.setVisibility(View.GONE);
			}else{
				vHolder.imageContainer1.setVisibility(View.VISIBLE);
				vHolder.imageContainer2.setVisibility(View.VISIBLE);
			}
			// Slot i shows image i only when the rating has more than i images, so images past the
			// fifth are never shown. Unused slots are INVISIBLE, keeping their space, and lose
			// their listener so they can't open another rating's photos.
			for(int i =0; i< vHolder.imageViews.size(); i++){
				CustomDraweeView imageView = vHolder.imageViews.get(i);
				if(rating.mImages.size()>i){
					final String imageUrl = rating.mImages.get(i);
					imageView.setVisibility(View.VISIBLE);
					imageView.setOnClickListener(new ImageClickListener(this, rating, i));
					imageView.setAspectRatio(1.0f);
					FrescoHelper.loadSmallImage(FrescoHelper.resolveImageUrl(imageUrl, "160x160"), imageView);
				}else{
					imageView.setVisibility(View.INVISIBLE);
					imageView.setOnClickListener(null);
				}
			}
		}
	}
	
	/**
	 * Holds the views found once per inflated row, so later binds skip findViewById.
	 */
	private final class RatingViewHolder{
		public TextView nameView;
		public TextView ratingText;
		public TextView skuDesView;
		public TextView createView;
		public RatingBar ratingBar;
		public List<CustomDraweeView> imageViews;
		CustomDraweeView userPhotoView;
		public View imageContainer1;
		public View imageContainer2;
		public View divider;
		public TextView joinTimeView;

		private RatingViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
	
}
