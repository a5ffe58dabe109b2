/*
 * Displays the shopping cart as a list: a spacer row first, then one row per entry in items,
 * picking a layout by the entry's class and by whether a product sits in the invalid set. Store
 * headers, product rows, invalid products, the invalid-section header and per-store subtotals each
 * use their own holder class, cached in the view tag so recycled rows skip findViewById. Row
 * listeners call back into this adapter and into the CartFragment given through setCartFragment,
 * which must be set before any user interaction, since quantity changes, checks and removals all
 * go through it. The editing flag and the invalid set change how product rows are drawn.
 */
package com.valsaro.mizhe.module.cart.adapter;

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
import android.widget.Toast;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.Invalid;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.SubTotal;
import com.valsaro.mizhe.module.cart.fragment.CartFragment;
import com.valsaro.mizhe.module.cart.model.CartItem;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NetworkUtils;
import com.valsaro.mizhe.utils.PromotionIconRenderer;
import com.valsaro.mizhe.utils.TextUtil;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;

public final class CartAdapter extends InflaterAdapter<Object> {

    /**
     * Products listed in invalid.mProducts are drawn with the invalid-product layout, and the
     * count of that list decides where the last-row padding goes.
     */
    private Invalid invalid;

    CartFragment cartFragment;
    /**
     * subCode and addCode are the action codes changeProductNum compares against;
     * ProductNumListener passes addCode for the plus button.
     */
    int subCode = 0;
    int addCode = 1;
    private boolean editing = false;


    public CartAdapter(Activity activity) {
        super(activity, new ArrayList<Object>());
    }

