/*
 * Builds a POST call that creates a trade. The constructor fixes the method name and request type,
 * and each chained setter writes one entity parameter, replacing any earlier value under the same
 * key. Nothing here checks that any field is present, so a parameter never set is simply absent
 * from the entity parameters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.TradeCreateResult;

public class CreateTradeRequest extends MiBeiApiRequest<TradeCreateResult> {

    public CreateTradeRequest() {
        setApiMethod("minebex.trade.create");
        setRequestType(RequestType.POST);
    }

    public CreateTradeRequest setCartIds(String cartIds){
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public CreateTradeRequest setNums(String nums){
        mEntityParams.put("nums", nums);
        return this;
    }

    public CreateTradeRequest setAddressId(int addressId){
        mEntityParams.put("aid", addressId);
        return this;
    }

    public CreateTradeRequest setInvoiceType(int invoiceType){
        mEntityParams.put("invoice_type", invoiceType);
        return this;
    }

    public CreateTradeRequest setInvoiceName(String invoiceName){
        mEntityParams.put("invoice_name", invoiceName);
        return this;
    }

    public CreateTradeRequest setBank(String bankId){
        mEntityParams.put("bank_id", bankId);
        return this;
    }

    public CreateTradeRequest setBalance(int balance){
        mEntityParams.put("balance", balance);
        return this;
    }

    /**
     * The price goes under the key "payment", not "price".
     */
    public CreateTradeRequest setPrice(int price){
        mEntityParams.put("payment", price);
        return this;
    }

    public CreateTradeRequest setPointFee(int fee){
        mEntityParams.put("point_fee", fee);
        return this;
    }

    public CreateTradeRequest setShippingFee(int fee){
        mEntityParams.put("shipping_fee", fee);
        return this;
    }

    /**
     * The timestamp is stored as an int under the short key "ts".
     */
    public CreateTradeRequest setTimestamp(int ts){
        mEntityParams.put("ts", ts);
        return this;
    }

    public CreateTradeRequest setSign(String sign){
        mEntityParams.put("sign", sign);
        return this;
    }

    /**
     * Kept apart from the main sign under its own key, balance_sign.
     */
    public CreateTradeRequest setBalanceSign(String signBalance){
        mEntityParams.put("balance_sign", signBalance);
        return this;
    }

    public CreateTradeRequest setCouponId(String cId){
        mEntityParams.put("coupon_id", cId);
        return this;
    }
    
    //满返
    public CreateTradeRequest setManfanId(String mfCouponId){
        // Stored under mf_coupon_id, separate from the coupon_id written by setCouponId.
        mEntityParams.put("mf_coupon_id", mfCouponId);
        return this;
    }

    public CreateTradeRequest setRemark(String remark){
        mEntityParams.put("remark", remark);
        return this;
    }

    public CreateTradeRequest setRetryTime(int time){
        mEntityParams.put("retry_time", time);
        return this;
    }

    /**
     * Stores Boolean true under pay_direct; no setter removes it once set.
     */
    public CreateTradeRequest setPayDirect(){
        mEntityParams.put("pay_direct", true);
        return this;
    }

    /**
     * Uses the key my_coupon_brand_ids, distinct from the single coupon_id.
     */
    public CreateTradeRequest setCouponsId(String couponsId){
        mEntityParams.put("my_coupon_brand_ids", couponsId);
        return this;
    }
}
