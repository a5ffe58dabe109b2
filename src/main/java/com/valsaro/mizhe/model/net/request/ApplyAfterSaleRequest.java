/*
 * Posts a refund application for an order through chained setters that each add one entity
 * parameter. setId encrypts its value before storing it, and setImages joins a list of image URLs
 * with semicolons.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.SecurityUtils;

import java.util.List;

public class ApplyAfterSaleRequest extends MiBeiApiRequest<CommonData> {

    public ApplyAfterSaleRequest() {
        setApiMethod("minebex.order.refund.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    public ApplyAfterSaleRequest setId(int id) {
        // On an encryption error the exception is only printed and id is not put, so the caller
        // gets no signal that it is missing.
        try {
            mEntityParams.put("id", SecurityUtils.desEncrypt(String.valueOf(id)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public ApplyAfterSaleRequest setOId(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public ApplyAfterSaleRequest setReason(int reason) {
        mEntityParams.put("reason", reason);
        return this;
    }

    public ApplyAfterSaleRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    public ApplyAfterSaleRequest setImages(List<String> imgs) {
        // A null or empty list adds nothing, leaving imgs absent or at any earlier value;
        // ["x","y"] is sent as "x;y" once the last separator is removed.
        if (imgs != null && !imgs.isEmpty()){
            StringBuilder sb  = new StringBuilder();
            for (String img : imgs) {
                sb.append(img).append(";");
            }
            sb.deleteCharAt(sb.length() - 1);
            mEntityParams.put("imgs", sb.toString());
        }
        return this;
    }

    public ApplyAfterSaleRequest setDesc(String desc) {
        mEntityParams.put("desc", desc);
        return this;
    }

    public ApplyAfterSaleRequest setTemaiRefundType(int type) {
        mEntityParams.put("temai_refund_type", type);
        return this;
    }
}