    public final void setCartFragment(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    public final void setInvalid(Invalid invalid) {
        this.invalid = invalid;
    }

    /**
     * Only a real change triggers notifyDataSetChanged, so repeated calls with the same value do
     * not rebind the list.
     */
    public final void setEditing(boolean editing) {
        if (editing != this.editing) {
            this.editing = editing;
            this.notifyDataSetChanged();
        }
    }

    /**
     * The extra row is the spacer at position 0, and every other position maps to
     * items.get(position - 1); an empty cart shows no spacer at all.
     */
    @Override
    public final int getCount() {
        return items.size() == 0 ? 0 : items.size() + 1;
    }

    /**
     * Must cover every value getItemViewType returns (0 through 5), or recycling would hand a view
     * of the wrong layout to getView.
     */
    @Override
    public final int getViewTypeCount() {
        return 6;
    }

    /**
     * Types: 5 spacer, 0 store header (CartItem), 4 subtotal, 1 normal product, 3 product also
     * present in the invalid list, 2 any other entry, which gets the invalid-section header with
     * the clear button.
     */
    @Override
    public final int getItemViewType(int position) {
        int type;

        if (position == 0) {
            type = 5;
        } else {
            Object item = items.get(position - 1);
            if (item instanceof CartItem) {
                type = 0;
            } else if (item instanceof SubTotal) {
                type = 4;
            } else if (item instanceof Product) {
                if (invalid != null && invalid.mProducts.contains(item)) {
                    type = 3;
                } else {
                    type = 1;
                }
            } else {
                type = 2;
            }
        }

        return type;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CartItemHolder cartItemHolder;

        switch (getItemViewType(position)) {
            case 0:
                final CartItem storeItem = (CartItem) items.get(position - 1);
                if (convertView == null) {
                    cartItemHolder = new CartItemHolder();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.item_cart_mart, null);
                    cartItemHolder.brandCheckBox = (CheckBox) convertView
                            .findViewById(R.id.cb_brand);
                    cartItemHolder.brandName = (TextView) convertView
                            .findViewById(R.id.tv_brand_name);
                    cartItemHolder.timeLeft = (TextView) convertView
                            .findViewById(R.id.tv_time_left);
                    cartItemHolder.mjText = (TextView) convertView
                            .findViewById(R.id.tv_mj);
                    cartItemHolder.mjLayout = convertView
                            .findViewById(R.id.ll_mj);
                    cartItemHolder.overseaLogo = (ImageView) convertView
                            .findViewById(R.id.iv_oversea_logo);
                    cartItemHolder.mjIcon = (CustomDraweeView) convertView.findViewById(R.id.iv_mj_icon);
                    cartItemHolder.couponButton = convertView.findViewById(R.id.ll_get_brand_coupon);

                    convertView.setTag(cartItemHolder);
                } else {
                    // The old listener is removed before setChecked so rebinding a recycled row
                    // does not fire it for the previous store and trigger a cart reload.
                    cartItemHolder = (CartItemHolder) convertView.getTag();
                    cartItemHolder.brandCheckBox.setOnCheckedChangeListener(null);
                }
                cartItemHolder.brandCheckBox.setChecked(storeItem
                        .isChecked());
                cartItemHolder.brandCheckBox
                        .setOnCheckedChangeListener(new CartItemCheckListener(this, storeItem));

                // Only the exact event type "oversea" shows the overseas logo.
                if (TextUtils.equals("oversea", storeItem.mEventType)) {
                    cartItemHolder.overseaLogo.setVisibility(View.VISIBLE);
                } else {
                    cartItemHolder.overseaLogo.setVisibility(View.GONE);
                }

                // The promotion strip needs both text and icon; if either is missing it is hidden.
                if (TextUtils.isEmpty(storeItem.order_promotion_text)
                    || TextUtils.isEmpty(storeItem.order_promotion_icon)) {
                    cartItemHolder.mjLayout.setVisibility(View.GONE);
                } else {
                    cartItemHolder.mjLayout.setVisibility(View.VISIBLE);
                    cartItemHolder.mjText.setText(storeItem.order_promotion_text);
                    FrescoHelper.loadSmallImage(storeItem.order_promotion_icon, cartItemHolder.mjIcon);
                }

                cartItemHolder.mjLayout.setOnClickListener(new CartItemClickListener(this, storeItem));

                cartItemHolder.brandName.setText(storeItem.mTitle);
                if (storeItem.mHiddenTime) {
                    cartItemHolder.timeLeft.setVisibility(View.GONE);
                } else {
                    // elapsedSince is negative while the end time is still ahead, so its negation
                    // is the positive remaining duration passed to formatDuration; an ended or
                    // distant event leaves the text empty but the view visible.
                    String leftTime = "";
                    // 未结束且剩余不足30天时才显示倒计时
                    if (TimeUtils.elapsedSince(storeItem.mEndTime) < 0
                            && TimeUtils.daysBetween(TimeUtils.timeUntil(storeItem.mEndTime)) < 30) {
                        leftTime = leftTime
                                + "剩"
                                + TimeUtils.formatDuration(-TimeUtils
                                .elapsedSince(storeItem.mEndTime));
                        cartItemHolder.timeLeft.setText(leftTime);
                    } else {
                        cartItemHolder.timeLeft.setText("");
                    }
                    cartItemHolder.timeLeft.setVisibility(View.VISIBLE);
                }

                // Coupon status 1 shows the get-coupon button; other statuses hide it, and the
                // subtotal row shows the coupon details instead.
                if(storeItem.mCouponBrandStatus == 1){
                    cartItemHolder.couponButton.setVisibility(View.VISIBLE);
                    cartItemHolder.couponButton.setOnClickListener(new CouponClickListener(this,storeItem));
                }else{
                    cartItemHolder.couponButton.setVisibility(View.GONE);
                }

                // Forwarding to details wins over the shop link; with neither, the arrow and click
                // handler are removed so a recycled row does not keep them.
                if (storeItem.mIsForward) {
                    cartItemHolder.brandName.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.mipmap.ic_cart_right_arrow, 0);
                    cartItemHolder.brandName
                            .setOnClickListener(new CartItemDetailClickListener(this, storeItem));
                } else if (!TextUtils.isEmpty(storeItem.seller_uid)) {
                    cartItemHolder.brandName.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.mipmap.ic_cart_right_arrow, 0);
                    cartItemHolder.brandName
                            .setOnClickListener(new ShopClickListener(this, storeItem));
                } else {
                    cartItemHolder.brandName.setCompoundDrawables(null, null, null,
                            null);
                    cartItemHolder.brandName.setOnClickListener(null);
                }
                break;

