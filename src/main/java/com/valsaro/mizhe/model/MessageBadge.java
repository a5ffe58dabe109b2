/*
 * Maps the badge counts from JSON for cart, system, follow, comment, like, notice, promotion and
 * IM messages. Each count is an int that stays 0 when its key is absent.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageBadge extends MizheModel {
	@Expose
	@SerializedName("cart")
	public int mCartNumber;

	@Expose
	@SerializedName(value = "message_cnt")
	public int mSystemMessageCount;

	@Expose
	@SerializedName("follow_cnt")
	public int mFollowCount;

	@Expose
	@SerializedName("comment_cnt")
	public int mCommentCount;

	@Expose
	@SerializedName("like_cnt")
	public int mLikeCount;

	@Expose
	@SerializedName("notice_cnt")
	public int mNoticeCount;
	
	@Expose
	@SerializedName("activiy_message_count")
	public int mPromotionMessageCount;
	
	@Expose
	@SerializedName("im_message_cnt")
	public int mImMessageCount;
}
