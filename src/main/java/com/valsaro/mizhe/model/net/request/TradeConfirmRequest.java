/*
 * Collects the fields of a minebex.trade.confirm POST into the entity parameters and returns a
 * ConfirmResult. Every setter writes one key and returns this, so calls chain in any order, and a
 * key set twice keeps its last value. Flags are sent as 1 or 0, except that setPayDirect stores
 * Boolean true.
 */
package com.valsaro.mizhe.model.net.request;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.ConfirmResult;

public class TradeConfirmRequest extends MiBeiApiRequest<ConfirmResult>{
    public TradeConfirmRequest(){
        setApiMethod("minebex.trade.confirm");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public TradeConfirmRequest setCartIds(String cartIds) {
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public TradeConfirmRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }

    public TradeConfirmRequest setCheckShipping(boolean flag) {
        // The flag is sent as 1 or 0, not as a boolean; setUseCashBalance, setHiddenCartItems and
        // setFirstRequest use the same mapping.
        mEntityParams.put("check_shipping", flag ? 1 : 0);
        return this;
    }

    public TradeConfirmRequest setPayDirect() {
        mEntityParams.put("pay_direct", true);
        return this;
    }
    public TradeConfirmRequest setCouponIds(String ids) {
        mEntityParams.put("my_coupon_brand_ids", ids);
        return this;
    }
    public TradeConfirmRequest setPointExchange() {
        mEntityParams.put("point_exchange",1);
        return this;
    }

    public TradeConfirmRequest setPayDirectType(int payDirectType){
        // Negative types are skipped: passing -1 leaves pay_direct_type out of the request, while
        // 0 is still sent.
        if(payDirectType >= 0)
        mEntityParams.put("pay_direct_type", payDirectType);
        return this;
    }
    public TradeConfirmRequest setGroupCode(String groupCode){
        // A null or empty code is replaced by the string "1", so group_code is always present once
        // this setter runs.
        if(!TextUtils.isEmpty(groupCode))
            mEntityParams.put("group_code", groupCode);
        else
            mEntityParams.put("group_code", "1");
        return this;
    }
    public TradeConfirmRequest setUseCashBalance(boolean useBalance){
        mEntityParams.put("use_cash_balance", useBalance ? 1:0);
        return this;
    }
    public TradeConfirmRequest setHiddenCartItems(boolean hiddenItems){
        mEntityParams.put("hidden_cart_items", hiddenItems ? 1:0);
        return this;
    }
    public TradeConfirmRequest setUsePointFee(int points){
        mEntityParams.put("use_point_fee", points);
        return this;
    }
    public TradeConfirmRequest setCouponId(String couponId){
        // Unlike the group code, an empty coupon id leaves coupon_id unset instead of sending a
        // default.
        if(!TextUtils.isEmpty(couponId))
            mEntityParams.put("coupon_id", couponId);
        return this;
    }
    public TradeConfirmRequest setAid(int aid){
        // The int is sent as text, so 42 becomes "42"; the other numeric fields here are stored as
        // numbers.
        mEntityParams.put("aid", String.valueOf(aid));
        return this;
    }
    public TradeConfirmRequest setFirstRequest(boolean isFirstRequest){
        mEntityParams.put("is_first_request", isFirstRequest ? 1 : 0);
        return this;
    }
}
