/*
 * Builds a dialog docked at the bottom of the screen and as wide as it, in which the user picks
 * one value for each SKU kind of an item, then sees the price, a low-stock notice, a quantity
 * stepper and action buttons that depend on the mode. setItemDetail drives setup: it loads the
 * preview image, builds one row of value buttons per kind into kindViews, preselects defaults
 * through onValueClicked, disables values that have no stock and, when no coin price is set,
 * appends the quantity stepper. Each tap on an enabled value runs onValueClicked, which rebuilds
 * selectedValues, enables or disables every button by querying stock for each candidate
 * combination, resolves selectedStock once every kind has a value, and reports to the SkuCallback.
 * setMode recomputes the purchase limit and rewires the buttons. It reads itemDetail, so it must
 * run after setItemDetail.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.SKU.Kind;
import com.valsaro.mizhe.model.SKU.Stock;
import com.valsaro.mizhe.model.SKU.Value;
import com.valsaro.mizhe.model.SizeItem;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail.Thumbnail;
import com.valsaro.mizhe.utils.ResourceUtils;
import com.valsaro.mizhe.utils.SkuButtonBuilder;
import com.valsaro.mizhe.utils.SkuButtonBuilder.SkuButton;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.SkuPropertyViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情的规格选择弹出框
 */
@SuppressWarnings("deprecation")
public final class SkuDialog extends Dialog {

    /**
     * Source of thumbnails, SKU kinds, stocks, prices and limits. It is null until setItemDetail
     * runs, and most methods below use it without a null check.
     */
    protected ItemDetail itemDetail;
    Context context;
    private View contentView;
    SkuCallback callback;

    /**
     * One list of buttons per SKU kind, in the order of itemDetail.mSKU.getKinds(). Index 0 is the
     * kind whose selection switches the preview image; buildKindViews clears and refills it.
     */
    List<ArrayList<SkuButton>> kindViews = new ArrayList<ArrayList<SkuButton>>(3);
    /**
     * Holds at most one selected Value per kind, in kind order. onValueClicked rebuilds it from
     * the buttons' selected state on each click.
     */
    List<Value> selectedValues = new ArrayList<Value>(3);
    /**
     * Non-null only while every kind has a usable selection. onValueClicked sets it from
     * getSingleStock and clears it otherwise; updatePrice and isReady read it.
     */
    protected Stock selectedStock;
    /**
     * Read by updateButtons. Mode 12 also switches the limit source in setMode and the price
     * display in updatePrice.
     */
    private int mode = 4; // 0-直接支付 1-加入购物车 2-只显示立即购买 3-只显示加入购物车 4-两个都显示
    // 5-提醒我 6-闭店 7-已抢光 8-确定 9-付定金 10-换购 11-直接支付 12-拼团

    private int selectedValueId;
    /**
     * These listeners are created once, and updateButtons assigns them to the visible buttons
     * according to mode; each one is built with this dialog.
     */
    private View.OnClickListener confirmListener = new SkuOption1ConfirmListener(this);
    private View.OnClickListener pinTuanConfirmListener = new SkuOption2ConfirmListener(this);
    private View.OnClickListener payDirectListener = new SkuPayDirectListener(this);
    private View.OnClickListener addCartListener = new SkuAddCartListener(this);
    /**
     * Purchase cap computed in setMode and 0 until then. Example: mode not 12, limit_num 0,
     * configured default 5 and mStock 3 give 5 from the fallback, then 3 after the stock cap.
     */
    private int limit;

    /**
     * Current stepper quantity; updateLimitState resets it to 1 and changeCount moves it.
     */
    int count;

    TextView numText;
    TextView plusView;
    TextView minusView;
    TextView limitText;
    private String limitNumText;
    /**
     * Upper bound for count: the smaller of limit and the value passed to updateLimitState.
     */
    int maxCount;

    /**
     * Inflates the layout and looks up every view before any setter can run, so the setters can
     * use them directly.
     */
    public SkuDialog(Context context) {
        super(context, R.style.dialog_dim);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_product_sku, null);
        this.setContentView(contentView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        params.width = MizheUtils.getScreenWidth(); // 宽度
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.WindowDialogAnimation);

