/*
 * Builds the dialog shown for a shake result and picks one of two inflated layouts from the
 * model's type string. For "martshow" and "detail" it fills a product card, either from the
 * martshow data (first item image, logo, seller, promotion and item count) or from the single item
 * (image, title, price and a discount ratio). Every other type gets a title, description lines
 * joined with newlines and one or two menu buttons. createDialog sets only the button texts.
 * ButtonClickListener is the handler shown for a menu entry: it parses the entry's JSON target and
 * either lets a DialogDismissCallBack handle it or passes it to AdsClickHandler.
 */
package com.valsaro.mizhe.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.ShakeModel;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.utils.ads.AdsClickHandler;

public class ShakeDialog {

    private static AdsClickHandler urlDispatcher = AdsClickHandler.getInstance();
    Context context;
    Dialog dialog;

    private ImageView closeImage;
    private CustomDraweeView productImage;

    private TextView titleView;
    private TextView descView;

    private LinearLayout oneButtonLayout;
    private LinearLayout twoButtonLayout;

    public Button singleButton;
    public Button firstButton;
    public Button secondButton;

    private CustomDraweeView logoImage;
    private TextView sellerView;
    private TextView promotionView;
    private TextView countView;

    /**
     * Holds the type of the model most recently passed to createDialog.
     */
    private String shakeType;

    private final String shakeOverType = "shake_over";
    private final String nothingType = "nothing";
    private final String detailType = "detail";
    private final String martshowType = "martshow";
    private final String customType = "custom";
    private final String couponType = "coupon";
    private final String shellType = "shell";

    private ButtonClickListener buttonClickListener;

