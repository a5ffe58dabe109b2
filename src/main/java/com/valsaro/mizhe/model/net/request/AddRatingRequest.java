/*
 * Posts an order rating: setters add the order id, two integer rates and a per-item map serialized
 * to one JSON string. buildImages is a static helper that joins image URLs into the
 * semicolon-separated form the ItemRate imgs field holds.
 */
package com.valsaro.mizhe.model.net.request;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.RatingData;
import com.valsaro.mizhe.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AddRatingRequest extends MiBeiApiRequest<RatingData> {

    public AddRatingRequest() {
        setApiMethod("minebex.order.rate.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AddRatingRequest setOId(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public AddRatingRequest setShipmentRate(int shipmentRate) {
        mEntityParams.put("shipment_rate", shipmentRate);
        return this;
    }

    public AddRatingRequest setSellerRate(int sellerRate) {
        mEntityParams.put("shipping_rate", sellerRate);
        return this;
    }

    public AddRatingRequest setItemRate(Map<Integer, ItemRate> itemRateMap) {
        // The whole map, keyed by Integer, becomes a single string value through JsonUtils.toJson2
        // before it is stored.
        mEntityParams.put("item_rate", JsonUtils.toJson2(itemRateMap));
        return this;
    }

    public static String buildImages(List<String> images) {
        String imgs = "";
        if (images != null && !images.isEmpty()){
            StringBuilder sb = new StringBuilder();
            for (String img : images) {
                sb.append(img).append(";");
            }
            // Removes the trailing separator, so ["a","b"] builds "a;b;" and returns "a;b"; a null
            // or empty list returns "".
            sb.deleteCharAt(sb.length() - 1);
            imgs = sb.toString();
        }
        return imgs;
    }

    public static class ItemRate implements Serializable {
        @Expose
        public int star;// 星级
        @Expose
        public String imgs;//图片Url列表，以分号分隔
        @Expose
        public String comment;//评论
    }
}
