/*
 * Binds one comment per list row, filling in the nickname, the comment text, the time and the
 * avatar. Views are inflated only when no recycled row is given, and they are cached in an
 * ExposeCommentViewHolder stored as the row's tag, so later binds only replace content. When the
 * comment is addressed to another user, an "@name " prefix is coloured blue before image spans are
 * built. commit() is called after the spans in both branches.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.ExposeComment;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.ColorfulTextView;
import com.valsaro.mizhe.views.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ExposeCommentAdapter extends MizheBaseAdapter{
	
	/**
	 * The launcher icon is shown for an empty URI, while loading, and on failure.
	 */
	private DisplayImageOptions imageOptions = MizheApplication.getApp().getImageOptionsBuilder()
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showStubImage(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher).build();

	public ExposeCommentAdapter(Activity context, List items) {
		super(context, items);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExposeCommentViewHolder holder;
		if(convertView==null){
			holder = new ExposeCommentViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_exp, null);
			holder.contentView = (ColorfulTextView) convertView.findViewById(R.id.tv_comment_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.nickView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.avatarView = (CustomImageView) convertView.findViewById(R.id.iv_userIcon);
			convertView.setTag(holder);
		}else{
			holder = (ExposeCommentViewHolder) convertView.getTag();
		}
		
		ExposeComment comment = (ExposeComment) items.get(position);
		String nick = comment.nick;
		// Nicks longer than 10 characters keep their first 10 and gain "...". A 12-character nick
		// becomes 13 characters, and a nick of exactly 10 is left unchanged.
		if(nick.length()>10){
			nick = nick.substring(0, 10)+"...";
		}
		// The same prefixed string goes to both calls so that the keyword colour and the image
		// spans apply to one identical text. An empty tonick counts as absent, like null.
		if(comment.tonick != null && !comment.tonick.equals("")){
			String s = "@"+comment.tonick+" ";
			holder.contentView.setKeywordColorRes(s+comment.comment, s, R.color.blue,context);
			holder.contentView.buildImgSpan(s+comment.comment);
			holder.contentView.commit();
		}else{
			holder.contentView.buildImgSpan(comment.comment);
			holder.contentView.commit();
		}
		holder.timeView.setText(Utils.getTime(comment.create_time));
		holder.nickView.setText(nick);
		MizheApplication.getApp().displayImage(comment.avatar, holder.avatarView, imageOptions, R.drawable.ic_launcher);
		return convertView;
	}

}
