/*
 * Turns a flat list of brand headers, products, subtotals and an invalid-section marker into cart
 * rows of six kinds, counting a leading spacer row. getCount adds one for the spacer at position
 * 0, so every data lookup uses position - 1. getItemViewType picks the row kind from each
 * element's runtime type and from whether the product is in the Invalid's product list. getView
 * then inflates or reuses a per-kind holder and binds it. Quantity changes and removals go to the
 * CartFragment given through setMyFragment. Edit mode and the Invalid object are shared state read
 * on every bind.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.CartFragment;
import com.valsaro.mizhe.model.CartItem;
import com.valsaro.mizhe.model.Invalid;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.SubTotal;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;

import java.util.ArrayList;

public class CartAdapter extends MizheBaseAdapter<Object> {

    /**
     * Products contained in this object's mProducts are drawn as invalid rows (type 3) instead of
     * normal ones. It may be null, in which case every Product is a normal row.
     */
    private Invalid invalid;
    /**
     * Must be set with setMyFragment before the minus or plus buttons or removal are used, since
     * removeProduct and updateProductNum call it without a null check.
     */
    CartFragment fragment;
    /**
     * Action codes compared in updateProductNum to tell decrease from increase, so the two values
     * must stay different.
     */
    int minusAction = 0; // 减数量
    int plusAction = 1;// 增数量
    /**
     * In edit mode each product row shows its delete button, hides the tips text and drops its
     * long-click listener.
     */
    private boolean editMode = false;

    public CartAdapter(Activity activity) {
        super(activity, new ArrayList<Object>());
    }

    public void setMyFragment(CartFragment fragment) {
        this.fragment = fragment;
    }

    public void setInvalid(Invalid invalid) {
        this.invalid = invalid;
    }

    // ---------------------------- 编辑模式 ---------------------------//
    public void setEditMode(boolean isEdit) {
        // Returning early skips a full list refresh when the mode is unchanged.
        if (isEdit == editMode)
            return;
        editMode = isEdit;
        notifyDataSetChanged();
    }

    /**
     * An empty data list gives 0 rows, so the spacer is never shown alone. With 3 elements there
     * are 4 rows, and row 1 maps to mData[0].
     */
    @Override
    public int getCount() {
        // List header get 1 TYPE id, so Total count + 1
        return mData.size() == 0 ? 0 : mData.size() + 1;
    }

    /**
     * Types 0 to 5 are returned, so the count must stay at 6 for the list to recycle each kind's
     * views separately.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // The spacer row never touches mData, which is why it needs no matching data element.
        if (position == 0)
            return 5; // 列表开头
        int type = -1;
        // Anything that is not a CartItem, SubTotal or Product, such as an Invalid object placed
        // in the list, becomes the invalid-section header, type 2.
        Object obj = mData.get(position - 1);
        if (obj instanceof CartItem) {
            // 品牌
            type = 0;
        } else if (obj instanceof SubTotal) {
            // 小计
            type = 4;
        } else if (obj instanceof Product) {
            // This check comes before the normal case, so a product listed in the Invalid object
            // gets the invalid layout even though it is also a Product. contains relies on Product
            // equality.
            if (invalid != null && invalid.mProducts.contains(obj)) {
                // 失效商品
                type = 3;
            } else {
                // 正常商品
                type = 1;
            }
        } else
            // 失效标题
            type = 2;
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list recycles views per view type, so a non-null convertView here always has the
        // holder class of the same case, which makes the getTag casts hold.
        switch (getItemViewType(position)) {
            case 0:// 品牌
            {
                CartItem brand = (CartItem) mData.get(position - 1);
                CartItemHolder ch;
                if (convertView == null) {
                    ch = new CartItemHolder();
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_cart_brand, null);
                    ch.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                    ch.title = (TextView) convertView.findViewById(R.id.cart_item_title);
                    ch.time = (TextView) convertView.findViewById(R.id.time);
                    ch.overseaTag = (ImageView) convertView.findViewById(R.id.oversea_tag);
                    convertView.setTag(ch);
                } else {
                    ch = (CartItemHolder) convertView.getTag();
                    // The old listener is detached before setChecked below, so restoring this
                    // brand's state on a recycled row does not fire a listener that still points
                    // at the previous brand.
                    ch.checkBox.setOnCheckedChangeListener(null);
                }

                ch.checkBox.setChecked(brand.isChecked());
                // A new listener is made on every bind so that it refers to the brand now shown in
                // this row.
                ch.checkBox.setOnCheckedChangeListener(new CartItemCheckListener(this, brand));

                if (TextUtils.equals("oversea", brand.mEventType)) {
                    ch.overseaTag.setVisibility(View.VISIBLE);
                } else {
                    ch.overseaTag.setVisibility(View.GONE);
                }

                // The countdown is shown only when timeFromNow is negative and daysUntil of the
                // parsed end time is below 30. The value is negated so the formatted duration is
                // positive. Otherwise the text is cleared so a recycled row keeps no stale time.
                if (TimeUtils.timeFromNow(brand.mEndTime) < 0
                        && TimeUtils.daysUntil(TimeUtils.parseTime(brand.mEndTime)) < 30) {
                    String time = "剩" + TimeUtils.formatDuration(-TimeUtils.timeFromNow(brand.mEndTime));
                    ch.time.setText(time);
                } else {
                    ch.time.setText("");
                }
                ch.title.setText(brand.mTitle);
                ch.title.setOnClickListener(new CartItemTitleClickListener(this, brand));
            }
            break;

            case 1:// 购物车商品
            {
                Product product = (Product) mData.get(position - 1);
                ProductHolder vh;
                if (convertView == null) {
                    vh = new ProductHolder();
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_product, null);
                    vh.root = convertView;
                    vh.num = (TextView) convertView.findViewById(R.id.num);
                    vh.plus = (TextView) convertView.findViewById(R.id.plus);
                    vh.minus = (TextView) convertView.findViewById(R.id.minus);
                    vh.price = (TextView) convertView.findViewById(R.id.discount_price);
                    vh.originalPrice = (TextView) convertView.findViewById(R.id.price);
                    // The strike-through flag is OR'd into the paint once, at inflation. The
                    // holder's view is reused, so the flag stays set on later binds.
                    vh.originalPrice.getPaint().setFlags(vh.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    vh.description = (TextView) convertView.findViewById(R.id.sDescription);
                    vh.checkBox = (CheckBox) convertView.findViewById(R.id.check);
                    vh.title = (TextView) convertView.findViewById(R.id.title);
                    vh.cover = (CustomDraweeView) convertView.findViewById(R.id.product_cover);
                    vh.deleteButton = (CustomImageView) convertView.findViewById(R.id.delete);
                    vh.bottomLine = (View) convertView.findViewById(R.id.cart_product_bottom_line);
                    vh.productInfo = convertView.findViewById(R.id.product_info);
                    vh.tips = (TextView) convertView.findViewById(R.id.delivery_time);
                    vh.promotionText = (TextView) convertView.findViewById(R.id.product_promotion_text);
                    convertView.setTag(vh);
                    // Posted to the view's queue, so the task runs on the UI thread after this
                    // bind returns rather than during it.
                    convertView.post(new ProductHolderLayoutTask(this, vh));
                } else {
                    vh = (ProductHolder) convertView.getTag();
                    vh.checkBox.setOnCheckedChangeListener(null);
                }

                vh.checkBox.setChecked(product.isChecked());
                vh.num.setText(String.valueOf(product.mNum));
                // Both buttons are re-enabled on every bind because a recycled row may still have
                // plus disabled from another product.
                vh.minus.setEnabled(true);
                vh.plus.setEnabled(true);

                // Group-buy ("tuan") items use the brand's own mLimitNum, and all others use the
                // global cart maximum from AppConfig. Plus is disabled only when the count equals
                // the limit, e.g. limit 5 and count 5.
                if (TextUtils.equals(product.mCartItem.mEventType, "tuan")) {
                    int limitNum = product.mCartItem.mLimitNum;
                    // The count is read back from the text just set from product.mNum, so it
                    // equals that value.
                    if (Integer.valueOf(vh.num.getText().toString()) == limitNum) {
                        vh.plus.setEnabled(false);
                    }
                } else {
                    int limit = AppConfig.getInstance().getCartMaxNum();
                    if (Integer.valueOf(vh.num.getText().toString()) == limit) {
                        vh.plus.setEnabled(false);
                    }
                }

                if (TextUtils.isEmpty(product.promotion_text)) {
                    vh.promotionText.setVisibility(View.GONE);
                } else {
                    vh.promotionText.setVisibility(View.VISIBLE);
                    vh.promotionText.setText(product.promotion_text);
                }

                // The image URL gets a fixed suffix appended, and a small placeholder is shown
                // while it loads.
                MizheApplication.getApp().displayImage(product.mImage + "!160x160.jpg", vh.cover, R.drawable.placeholder_small);
                View line = vh.bottomLine;
                // The last product of its brand hides its bottom divider.
                if (isLastBrandProduct(product)) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                vh.description.setText(product.mSDescription);
                vh.title.setText(product.mTitle);
                // The sale price goes through Utils.deRound with 100 and gets a yuan sign. The
                // struck-through original price gets no sign.
                vh.price.setText(String.format("￥%s", Utils.deRound(product.mPrice, 100)));
                vh.originalPrice.setText(Utils.deRound(product.mPriceOri, 100));

                // All listeners are rebuilt on each bind so they capture this row's product and
                // holder, not the product that last used the recycled view.
                vh.root.setOnClickListener(new ProductItemClickListener(this, vh));
                vh.checkBox.setOnCheckedChangeListener(new ProductCheckListener(this, product));
                vh.minus.setOnClickListener(new ProductDecreaseListener(this, vh, product));
                vh.plus.setOnClickListener(new ProductIncreaseListener(this, vh, product));
                vh.num.setOnClickListener(new ProductTitleClickListener(this, product));
                vh.cover.setOnClickListener(new ProductCoverClickListener(this, product));

                // The delete button and the long-click listener are set or cleared in both
                // branches, so a recycled row never keeps the other mode's handlers.
                if (editMode) {
                    vh.tips.setVisibility(View.GONE);
                    vh.deleteButton.setVisibility(View.VISIBLE);
                    vh.deleteButton.setOnClickListener(new ProductImageClickListener(this, product));
                    convertView.setOnLongClickListener(null);
                } else {
                    vh.deleteButton.setVisibility(View.GONE);
                    vh.deleteButton.setOnClickListener(null);
                    vh.tips.setText(TextUtils.isEmpty(product.mTips) ? "" : product.mTips);
                    vh.tips.setVisibility(View.VISIBLE);
                    convertView.setOnLongClickListener(new ProductLongClickListener(this, product));
                }
            }
            break;

            case 2:// 购物车失效标题
                // The header has no per-row data, so it is inflated once and its button listener,
                // which captures only the adapter, is attached only at inflation.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_cart_invalid_header, null);
                    convertView.findViewById(R.id.button).setOnClickListener(new InvalidHeaderClickListener(this));
                }
                break;

            case 3: // 购物车失效商品
            {
                Product product = (Product) mData.get(position - 1);
                InvalidProductHolder ih;
                if (convertView == null) {
                    ih = new InvalidProductHolder();
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_product_invalid, null);
                    ih.root = convertView;
                    ih.cover = (CustomDraweeView) convertView.findViewById(R.id.product_cover);
                    ih.title = (TextView) convertView.findViewById(R.id.title);
                    ih.bottomLine = convertView.findViewById(R.id.cart_product_invalid_bottom_line);
                    ih.description = (TextView) convertView.findViewById(R.id.sDescription);
                    ih.promoButton = (TextView) convertView.findViewById(R.id.buy_at_sale);
                    convertView.setTag(ih);
                } else {
                    ih = (InvalidProductHolder) convertView.getTag();
                }

                View line = ih.bottomLine;
                // The last product in the invalid list hides its divider. indexOf relies on
                // Product equality, like the contains check that chose this case.
                if (invalid.mProducts.indexOf(product) == invalid.mProducts.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                ih.description.setText(product.mSDescription);
                ih.title.setText(product.mTitle);
                MizheApplication.getApp().displayImage(product.mImage + "!160x160.jpg", ih.cover, R.drawable.placeholder_small);
                // The click, long-click and promotion listeners are rebuilt per bind so they
                // target the product shown now.
                ih.root.setOnClickListener(new InvalidProductClickListener(this, product));
                ih.root.setOnLongClickListener(new InvalidProductLongClickListener(this, product));
                ih.promoButton.setOnClickListener(new InvalidProductPromoClickListener(this, product));
            }
            break;
            case 4: // 小计
                // The data index, not the row index, is passed so bindSubTotal can inspect the
                // element that follows this subtotal.
                convertView = bindSubTotal((SubTotal) mData.get(position - 1), convertView, position - 1);
                break;
            case 5: // 列表最上方的空白
                // The spacer ignores convertView and is built fresh on each call. Its height is
                // 9dp converted to pixels for the device.
                convertView = new View(mActivity);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Utils.dip2px(mActivity, 9));
                convertView.setLayoutParams(params);
                break;
            default:
                MizheLog.e(this.getClass().getName(), "Error Type for getView");
                convertView = null;
                break;
        }

        return convertView;
    }

    /**
     * Binds a subtotal row for the brand in subtotal.cartItem. Position is the index in mData,
     * used to look at the next element.
     */
    private View bindSubTotal(SubTotal subtotal, View convertView, int position) {
        SubTotalHolder vh;
        if (convertView == null) {
            vh = new SubTotalHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_subtotal, null);
            vh.orderPromotionLayout = (LinearLayout) convertView.findViewById(R.id.order_promotion_layout);
            vh.container = (LinearLayout) convertView.findViewById(R.id.cart_adapter_subtotal);
            vh.bottomLine = convertView.findViewById(R.id.cart_subtotal_bottomline);
            vh.couponIcon = (CustomDraweeView) convertView.findViewById(R.id.cart_brand_coupon_icon);

            vh.couponDiscount = (TextView) convertView.findViewById(R.id.cart_brand_coupon_discount);
            vh.couponText = (TextView) convertView.findViewById(R.id.cart_brand_coupon_text);

            vh.couponFreeText = (TextView) convertView.findViewById(R.id.cart_brand_coupon_free_text);
            vh.couponLayout = (LinearLayout) convertView.findViewById(R.id.cart_brand_coupon_brand_layout);

            vh.orderPromotionText = (TextView) convertView.findViewById(R.id.order_promotion_text);
            vh.orderPromotionIcon = (CustomDraweeView) convertView.findViewById(R.id.order_promotion_icon);

            vh.checkedNum = (TextView) convertView.findViewById(R.id.cart_subtotal_num);
            vh.promotionFeeText = (TextView) convertView.findViewById(R.id.tv_promotion_cast_text);
            vh.promotionFee = (TextView) convertView.findViewById(R.id.tv_promotion_cast);
            vh.price = (TextView) convertView.findViewById(R.id.cart_subtotal_price);
            convertView.setTag(vh);
        } else {
            vh = (SubTotalHolder) convertView.getTag();
        }

        CartItem brand = subtotal.cartItem;

        //没有品牌活动而有品牌券时，品牌券排在前面
        if (TextUtils.isEmpty(brand.order_promotion_text) && !TextUtils.isEmpty(brand.couponBrandText)) {
            // Removing and re-adding at index 0 moves one layout to the top. This runs on every
            // bind because a recycled holder may keep the order from another brand. For example,
            // with empty order_promotion_text and non-empty couponBrandText the coupon layout goes
            // first.
            vh.container.removeView(vh.couponLayout);
            vh.container.addView(vh.couponLayout, 0);
        } else {
            vh.container.removeView(vh.orderPromotionLayout);
            vh.container.addView(vh.orderPromotionLayout, 0);
        }

        //品牌优惠券
        if (brand.mCouponBrandStatus == 0 || brand.mCouponBrandStatus == 1) {
            vh.couponDiscount.setVisibility(View.INVISIBLE);
            vh.couponIcon.setVisibility(View.INVISIBLE);
            vh.couponText.setVisibility(View.INVISIBLE);
            vh.couponFreeText.setVisibility(View.INVISIBLE);
        } else if (brand.mCouponBrandStatus == 2) {
            vh.couponIcon.setVisibility(View.VISIBLE);
            vh.couponText.setVisibility(View.VISIBLE);
            vh.couponFreeText.setVisibility(View.INVISIBLE);
            vh.couponDiscount.setVisibility(View.INVISIBLE);
            vh.couponText.setText(brand.couponBrandText);
            MizheApplication.getApp();
            com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(brand.mCouponBrandIcon, vh.couponIcon);
        } else if (brand.mCouponBrandStatus == 4) {
            vh.couponIcon.setVisibility(View.INVISIBLE);
            vh.couponText.setVisibility(View.VISIBLE);
            vh.couponText.setText(brand.couponBrandText);

            vh.couponFreeText.setVisibility(View.VISIBLE);
            vh.couponDiscount.setVisibility(View.VISIBLE);

            MizheApplication.getApp();
            com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(brand.mCouponBrandIcon, vh.couponIcon);
            vh.couponFreeText.setText(brand.mCouponBrandFreeText);
            // A zero amount hides the discount text.
            if (brand.mCouponBrandFree != 0) {
                vh.couponDiscount.setText("-" + "\u00A5" + Utils.deRound(brand.mCouponBrandFree, 100));
            } else {
                vh.couponDiscount.setVisibility(View.INVISIBLE);
            }
        }

        // Each text view's visibility is set in both branches, so a recycled row cannot keep
        // another brand's visible state.
        if (!TextUtils.isEmpty(brand.promotion_fee_text)) {
            vh.promotionFeeText.setVisibility(View.VISIBLE);
            vh.promotionFeeText.setText(brand.promotion_fee_text);
        } else {
            vh.promotionFeeText.setVisibility(View.INVISIBLE);
        }

        // A non-zero promotion fee is shown as a minus sign, a yuan sign and the value from
        // Utils.deRound with 100. Zero hides it.
        if (brand.promotion_fee != 0) {
            vh.promotionFee.setVisibility(View.VISIBLE);
            vh.promotionFee.setText("-" + "\u00A5" + Utils.deRound(brand.promotion_fee, 100));
        } else {
            vh.promotionFee.setVisibility(View.INVISIBLE);
        }

        // One listener bound to this brand serves both the order promotion layout and the coupon
        // layout.
        SubTotalClickListener subTotalClickListener = new SubTotalClickListener(this, brand);

        // The layout is clickable only when it has promotion text to show.
        if (!TextUtils.isEmpty(brand.order_promotion_text)) {
            vh.orderPromotionText.setVisibility(View.VISIBLE);
            vh.orderPromotionText.setText(brand.order_promotion_text);
            vh.orderPromotionLayout.setOnClickListener(subTotalClickListener);
        } else {
            vh.orderPromotionText.setVisibility(View.INVISIBLE);
            vh.orderPromotionLayout.setOnClickListener(null);
        }

        if (!TextUtils.isEmpty(brand.couponBrandText)) {
            vh.couponLayout.setOnClickListener(subTotalClickListener);
        } else {
            vh.couponLayout.setOnClickListener(null);
        }

        if (!TextUtils.isEmpty(brand.order_promotion_icon)) {
            vh.orderPromotionIcon.setVisibility(View.VISIBLE);
            MizheApplication.getApp();
            com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(brand.order_promotion_icon, vh.orderPromotionIcon);
        } else {
            vh.orderPromotionIcon.setVisibility(View.GONE);
        }

        // The order promotion layout disappears only when all three are absent: text empty, fee
        // zero and fee text empty. Any one of them keeps it visible.
        if (TextUtils.isEmpty(brand.order_promotion_text) && brand.promotion_fee == 0 && TextUtils
                .isEmpty(brand.promotion_fee_text)) {
            vh.orderPromotionLayout.setVisibility(View.GONE);
        } else {
            vh.orderPromotionLayout.setVisibility(View.VISIBLE);
        }

        // Like the rule above, the coupon layout is removed only when its text, free amount and
        // free text are all absent.
        if (TextUtils.isEmpty(brand.couponBrandText) && brand.mCouponBrandFree == 0 && TextUtils
                .isEmpty(brand.mCouponBrandFreeText)) {
            vh.couponLayout.setVisibility(View.GONE);
        } else {
            vh.couponLayout.setVisibility(View.VISIBLE);
        }

        // Quantities are summed rather than rows counted, and only for checked products. Checked
        // products with mNum 2 and 3 plus an unchecked one give 5.
        int num = 0;
        for (Product product : brand.mProducts) {
            if (product.isChecked())
                num += product.mNum;
        }
        vh.checkedNum.setText(mActivity.getString(R.string.cart_goods_num, num));

        vh.price.setText(String.format("￥%s", Utils.deRound(brand.price, 100)));

        // 设定小计后的分割线颜色
        if (invalid != null && invalid.mProducts != null && !invalid.mProducts.isEmpty() && position < mData.size()
                - 1 && mData.get(position + 1) instanceof Invalid) {
            // The darker divider marks a subtotal placed directly above an Invalid element while
            // the invalid list is non-empty. The position < size - 1 test keeps get(position + 1)
            // inside the list for the last element.
            vh.bottomLine.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.divider_dark));
        } else {
            vh.bottomLine.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.background));
        }
        return convertView;
    }

    /**
     * 如果该商品是对应品牌的最后一件商品 不需要显示分割线
     */
    public boolean isLastBrandProduct(Product product) {
        // A null product returns false, so the caller keeps the divider visible.
        if (product == null)
            return false;
        // Requires product.mCartItem to be set and its mProducts to contain the product. A product
        // missing from the list gives indexOf -1 and counts as last only if the list is empty.
        return product.mCartItem.mProducts.indexOf(product) == product.mCartItem.mProducts.size() - 1;
    }

    final void removeProduct(Product product) {
        // With no network only a toast is shown, and the fragment is never asked to remove the
        // product.
        if (!Utils.isNetWorkAvailable(mActivity)) {
            Utils.showToast(R.string.no_internet);
        } else {
            fragment.showRemoveDialog(product, 1);
        }
    }

    // 按 action 增减商品数量，数量为 1 时再减则确认移除
    static void updateProductNum(CartAdapter adapter, ProductHolder holder, int action, Product product) {
        // The current count comes from the row's text, which getView set from product.mNum.
        int num = Integer.valueOf(holder.num.getText().toString());
        if (action == adapter.minusAction) {
            // Decreasing from 3 sends onUpdateSkuNum(product, 2). Decreasing from 1 asks for
            // removal instead of going to 0, and a count of 0 or less does nothing.
            if (num > 1) {
                CartFragment fragment = adapter.fragment;
                num--;
                fragment.onUpdateSkuNum(product, num);
            } else if (num == 1) {
                adapter.removeProduct(product);
            }
        } else if (action == adapter.plusAction) {
            // Increasing has no limit check here. The limit is enforced only by getView disabling
            // the plus button at the limit.
            CartFragment fragment = adapter.fragment;
            num++;
            fragment.onUpdateSkuNum(product, num);
        }
    }
}
