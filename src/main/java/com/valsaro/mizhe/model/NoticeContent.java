/*
 * Gson target for one message comment; most fields are renamed, so JSON keys such as nick, avatar,
 * title and img land in fields with different names.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoticeContent  extends MizheModel{
    @Expose
    @SerializedName("nick")
	public String userName;
	
	@Expose
	@SerializedName("avatar")
	public String userIcon;
	
	@Expose
	@SerializedName("title")
	public String initialContent;
	
	@Expose
	@SerializedName("comment")
	public String commentContent;
	
	@Expose
	public String pid;
	
	@Expose
	@SerializedName("img")
	public String productIcon;
	
	@Expose
	@SerializedName("type")
	public int contentType;     //消息内容的类型
	
	@Expose
    @SerializedName("relate_id")
	public String relateId;

    /**
     * Read from gmt_create into a long named time.
     */
    @Expose
    @SerializedName("gmt_create")
    public long time;

    @Expose
    @SerializedName("to_uid")
    public String toUid;
	
}