    public ShakeDialog(Context context) {
        this.context = context;
    }


    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    //生成Dialog
    public Dialog createDialog(Context context, ShakeModel shakeModel) {
        View view = null;
        dialog = new Dialog(context, 2131492997);
        shakeType = shakeModel.mType;
        // TextUtils.equals treats null as unequal to both constants, so a model with no type takes
        // the generic branch.
        if (TextUtils.equals(shakeType, martshowType) || TextUtils.equals(shakeType, detailType)) {
            view = LayoutInflater.from(context).inflate(2130968684, null);
            closeImage = (ImageView) view.findViewById(R.id.iv_coupon_dialog_dismiss);
            closeImage.setOnClickListener(new RecomItemViewHolder(this));

            productImage = (CustomDraweeView) view.findViewById(R.id.iv_coupon_image);
            oneButtonLayout = (LinearLayout) view.findViewById(R.id.layout_coupon_one);
            singleButton = (Button) view.findViewById(R.id.btn_dialog_single);

            promotionView = (TextView) view.findViewById(2131624775);
            countView = (TextView) view.findViewById(R.id.tv_count);
            logoImage = (CustomDraweeView) view.findViewById(R.id.iv_coupon_logo);
            sellerView = (TextView) view.findViewById(R.id.tv_coupon_seller);

            // Martshow data takes precedence when both are present. When neither is present, the
            // card views keep their inflated defaults and productImage gets no click listener.
            if (shakeModel.mShakeMartshow != null) {
                MizheApplication.getApp().loadImage(shakeModel.mShakeMartshow.mMSItems.get(0).img + "!320x320.jpg",
                        productImage, 2130903137);
                MizheApplication.getApp().loadImage(shakeModel.mShakeMartshow.mLogo, logoImage, 2130903137);
                sellerView.setText(shakeModel.mShakeMartshow.mSellerTitle);
                promotionView.setText(shakeModel.mShakeMartshow.mPromotion);
                // For example, an mItemCount of 8 shows "8件新品".
                countView.setText(shakeModel.mShakeMartshow.mItemCount + "件新品");
                productImage.setOnClickListener(new DoubleRowViewHolder(this, context, shakeModel));
            } else if (shakeModel.mShakeItem != null) {
                MizheApplication.getApp().loadImage(shakeModel.mShakeItem.mImg + "!320x320.jpg",
                        productImage, 2130903137);
                logoImage.setVisibility(View.GONE);
                sellerView.setText(shakeModel.mShakeItem.mTitle);
                promotionView.setText("￥" + Utils.deRound(shakeModel.mShakeItem.mPrice, 100));
                // Float division keeps the fraction. mOriPrice 1000 with mPrice 500 shows "5.0折起".
                countView.setText(String.format("%.1f折起", (float) shakeModel.mShakeItem.mPrice * 10
                        / (float) shakeModel.mShakeItem.mOriPrice));
                productImage.setOnClickListener(new RecomDoubleClickListener(this,context,shakeModel));
            }
        } else {
            view = LayoutInflater.from(context).inflate(2130968683, null);
            closeImage = (ImageView) view.findViewById(R.id.iv_coupon_dialog_dismiss);
            closeImage.setOnClickListener(new RecomSingleClickListener(this));
            productImage = (CustomDraweeView) view.findViewById(R.id.iv_coupon_image);
            titleView = (TextView) view.findViewById(R.id.dialog_title);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            oneButtonLayout = (LinearLayout) view.findViewById(R.id.layout_coupon_one);
            twoButtonLayout = (LinearLayout) view.findViewById(R.id.layout_coupon_two);
            firstButton = (Button) view.findViewById(R.id.btn_dialog_left);
            secondButton = (Button) view.findViewById(R.id.btn_dialog_right);
            singleButton = (Button) view.findViewById(R.id.btn_dialog_single);

            titleView.setText(shakeModel.mTitle);
            String desc = "";
            // The loop appends a newline after every entry except the last, so {"a","b","c"}
            // becomes "a\nb\nc". A null or empty array leaves desc empty, and the description view
            // is hidden.
            if (shakeModel.mDesc != null && shakeModel.mDesc.length > 0) {
                for (int i = 0; i < shakeModel.mDesc.length-1; ++i) {
                    desc += shakeModel.mDesc[i] + "\n";
                }
                desc += shakeModel.mDesc[shakeModel.mDesc.length-1];
            }
            if (!TextUtils.isEmpty(desc)) {
                descView.setText(desc);
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.GONE);
            }
            // Both rows start hidden, so a menu count other than 1 or 2 shows no buttons at all.
            oneButtonLayout.setVisibility(View.GONE);
            twoButtonLayout.setVisibility(View.GONE);
            if (shakeModel.mMenus.size() == 1) {
                oneButtonLayout.setVisibility(View.VISIBLE);
                singleButton.setText(shakeModel.mMenus.get(0).mTitle);
            } else if (shakeModel.mMenus.size() == 2) {
                twoButtonLayout.setVisibility(View.VISIBLE);
                firstButton.setText(shakeModel.mMenus.get(0).mTitle);
                secondButton.setText(shakeModel.mMenus.get(1).mTitle);
            }
        }
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * A static class, so a listener holds no reference to a ShakeDialog. The two-argument
     * constructor leaves callback null.
     */
    public static class ButtonClickListener implements View.OnClickListener {

        private Context context;
        private ShakeModel.menus menu;
        private DialogDismissCallBack callback;

        public ButtonClickListener(DialogDismissCallBack callback, Context context, ShakeModel.menus menu) {
            this.callback = callback;
            this.context = context;
            this.menu = menu;
        }

        public ButtonClickListener(Context context, ShakeModel.menus menu) {
            this.context = context;
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            // An empty or null target only asks the callback, if there is one, to refresh with
            // "close". No ads handling takes place.
            if (TextUtils.isEmpty(menu.mTarget)) {
                if (callback != null) {
                    callback.refreshActivity("close");
                }
            } else {
                try {
                    // The target is a JSON string, parsed with the application's Gson into an
                    // AdsMap.
                    AdsMap adsMap = MizheApplication.getApp().getGson().fromJson(menu.mTarget, AdsMap.class);
                    // The check short-circuits. A null map goes straight to handleClick, and a
                    // callback that returns true for the map's "target" value skips the ads
                    // handler. The context is cast to Activity here.
                    if (adsMap == null || !callback.refreshActivity(adsMap.get("target"))) {
                        AdsClickHandler.getInstance().handleClick((Activity)context, adsMap, new CouponClickListener(this, (Activity)context));//流程走到了这 所以需要执行重定向
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returning true tells ButtonClickListener that the given target was handled, so
     * AdsClickHandler is not called for that click.
     */
    public interface DialogDismissCallBack {
        public boolean refreshActivity(String url);
    }
}
