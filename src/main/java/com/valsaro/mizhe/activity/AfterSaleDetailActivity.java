/*
 * Shows one after-sale request for an order item and offers the actions its status allows. The
 * request is found by the "id" and "oiid" intent extras. onCreate binds the views, sizes the five
 * upload thumbnails and fires requestRefundDetail; refreshView then renders whatever
 * OrderRefundDetail is held in refundDetail, and shows only the panels and handlers that fit its
 * mStatus. A single AfterSaleCountdown shares countdownSeconds with the show*Countdown methods: it
 * redraws the deadline tip every second, and each show*Countdown method reloads the detail once
 * its deadline has passed. invalidateOptionsMenu in refreshView rebuilds the menu, so the cancel
 * item follows refundDetail.isCancelable.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.OrderRefundDetail;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.SellerComment;
import com.valsaro.mizhe.model.ShipmentCompanyList;
import com.valsaro.mizhe.model.net.request.CancelOrderRefundRequest;
import com.valsaro.mizhe.model.net.request.GetOrderRefundDetailRequest;
import com.valsaro.mizhe.model.net.request.GetShipmentCompanyRequest;
import com.valsaro.mizhe.model.net.request.RefundConfirmShipRequest;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NumberParser;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;

@AnalyticsPage(value = "售后详情")
public class AfterSaleDetailActivity extends BaseSwipeBackActivity {

    /**
     * Product summary views, filled from refundDetail.mOrderItem when it is present.
     */
    private CustomDraweeView productIcon;
    private TextView productNameText;
    private TextView skuInfoText;
    private TextView productNumText;
    private TextView currentPriceText;
    private TextView oldPriceText;

    /**
     * Tip panel reused by several statuses (operation tip, seller-check countdown, reissue
     * countdown, receipt confirmation), plus the return-shipment panel shown only for status 2.
     */
    private View shippedInfoView;
    private TextView shippedTipsText;
    private Button confirmOrderButton;
    private View shipmentInfoView;
    private TextView shipmentTipText;
    private TextView returnContactText;
    private TextView returnTelText;
    private TextView returnAddressText;
    private Button shipmentButton;

    /**
     * Logistics panel, showing either the buyer's return shipment or, for status 7, the reissued
     * shipment.
     */
    private View shipmentDataView;
    private TextView shipmentCompanyText;
    private TextView shipmentTimeLabelText;
    private TextView shipmentTimeText;
    private TextView shipmentIdText;
    private Button checkShipmentButton;
    private TextView serviceIdText;
    private TextView applyTimeText;
    private TextView afterSaleStatusText;

    private TextView applyReasonText;
    private TextView applyTypeText;
    private View applyTypeView;
    private TextView refundMoneyText;
    private TextView refundDescText;
    private TextView refundSubsidyText;
    private TextView applyNumberText;
    private ImageView subsidyDetailImage;
    private LinearLayout subsidyLayout;

    private View picturesView;
    /**
     * Holds the URLs of the seller thumbnails actually added, so a thumbnail's child index in
     * sellerPicturesLayout is also its index here.
     */
    ArrayList<String> sellerImgUrls = new ArrayList<String>();// 卖家回复照片UrlList
    /**
     * Parallel to uploadImageIds: slot i is bound from uploadImageIds[i] in onCreate and later
     * shows refund image i.
     */
    private CustomDraweeView[] uploadImageViews = new CustomDraweeView[5];
    private int[] uploadImageIds = {R.id.upload_img1, R.id.upload_img2,
            R.id.upload_img3, R.id.upload_img4, R.id.upload_img5};

    /**
     * Refund image URLs in slot order, rebuilt on each refresh for the ImageClickListener of each
     * slot.
     */
    ArrayList<String> refundImageUrls = new ArrayList<String>();
    private LinearLayout sellerCommentLayout;
    private LinearLayout commentContainer;

    //卖家回复
    private LinearLayout sellerBeizhuLayout;
    private LinearLayout sellerPicLayout;
    private LinearLayout sellerPicturesLayout;

    EmptyView emptyView;

    /**
     * Identifiers taken from the launching intent; both default to 0 when the extra is absent and
     * are sent with every detail request.
     */
    private int serviceId;
    private int oiid;

    /**
     * Kept so a repeated cancel finishes the earlier request before a new one is queued.
     */
    CancelOrderRefundRequest cancelRefundRequest;

    RefundConfirmShipRequest confirmShipRequest;
    /**
     * Last loaded detail; null until the first load, and every render and countdown method reads
     * it.
     */
    OrderRefundDetail refundDetail;
    private GetOrderRefundDetailRequest refundDetailRequest;
    private RequestListener<OrderRefundDetail> refundDetailListener = new OrderRefundDetailListener(this);

    private GetShipmentCompanyRequest shipmentCompanyRequest;
    private RequestListener<ShipmentCompanyList> shipmentCompanyListener = new ShipmentCompanyListener(this);

    //倒计时数据
    private long countdownSeconds;
    /**
     * Created at most once per activity, by the first refreshView that reaches status 2, 3, or 6/8
     * with time left; later refreshes reuse it, and its ticks pick the tip to draw from the
     * current status.
     */
    private AfterSaleCountdown countdownTimer;

    public AfterSaleDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 确认收货提示
     */
    static void showConfirmReceiptDialog(AfterSaleDetailActivity activity) {
        // Builds a cancelable dialog: confirm hands off to ConfirmShipClickListener, and cancel
        // goes to DismissDialogListener.
        new AlertDialog.Builder(activity).setTitle("是否确认收货？").setCancelable(true)
                .setPositiveButton(activity.getString(R.string.operate_confirm), new ConfirmShipClickListener(activity))
                .setNegativeButton(activity.getString(R.string.operate_cancel), new DismissDialogListener(activity))
                .create().show();
    }

    /**
     * 取消售后
     */
    static void cancelOrderRefund(AfterSaleDetailActivity activity) {
        // Finishes any earlier cancel request first, so only one is ever pending and its listener
        // fires once.
        if (activity.cancelRefundRequest != null) {
            activity.cancelRefundRequest.finish();
            activity.cancelRefundRequest = null;
        }
        activity.cancelRefundRequest = new CancelOrderRefundRequest();
        // Reads refundDetail.mId, so refundDetail must already be loaded; the cancel menu item
        // that leads here only exists once it is.
        activity.cancelRefundRequest.setId(activity.refundDetail.mId);
        activity.cancelRefundRequest.setRequestListener(activity.cancelRefundListener);
        activity.addRequestToQueue(activity.cancelRefundRequest);
        activity.showLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_detail);

        // The action bar may be absent, so the back-arrow setup is skipped rather than failing.
        if (mActionBar != null) {
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            setSupportProgressBarIndeterminateVisibility(false);
        }

        // A missing extra yields 0 for either id, and that 0 is still sent to the server.
        serviceId = getIntent().getIntExtra("id", 0);
        oiid = getIntent().getIntExtra("oiid", 0);

        productIcon = (CustomDraweeView) findViewById(R.id.img_product_icon0);
        productNameText = (TextView) findViewById(R.id.tv_product_name);
        skuInfoText = (TextView) findViewById(R.id.tv_sku_info);
        productNumText = (TextView) findViewById(R.id.tv_product_num);
        currentPriceText = (TextView) findViewById(R.id.tv_current_price);
        oldPriceText = (TextView) findViewById(R.id.tv_old_price);

        shippedInfoView = findViewById(R.id.ll_shipped_info);
        shippedTipsText = (TextView) findViewById(R.id.tv_aftersale_shipped_tips);
        confirmOrderButton = (Button) findViewById(R.id.btn_order_confirm);

        shipmentInfoView = findViewById(R.id.ll_aftersale_shipment_info);
        shipmentTipText = (TextView) findViewById(R.id.tv_aftersale_shipment_tip);
        returnContactText = (TextView) findViewById(R.id.tv_return_contact);
        returnTelText = (TextView) findViewById(R.id.tv_return_tel);
        returnAddressText = (TextView) findViewById(R.id.tv_return_address);
        shipmentButton = (Button) findViewById(R.id.btn_shipment);

        serviceIdText = (TextView) findViewById(R.id.tv_service_id);
        applyTimeText = (TextView) findViewById(R.id.tv_apply_time);
        afterSaleStatusText = (TextView) findViewById(R.id.tv_aftersale_status);

        shipmentDataView = findViewById(R.id.rl_shipment_data);
        shipmentCompanyText = (TextView) findViewById(R.id.tv_shipment_company);
        shipmentTimeLabelText = (TextView) findViewById(R.id.tv_shipment_time_label);
        shipmentTimeText = (TextView) findViewById(R.id.tv_shipment_time);
        shipmentIdText = (TextView) findViewById(R.id.tv_shipment_id);
        checkShipmentButton = (Button) findViewById(R.id.btn_check_shipment);

        applyReasonText = (TextView) findViewById(R.id.tv_apply_reason);
        applyTypeText = (TextView) findViewById(R.id.tv_apply_type);
        applyTypeView = findViewById(R.id.ll_apply_type);
        refundMoneyText = (TextView) findViewById(R.id.tv_refund_money);
        refundDescText = (TextView) findViewById(R.id.tv_refund_desc);

        applyNumberText = (TextView) findViewById(R.id.tv_apply_number);

        picturesView = findViewById(R.id.ll_pictures);

        refundSubsidyText = (TextView) findViewById(R.id.tv_refund_subsidy);
        subsidyDetailImage = (ImageView) findViewById(R.id.iv_subsidy_detail);
        subsidyLayout = (LinearLayout) findViewById(R.id.ll_subsidy);

        sellerCommentLayout = (LinearLayout) findViewById(R.id.ll_seller_comment);
        commentContainer = (LinearLayout) findViewById(R.id.ll_comment_container);
        sellerBeizhuLayout = (LinearLayout) findViewById(R.id.ll_seller_beizhu);
        sellerPicLayout = (LinearLayout) findViewById(R.id.ll_seller_pic);
        sellerPicturesLayout = (LinearLayout) findViewById(R.id.ll_seller_pictures);

        emptyView = (EmptyView) findViewById(R.id.ev_empty);

        // Fits five thumbnails across the screen minus 40dp of padding. Example: a 1080px screen
        // at density 3 gives 40dp = 120px, so (1080 - 120) / 5 = 192px per thumbnail.
        int width = (MizheUtils.getScreenWidth() - MizheUtils.dpToPx(40.0F)) / 5;
        for (int i = 0; i < uploadImageIds.length; i++) {
            uploadImageViews[i] = (CustomDraweeView) findViewById(uploadImageIds[i]);
            View imageView = uploadImageViews[i];
            LayoutParams lp;
            // Existing layout params from XML keep their width and get only the computed height;
            // otherwise new params fill the width and share the row by weight 1.
            if ((imageView.getLayoutParams() != null)) {
                lp = (LayoutParams) imageView.getLayoutParams();
                lp.height = width;
            } else {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, width);
                lp.weight = 1;
            }
            imageView.setLayoutParams(lp);
        }

        // At this point refundDetail is still null, so this call only hides the shipment panels
        // until data arrives.
        refreshView();

        emptyView.setVisibility(View.VISIBLE);
        emptyView.showLoading();

        // 请求数据
        requestRefundDetail();
    }

    /**
     * 刷新界面
     */
    final void refreshView() {
        // Rebuilds the options menu, so the cancel item appears or disappears with the newly
        // loaded isCancelable.
        invalidateOptionsMenu();
        if (refundDetail == null) {
            shipmentInfoView.setVisibility(View.GONE);
            shipmentDataView.setVisibility(View.GONE);
        } else {
            // 商品信息
            if (refundDetail.mOrderItem != null) {
                Product product = refundDetail.mOrderItem;
                FrescoHelper.newRequestWrapper().setUrl(product.mImage).setSize("160x160").into(productIcon);
                productNameText.setText(product.mTitle);
                skuInfoText.setText(product.mSkUDes);
                productNumText.setText(String.valueOf(product.mNum));
                currentPriceText.setText("￥" + MizheUtils.formatNumber(product.mPrice, 100));
                oldPriceText.setText(MizheUtils.formatNumber(product.mPriceOri, 100));
                // ORs in the strike-through flag, so the paint's other flags are kept.
                oldPriceText.getPaint().setFlags(oldPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // 售后状态信息
            shipmentInfoView.setVisibility(View.GONE);
            shippedInfoView.setVisibility(View.GONE);
            confirmOrderButton.setVisibility(View.GONE);

            //售后操作提醒
            if (!TextUtils.isEmpty(refundDetail.mRefundTip)) {
                shippedInfoView.setVisibility(View.VISIBLE);
                shippedTipsText.setText("提醒：" + refundDetail.mRefundTip);
            }

            // Status 2 shows the return address and a ship deadline; 3 shows the seller's check
            // deadline; 6 and 8 show the reissue deadline only while it lies in the future; 7
            // shows the confirm-receipt button. Other values add nothing here.
            switch (refundDetail.mStatus) {
                case 2:// 买家发货状态
                    shipmentInfoView.setVisibility(View.VISIBLE);

                    //倒计时设置
                    showReturnCountdown();
                    // The null check keeps a single timer running across refreshes, so a reload
                    // does not start a second ticker.
                    if (countdownTimer == null) {
                        countdownTimer = new AfterSaleCountdown(countdownSeconds * 1000);
                        countdownTimer.start2();
                    }
                    returnContactText.setText(refundDetail.mReturnContact);
                    returnTelText.setText(refundDetail.mReturnTel);
                    returnAddressText.setText(refundDetail.mReturnAddress);
                    shipmentButton.setOnClickListener(new OpenShipmentClickListener(this));
                    break;
                case 3:// 卖家确认状态
                    shippedInfoView.setVisibility(View.VISIBLE);

                    //倒计时设置
                    showShippedCountdown();
                    if (countdownTimer == null) {
                        countdownTimer = new AfterSaleCountdown(countdownSeconds * 1000);
                        countdownTimer.start2();
                    }
                    break;
                default:
                    break;
                case 6:
                case 8:
                    //倒计时设置
                    countdownSeconds = 0 - TimeUtils.elapsedSince(NumberParser.parseLong(refundDetail.mReissueGmtEnd));
                    if (countdownSeconds > 0) {
                        shippedInfoView.setVisibility(View.VISIBLE);
                        showReissueCountdown();

                        if (countdownTimer == null) {
                            countdownTimer = new AfterSaleCountdown(countdownSeconds * 1000);
                            countdownTimer.start2();
                        }
                    }

                    break;
                case 7:
                    shippedInfoView.setVisibility(View.VISIBLE);
                    confirmOrderButton.setVisibility(View.VISIBLE);
                    confirmOrderButton.setOnClickListener(new AfterSaleDetailRefreshClickListener(this));
                    break;
            }

            serviceIdText.setText(String.valueOf(refundDetail.mId));
            applyTimeText.setText(MizheUtils.formatDateTime(refundDetail.mCreateTime));
            afterSaleStatusText.setText(refundDetail.mStatusDesc);

            // The return logistics panel applies to every status above 2 except 6 and 8, so a
            // status-7 detail first fills it with return data and then overwrites it below.
            if (refundDetail.mStatus > 2
                    && refundDetail.mStatus != 6
                    && refundDetail.mStatus != 8
                    ) {
                shipmentDataView.setVisibility(View.VISIBLE);
                shipmentCompanyText.setText(refundDetail.mCompanyName);
                shipmentIdText.setText(refundDetail.mOutSId);
                checkShipmentButton.setOnClickListener(new LogisticsTrackClickListener(this));
            }

            if (refundDetail.mStatus == 7) {
                shipmentDataView.setVisibility(View.VISIBLE);
                shipmentCompanyText.setText(refundDetail.mReissueConpanyName);
                shipmentIdText.setText(refundDetail.mReissueOutSid);

                shipmentTimeLabelText.setVisibility(View.VISIBLE);
                shipmentTimeText.setVisibility(View.VISIBLE);
                // The reissue time is in seconds and is scaled to milliseconds for formatting; a
                // value that is not all digits leaves the time text unchanged.
                if (TextUtils.isDigitsOnly(refundDetail.mReissueCreate)) {
                    shipmentTimeText.setText(TimeUtils.formatMinuteTime(NumberParser.parseLong(refundDetail.mReissueCreate) * 1000));
                }
                checkShipmentButton.setOnClickListener(new ReissueLogisticsClickListener(this));
            } else {
                shipmentTimeLabelText.setVisibility(View.GONE);
                shipmentTimeText.setVisibility(View.GONE);
            }

            //退款信息
            applyReasonText.setText(refundDetail.mReasonDesc);

            if (TextUtils.isEmpty(refundDetail.mRefundTypeDesc)) {
                applyTypeView.setVisibility(View.GONE);
            } else {
                applyTypeView.setVisibility(View.VISIBLE);
                applyTypeText.setText(refundDetail.mRefundTypeDesc);
            }

            applyNumberText.setText(String.valueOf(refundDetail.num));
            // mRefund is in cents. Example: 1990 shows as ￥19.90.
            if (refundDetail.mRefund != 0) {
                refundMoneyText.setText(String.format("￥%.2f", refundDetail.mRefund / 100d));
            } else if (refundDetail.mOrderItem != null) {
                // When no refund amount is given, the item subtotal is prorated by the applied
                // quantity using integer cents. Example: subtotal 5000, num 1, mNum 3 gives 5000 *
                // 1 / 3 = 1666, shown as ￥16.66.
                int price = refundDetail.mOrderItem.mSubTotal * refundDetail.num / refundDetail.mOrderItem.mNum;
                refundMoneyText.setText(String.format("￥%.2f", price / 100d));
            } else {
                refundMoneyText.setText(getString(R.string.tip_get_refund_fail));
            }

            refundDescText.setText(refundDetail.mDesc);

            // The subsidy row needs both its link and its text; if either is null the row is
            // hidden.
            if (refundDetail.mSubsidyUrl != null && refundDetail.mSubsidyInfo != null) {
                subsidyLayout.setVisibility(View.VISIBLE);
                refundSubsidyText.setText(refundDetail.mSubsidyInfo);
                subsidyDetailImage.setOnClickListener(new SubsidyExplainClickListener(this));
            } else {
                subsidyLayout.setVisibility(View.GONE);
            }

            if (refundDetail.mRefundImgs != null) {
                picturesView.setVisibility(View.VISIBLE);
                String[] imgs = refundDetail.mRefundImgs;
                refundImageUrls.clear();

                // Refund image i goes into upload slot i, so the array must not hold more entries
                // than the five slots.
                for (int i = 0; i < imgs.length; i++) {
                    uploadImageViews[i].setVisibility(View.VISIBLE);
                    FrescoHelper.newRequestWrapper().setUrl(imgs[i]).setSize("320x320").into(uploadImageViews[i]);
                    refundImageUrls.add(imgs[i]);
                    uploadImageViews[i].setOnClickListener(new ImageClickListener(this, i));
                }
            } else {
                picturesView.setVisibility(View.GONE);
            }

            //卖家回复数据
            if (refundDetail.mSellerCommentList == null
                    || refundDetail.mSellerImgs == null
                    || (refundDetail.mSellerCommentList.size() == 0 && refundDetail.mSellerImgs.size() == 0)) {
                sellerCommentLayout.setVisibility(View.GONE);
            } else {
                sellerCommentLayout.setVisibility(View.VISIBLE);
                if (refundDetail.mSellerCommentList.size() > 0) {
                    sellerBeizhuLayout.setVisibility(View.VISIBLE);
                    commentContainer.removeAllViews();
                    for (int i = 0; i < refundDetail.mSellerCommentList.size(); i++) {
                        SellerComment sellerComment = refundDetail.mSellerCommentList.get(i);
                        TextView textView = new TextView(this);
                        textView.setText(sellerComment.mComment);
                        textView.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
                        commentContainer.addView(textView);
                        // A 1px divider goes after every comment except the last, so n comments
                        // get n - 1 dividers.
                        if (refundDetail.mSellerCommentList.size() > 1
                                && i < refundDetail.mSellerCommentList.size() - 1) {
                            View views = new View(this);
                            views.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                            views.setBackgroundColor(MizheApplication.getApp()
                                    .getResources().getColor(R.color.bg_divider));
                            commentContainer.addView(views);
                        }
                    }

                } else {
                    sellerBeizhuLayout.setVisibility(View.GONE);
                }

                if (refundDetail.mSellerImgs.size() == 0) {
                    sellerPicLayout.setVisibility(View.GONE);
                } else {
                    sellerPicLayout.setVisibility(View.VISIBLE);
                    sellerPicturesLayout.removeAllViews();
                    sellerImgUrls.clear();
                    for (String url : refundDetail.mSellerImgs) {
                        CustomDraweeView imageView = new CustomDraweeView(this);
                        LayoutParams lp = new LayoutParams((MizheUtils.getScreenWidth() - MizheUtils.dpToPx(40.0F)) / 5,
                                (MizheUtils.getScreenWidth() - MizheUtils.dpToPx(40.0F)) / 5);
                        // Every thumbnail gets a 5dp right margin except the fifth (child index
                        // 4), which closes the row flush.
                        if (sellerPicturesLayout.getChildCount() == 4) {
                            lp.setMargins(0, 0, 0, 0);
                        } else {
                            lp.setMargins(0, 0, MizheUtils.dpToPx(5.0F), 0);
                        }
                        imageView.setLayoutParams(lp);
                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                                .setPlaceholderImage(
                                        MizheApplication.getApp().getResources().getDrawable(R.mipmap.img_loading_320_320),
                                        ScalingUtils.ScaleType.CENTER_INSIDE)
                                .build();
                        imageView.setHierarchy(hierarchy);
                        FrescoHelper.loadImage(FrescoHelper.resolveImageUrl(url, "160x160"), imageView);
                        // Only the first five images are attached. Index is read before addView,
                        // so it equals this URL's position in sellerImgUrls; later images are
                        // built but never added or recorded.
                        if (sellerPicturesLayout.getChildCount() < 5) {
                            int index = sellerPicturesLayout.getChildCount();
                            sellerPicturesLayout.addView(imageView);
                            sellerImgUrls.add(url);
                            imageView.setOnClickListener(new ThumbnailClickListener(this, index));
                        }

                    }
                }
            }

            View feeView = findViewById(R.id.ll_after_sale_fee);
            // The fee section is hidden only when the reason is 20 and the refund type is the
            // string "1"; any other combination shows it.
            if (refundDetail.mReason == 20
                    && TextUtils.equals(refundDetail.mRefundType, "1")) {
                feeView.setVisibility(View.GONE);
            } else {
                feeView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showReissueCountdown() {
        // Runs only when the end timestamp is a non-empty run of digits; otherwise the tip text
        // keeps its last value.
        if (!TextUtils.isEmpty(refundDetail.mReissueGmtEnd)
                && TextUtils.isDigitsOnly(refundDetail.mReissueGmtEnd)) {
            countdownSeconds = 0 - TimeUtils.elapsedSince(NumberParser.parseLong(refundDetail.mReissueGmtEnd));
            // A deadline that has passed is clamped to 0, so the tip never shows a negative time,
            // and the detail is reloaded to pick up the new status.
            if (countdownSeconds <= 0) {
                countdownSeconds = 0;
                requestRefundDetail();
            }

            String tips = String.format("<span style='color:#858585'>商家还剩 <font color='#FF3964'>%s</font> 来处理您的售后申请</span>",
                    TimeUtils.formatDhms(countdownSeconds));
            shippedTipsText.setText(Html.fromHtml(tips));
        }
    }

    private void showReturnCountdown() {
        // A missing approval time is replaced by the current time in seconds and written back into
        // the model, so later ticks count from that same moment instead of restarting.
        if (refundDetail.mApprovedTime == 0) {
            refundDetail.mApprovedTime = System.currentTimeMillis() / 1000;
        }
        // Remaining time is the configured buyer shipping window minus the seconds since approval.
        // Example: a window of 604800 with 86400 elapsed leaves 518400 seconds.
        countdownSeconds = ConfigManager.getSharedInstance().getUserShipmentDuration() -
                TimeUtils.elapsedSince(refundDetail.mApprovedTime);

        if (countdownSeconds <= 0) {
            countdownSeconds = 0;
            requestRefundDetail();
        }

        String tips = String.format("<span style='color:#858585'><font color='#FF8B75'>提醒：</font>请在<font color='#FF3964'>%s</font>内，将商品邮寄到以下地址，并填写物流信息。<font color='#FF3964'>请不要使用到付</font>，否则将无法为您办理退货。您退货中产生的运费问题，可以在系统退款后联系客服处理。<font color='#FF3964'>"
                        + "%s</font></span>",
                TimeUtils.formatDhms(countdownSeconds),
                refundDetail.mSubsidyDesc == null ? "" : refundDetail.mSubsidyDesc);
        shipmentTipText.setText(Html.fromHtml(tips));
    }

    private void showShippedCountdown() {
        // Same fallback as the return countdown: a zero shipping time is pinned to now in seconds
        // so the countdown stays stable across ticks.
        if (refundDetail.mShippedTime == 0) {
            refundDetail.mShippedTime = System.currentTimeMillis() / 1000;
        }
        // The configured seller check window minus the seconds since the buyer shipped.
        countdownSeconds = ConfigManager.getSharedInstance().getSellerCheckDuration() -
                TimeUtils.elapsedSince(refundDetail.mShippedTime);

        if (countdownSeconds <= 0) {
            countdownSeconds = 0;
            requestRefundDetail();
        }

        String tips = String.format("<span style='color:#858585'><font color='#FF8B75'>提醒：</font>商家还剩 <font color='#ff3c00'>%s</font> 来签收退回的商品，届时退款将退回到原支付账户中</span>",
                TimeUtils.formatDhms(countdownSeconds));
        shippedTipsText.setText(Html.fromHtml(tips));
    }

    /**
     * 请求售后详情
     */
    final void requestRefundDetail() {
        // 判断请求是否为空
        if (refundDetailRequest != null && !refundDetailRequest.isFinished) {
            if (countdownSeconds == 0) {
                return;
            }
            refundDetailRequest.finish();
            refundDetailRequest = null;
        }

        // The request carries both the service id and the order item id read in onCreate, and its
        // results go to the shared refundDetailListener.
        refundDetailRequest = new GetOrderRefundDetailRequest();
        refundDetailRequest.setId(serviceId);
        refundDetailRequest.setOiid(oiid);
        refundDetailRequest.setRequestListener(refundDetailListener);
        addRequestToQueue(refundDetailRequest);
    }

    /**
     * 支持发货
     */
    public void onClickSupportShipment(View view) {
        // 判断请求是否为空
        if (shipmentCompanyRequest != null && !shipmentCompanyRequest.isFinished) {
            // Only a load that has not finished is cancelled; in either case a fresh company-list
            // request replaces the field.
            shipmentCompanyRequest.finish();
            shipmentCompanyRequest = null;
        }
        shipmentCompanyRequest = new GetShipmentCompanyRequest();
        shipmentCompanyRequest.setRequestListener(shipmentCompanyListener);
        addRequestToQueue(shipmentCompanyRequest);

        // The dialog is shown after queuing; closing it is left to shipmentCompanyListener, which
        // receives the result.
        showLoadingDialog();
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(R.string.loading, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first because refreshView rebuilds it after every load, and the
        // cancel item must not be added twice.
        menu.clear();
        if (refundDetail != null) {
            if (refundDetail.isCancelable) {
                // Item id 1 is the id that onOptionsItemSelected matches to open the cancel
                // confirmation.
                menu.add(0, 1, 0, "取消售后").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                return super.onCreateOptionsMenu(menu);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Only confirming the dialog goes on to CancelRefundListener; dismissing it leaves the
            // request untouched.
            case 1:
                // 提示用户
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.title_hint))
                        .setMessage(getString(R.string.tip_confirm_cancel_sales_return))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.operate_confirm),
                                new CancelRefundListener(this))
                        .setNegativeButton(getString(R.string.operate_cancel),
                                new CancelDialogListener(this)).create().show();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1001 reloads the detail; any other result is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    requestRefundDetail();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer keeps ticks from calling back into the views and starting reloads
        // after the activity is gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    // 详情页倒计时
    private final class AfterSaleCountdown extends CountDownTimer2 {

        public AfterSaleCountdown(long millisInFuture) {
            // Ticks once per second for the given number of milliseconds.
            super(millisInFuture, 1000);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (refundDetail != null) {
                if (refundDetail.mStatus == 2) {
                    showReturnCountdown();
                } else if (refundDetail.mStatus == 3) {
                    showShippedCountdown();
                } else if (refundDetail.mStatus == 6
                        || refundDetail.mStatus == 8) {
                    showReissueCountdown();
                }
            }
        }

        @Override
        public final void onFinish() {
            if (refundDetail != null) {
                if (refundDetail.mStatus == 2) {
                    showReturnCountdown();
                } else if (refundDetail.mStatus == 3) {
                    showShippedCountdown();
                }
            }
        }
    }

    /**
     * Instance fields are set up at construction, so both listeners already exist when
     * cancelOrderRefund or the confirm dialog attaches them to requests.
     */
    RequestListener<CommonData> cancelRefundListener = new CancelReturnListener(this);
    RequestListener<CommonData> confirmShipListener = new AfterSaleDetailCallback(this);

}
