/*
 * Gson target for a page of NoticeContent entries under msg_comments, with the count, page number
 * and page size.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoticeItems extends MizheModel {

    @Expose
    @SerializedName("msg_comments")
    public List<NoticeContent> noticesList;

    @Expose
    public int count;

    @Expose
    public int page;

    @Expose
    @SerializedName("page_size")
    public int pageSize;
}
