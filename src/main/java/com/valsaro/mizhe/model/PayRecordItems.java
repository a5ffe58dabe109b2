/*
 * One page of payment records: count, page and page size alongside the pays list, all filled by
 * Gson. It extends MizheModel directly, not PageModel, so it declares its own paging fields.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class PayRecordItems extends MizheModel {
    @Expose
    public int count;

    @Expose
    public int page;

    @Expose
    @SerializedName("page_size")
    public int pageSize;

    /**
     * Read from the key pays; stays null if the key is absent.
     */
    @Expose
    @SerializedName("pays")
    public List<PayRecord> payRecordList;

    public PayRecordItems() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
