/*
 * Binds limited-quantity flash-sale items into rows whose look follows each item's state: not yet
 * started, on sale with stock left, or sold out. getView caches a LimitBrandViewHolder on each new
 * view and attaches an ItemClickListener to the row. In remind mode it also attaches a
 * RemindClickListener to the action button. Those listeners find their item again through position
 * tags that getView rewrites on every bind. Before the start, remind mode shows a remind or cancel
 * toggle driven by CollectionPrefs, while normal mode shows the start hour. Screens from 480 to
 * 719 pixels wide get narrower progress bars and buttons.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.module.collection.utils.CollectionRequester;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.module.pintuan.view.TextLayoutWithLabels;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 限量秒杀item 界面
 */
public final class LimitBrandTuanAdapter extends InflaterAdapter<TuanItem> {

    /**
     * When false, the padding view's visibility is never touched and keeps the layout's default.
     */
    private boolean showDateHeader = false;

    /**
     * Created by setRemindMode and used by RemindClickListener to add or cancel reminders; null
     * until setRemindMode is called.
     */
    CollectionRequester remindManager;

    /**
     * Read when a row view is first created, to decide on the remind listener, and on every bind
     * for the button state.
     */
    boolean remindMode = false;

    /**
     * Start time text whose first two characters become the button's hour label in normal mode.
     */
    private String startHour;