        imageView = (CustomDraweeView) findViewById(R.id.iv_product_sku);
        skuForm = (LinearLayout) findViewById(R.id.ll_sku_form);
        priceView = (TextView) findViewById(R.id.tv_sku_price);
        stockView = (TextView) findViewById(R.id.tv_sku_stock);
        priceTagView = (TextView) findViewById(R.id.tv_price_tag);
        selectTipView = (TextView) findViewById(R.id.tv_sku_select_tip);
        payDirectButton = (Button) findViewById(R.id.btn_sku_pay_direct);
        addCartButton = (Button) findViewById(R.id.btn_sku_add_cart);
        confirmButton = (Button) findViewById(R.id.btn_sku_confirm);
        payContainer = (LinearLayout) findViewById(R.id.ll_pay_container);
        closeButton = (ImageView) findViewById(R.id.iv_dialog_close);

        confirmButton.setTag("confirm");

        closeButton.setOnClickListener(new SkuCloseListener(this));
        imageView.setOnClickListener(new ImageClickListener(this));
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keeps thumbnail order, so the index stored as imageView's tag points to the same URL in this
     * list.
     */
    ArrayList<String> getThumbnailUrls() {
        ArrayList<String> urls = new ArrayList<String>(itemDetail.getThumbnails().size());
        for (Thumbnail thumbnail : itemDetail.getThumbnails()) {
            urls.add(thumbnail.url);
        }
        return urls;
    }

    public void setCallback(SkuCallback callback) {
        this.callback = callback;
    }

    /**
     * 0 shows the remind label in mode 5 and any other value shows the cancel label. It is only
     * read inside updateButtons, so a later setMode call is needed to refresh the button.
     */
    private int remindState = 0;

    public void setRemindState(int state) {
        this.remindState = state;
    }

    public void setSelectedValueId(int vid) {
        this.selectedValueId = vid;
    }

    /**
     * When positive, the price shows in coins and setItemDetail skips the quantity stepper; for
     * the stepper part it must be set before setItemDetail.
     */
    private int coinPrice;

