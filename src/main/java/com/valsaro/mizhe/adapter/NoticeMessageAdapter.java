/*
 * Binds notification rows about comments on, or replies to, the user's posts. The holder caches
 * seven views on the row's tag when the row is first inflated. The comment text is built through
 * buildImgSpan and then commitSetColorText, and the type line is chosen from contentType and pid.
 * Two images load through the shared loader: the avatar and the product icon.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.NoticeContent;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.ColorfulTextView;
import com.valsaro.mizhe.views.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class NoticeMessageAdapter extends MizheBaseAdapter {
	private DisplayImageOptions imageOptions = MizheApplication.getApp().getImageOptionsBuilder()
			.showImageForEmptyUri(R.drawable.special_placeholder)
			.showStubImage(R.drawable.special_placeholder)
			.showImageOnFail(R.drawable.special_placeholder).build();

	public NoticeMessageAdapter(Activity context, List<NoticeContent> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeMessageViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new NoticeMessageViewHolder(this, (byte) 0);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_notice_message, null);
			mViewHolder.userIconView = (CustomImageView) convertView.findViewById(R.id.b_userhead);
			mViewHolder.userNameView = (TextView) convertView.findViewById(R.id.tv_nickname);
			mViewHolder.timeView = (TextView) convertView.findViewById(2131296947);
			mViewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_type);			
			mViewHolder.commentView = (ColorfulTextView) convertView.findViewById(2131296949);
			mViewHolder.productIconView = (CustomImageView) convertView.findViewById(2131296951);
			mViewHolder.initialContentView = (TextView) convertView.findViewById(R.id.tv_item_cont);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (NoticeMessageViewHolder) convertView.getTag();
		}
		
		NoticeContent content = (NoticeContent) items.get(position);

		// The options fall back to special_placeholder, while ic_launcher is passed as the
		// separate fallback argument for the avatar.
		MizheApplication.getApp().displayImage(content.userIcon, mViewHolder.userIconView, imageOptions,
				R.drawable.ic_launcher);
		mViewHolder.userNameView.setText(content.userName);
		mViewHolder.timeView.setText(Utils.getTime(content.time));
		
		mViewHolder.commentView.buildImgSpan(content.commentContent);
		mViewHolder.commentView.commitSetColorText();
		
		// contentType 2 and 3 each have a reply wording and a direct-comment wording, and any
		// other value gets the generic reply text. A pid that is non-empty and not "0" picks the
		// reply wording; a null, empty or "0" pid picks the direct-comment wording, and
		// TextUtils.isEmpty covers null.
		if(content.contentType == 2){
			if(!TextUtils.isEmpty(content.pid) && !content.pid.equals("0")){
				mViewHolder.typeView.setText("回复了你在超值爆料中的评论");
			}else{
				mViewHolder.typeView.setText("评论了你的爆料");
			}
		}else if(content.contentType == 3){
			if(!TextUtils.isEmpty(content.pid) && !content.pid.equals("0")){
				mViewHolder.typeView.setText("回复了你在晒单中的评论");
			}else{
				mViewHolder.typeView.setText("评论了你的晒单");
			}
		}else{
			mViewHolder.typeView.setText("回复了你的评论");
		}
		

		// The product icon uses special_placeholder both in the options and as the fallback
		// argument.
		MizheApplication.getApp().displayImage(content.productIcon, mViewHolder.productIconView, imageOptions,
				R.drawable.special_placeholder);
		// The text of the original post the notice refers to is shown as plain text.
		mViewHolder.initialContentView.setText(content.initialContent);
		
		return convertView;
	}

}