    public LimitBrandTuanAdapter(Activity activity, List<TuanItem> datas) {
        super(activity, datas);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setShowDateHeader(boolean show) {
        showDateHeader = show;
    }

    /**
     * Set this before any row is created: the remind listener is attached only to views made while
     * remindMode is true, and recycled views keep what they were built with. Each call makes a new
     * CollectionRequester with its own success and cancel messages.
     */
    public void setRemindMode(boolean remindMode) {
        this.remindMode = remindMode;
        remindManager = new CollectionRequester(activity);
        remindManager.setSuccessMessage("已设置提醒，开抢前将通知您抢购");
        remindManager.setCancelMessage("已取消提醒");
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LimitBrandViewHolder holder = null;
        // New views cache their holder and listeners here. The holder is stored under its own tag
        // key so that the position tag written at the end of each bind does not replace it.
        if (convertView == null) {
            holder = new LimitBrandViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_limit_brandtuan,
                    parent, false);
            holder.itemView = convertView;
            holder.productImage = (CustomDraweeView) convertView.findViewById(R.id.iv_product);
            holder.labelImage = (CustomDraweeView) convertView.findViewById(R.id.iv_label);
            holder.tuanLabelImage = (CustomDraweeView) convertView.findViewById(R.id.iv_tuan_label);
            holder.soldOutImage = (ImageView) convertView.findViewById(R.id.iv_sellout_img);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.priceText.getPaint().setFakeBoldText(true);
            holder.originPriceText = (TextView) convertView.findViewById(R.id.tv_origin_price);
            // setFlags replaces all of the paint's flags, so strike-through and anti-aliasing are
            // given together.
            holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_limit);
            holder.limitTipText = (TextView) convertView.findViewById(R.id.tv_limit_tip);
            holder.limitTipText.getPaint().setFakeBoldText(true);
            holder.rmbSignText = (TextView) convertView.findViewById(R.id.tv_rmb_sign);
            holder.rmbSignText.getPaint().setFakeBoldText(true);
            holder.soldNumText = (TextView) convertView.findViewById(R.id.tv_sold_num);
            holder.paddingView = convertView.findViewById(R.id.view_padding);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_limit_percent);
            holder.titleLayout = (TextLayoutWithLabels) convertView
                    .findViewById(R.id.tlwl_fight_title);
            holder.promotionDescText = (TextView) convertView.findViewById(R.id.tv_promotion_desc);
            holder.progressContainer = (RelativeLayout) convertView.findViewById(R.id.rl_progress_container);
            holder.priceContainer = (LinearLayout) convertView.findViewById(R.id.ll_price_container);
            if (remindMode) {
                holder.actionButton.setOnClickListener(new RemindClickListener(this));
            }
            // One listener per row view; it looks the item up from the position tag, so it stays
            // correct after recycling.
            holder.itemView.setOnClickListener(new ItemClickListener(this));
            convertView.setTag(R.id.item_seckill_adapter_convertview, holder);
        } else {
            holder = (LimitBrandViewHolder) convertView
                    .getTag(R.id.item_seckill_adapter_convertview);
        }
        if (showDateHeader) {
            if (position == 0) {
                holder.paddingView.setVisibility(View.VISIBLE);
            } else {
                holder.paddingView.setVisibility(View.GONE);
            }
        }
        TuanItem data = items.get(position);
        // The sold-out mark is hidden while stock remains or for "show" events; rows that have not
        // started hide it again further down.
        if (0 < data.mSurplusStock || TextUtils.equals(data.mEventType, "show")) {
            holder.soldOutImage.setVisibility(View.GONE);
        } else {
            holder.soldOutImage.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(data.mLabel)) {
            holder.labelImage.setVisibility(View.VISIBLE);
            FrescoHelper.loadSmallImage(data.mLabel, holder.labelImage);
        } else {
            holder.labelImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.mTuanLabel)) {
            holder.tuanLabelImage.setVisibility(View.VISIBLE);
            FrescoHelper.newRequestWrapper().setUrl(data.mTuanLabel).setSmallImageType()
                    .setPlaceholderResId(-1).into(holder.tuanLabelImage);
        } else {
            holder.tuanLabelImage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.mPromotionDesc)) {
            holder.promotionDescText.setVisibility(View.VISIBLE);
            holder.promotionDescText.setText(data.mPromotionDesc);
        } else {
            holder.promotionDescText.setVisibility(View.GONE);
        }

        // Reset to white on every bind because the cancel-reminder state below switches to another
        // color and the view may be recycled.
        holder.actionButton.setTextColor(MizheApplication.getApp().getResources()
                .getColor(R.color.white));
        // Before the start (elapsedSince(mBeginTime) < 0), the row shows the stock limit in green
        // with no progress. Otherwise it is either sold out or on sale.
        if (TimeUtils.elapsedSince(data.mBeginTime) < 0) {
            Calendar beginTime = Calendar.getInstance();
            beginTime.setTimeInMillis(data.mBeginTime * 1000L);
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTimeInMillis(System.currentTimeMillis());
            if (remindMode) {
                // Switched back on here because started rows switch it off and the view may be
                // reused.
                holder.actionButton.setClickable(true);

                int mIId = data.mIId;
                // An item already saved in CollectionPrefs has a reminder set, so the button
                // offers to cancel it; RemindClickListener makes the same check to choose between
                // delete and add.
                if (CollectionPrefs.containsMibeiProduct(MizheApplication.getApp(), mIId)) {
                    holder.actionButton.setBackgroundResource(R.drawable.shape_seckill_collection_btn);
                    holder.actionButton.setTextColor(MizheApplication.getApp().getResources()
                            .getColor(R.color.btn_sub_tuanbuy));
                    holder.actionButton.setText("取消提醒");
                } else {

                    holder.actionButton.setBackgroundResource(R.drawable.bg_seckill_btn_green);
                    holder.actionButton.setText("提醒我");
                }
            } else {
                // Only a leading two-digit hour is shown, e.g. "10:00" gives "10点开抢". Other text
                // shows "即将开抢".
                if (TextUtils.isEmpty(startHour)) {
                    holder.actionButton.setText("即将开抢");
                } else {
                    String startHourText = startHour.substring(0, 2);
                    if (TextUtils.isDigitsOnly(startHourText)) {
                        holder.actionButton.setText(startHourText + "点开抢");
                    } else {
                        holder.actionButton.setText("即将开抢");
                    }
                }

                holder.actionButton.setBackgroundResource(R.drawable.bg_seckill_btn_green);
            }

            holder.soldOutImage.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.progressContainer.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) holder.priceContainer.getLayoutParams()).setMargins(0, 0, 0, MizheUtils.dpToPx(6));
            ((RelativeLayout.LayoutParams) holder.actionButton.getLayoutParams()).setMargins(0, 0, MizheUtils.dpToPx(12), MizheUtils.dpToPx(24));
            // Shows the total limit; e.g. mSum 50 gives "限量50件".
            holder.soldNumText.setVisibility(View.VISIBLE);
            holder.soldNumText.setText("限量" + data.mSum + "件");
            holder.soldNumText.setTextColor(MizheApplication.getApp().getResources()
                    .getColor(R.color.mizhe_green_color2));
            holder.rmbSignText.setTextColor(MizheApplication.getApp().getResources()
                    .getColor(R.color.mizhe_green_color2));
            holder.priceText.setTextColor(MizheApplication.getApp().getResources()
                    .getColor(R.color.mizhe_green_color2));
        } else {
            // Once begun, zero or negative stock gives the grey sold-out state with no progress or
            // count. Otherwise the sold share is shown as a clamped percent with a progress bar.
            holder.actionButton.setClickable(false);
            if (data.mSurplusStock <= 0) {
                holder.progressContainer.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) holder.priceContainer.getLayoutParams()).setMargins(0, 0, 0, MizheUtils.dpToPx(6));
                holder.soldNumText.setVisibility(View.GONE);
                holder.actionButton.setText("已抢光");
                holder.actionButton.setBackgroundResource(R.drawable.btn_xlg_grey);
                ((RelativeLayout.LayoutParams) holder.actionButton.getLayoutParams()).setMargins(0, 0, MizheUtils.dpToPx(12), MizheUtils.dpToPx(6));
                holder.rmbSignText.setTextColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.mizhe_main_color));
                holder.priceText.setTextColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.mizhe_main_color));

            } else {
                // Rounded up and kept within 1..99 so a live sale never reads empty or full: 1
                // sold of 300 gives ceil(0.33) = 1, and 299 of 300 gives ceil(99.67) = 100,
                // clamped to 99.
                int salePercent = (int) Math.ceil(data.mSaleNumber * 100.0 / data.mSum);
                if (salePercent >= 100)
                    salePercent = 99;
                else if (salePercent <= 0)
                    salePercent = 1;
                holder.progressBar.setProgress(salePercent);
                holder.actionButton.setText("立即抢");
                holder.actionButton.setBackgroundResource(R.drawable.btn_add_cart_selector);
                holder.limitTipText.setText(salePercent + "%");
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressContainer.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) holder.priceContainer.getLayoutParams()).setMargins(0, 0, 0, MizheUtils.dpToPx(23.5f));
                ((RelativeLayout.LayoutParams) holder.actionButton.getLayoutParams()).setMargins(0, 0, MizheUtils.dpToPx(12), MizheUtils.dpToPx(24));
                holder.soldNumText.setVisibility(View.VISIBLE);
                holder.soldNumText.setText("已抢" + data.mSaleNumber + "件");
                holder.soldNumText.setTextColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.mizhe_main_color));
                holder.rmbSignText.setTextColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.mizhe_main_color));
                holder.priceText.setTextColor(MizheApplication.getApp().getResources()
                        .getColor(R.color.mizhe_main_color));
            }
        }

        // Only screens from 480 up to 719 pixels wide are adjusted; wider or narrower ones keep
        // the layout's sizes.
        if (MizheUtils.getScreenWidth() < 720 && MizheUtils.getScreenWidth() >= 480) {
            // scale factor: 0 at 720px wide, 1 at 480px wide
            float tmpScale = (720 - MizheUtils.getScreenWidth()) / 240.0F;
            // At 600px wide the scale is 0.5, so the bar and the button are 84dp minus half of
            // 24dp and the button text is 16 - 1 = 15dp. At 480px they are 84dp - 24dp, with 14dp
            // text.
            holder.progressBar.getLayoutParams().width = MizheUtils.dpToPx(84) - (int) (MizheUtils.dpToPx(24) * tmpScale);
            holder.actionButton.getLayoutParams().width = MizheUtils.dpToPx(84) - (int) (MizheUtils.dpToPx(24) * tmpScale);
            int tmpInt = (int) (2 * tmpScale);
            holder.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 - tmpInt);
            // Below 600px the percent label also drops to 9dp.
            if (MizheUtils.getScreenWidth() < 600) {
                holder.limitTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            }
        }

        String price = MizheUtils.formatNumber(data.mPrice, 100);
        holder.priceText.setText(price);

        holder.originPriceText.setText(
                "￥" + MizheUtils.formatNumber(data.mPriceOri, 100));

        FrescoHelper.newRequestWrapper().setUrl(data.mImage).setSize("210x210")
                .into(holder.productImage);

        // Holds at most one tag, from mTagTxt; a null or empty tag leaves the list empty and the
        // title is laid out alone.
        List<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(items.get(position).mTagTxt))
            tags.add(items.get(position).mTagTxt);
        bindTitleWithTags(items.get(position).mTitle, tags, holder.titleLayout);

        // Rewritten on every bind because the view may now show a different row. ItemClickListener
        // reads this keyed tag, and RemindClickListener reads the button's plain tag.
        convertView.setTag(R.id.item_seckill_adapter_position, position);
        holder.actionButton.setTag(position);
        return convertView;
    }

    /**
     * Sets the title text, adds one orange bordered label view per tag, and calls layoutLabels
     * once after all labels are added. When isEmpty3 reports no tags, layoutLabels still runs so
     * the title is laid out.
     */
    private void bindTitleWithTags(String title, List<String> tags, TextLayoutWithLabels layout) {
        layout.setLabelText(title);
        if (ObjectUtils.isEmpty3(tags))
            layout.layoutLabels();
        else {
            for (String tag : tags) {
                TextView textTag = new TextView(activity);
                textTag.setTextSize(11);
                textTag.setTextColor(Color.parseColor("#ff6600"));
                int hPadding = FightTextUtils.dpToPx(3);
                int vPadding = FightTextUtils.dpToPx(1.5f);
                textTag.setPadding(hPadding, vPadding, hPadding, vPadding);
                textTag.setBackgroundResource(R.drawable.fight_bg_r3_stroke1_fill_ff6600);

                textTag.setTypeface(FontManager.getTypeface());

                textTag.setText(tag);
                layout.addLabel(textTag);
            }
            layout.layoutLabels();
        }
    }

    /**
     * Cached child views of one row, stored on the row under the item_seckill_adapter_convertview
     * tag key.
     */
    protected static final class LimitBrandViewHolder {
        public View itemView;
        public ProgressBar progressBar;
        public CustomDraweeView productImage;
        public CustomDraweeView labelImage;
        public CustomDraweeView tuanLabelImage;
        public ImageView soldOutImage;
        public TextView priceText;
        public TextView originPriceText;
        public Button actionButton;
        public View paddingView;
        public TextView limitTipText;
        public TextView rmbSignText;
        public TextView soldNumText;
        public TextLayoutWithLabels titleLayout;
        public TextView promotionDescText;
        public RelativeLayout progressContainer;
        public LinearLayout priceContainer;

        protected LimitBrandViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