    public void setCoinPrice(int coinPrice) {
        this.coinPrice = coinPrice;
        if (priceTagView != null) {
            priceTagView.setVisibility(View.GONE);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        // The price is refreshed first because a switch to or from mode 12 changes which price
        // fields are shown.
        updatePrice(selectedValues);
        if (this.mode == 12) {
            // In mode 12 the group-buy limit replaces the item's own limit_num.
            limit = itemDetail.mPinTuanData.mLimit;
        } else {
            limit = itemDetail.limit_num;
        }
        // 未设置限购数时取默认值
        if (limit <= 0) {
            limit = ConfigManager.getSharedInstance().getItemNumber();
        }
        //限购数不能大于商品库存
        if (itemDetail.mStock < limit) {
            limit = itemDetail.mStock;
        }
        limitNumText = itemDetail.limit_num_text;
        // Passing limit itself makes maxCount equal limit and resets count to 1, replacing any
        // bound set earlier by a selected stock.
        updateLimitState(limit);
        if (limitText != null) {
            limitText.setText("单件商品限购" + limit + "件");
            // count is 1 here after the reset, so the notice shows only when maxCount is 1 or
            // less.
            if (count >= maxCount) {
                limitText.setVisibility(View.VISIBLE);
            } else {
                limitText.setVisibility(View.GONE);
            }
        }
        updateButtons();
    }

    /**
     * Null input is ignored. Each call appends new kind rows and a new stepper to skuForm, because
     * only kindViews is cleared, not the form.
     */
    public void setItemDetail(ItemDetail itemDetail) {
        if (itemDetail == null) {
            return;
        }
        this.itemDetail = itemDetail;
        List<Thumbnail> urls = this.itemDetail.getThumbnails();

        boolean find = false;
        // Stores the index of the thumbnail tied to the preferred value as the image's tag, so
        // that index and URL list stay in step.
        if (selectedValueId > 0) {
            for (int i = 0; i < urls.size(); i++) {
                Thumbnail thumbnail = urls.get(i);
                if (thumbnail.vid == selectedValueId) {
                    imageView.setTag(i);
                    FrescoHelper.loadImageWithSuffix(thumbnail.url, imageView,
                            "640x640");
                    find = true;
                    break;
                }
            }
        }

        // Falls back to the first thumbnail, which assumes the item has at least one.
        if (!find) {
            imageView.setTag(0);
            FrescoHelper.loadImageWithSuffix(urls.get(0).url, imageView,
                    "640x640");
        }
        // Prices the item against an empty selection before any default value is clicked.
        updatePrice(new ArrayList<Value>());
        String tip = buildSelectionText(null);
        selectTipView.setText(tip);
        if (callback != null) {
            callback.onTipChanged(tip);
        }
        // The buttons must exist before selectDefaultValue can click them. disableOutOfStock runs
        // afterwards so that the enabling pass of a default click cannot re-enable a value that
        // has no stock by itself.
        buildKindViews();
        selectDefaultValue();
        disableOutOfStock();
        // The stepper is added after the kind rows, so it sits last in the form. If setMode has
        // not run yet, limit is 0, which makes maxCount 0 and leaves both stepper buttons
        // disabled.
        if (coinPrice <= 0) {
            View skuNumView = LayoutInflater.from(context).inflate(R.layout.item_product_sku_num,
                    null);
            numText = (TextView) skuNumView.findViewById(R.id.tv_num);
            plusView = (TextView) skuNumView.findViewById(R.id.tv_num_plus);
            minusView = (TextView) skuNumView.findViewById(R.id.tv_num_minus);
            limitText = (TextView) skuNumView.findViewById(R.id.limit_num_text);

            minusView.setOnClickListener(new SkuTypeDClickListener(this));
            plusView.setOnClickListener(new SkuTypeEClickListener(this));
            updateLimitState(limit);
            skuForm.addView(skuNumView);
        }
        updateButtons();
    }

    /**
     * The price text is chosen in this order: coin price; the first matching stock's promotion
     * price; in mode 12, the selected stock's group promotion price or group price; otherwise a
     * low~high range over the matching stocks. getStocks must return at least one stock, because
     * the first entry is read directly.
     */
    private void updatePrice(List<Value> listValues) {
        if (coinPrice > 0) {
            priceView.setText(coinPrice + "米币");
        } else {
            List<Stock> availableStocks = itemDetail.mSKU.getStocks(listValues);
            // Only the first matching stock's promotion price is checked, and a non-zero value
            // replaces the whole range.
            if (availableStocks.get(0).promotion_price != 0) {
                priceView.setText(MizheUtils.formatNumber(availableStocks.get(0).promotion_price, 100));
            } else {
                if (this.mode == 12) {
                    //拼团价显示处理
                    int high = 0;
                    int low = Integer.MAX_VALUE;
                    for (Stock temp : availableStocks) {
                        high = (high < temp.mPintuanPrice) ? temp.mPintuanPrice : high;
                        low = (low > temp.mPintuanPrice) ? temp.mPintuanPrice : low;
                    }

                    // A complete selection shows its own group price instead of the range.
                    if (selectedStock != null && selectedStock.pintuan_promotion_price != 0) {
                        priceView.setText(MizheUtils.formatNumber(selectedStock.pintuan_promotion_price, 100));
                    } else if (selectedStock != null) {
                        priceView.setText(MizheUtils.formatNumber(selectedStock.mPintuanPrice, 100));
                    } else {
                        if (high == low) {
                            priceView.setText(MizheUtils.formatNumber(low, 100));
                        } else {
                            priceView.setText(MizheUtils.formatNumber(low, 100)
                                    + "~" + MizheUtils.formatNumber(high, 100));

                        }
                    }
                } else {
                    int high = 0;
                    int low = Integer.MAX_VALUE;
                    for (Stock temp : availableStocks) {
                        high = (high < temp.mPrice) ? temp.mPrice : high;
                        low = (low > temp.mPrice) ? temp.mPrice : low;
                    }
                    if (high == low) {
                        priceView.setText(MizheUtils.formatNumber(high, 100));
                    } else {
                        priceView.setText(MizheUtils.formatNumber(low, 100)
                                + "~" + MizheUtils.formatNumber(high, 100));
                    }
                }
            }
        }
    }

    /**
     * Each case sets listeners only on the buttons it shows, so listeners already attached to
     * hidden buttons stay. A mode outside 0 to 12 leaves all buttons unchanged.
     */
    private void updateButtons() {
        switch (mode) {
            // 0-直接支付 1-加入购物车 2-只显示立即购买 3-只显示加入购物车 4-两个都显示
            case 0:// 0-直接支付
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setBackgroundColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.mizhe_main_color));
                confirmButton.setText("确定");
                confirmButton.setOnClickListener(payDirectListener);
                payContainer.setVisibility(View.GONE);
                break;
            case 1: // 1-加入购物车
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setBackgroundColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.mizhe_main_color));
                confirmButton.setText("确定");
                confirmButton.setOnClickListener(addCartListener);
                payContainer.setVisibility(View.GONE);
                break;
            case 2:
                confirmButton.setVisibility(View.GONE);
                payContainer.setVisibility(View.VISIBLE);
                addCartButton.setVisibility(View.GONE);
                payDirectButton.setVisibility(View.VISIBLE);
                payDirectButton.setOnClickListener(payDirectListener);
                break;
            case 3:// 3-只显示加入购物车
                confirmButton.setVisibility(View.GONE);
                payContainer.setVisibility(View.VISIBLE);
                addCartButton.setVisibility(View.VISIBLE);
                payDirectButton.setVisibility(View.GONE);
                addCartButton.setOnClickListener(addCartListener);
                break;
            case 4:
                confirmButton.setVisibility(View.GONE);
                payContainer.setVisibility(View.VISIBLE);
                addCartButton.setVisibility(View.VISIBLE);
                payDirectButton.setVisibility(View.VISIBLE);
                addCartButton.setOnClickListener(addCartListener);
                payDirectButton.setOnClickListener(payDirectListener);
                break;
            // 5-提醒我 6-闭店 7-已抢光 8-确定 9-付定金 10-换购 11-直接支付
            case 5:// 5-提醒我
                confirmButton.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.GONE);
                confirmButton.setBackgroundColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.mizhe_green_color));
                // Only 0 counts as not reminded; any other state shows the cancel text.
                if (remindState == 0) {
                    confirmButton.setText("提醒我");
                } else {
                    confirmButton.setText("取消提醒");
                }
                confirmButton.setOnClickListener(remindListener);
                break;
            case 6:// 6-闭店
                confirmButton.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.GONE);
                confirmButton.setBackgroundColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.text_main_cc));
                confirmButton.setText(R.string.mart_closed);
                // Modes 6 and 7 create a new listener on each call, unlike the listeners held in
                // fields.
                confirmButton.setOnClickListener(new MartClosedListener(this));
                break;
            case 7:// 7-已抢光
                confirmButton.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.GONE);
                confirmButton.setBackgroundColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.text_main_99));
                confirmButton.setText("已抢光");
                confirmButton.setOnClickListener(new MartEmptyListener(this));
                break;
            case 8:// 8-确定
                confirmButton.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.GONE);
                confirmButton.setBackgroundColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.mizhe_main_color));
                confirmButton.setText("确定");
                confirmButton.setOnClickListener(confirmListener);
                break;
            case 9:
                // 9-付定金
                confirmButton.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.GONE);
                confirmButton.setBackgroundColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.mizhe_main_color));
                String payText = "立即付定金";
                // A non-empty label from the item detail overrides the default deposit text.
                if (!TextUtils.isEmpty(itemDetail.mPayText)) {
                    payText = itemDetail.mPayText;
                }
                confirmButton.setText(payText);
                confirmButton.setOnClickListener(confirmListener);
                break;
            case 10:
                confirmButton.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.GONE);
                confirmButton.setBackgroundColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.mizhe_main_color));
                confirmButton.setText("立即换购");
                confirmButton.setOnClickListener(confirmListener);
                break;
            case 11:// 11-直接支付
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setBackgroundColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.mizhe_main_color));
                confirmButton.setText("确定");
                confirmButton.setOnClickListener(payDirectListener);
                payContainer.setVisibility(View.GONE);
                break;
            case 12:// 12-拼团
                confirmButton.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.GONE);
                confirmButton.setBackgroundColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.mizhe_main_color));
                confirmButton.setText("确定");
                confirmButton.setOnClickListener(pinTuanConfirmListener);
                break;
            default:
                break;
        }
    }

    private Button payDirectButton;

    private Button addCartButton;

    private Button confirmButton;

    private LinearLayout payContainer;

    private CustomDraweeView imageView;

    private LinearLayout skuForm;

    private TextView priceView;

    private TextView stockView;

    private TextView priceTagView;

    private TextView selectTipView;

    private ImageView closeButton;

    /**
     * Does nothing when the item has no SKU, and kindViews is then left as it was. Each kind gets
     * one inflated row; its buttons go both into the row's SkuPropertyViewGroup and into a
     * parallel list in kindViews.
     */
    private void buildKindViews() {
        // Padding shared by all value buttons: 8dp horizontally and 7dp vertically.
        Rect rect = new Rect(MizheUtils.dpToPx(8), MizheUtils.dpToPx(7),
                MizheUtils.dpToPx(8), MizheUtils.dpToPx(7));
        if (itemDetail.mSKU != null) {
            kindViews.clear();
            List<Kind> kinds = itemDetail.mSKU.getKinds();
            for (int i = 0; i < kinds.size(); i++) {
                Kind kind = kinds.get(i);
                View propertyView = LayoutInflater.from(context).inflate(R.layout.layout_sku,
                        null);
                TextView sizeTabView = (TextView) propertyView.findViewById(R.id.tv_sku_size);
                TextView tipView = (TextView) propertyView.findViewById(R.id.sku_property_tips);
                tipView.setText(kind.mKindName);
                tipView.setTextColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.text_main_33));
                SkuPropertyViewGroup skuPropertyViewGroup = (SkuPropertyViewGroup) propertyView.findViewById(R.id.sku_property);
                ArrayList<SkuButton> group = new ArrayList<SkuButton>();
                for (Value value : kind.getValues()) {
                    // The size-chart tab appears in the row that contains the value whose id
                    // equals the first size entry's mVid parsed as an int. A non-numeric mVid
                    // makes Integer.valueOf throw NumberFormatException.
                    if (itemDetail.mProductSize != null && itemDetail.mProductSize.size() > 0
                            && Integer.valueOf(itemDetail.mProductSize.get(0).mVid) == value.mValueId) {
                        sizeTabView.setVisibility(View.VISIBLE);
                        sizeTabView.setOnClickListener(new SizeChartListener(this));
                    }
                    // 当前屏幕下SKU自适应区域宽度为：屏幕宽度 - 左右内边距
                    SkuButton skuButton = SkuButtonBuilder
                            .buildFixedWidthStyle(context, value,
                                    MizheUtils.getScreenWidth()
                                            - skuPropertyViewGroup.getPaddingLeft()
                                            - skuPropertyViewGroup.getPaddingRight(),
                                    MizheUtils.dpToPx(12), rect).createButton(context, value);
                    // valueClickListener is declared near the end of the class, but as a field
                    // initializer it is set before the constructor body runs, so it is non-null
                    // here.
                    skuButton.setOnClickListener(valueClickListener);
                    group.add(skuButton);
                    skuPropertyViewGroup.addView(skuButton);
                }
                kindViews.add(group);
                skuForm.addView(propertyView);
            }
        }
    }

    /**
     * Sets maxCount to the smaller of the argument and limit: with limit 5, a stock of 2 gives 2
     * and a stock of 8 gives 5. When the stepper exists, each call resets count to 1 and disables
     * minus.
     */
    private void updateLimitState(int maxCount) {
        //不能大于限购数
        if (maxCount < limit) {
            this.maxCount = maxCount;
        } else {
            this.maxCount = limit;
        }

        if (limitText != null) {
            if (this.maxCount == 1) {
                limitText.setVisibility(View.VISIBLE);
            }
            minusView.setEnabled(false);//减号
            plusView.setEnabled(true);//加号
            count = 1;
            numText.setText(String.valueOf(count));
            // Stepping stays possible only when more than one unit may be bought, the end time
            // lies ahead, the begin time has passed, the SKU stock is not 0 and the item is not a
            // presale; otherwise both buttons are disabled.
            boolean unLimit = !(this.maxCount > 1 && TimeUtils.elapsedSince(itemDetail.mEndTime) < 0
                    && TimeUtils.elapsedSince(itemDetail.mBeginTime) >= 0 && (itemDetail.mSKU.getStock() != 0)
                    && !itemDetail.isPresell());
            if (unLimit) {
                minusView.setEnabled(false);
                plusView.setEnabled(false);
            }
        }
    }

    /**
     * Replaces any open popup, then builds one key/value column per size entry and sizes the
     * bubble to the sum of the column widths, capped at two thirds of the screen width.
     */
    public void showSizePopup(View anchorView, SizeItem sizeItem) {
        dismissSizePopup();
        View sizePanelView = LayoutInflater.from(context).inflate(R.layout.kind_size, null);
        LinearLayout sizePanel = (LinearLayout) sizePanelView.findViewById(R.id.ll_size_panel);
        float sizeTotal = 0;
        // 添加size数据
        for (SizeItem.SizeKV sizekv : sizeItem.mSizes) {
            View sizeChartView = LayoutInflater.from(context).inflate(R.layout.size_item_view, null);
            sizePanel.addView(sizeChartView);
            TextView sizekey = (TextView) sizeChartView.findViewById(R.id.size_key);
            TextView sizevalue = (TextView) sizeChartView.findViewById(R.id.size_value);
            sizekey.setText(sizekv.mKey);
            if (TextUtils.isEmpty(sizekv.mValue)) {
                sizevalue.setText("-");
            } else {
                sizevalue.setText(sizekv.mValue);
            }
            TextPaint keyPaint = sizekey.getPaint();
            TextPaint valuePaint = sizevalue.getPaint();
            // Each column is as wide as its wider text plus 8dp and 1px. A null value is measured
            // as empty even though it is shown as "-".
            float keyPaintTotal = keyPaint.measureText(sizekv.mKey);
            float valuePaintTotal = valuePaint.measureText(sizekv.mValue == null ? "" : sizekv.mValue);
            if (keyPaintTotal > valuePaintTotal) {
                sizeTotal += keyPaintTotal + MizheUtils.dpToPx(8) + 1;
            } else {
                sizeTotal += valuePaintTotal + MizheUtils.dpToPx(8) + 1;
            }
        }

        ImageView sizeClose = (ImageView) sizePanelView.findViewById(R.id.sku_close);
        sizeClose.setOnClickListener(new SkuDismissListener(this));
        ImageView sizeArrow = (ImageView) sizePanelView.findViewById(R.id.size_arrow);
        // 获取显示位置，以定位小气泡
        int width = MizheUtils.getScreenWidth();
        int realwidth;
        if ((int) sizeTotal < width * 2 / 3) {
            realwidth = (int) sizeTotal;
        } else {
            realwidth = width * 2 / 3;
        }
        int height = MizheUtils.dpToPx(48);
        int defaultMargin = MizheUtils.dpToPx(12);
        int[] location = new int[2];
        // 获取anchorView所在window的位置
        anchorView.getLocationInWindow(location);
        // Centres the bubble on the anchor's centre and clamps it to a 12dp margin at the nearer
        // edge. Example: screen 1080, anchor centre 100, realwidth 400: the anchor is in the left
        // half, 200 >= 100 minus the margin, so x becomes 12dp.
        int viewXPosition = location[0] + anchorView.getWidth() / 2;
        int remanentSize = width - viewXPosition;
        int x;
        if (viewXPosition < remanentSize) {
            if (realwidth / 2 >= viewXPosition - defaultMargin) {
                x = MizheUtils.dpToPx(12);
            } else {
                x = viewXPosition - realwidth / 2;
            }
        } else {
            if (realwidth / 2 >= remanentSize - defaultMargin) {
                x = width - realwidth - defaultMargin;
            } else {
                x = viewXPosition - realwidth / 2;
            }
        }
        // Puts the popup 48dp above the anchor's top, in window coordinates.
        int y = location[1] - height;
        // Measures the anchor's centre from the popup's left edge and shifts it 4dp left, so the
        // arrow still points at the anchor after x has been clamped.
        int arrowOffset = location[0] - x + anchorView.getWidth() / 2 - MizheUtils.dpToPx(4);
        RelativeLayout.LayoutParams arrowpLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowpLayoutParams.setMargins(arrowOffset, 0, 0, 0);
        arrowpLayoutParams.addRule(RelativeLayout.BELOW, R.id.size_panel_scrollview);
        sizeArrow.setLayoutParams(arrowpLayoutParams);
        // The popup is 10dp wider than the measured content.
        sizePopup = new PopupWindow(sizePanelView, realwidth + MizheUtils.dpToPx(10), height);

        // The popup is not focusable, so the dialog keeps receiving input. Outside touches dismiss
        // it, which needs a background drawable to be set.
        sizePopup.setFocusable(false);
        sizePopup.setOutsideTouchable(true);
        sizePopup.setBackgroundDrawable(new BitmapDrawable());
        sizePopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    private PopupWindow sizePopup;

    /**
     * Clears the reference only after dismissing a popup that is showing; a popup that is no
     * longer showing stays referenced until showSizePopup replaces it.
     */
    void dismissSizePopup() {
        if (sizePopup != null && sizePopup.isShowing()) {
            sizePopup.dismiss();
            sizePopup = null;
        }
    }

    /**
     * In each kind, the first button that matches selectedValueId, or the kind's only button, is
     * clicked if that value alone has stock. The loop for that kind stops at this first match
     * either way.
     */
    private void selectDefaultValue() {
        if (!kindViews.isEmpty()) {
            for (ArrayList<SkuButton> kindViewList : kindViews) {
                for (SkuButton button : kindViewList) {
                    if (((Value) button.getTag()).mValueId == selectedValueId
                            || kindViewList.size() == 1) {
                        List<Value> singleValue = new ArrayList<Value>();
                        singleValue.add((Value) button.getTag());
                        if (itemDetail.mSKU.getStock(singleValue) > 0) {
                            onValueClicked(button);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Disables each value that has no stock by itself, whatever else is selected.
     */
    private void disableOutOfStock() {
        if (itemDetail.mSKU != null) {
            for (ArrayList<SkuButton> kindViewList : kindViews) {
                for (SkuButton button : kindViewList) {
                    List<Value> singleValue = new ArrayList<Value>(1);
                    singleValue.add((Value) button.getTag());
                    if (itemDetail.mSKU.getStock(singleValue) == 0) {
                        button.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Handles both user taps and the default clicks made from selectDefaultValue.
     */
    void onValueClicked(View view) {
        // A disabled button only shows an out-of-stock toast naming the kind that contains its
        // value.
        if (!view.isEnabled()) {
            List<Kind> kinds = itemDetail.mSKU.getKinds();
            for (Kind kind : kinds) {
                if (kind.getValues().contains(view.getTag())) {
                    ToastUtils.showToast(
                            ResourceUtils.getFormattedString(R.string.empty_stock, kind.mKindName), 0);
                    break;
                }
            }
        } else {
            List<SkuButton> view2Group = null;
            for (ArrayList<SkuButton> viewGroup : kindViews) {
                if (viewGroup.contains(view)) {
                    view2Group = viewGroup;
                    break;
                }
            }
            // Acts as a toggle inside one kind: the tapped enabled button flips, every other
            // enabled button is deselected, and disabled buttons keep their state.
            for (SkuButton skuButton : view2Group) {
                if (skuButton.isEnabled()) {
                    boolean selected = view == skuButton && !skuButton.isSelected();
                    skuButton.setSelected(selected);
                }
            }

            List<Thumbnail> urls = itemDetail.getThumbnails();
            // Only first-kind values change the preview image, by matching a thumbnail's vid to
            // the value id; with no match the current image stays.
            if (view2Group == kindViews.get(0)) {
                Value selected = (Value) view.getTag();
                for (int i = 0; i < urls.size(); i++) {
                    Thumbnail thumbnail = urls.get(i);
                    if (thumbnail.vid == selected.mValueId) {
                        if (callback != null) {
                            callback.onImageChanged(thumbnail.url);
                        }
                        imageView.setTag(i);
                        FrescoHelper.loadImageWithSuffix(thumbnail.url, imageView,
                                "640x640");
                        break;
                    }
                }
            }

            // Takes the first selected button of each kind, in kind order.
            selectedValues = new ArrayList<Value>(3);
            for (ArrayList<SkuButton> kindViewList : kindViews) {
                for (SkuButton button : kindViewList) {
                    if (button.isSelected()) {
                        selectedValues.add((Value) button.getTag());
                        break;
                    }
                }
            }
            // For each kind, takes the selections of the other kinds and tests every button of
            // this kind against them. Example: with Red chosen in kind 0, a size button stays
            // enabled only if Red plus that size has stock. A selected button that fails is
            // removed from selectedValues but keeps its selected look.
            for (ArrayList<SkuButton> kindViewList : kindViews) {
                List<Value> values = new ArrayList<Value>(selectedValues);
                for (SkuButton button : kindViewList) {
                    if (values.contains(button.getTag())) {
                        values.remove(button.getTag());
                        break;
                    }
                }

                for (SkuButton button : kindViewList) {
                    List<Value> query = new ArrayList<Value>(values);
                    query.add((Value) button.getTag());
                    if (itemDetail.mSKU.getStock(query) == 0) {
                        if (button.isSelected()) {
                            selectedValues.remove(button.getTag());
                        }
                        button.setEnabled(false);
                    } else {
                        if (!button.isEnabled()) {
                            button.setEnabled(true);
                        }
                    }
                }
            }
            // A full selection resolves one stock, caps the stepper by it and shows a low-stock
            // notice below 10 units, with the exact number at 3 or fewer.
            if (selectedValues.size() == kindViews.size()) {
                selectedStock = itemDetail.mSKU.getSingleStock(selectedValues);
                updateLimitState(selectedStock.mStock);
                if (selectedStock.mStock < 10) {
                    stockView.setVisibility(View.VISIBLE);
                    if (selectedStock.mStock <= 3) {
                        stockView.setText(ResourceUtils.getFormattedString(R.string.stock_low_with_number,
                                selectedStock.mStock));
                    } else {
                        stockView.setText(R.string.stock_low);
                    }
                } else {
                    stockView.setVisibility(View.GONE);
                }
            } else {
                selectedStock = null;
                stockView.setVisibility(View.GONE);
            }

            updatePrice(selectedValues);
            String tip = buildSelectionText(selectedValues);
            selectTipView.setText(tip);

            // The selection is reported before the tip text.
            if (callback != null) {
                callback.onSelectionChanged(selectedValues);
                callback.onTipChanged(tip);
            }
        }
    }

    /**
     * Builds one of three texts. With nothing chosen it lists every kind name; with a full
     * selection it lists the quoted value names; with a partial selection it lists only the kinds
     * that have no chosen value. Example: kinds colour and size with only a colour chosen give the
     * prompt followed by the size kind's name.
     */
    String buildSelectionText(List<Value> values) {
        StringBuilder builder = new StringBuilder();
        if (values == null || values.isEmpty()) {
            builder.append("请选择");
            for (Kind kind : itemDetail.mSKU.getKinds()) {
                builder.append(" " + kind.mKindName);
            }
        } else if (values.size() == itemDetail.mSKU.getKinds().size()) {
            builder.append("已选:");
            for (Value value : values) {
                builder.append("\"" + value.mValueName + "\"");
            }
        } else {
            builder.append("请选择");
            List<Kind> kinds = itemDetail.mSKU.getKinds();
            for (Kind kind : kinds) {
                boolean exists = false;
                for (Value value : kind.getValues()) {
                    if (values.contains(value)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    builder.append(" " + kind.mKindName);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Missing detail, SKU or kind data counts as ready.
     */
    public boolean isReady() {
        if (itemDetail != null && itemDetail.mSKU != null && itemDetail.mSKU.getKinds() != null) {
            // Any kind with two or more values means the user still has a choice to make.
            boolean singleValues = true;
            for (Kind kind : itemDetail.mSKU.getKinds()) {
                if (kind.getValues().size() > 1) {
                    singleValues = false;
                    break;
                }
            }

            // 每个规格只有一个可选值、非多件拼团且已确定库存时才算就绪
            boolean singleChoice = !(itemDetail.isPinTuan()
                    && itemDetail.mPinTuanData.mLimit > 1) && singleValues;
            return singleChoice && selectedStock != null;
        }
        return true;
    }

    /**
     * onSelectionChanged and onTipChanged fire after each click on an enabled value.
     * onImageChanged fires only when a first-kind value matches a thumbnail. setItemDetail also
     * fires onTipChanged once.
     */
    public interface SkuCallback {
        boolean canChangeQuantity(int step, int quantity);

        void onSelectionChanged(List<Value> selectedValues);

        void onImageChanged(String imageUrl);

        void onTipChanged(String tip);

        void onReady();
    }

    /**
     * Closes the size popup together with the dialog so it does not stay on screen alone.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissSizePopup();
    }

    /**
     * Needs the stepper views, which exist only when setItemDetail ran with no coin price. Only
     * minusTag and plusTag move count; any other tag just refreshes the button states. Example:
     * maxCount 3 and count 2, then plus gives 3, which disables plus and shows the limit notice.
     */
    void changeCount(int tag) {
        if (tag == minusTag) {
            numText.setText("" + --count);
            // Each decrement hides the limit notice.
            limitText.setVisibility(View.GONE);
        } else if (tag == plusTag) {
            numText.setText("" + ++count);
        }
        if (count <= 1) {
            minusView.setEnabled(false);
            if (count < maxCount) {
                plusView.setEnabled(true);
            }
        } else if (count > 1 && count < maxCount) {
            minusView.setEnabled(true);
            plusView.setEnabled(true);
        } else if (count >= maxCount) {
            minusView.setEnabled(true);
            plusView.setEnabled(false);
            limitText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compared against the argument of changeCount.
     */
    int minusTag = 0;//减号
    int plusTag = 1;//加号
    /**
     * Attached to every value button in buildKindViews.
     */
    private View.OnClickListener valueClickListener = new SizeSelectListener(this);
    /**
     * Set as the confirm button's listener in mode 5.
     */
    private View.OnClickListener remindListener = new SkuCancelListener(this);
}
