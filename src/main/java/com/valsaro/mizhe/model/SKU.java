/*
 * Holds a product's SKU data as parsed from JSON and answers stock queries for a chosen set of
 * attribute values. The raw maps give the value ids for each attribute id, display names keyed as
 * k plus the attribute id or v plus the value id, and one Stock per SKU key. getKinds lazily turns
 * these maps into Kind objects, each holding its Value objects. Callers pick from these values and
 * pass them back to getStock, getSingleStock or getStocks. Those three match a value to a stock
 * key by looking for v plus the value id, followed either by another v or by the end of the key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.module.product_detail.model.PointExchangeInfo;
import com.valsaro.mizhe.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * 商品SKU实体类 <br>
 * 使用套路: <br>
 * <li>1. 显示size, 遍历调用getKinds()函数获取属性<br>
 * <li>2. 用户选定每个属性小于等于1个选项后, 调用getStock()获取库存
 */
public class SKU extends MizheModel {

    // SKU包含k属性id => [v属性id] 例如 0 => [0,1,2,3]
    // 1 => [56,57,58]
    @Expose
    @SerializedName("sku_id_map")
    public LinkedHashMap<String, List<Integer>> mRawId;
    // 包含k属性id => k属性名, v属性id => v属性名
    @Expose
    @SerializedName("sku_kv_map")
    public LinkedHashMap<String, String> mRawKV;
    // 包含各个sku id对应的库存
    @Expose
    @SerializedName("sku_stock_map")
    public LinkedHashMap<String, Stock> mRawStock;

    @SerializedName("point_exchange_info")
    public PointExchangeInfo mPointExchangeInfo;


    /**
     * Built once by prepare on the first getKinds call and reused afterwards, so later changes to
     * mRawId are not reflected.
     */
    private List<Kind> mKinds;

    /**
     * Returns the value ids of the first attribute in the LinkedHashMap's insertion order, or null
     * when mRawId is null or empty.
     */
    public List<Integer> getFirstKindIds() {
        List<Integer> result = null;

        if (mRawId != null) {
            Iterator<Entry<String, List<Integer>>> it = mRawId.entrySet().iterator();
            if (it.hasNext()) {
                result = it.next().getValue();
            }
        }

        return result;
    }

    /**
     * 初始化SKU, 解析出各属性及其属性值
     */
    private void prepare() {
        // Assigned before the null check, so with no id map getKinds caches and returns an empty
        // list instead of rebuilding on every call.
        mKinds = new ArrayList<Kind>();

        if (mRawId == null) {
            return;
        }

        for (Entry<String, List<Integer>> e : mRawId.entrySet()) {
            // Kind names come from mRawKV under k plus the attribute key, and value names under v
            // plus the value id. A missing key gives a null name.
            Kind k = new Kind(e.getKey(), mRawKV.get("k" + e.getKey()));

            for (int id : e.getValue()) {
                Value v = new Value(k, id, mRawKV.get("v" + id));
                k.mValues.add(v);
            }

            mKinds.add(k);
        }
    }

    public List<Kind> getKinds() {
        if (mKinds == null) {
            prepare();
        }
        return mKinds;
    }

    /**
     * Returns the first stock, in map order, whose key matches every given value, or null with an
     * error log if none does. With an empty list the first entry matches.
     */
    public Stock getSingleStock(List<Value> values) {
        for (Entry<String, Stock> es : mRawStock.entrySet()) {
            boolean result = true;
            String key = es.getKey();
            for (Value v : values) {
                // Example: for the key v0v56, value id 0 passes through contains v0v and id 56
                // through endsWith v56. Id 5 fails both checks, so that entry is skipped.
                if (!key.contains("v" + v.mValueId + "v")
                        && !key.endsWith("v" + v.mValueId)) {
                    result = false;
                    break;
                }
            }
            if(result){
                return es.getValue();
            }
        }
        LogUtils.error(SKU.class.getName(), "Can not find specific Stock");
        return null;
    }

    /**
     * 获取当前SKU的剩余库存
     * 
     * @return 库存
     */
    public int getStock(List<Value> values) {
        // Sums mStock over every entry that matches all the given values. Choosing fewer values
        // than there are attributes therefore totals over the attributes left open, and an empty
        // list sums every entry.
        int result = 0;
        for (Entry<String, Stock> es : mRawStock.entrySet()) {
            boolean check = true;
            String key = es.getKey();
            for (Value v : values) {
                if (!key.contains("v" + v.mValueId + "v")
                        && !key.endsWith("v" + v.mValueId)) {
                    check = false;
                    break;
                }
            }
            if (check) {
                result += es.getValue().mStock;
            }
        }
        return result;
    }

    /**
     * Uses the same matching as getStock(List) but returns the matching Stock objects in map order
     * instead of the sum of their counts.
     */
    public List<Stock> getStocks(List<Value> values){
        List<Stock> stockList = new ArrayList<Stock>();
        for (Entry<String, Stock> es : mRawStock.entrySet()) {
            boolean check = true;
            String key = es.getKey();
            for (Value v : values) {
                if (!key.contains("v" + v.mValueId + "v")
                        && !key.endsWith("v" + v.mValueId)) {
                    check = false;
                    break;
                }
            }
            if (check) {
                stockList.add(es.getValue());
            }
        }
        return stockList;
    }

    /**
     * 获取商品所有现存库存的和
     */
    public int getStock(){
        // Without point-exchange info, the result is the total of mStock across every entry of
        // mRawStock.
        int result = 0;
        if(mPointExchangeInfo != null){
            // 积分商品以积分库存为准
            result = mPointExchangeInfo.point_stock;
        }else{
            for (Entry<String, Stock> es : mRawStock.entrySet()) {
                result += es.getValue().mStock;
            }
        }
        return result;
    }

    /**
     * 每个属性是否只有一个sku
     *
     * @return boolean
     */
    public boolean allKindsHasOneSKU(){
        // True when no attribute has more than one value, which includes having no attributes at
        // all. It builds the kinds through getKinds if they are not built yet.
        boolean result = true;
        for(Kind k : getKinds()){
            if(k.getValues().size()>1){
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 库存类
     */
    public class Stock {
        @Expose
        @SerializedName("sku_id")
        public int mId;
        @Expose
        @SerializedName("stock")
        public int mStock;
        @Expose
        @SerializedName("price")
        public int mPrice;
        @Expose
        @SerializedName("origin_price")
        public int mPriceOrig;
        @Expose
        public int promotion_price;
        @SerializedName("pintuan_price")
        public int mPintuanPrice;
        @SerializedName("pintuan_promotion_price")
        public int pintuan_promotion_price;
        @Expose
        public String promotion;
    }

    /**
     * SKU属性类
     */
    public class Kind {
        private String mKindId;
        public String mKindName;
        /**
         * Filled only by prepare. getValues returns this list itself, so callers see, and can
         * change, the same list.
         */
        private List<Value> mValues = new ArrayList<SKU.Value>();

        public List<Value> getValues() {
            return mValues;
        }

        /**
         * Private, so from outside SKU only prepare creates kinds.
         */
        private Kind(String id, String name) {
            mKindId = id;
            mKindName = name;
        }
    }

    /**
     * SKU属性值类
     */
    public class Value {
        public int mValueId;
        public String mValueName;
        /**
         * Back-reference to the owning attribute, so a selected value can be traced back to its
         * Kind.
         */
        public Kind mKind;

        private Value(Kind kind, int id, String name) {
            mKind = kind;
            mValueId = id;
            mValueName = name;
        }
    }
}
