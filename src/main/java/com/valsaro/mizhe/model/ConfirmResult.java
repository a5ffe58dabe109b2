/*
 * Server reply for confirming an order, holding the address, manfan offers, coupons, expenses,
 * shipping fees, pay methods, presale terms, payment totals and cart items. Gson reads it, and as
 * a Parcelable it can be passed between Android components. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order and with the same widths,
 * because a Parcel stores no field names and any mismatch shifts every later read.
 * shippingTaxesMap and mTotalTaxes lack @Expose, so a Gson built to require that annotation skips
 * them, even though both are parcelled.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.cart.model.CartItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfirmResult extends MizheModel implements Parcelable {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("default_address")
    public Address address;

    @Expose
    @SerializedName("manfan")
    public List<Manfan> manfan;

    /**
     * Has no SerializedName, so under Gson's default naming it matches the key total_price. It is
     * also never written to the Parcel, so a copy rebuilt by CREATOR has it at 0.
     */
    @Expose
    public int total_price;

    @Expose
    @SerializedName("cash_balance")
    public int balance;

    @Expose
    @SerializedName("point_fee")
    public int mPointFee;

    @Expose
    @SerializedName("coupons")
    public ArrayList<Coupon> coupons;

    @Expose
    @SerializedName("na_coupons")
    public ArrayList<Coupon> na_coupons;

    @Expose
    @SerializedName("expenses")
    public ArrayList<Expense> mExpenses;

    @Expose
    @SerializedName("ms_items")
    public List<MSItem> mMSItems;

    @Expose
    @SerializedName("shipping_fee_map")
    public HashMap<Integer, Integer> shippingFeeMap;
    
    @SerializedName("shipping_tax_fee_map")
    public HashMap<Integer, Integer> shippingTaxesMap;

    /**
     * Never written to the Parcel, so a copy rebuilt by CREATOR has it as null.
     */
    @Expose
    @SerializedName("default_pay_method")
    public String mDefaultPayMethod;

    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods;

    @Expose
    @SerializedName("oversea_status")
    public int mOverseaStatus;

    @Expose
    @SerializedName("pay_promotion")
    public HashMap<String, String> mPayPromotions;

    @Expose
    @SerializedName("rec_coupon")
    public Coupon mRecCoupon;

    @Expose
    @SerializedName("coupon_brand_ids")
    public List<String> mCouponBrandIds;

    @Expose
    @SerializedName("show_presell_protocol")
    public int mShowPresellProtocol;

    @Expose
    @SerializedName("presell_paytime_begin")
    public long mPreSellPayTimeBegin;

    @Expose
    @SerializedName("presell_paytime_end")
    public long mPreSellPayTimeEnd;

    /**
     * The three presale amounts are doubles, unlike the int totals elsewhere, and they travel as
     * doubles in both Parcel methods.
     */
    @Expose
    @SerializedName("presell_deposit")
    public double mPresellDeposit;

    @Expose
    @SerializedName("presell_deduction")
    public double mPresellDeduction;

    @Expose
    @SerializedName("presell_final_payment")
    public double mPresellPayment;

    @Expose
    @SerializedName("presell_protocol_url")
    public String mPresellProtocolUrl;

    @SerializedName("total_taxes_price")
    public int mTotalTaxes;

    @Expose
    @SerializedName("need_card_status")
    public int mNeedCardStatus;

    @Expose
    @SerializedName("payment")
    public int mPayment;

    @Expose
    @SerializedName("paybar_promotion_text")
    public String mPaybarPromotiontext;

    @Expose
    @SerializedName("total_payment_text")
    public String mTotalPaymentText;

    @Expose
    @SerializedName("total_shipping_fee")
    public int mTotalShippingFee;

    @Expose
    @SerializedName("used_point_fee")
    public boolean mUsedPointFee;

    @Expose
    @SerializedName("used_cash_balance")
    public boolean mUsedCashBalance;

    @Expose
    @SerializedName("cash_balance_cost")
    public int mCashBalanceCost;

    @Expose
    @SerializedName("coupon_id")
    public String mCouponId;

    @Expose
    @SerializedName("real_payment")
    public int mRealPayment;

    @Expose
    @SerializedName(value = "total_payment")
    public int mTotalPayment;

    @Expose
    @SerializedName("cash_balance_text")
    public String mCashBalanceText;

    @Expose
    @SerializedName(value = "point_discount")
    public int mPointDiscount;

    @Expose
    @SerializedName("expenses_v2")
    public ArrayList<ExpensesInfo> mExpensesV2;

    @Expose
    @SerializedName(value = "point_discount_text")
    public String mPointDiscountText;
    
    /**
     * Has no SerializedName, so under Gson's default naming the JSON key is cart_items; CartItem
     * must supply a CREATOR for the typed-list calls below.
     */
    @Expose
    public ArrayList<CartItem> cart_items;

    @Expose
    @SerializedName("sign")
    public String sign;

    @Expose
    @SerializedName("ts")
    public int timestamp;

    @Expose
    public String data;

    public ConfirmResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // success goes out as a four-byte int of 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(success ? 1 : 0);
        dest.writeString(message);
        // Address and Coupon must be Parcelable for writeParcelable; a null value is written as a
        // marker and read back as null.
        dest.writeParcelable(address, flags);
        dest.writeInt(balance);
        dest.writeInt(mPointFee);
        dest.writeInt(timestamp);
        dest.writeString(sign);
        dest.writeString(data);
        // writeList tags each element with its type, so Manfan, Coupon, MSItem and Expense
        // elements must be kinds Parcel can write, such as Parcelable, or writing throws. A null
        // list is written with length -1.
        dest.writeList(manfan);
        dest.writeList(coupons);
        dest.writeList(na_coupons);
        dest.writeList(mMSItems);
        dest.writeList(mExpenses);
        // writeMap writes the entry count and then each key and value with a type tag; a null map
        // is written with count -1.
        dest.writeMap(shippingFeeMap);
        dest.writeList(mPayMethods);
        dest.writeInt(mOverseaStatus);
        dest.writeMap(mPayPromotions);
        dest.writeParcelable(mRecCoupon, flags);
        dest.writeList(mCouponBrandIds);
        dest.writeInt(mShowPresellProtocol);
        dest.writeLong(mPreSellPayTimeBegin);
        dest.writeLong(mPreSellPayTimeEnd);
        dest.writeDouble(mPresellDeposit);
        dest.writeDouble(mPresellDeduction);
        dest.writeDouble(mPresellPayment);
        dest.writeString(mPresellProtocolUrl);
        dest.writeInt(mTotalTaxes);
        dest.writeInt(mNeedCardStatus);
        dest.writeInt(mPayment);
        dest.writeString(mPaybarPromotiontext);
        dest.writeString(mTotalPaymentText);
        dest.writeInt(mTotalShippingFee);
        // These two flags take one byte each, while success above takes an int; the reader must
        // use the same widths or every later field is misread.
        dest.writeByte((byte) (mUsedPointFee ? 1 : 0));
        dest.writeByte((byte) (mUsedCashBalance ? 1 : 0));
        dest.writeInt(mCashBalanceCost);
        dest.writeString(mCouponId);
        dest.writeInt(mRealPayment);
        dest.writeInt(mTotalPayment);
        dest.writeString(mCashBalanceText);
        dest.writeInt(mPointDiscount);
        // A typed list stores its elements without class names, and the reader rebuilds them
        // through each type's CREATOR; a null list is written as -1.
        dest.writeTypedList(mExpensesV2);
        dest.writeString(mPointDiscountText);
        dest.writeTypedList(cart_items);
        // Written last, so it must also be read last; any new field has to take the same position
        // in both methods.
        dest.writeMap(shippingTaxesMap);
    }

    /**
     * Rebuilds a ConfirmResult from a Parcel filled by writeToParcel, reading each value in
     * exactly the order and width it was written.
     */
    public static final Creator<ConfirmResult> CREATOR = new Creator<ConfirmResult>() {

        @Override
        public ConfirmResult[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new ConfirmResult[size];
        }

        @Override
        public ConfirmResult createFromParcel(Parcel source) {
            ConfirmResult result = new ConfirmResult();
            // Any int other than 1 reads as false.
            result.success = source.readInt() == 1;
            result.message = source.readString();
            // Returns null when a null address was written.
            result.address = source.readParcelable(Address.class.getClassLoader());
            result.balance = source.readInt();
            result.mPointFee = source.readInt();
            result.timestamp = source.readInt();
            result.sign = source.readString();
            result.data = source.readString();
            // Each list is created empty before readList fills it. A list written as null, with
            // length -1, therefore comes back empty rather than null.
            result.manfan = new ArrayList<Manfan>();
            source.readList(result.manfan, Manfan.class.getClassLoader());
            result.coupons = new ArrayList<Coupon>();
            source.readList(result.coupons, Coupon.class.getClassLoader());
            result.na_coupons = new ArrayList<Coupon>();
            source.readList(result.na_coupons, Coupon.class.getClassLoader());
            result.mMSItems = new ArrayList<MSItem>();
            source.readList(result.mMSItems, MSItem.class.getClassLoader());
            result.mExpenses = new ArrayList<Expense>();
            source.readList(result.mExpenses, Expense.class.getClassLoader());
            result.shippingFeeMap = new HashMap<Integer, Integer>();
            // Keys and values are boxed Integers written with type tags, so they need no app
            // classes; a map written as null comes back empty.
            source.readMap(result.shippingFeeMap, result.getClass().getClassLoader());
            result.mPayMethods = new ArrayList<String>();
            // The list holds only strings, which Parcel reads without loading app classes, so the
            // system loader is enough here and again for mCouponBrandIds.
            source.readList(result.mPayMethods, ClassLoader.getSystemClassLoader());
            result.mOverseaStatus = source.readInt();
            result.mPayPromotions = new HashMap<String, String>();
            source.readMap(result.mPayPromotions, result.getClass().getClassLoader());
            // Returns null when no recommended coupon was written.
            result.mRecCoupon = source.readParcelable(Coupon.class.getClassLoader());
            result.mCouponBrandIds = new ArrayList<String>();
            source.readList(result.mCouponBrandIds, ClassLoader.getSystemClassLoader());
            result.mShowPresellProtocol = source.readInt();
            result.mPreSellPayTimeBegin = source.readLong();
            result.mPreSellPayTimeEnd = source.readLong();
            result.mPresellDeposit = source.readDouble();
            result.mPresellDeduction = source.readDouble();
            result.mPresellPayment = source.readDouble();
            result.mPresellProtocolUrl = source.readString();
            result.mTotalTaxes = source.readInt();
            result.mNeedCardStatus = source.readInt();
            result.mPayment = source.readInt();
            result.mPaybarPromotiontext = source.readString();
            result.mTotalPaymentText = source.readString();
            result.mTotalShippingFee = source.readInt();
            // These flags are read as single bytes to match the writer, and any non-zero byte
            // reads as true.
            result.mUsedPointFee = source.readByte() != 0;
            result.mUsedCashBalance = source.readByte() != 0;
            result.mCashBalanceCost = source.readInt();
            result.mCouponId = source.readString();
            result.mRealPayment = source.readInt();
            result.mTotalPayment = source.readInt();
            result.mCashBalanceText = source.readString();
            result.mPointDiscount = source.readInt();
            // createTypedArrayList returns null when the written list was null; otherwise it
            // returns a new ArrayList built through ExpensesInfo.CREATOR, and cart_items below
            // works the same way.
            result.mExpensesV2 = source.createTypedArrayList(ExpensesInfo.CREATOR);
            result.mPointDiscountText = source.readString();
            result.cart_items = source.createTypedArrayList(CartItem.CREATOR);
            result.shippingTaxesMap = new HashMap<Integer, Integer>();
            source.readMap(result.shippingTaxesMap, result.getClass().getClassLoader());
            return result;
        }
    };
}