            case 1:
                Product product = (Product) items.get(position - 1);

                convertView = bindProduct(product, convertView);
                break;

            case 2:
                // This header row has no per-item data, so a recycled view is returned unchanged.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.item_cart_invalid, null);
                    convertView.findViewById(R.id.btn_clear_invalid)
                            .setOnClickListener(new ClearCartClickListener(this));
                }
                break;

            case 3:
                final Product invalidProduct = (Product) items.get(position - 1);
                InvalidProductHolder holder;
                if (convertView == null) {
                    holder = new InvalidProductHolder();
                    convertView = LayoutInflater.from(activity).inflate(
                            R.layout.item_cart_invalid_product, null);
                    holder.root = convertView;
                    holder.productIcon = (CustomDraweeView) convertView
                            .findViewById(R.id.img_product_icon0);
                    holder.productName = (TextView) convertView
                            .findViewById(R.id.tv_product_name);
                    holder.paddingView = convertView
                            .findViewById(R.id.v_padding_in_unavailable_products);
                    holder.skuTips = (TextView) convertView
                            .findViewById(R.id.tv_sku_tips);
                    holder.collectionButton = (TextView) convertView.findViewById(R.id.tv_btn_collection);
                    convertView.setTag(holder);
                } else {
                    holder = (InvalidProductHolder) convertView.getTag();
                }
                // The padding under an invalid product is hidden only for the last entry of
                // invalid.mProducts, found by indexOf.
                if (invalid.mProducts.indexOf(invalidProduct) == invalid.mProducts.size() - 1) {
                    holder.paddingView.setVisibility(View.GONE);
                } else {
                    holder.paddingView.setVisibility(View.VISIBLE);
                }
                holder.skuTips.setText(invalidProduct.mSDescription);

                holder.productName.setText(invalidProduct.mTitle);
                FrescoHelper.newRequestWrapper().setUrl(invalidProduct.mImage).setSize("160x160").into(holder.productIcon);

                holder.root.setOnClickListener(new InvalidProductClickListener(this, invalidProduct));
                holder.root.setOnLongClickListener(new ProductActionLongClickListener(this, invalidProduct));
                holder.collectionButton.setOnClickListener(new ProductActionClickListener(this, invalidProduct));
                break;

            case 4:
                SubTotal subTotal = (SubTotal) items.get(position - 1);
                convertView = bindSubTotal(subTotal, convertView, position - 1);
                break;

            case 5:
                // The spacer is built fresh on every call and ignores convertView; its height is
                // 9dp.
                convertView = new View(activity);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MizheUtils.dpToPx(9.0F)));
                break;

            default:
                // Unreachable while getItemViewType returns only 0 to 5.
                LogUtils.error(getClass().getName(), "Error Type for getView");
                convertView = null;
                break;
        }

        return convertView;
    }

    /**
     * Binds a product row: check state, quantity, title with room for a promotion tag, image,
     * prices, promotion icons, listeners, and either the delete icon (editing) or the tips text
     * with a long-click delete (not editing).
     */
    private View bindProduct(Product product, View convertView) {
        ProductHolder holder;
        if (convertView == null) {
            holder = new ProductHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_cart_product, null);
            holder.root = convertView;
            holder.numText = (TextView) convertView
                    .findViewById(R.id.tv_num);
            holder.plusView = convertView.findViewById(R.id.iv_num_plus);
            holder.minusView = convertView
                    .findViewById(R.id.iv_num_minus);
            holder.price = (TextView) convertView
                    .findViewById(R.id.tv_price);
            holder.oriPrice = (TextView) convertView
                    .findViewById(R.id.tv_ori_price);
            // The strike-through flag is added once when the view is inflated, since the paint
            // stays with the recycled view.
            holder.oriPrice.getPaint().setFlags(holder.oriPrice.getPaint().getFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.productTips = (TextView) convertView
                    .findViewById(R.id.tv_product_tips);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_product);
            holder.productTitle = (TextView) convertView
                    .findViewById(R.id.tv_product_title);
            holder.productImage = (CustomDraweeView) convertView
                    .findViewById(R.id.img_product);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_item_delete);

            holder.numLayout = convertView.findViewById(R.id.rl_item_cart_number);
            holder.itemTips = (TextView)convertView.findViewById(R.id.tv_item_tips);//提示文字

            holder.promotionTip = (TextView) convertView.findViewById(R.id.tv_promotion_tip);

            holder.passMartLayout = (LinearLayout)convertView.findViewById(R.id.ll_pass_mart);

            convertView.setTag(holder);
            // Posted so it runs after layout, when the view has real sizes.
            convertView.post(new TouchAreaExpander(this, holder));
        } else {
            holder = (ProductHolder) convertView.getTag();
            // Cleared before setChecked so the recycled listener does not report a change for the
            // previous product.
            holder.checkBox.setOnCheckedChangeListener(null);
        }

        holder.checkBox.setChecked(product.isChecked());
        holder.numText.setText(String.valueOf(product.mNum));
        String space = "";
        if(TextUtils.isEmpty(product.promotion_text)) {
            holder.promotionTip.setVisibility(View.GONE);
        } else {
            holder.promotionTip.setVisibility(View.VISIBLE);
            // The title is padded with spaces so it starts after the promotion tag shown over it:
            // spaceCount is the tag width divided by one space width, rounded up, plus 1, and the
            // loop appends spaceCount + 1 spaces; for example a 50px tag and 6px space give
            // ceil(8.33) + 1 = 10, so 11 spaces.
            int spaceCount = (int) Math.ceil(TextUtil.measureTextWidth(product.promotion_text, holder.promotionTip)
                    / TextUtil.measureTextWidth(" ", holder.productTitle)) + 1;
            for (int i = spaceCount; i >= 0; i--) {
                space += " ";
            }
            holder.promotionTip.setText(product.promotion_text);
        }
        holder.productTitle.setText(space + product.mTitle);

        FrescoHelper.newRequestWrapper().setUrl(product.mImage).setSize("160x160").into(holder.productImage);

        holder.productTips.setText(product.mSDescription);
        // Both prices go through MizheUtils.formatNumber with 100 and are prefixed with the yuan
        // sign; the original price shows struck through.
        holder.price.setText(String.format("￥%s",
                MizheUtils.formatNumber(product.mPrice, 100)));
        holder.oriPrice.setText(String.format("￥%s",
                MizheUtils.formatNumber(product.mPriceOri, 100)));

        PromotionIconRenderer.renderPromotionIcons(holder.passMartLayout, product.activity_icons);

        holder.root.setOnClickListener(new CheckToggleClickListener(this, holder));
        holder.checkBox.setOnCheckedChangeListener(new ProductCheckedChangeListener(this, product));

        // Minus and plus use different listener classes; the plus button ends in changeProductNum
        // with addCode, and tapping the number opens a picker dialog.
        holder.minusView.setOnClickListener(new ItemHolderClickListener(this, holder, product));
        holder.plusView.setOnClickListener(new ProductNumListener(this, holder, product));
        holder.numText.setOnClickListener(new NumPickerListener(this, product));

        holder.productImage.setOnClickListener(new ProductClickListener(this, product));

        // In editing mode the delete icon is the only delete route and the row long-click is
        // removed; otherwise the icon is hidden and long-click deletes.
        if (editing) {
            holder.itemTips.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setOnClickListener(new DeleteItemClickListener(this, product));
            convertView.setOnLongClickListener(null);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.deleteIcon.setOnClickListener(null);
            holder.itemTips.setText(TextUtils.isEmpty(product.mTips) ? "" : product.mTips);
            holder.itemTips.setVisibility(View.VISIBLE);
            convertView.setOnLongClickListener(new DeleteItemLongClickListener(this, product));
        }

        return convertView;
    }

    /**
     * Binds a store subtotal row; position is the index into items, not the list position, which
     * is why the caller passes position - 1.
     */
    private View bindSubTotal(SubTotal subTotal, View convertView, int position) {
        SubTotalHolder holder;

        if (convertView == null) {
            holder = new SubTotalHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_cart_sub_total, null);
            holder.mjLayout = (LinearLayout) convertView.findViewById(R.id.ll_mj);
            holder.infoPanel = (LinearLayout) convertView.findViewById(R.id.ll_info_panel);
            holder.divider = convertView.findViewById(R.id.v_bottom_divider);
            holder.couponIcon = (CustomDraweeView) convertView.findViewById(R.id.iv_coupon_tip);
            holder.brandCoupon = (TextView) convertView.findViewById(R.id.tv_brand_coupon);
            holder.couponDesc = (TextView) convertView.findViewById(R.id.tv_coupon_desc);
            holder.couponDescMj = (TextView) convertView.findViewById(R.id.tv_coupon_desc_mj);
            holder.couponInfo = (LinearLayout) convertView.findViewById(R.id.ll_coupon_info);
            holder.prefixOfPrice = (TextView) convertView.findViewById(R.id.tv_prefix_of_price);
            holder.prefixOfMj = (TextView) convertView.findViewById(R.id.tv_prefix_of_mj);
            holder.mjOff = (TextView) convertView.findViewById(R.id.tv_mj_off);
            holder.priceSubtotal = (TextView) convertView.findViewById(R.id.tv_price_subtotal);

            convertView.setTag(holder);
        } else {
            holder = (SubTotalHolder) convertView.getTag();
        }

        CartItem item = subTotal.cartItem;
        int totalNum = 0;

        //店铺优惠券信息
        CouponDescClickListener couponDescClickListener = new CouponDescClickListener(this,item);
        // Coupon status 0 or 1 hides every coupon view, 2 shows icon and description, 4 shows the
        // discount amount and the free-text line with the icon hidden; other status values leave
        // the views as the recycled row had them.
        if(item.mCouponBrandStatus == 0 || item.mCouponBrandStatus == 1){
            holder.brandCoupon.setVisibility(View.INVISIBLE);
            holder.couponIcon.setVisibility(View.INVISIBLE);
            holder.couponDesc.setVisibility(View.INVISIBLE);
            holder.couponDescMj.setVisibility(View.INVISIBLE);
        }else if(item.mCouponBrandStatus == 2){
            holder.couponIcon.setVisibility(View.VISIBLE);
            holder.couponDesc.setVisibility(View.VISIBLE);
            holder.couponDescMj.setVisibility(View.INVISIBLE);
            holder.brandCoupon.setVisibility(View.INVISIBLE);
            holder.couponDesc.setText(item.couponBrandText);
            FrescoHelper.loadSmallImage(item.mCouponBrandIcon,holder.couponIcon);
        }else if(item.mCouponBrandStatus == 4){
            holder.couponIcon.setVisibility(View.INVISIBLE);
            holder.couponDesc.setText(item.couponBrandText);

            holder.couponDescMj.setVisibility(View.VISIBLE);
            holder.brandCoupon.setVisibility(View.VISIBLE);
            FrescoHelper.loadSmallImage(item.mCouponBrandIcon,holder.couponIcon);
            holder.couponDescMj.setText(item.mCouponBrandFreeText);

            if(item.mCouponBrandFree != 0){
                // A zero discount leaves the amount blank rather than showing a zero.
                holder.brandCoupon.setText("-\u00A5" + MizheUtils.formatNumber(item.mCouponBrandFree, 100));
            }else{
                holder.brandCoupon.setText("");
            }

        }
        if(!TextUtils.isEmpty(item.couponBrandText)){
            holder.couponInfo.setOnClickListener(couponDescClickListener);
        }else{
            holder.couponInfo.setOnClickListener(null);
        }
        // The coupon panel disappears only when description, discount and free text are all empty
        // or zero.
        if(TextUtils.isEmpty(item.couponBrandText) && item.mCouponBrandFree == 0 && TextUtils.isEmpty(item.mCouponBrandFreeText)){
            holder.couponInfo.setVisibility(View.GONE);
        }else{
            holder.couponInfo.setVisibility(View.VISIBLE);
        }

        //满减信息
        if (!TextUtils.isEmpty(item.promotion_fee_text)) {
            holder.prefixOfMj.setVisibility(View.VISIBLE);
            holder.prefixOfMj.setText(item.promotion_fee_text);
        } else {
            holder.prefixOfMj.setVisibility(View.INVISIBLE);
        }
        if (item.promotion_fee != 0) {
            holder.mjOff.setVisibility(View.VISIBLE);
            holder.mjOff.setText("-\u00A5" + MizheUtils.formatNumber(item.promotion_fee, 100));
        } else {
            holder.mjOff.setVisibility(View.INVISIBLE);
        }
        // The full-reduction row is hidden only when there is neither an amount nor a label.
        if (item.promotion_fee == 0 && TextUtils.isEmpty(item.promotion_fee_text)) {//无满减优惠
            holder.mjLayout.setVisibility(View.GONE);
        } else {
            holder.mjLayout.setVisibility(View.VISIBLE);
        }


        // Counts only checked products, summing quantities: two checked items with 2 and 3 pieces
        // plus an unchecked one give totalNum 5.
        for (Product inner : item.mProducts) {
            if (inner.isChecked()) {
                totalNum += inner.mNum;
            }
        }

        // A nonzero tax fee replaces the piece count with the overseas prefix showing the tax.
        if(item.mTaxFee != 0){
            holder.prefixOfPrice.setText(activity.getString(R.string.format_prefix_oversea_subtotal, MizheUtils.formatNumber(item.mTaxFee, 100)));
        }else{
            holder.prefixOfPrice.setText(activity.getString(R.string.format_prefix_subtotal, totalNum));
        }

        String total = String.format("￥%s",
                MizheUtils.formatNumber(item.price, 100));
        holder.priceSubtotal.setText(total);
        // The width is the pixel width of the formatted total, so the discount amounts line up
        // with it.
        float maxWidth = TextUtil.measureTextWidth(total, holder.priceSubtotal);
        //mjOff, 店铺券需要和总计(像素单位)同宽
        holder.mjOff.setWidth((int) maxWidth);
        holder.brandCoupon.setWidth((int) maxWidth);

        // position < items.size() - 1 keeps items.get(position + 1) in range; only when invalid
        // products exist and the next entry is the Invalid section does the divider take the
        // text_main_ee color, otherwise bg_base.
        if (invalid != null && invalid.mProducts != null
                && !invalid.mProducts.isEmpty()
                && (position < items.size() - 1)) {
            if (items.get(position + 1) instanceof Invalid) {//下一项为失效商品列表
                holder.divider.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_ee));
            } else {
                holder.divider.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.bg_base));
            }
        } else {
            holder.divider.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.bg_base));
        }

        return convertView;
    }

    /**
     * Called when minus is pressed at quantity 1; without a network it shows a toast and stops,
     * otherwise it asks the fragment to show its remove dialog with 1.
     */
    void addToCart(Product product) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtils.showToast(R.string.error_no_net);
            return;
        }
        cartFragment.showRemoveDialog(product, 1);
    }

    /**
     * Reports the item ids of the first preLoadedCount entries of items (capped at items.size())
     * that are products, joined with commas and ending in a trailing comma; nothing is sent when
     * no product is found, and any exception is printed and swallowed.
     */
    public final void trackListShow(final int preLoadedCount, String tab) {
        String ids = null;
        StringBuilder sb = new StringBuilder();

        try {
            int tmpCount = preLoadedCount;
            if (tmpCount > items.size()) {
                tmpCount = items.size();
            }
            for (int index = 0; index < tmpCount; index++) {
                if (items.get(index) instanceof Product) {
                    Product product = (Product) items.get(index);
                    sb.append(product.mIId + ",");
                }
            }
            ids = sb.toString();
            if (!TextUtils.isEmpty(ids)) {
                ParamsBuilder builder = new ParamsBuilder()
                        .put("page", tab)
                        .put("tab", "购物车")
                        .put("ids", ids);
                AnalyticsManager.peekInstance().trackEvent("list_show", builder.getParams());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按 action 加减商品数量并上报
    void changeProductNum(ProductHolder holder, int action, Product product) {
        int num = Integer.valueOf(holder.numText.getText().toString());
        String click = null;
        if (action == subCode) {
            click = "sub";
            // Above 1 the count drops by one; at 1 it stays 1 and the remove flow starts, and the
            // event still reports final_num 1.
            if (num > 1) {
                num --;
                cartFragment.updateProductNum(product, num);
            } else if (num == 1) {
                addToCart(product);
            }
        } else if (action == addCode) {
            // Group-buy items use the cart item's own limit, others the configured item number;
            // reaching it exactly shows a toast and returns without reporting, e.g. limit 5 with 5
            // shown blocks, 4 shown becomes 5.
            if(TextUtils.equals(product.mCartItem.mEventType, "tuan")) {
                if(Integer.valueOf(holder.numText.getText().toString()) == product.mCartItem.mLimitNum)
                {
                    ToastUtils.showToast("限购" + product.mCartItem.mLimitNum + "件，不能贪哦", Toast.LENGTH_SHORT);
                    return;
                }
            } else {
                if(Integer.valueOf(holder.numText.getText().toString()) == ConfigManager.getSharedInstance().getItemNumber())
                {
                    ToastUtils.showToast("限购" + ConfigManager.getSharedInstance().getItemNumber() + "件，不能贪哦", Toast.LENGTH_SHORT);
                    return;
                }
            }
            click = "add";
            num ++;
            cartFragment.updateProductNum(product, num);
        }

        // click stays null when action matches neither code, and num is then reported unchanged.
        AnalyticsManager.peekInstance().trackEventInstant("changeCartNum", new ParamsBuilder()
                .put("page", CartFragment.class.getSimpleName())
                .put("final_num", num)
                .put("action", click)
                .put("sku_id", product.mSId)
                .put("item_id", product.mIId)
                .put("position", product.index)
                .getParams());
    }

    /**
     * Views of a product row; package-visible because ProductNumListener and other listeners hold
     * it.
     */
    static final class ProductHolder {
        View root;
        CheckBox checkBox;
        CustomDraweeView productImage;
        TextView productTitle;
        TextView productTips;
        View plusView;
        TextView numText;
        ImageView deleteIcon;
        View minusView;
        TextView price;
        TextView oriPrice;
        View numLayout;
        TextView itemTips;
        TextView promotionTip;
        LinearLayout passMartLayout;
    }

    /**
     * Views of an invalid-product row; root carries the click and long-click listeners.
     */
    private static final class InvalidProductHolder {
        public View root;
        public CustomDraweeView productIcon;
        public TextView productName;
        public View paddingView;
        public TextView skuTips;
        public TextView collectionButton;
    }

    /**
     * Views of a subtotal row, covering the coupon panel, the full-reduction line, the price line
     * and the divider whose color depends on the next entry.
     */
    private static final class SubTotalHolder {
        LinearLayout mjLayout;
        LinearLayout infoPanel;
        View divider;
        TextView brandCoupon;//优惠券金额
        CustomDraweeView couponIcon;
        TextView couponDesc;
        TextView couponDescMj;
        LinearLayout couponInfo;
        TextView prefixOfPrice;
        TextView prefixOfMj;
        TextView mjOff;
        TextView priceSubtotal;
    }

    /**
     * Views of a store header row: check box, name with optional arrow, countdown, overseas logo,
     * promotion strip and coupon button.
     */
    private static final class CartItemHolder {
        CheckBox brandCheckBox;
        TextView brandName;
        TextView timeLeft;
        ImageView overseaLogo;
        TextView mjText;
        CustomDraweeView mjIcon;
        View mjLayout;
        View couponButton;
    }
}
