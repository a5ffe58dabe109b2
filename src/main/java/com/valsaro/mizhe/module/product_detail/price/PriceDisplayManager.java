/*
 * Picks and builds the price section for a product and drives its countdown line. bindProduct
 * clears the container, chooses one section by item type, lets it report its price, countdown and
 * discount views back through PriceTextListener, and then runs updateCountdown. updateCountdown
 * maps begin time, end time, stock and event type to a state number. For ended or sold-out items
 * it shows a one-off text; otherwise it starts a one-second CountDown whose ticks redraw the text
 * and whose finish recomputes the state. The owner cancels a running timer with release, and the
 * optional StateListener is notified on state-related updates.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.collection.utils.CollectionRequester;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.module.product_detail.model.ItemDetailHolder;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.TimeUtils;

/**
 * 倒计时状态：0:没开始 1：热销 2：活动结束 3:只剩1天 4:快抢完了 5:卖完了 6：预售未开始 7：预售中
 * <p/>
 * 价格信息显示管理类
 */
public final class PriceDisplayManager implements PriceTextListener {

    private ItemDetail item;
    private Context context;
    /**
     * 当前价格信息区域
     */
    private PriceSection priceInfo;
    private LinearLayout container;
    /**
     * These views are set by the current section through the PriceTextListener callbacks and stay
     * null until then.
     */
    public TextView primaryPriceView;
    public TextView secondaryPriceView;
    /**
     * 折扣标签
     */
    public TextView saleStatusView;
    protected TextView countdownView;
    private CountDown countDown;

    private ItemDetailHolder productDetail;

    /**
     * 收藏
     */
    private CollectionRequester collectionHelper;

    /**
     * Only mode 1 lets point-exchange items use the point price section; otherwise they fall
     * through to the later checks.
     */
    private int mode = 0;
    private int type;
    /**
     * Last computed countdown state, one of the values listed in the class comment;
     * updateCountdownText and the section's onIndexChanged read it.
     */
    protected int state;

    /**
     * @param container 价格部分布局容器
     * @param type      传给拼团价格区域的类型
     */
    public PriceDisplayManager(Context context,
                               LinearLayout container, int type) {
        this.context = context;
        this.container = container;
        this.type = type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCollectionHelper(CollectionRequester addCollect) {
        this.collectionHelper = addCollect;
    }

    public void bindProduct(ItemDetailHolder productDetail) {
        // A null holder or item detail leaves the current section and views untouched.
        if (productDetail == null || productDetail.itemDetail == null) {
            return;
        }
        this.productDetail = productDetail;
        item = this.productDetail.itemDetail;
        // Clearing first matters because sections inflate into this container and look up views by
        // id across all of it.
        container.removeAllViews();
        // The order of these checks decides the section: an item that is both pre-sale and
        // overseas, for example, gets the pre-sale section.
        if (this.productDetail.itemDetail.isPointExchange() && mode == 1) {
            priceInfo = new PointPriceInfo(context, container,
                    this.productDetail);
            priceInfo.setListener(this);
            priceInfo.refresh();
        } else if (this.productDetail.itemDetail.isPresell()) {
            // 预售
            priceInfo = new PreSellPriceInfo(context, container,
                    this.productDetail);
            priceInfo.setListener(this);
            priceInfo.refresh();
        } else if (this.productDetail.itemDetail.isTuan()) {
            // 常规秒杀
            priceInfo = new SingleProductPriceBlock(context, container,
                    this.productDetail);
            priceInfo.setListener(this);
            priceInfo.refresh();
        } else if (this.productDetail.itemDetail.isPinTuan()) {
            // 拼团
            priceInfo = new FightPriceSection(context, container,
                    this.productDetail, type);
            priceInfo.setListener(this);
            priceInfo.refresh();
        } else if (this.productDetail.itemDetail.isOversea()) {
            // 海外购
            priceInfo = new OverseaPriceInfo(context, container,
                    this.productDetail);
            priceInfo.setListener(this);
            priceInfo.refresh();
        } else {
            // 常规价
            priceInfo = new NormalPriceInfo(context, container,
                    this.productDetail);
            priceInfo.setListener(this);
            priceInfo.refresh();
        }
        // Runs last so it can use the countdown view the new section may have reported.
        updateCountdown();
    }

    @Override
    public void setSaleStatusView(TextView priceShop) {
        saleStatusView = priceShop;
    }

    @Override
    public void setCountdownView(TextView timeBlock) {
        countdownView = timeBlock;
    }

    @Override
    public void setPriceViews(TextView priceMagenta, TextView priceOrig) {
        primaryPriceView = priceMagenta;
        secondaryPriceView = priceOrig;
    }

    /**
     * Cancels and drops the running timer; this is the public counterpart of stopCountdown.
     */
    public void release() {
        if (this.countDown != null) {
            this.countDown.cancel();
            this.countDown = null;
        }
    }

    public void restartTuanCountdown() {
        // Applies only to tuan events: it stops the timer, shows the empty text and passes state
        // 5, the sold-out value, to the section without changing the state field.
        if (TextUtils.equals(item.mEventType, "tuan")) {
            stopCountdown();
            showEmptyText();
            if (priceInfo != null) {
                priceInfo.onIndexChanged(5);
            }
        }
    }

    /**
     * 设置时间段
     */
    public void updateCountdown() {
        // Without a countdown view, as with sections that never report one, nothing is computed
        // and no timer starts.
        if (countdownView == null) {
            return;
        }
        // A missing item or SKU, or an item that hides its time, hides the line and stops any
        // timer.
        if (item == null || item.mSKU == null || item.mHiddenTime) {
            countdownView.setVisibility(View.GONE);
            stopCountdown();
            return;
        }

        // Hides the line for items whose end is more than 30 days away, judged by daysBetween on
        // the seconds until the end, and returns before any state or timer change.
        if (TimeUtils.elapsedSince(item.mEndTime) < 0
                && TimeUtils.daysBetween(TimeUtils.timeUntil(item.mEndTime)) > 30) {
            // 超过30天不显示时间倒计时
            countdownView.setVisibility(View.GONE);
            return;
        }
        countdownView.setVisibility(View.VISIBLE);
        // Requires setCollectionHelper to have been called; for items that have not started, the
        // message set here is replaced by the reminder text below.
        collectionHelper.setSuccessMessage("已收藏");

        if (TimeUtils.elapsedSince(item.mEndTime) >= 0) {
            state = 2;
        } else if (TimeUtils.elapsedSince(item.mBeginTime) >= 0) {
            // Once started, a stock of 0 gives 5. Otherwise 1 is the default, replaced by 7 for
            // pre-sale items or by 4 within the last 24 hours. Outside the last 24 hours, it
            // becomes 3 during the first 24 hours of a tuan event.
            if (item.mSKU.getStock() == 0) {
                state = 5;
            } else {
                state = 1;
                if (item.isPresell()) {
                    state = 7;
                } else if (-TimeUtils.elapsedSince(item.mEndTime) < 24 * 3600) {
                    state = 4;
                } else {
                    // 倒计时有八种状态 0 1 2 3 4 5 6 7
                    // 开抢后一天 开了超过一天的活动 只显示 热销
                    if (TimeUtils.elapsedSince(item.mBeginTime) < 24 * 3600
                            && TextUtils.equals("tuan", item.mEventType)) {
                        state = 3;
                    }
                }
            }
        } else {
            if (item.isPresell()) {
                state = 6;
            } else {
                state = 0;
            }
            //已设置提醒,开抢前将通知您抢购
            collectionHelper.setSuccessMessage("已设置提醒，开抢前将通知您抢购");
        }
        // Any previous timer is cancelled before a new one is made, so at most one runs at a time.
        stopCountdown();
        // Ended and sold-out states need no ticking, so their text is set only once.
        if (state == 2 || state == 5) {
            updateCountdownText();
        } else {
            CountDown countdown = null;
            switch (state) {
                // Each case converts the seconds from timeUntil into the milliseconds CountDown
                // takes by multiplying by 1000.
                case 0:
                    // 开始倒计时
                    countdown = new CountDown(
                            TimeUtils.timeUntil(item.mBeginTime) * 1000);
                    break;
                case 1:
                    countdown = new CountDown(
                            TimeUtils.timeUntil(item.mEndTime - 24 * 3600 + 1) * 1000);
                    break;
                case 3:
                    // An event shorter than a day counts straight to its end. Otherwise the timer
                    // stops one second after the first day; for example, begin 0 and end three
                    // days later give a target of 86401 seconds, when recomputation leaves state
                    // 3.
                    if (item.mEndTime - item.mBeginTime < 24 * 3600) {
                        countdown = new CountDown(
                                TimeUtils.timeUntil(item.mEndTime) * 1000);
                    } else {
                        countdown = new CountDown(
                                TimeUtils.timeUntil(item.mBeginTime + 24 * 3600
                                        + 1) * 1000);
                    }
                    break;
                case 4:
                    countdown = new CountDown(
                            TimeUtils.timeUntil(item.mEndTime) * 1000);
                    break;
                case 6:
                    //预售开始
                    countdown = new CountDown(
                            TimeUtils.timeUntil(item.mBeginTime) * 1000);
                    break;
                case 7:
                    //预售结束
                    countdown = new CountDown(
                            TimeUtils.timeUntil(item.mEndTime) * 1000);
                    break;
                default:
                    break;
            }
            countDown = countdown;
            if (countDown != null) {
                countDown.start2();
            }
        }
    }

    private void stopCountdown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    public void updateCountdownText() {
        // Called on every one-second tick and once for ended or sold-out items; each branch writes
        // the text for the current state, and the section is then told the state.
        if (state == 0) {
            // 开始倒计时
            String forTi = formatDuration(TimeUtils
                    .timeUntil(item.mBeginTime));
            forTi += "后开始";

            countdownView.setText(forTi);
        } else if (state == 1) {
            if (countdownView == null) {
                return;
            }
            String forTi = formatDuration(TimeUtils
                    .timeUntil(item.mEndTime));
            forTi += "后结束";
            countdownView.setText(forTi);
        } else if (state == 2) {
            // 活动结束
            if (countdownView == null) {
                return;
            }
            if (TextUtils.equals(item.mEventType, "tuan")) {
                countdownView.setTextColor(Color.parseColor("#ffffff"));
            }
            countdownView.setText("抢购已结束");
        } else if (state == 3) {
            // 只剩1天
            if (countdownView == null) {
                return;
            }
            // formatDuration takes the absolute value, so the minus sign here does not change the
            // text.
            String forTi = formatDuration(-TimeUtils
                    .timeUntil(item.mEndTime));
            forTi += "后结束";
            countdownView.setText(forTi);
        } else if (state == 4) {
            // 快抢完了 倒计时
            if (countdownView == null) {
                return;
            }
            String forTi = formatDuration(-TimeUtils
                    .timeUntil(item.mEndTime));
            forTi += "后结束";
            countdownView.setText(forTi);
        } else if (state == 6) {
            // 预售
            if (countdownView == null) {
                return;
            }
            String forTi = "距开售：";
            forTi += formatDuration(-TimeUtils
                    .timeUntil(item.mBeginTime));
            countdownView.setText(forTi);
            // Pre-sale states notify the state listener on every tick, not only when the state
            // changes.
            if (stateListener != null) {
                stateListener.onStateChanged();
            }
        } else if (state == 7) {
            // 预售
            if (countdownView == null) {
                return;
            }
            String forTi = "距结束：";
            forTi += formatDuration(-TimeUtils
                    .timeUntil(item.mEndTime));
            countdownView.setText(forTi);
            if (stateListener != null) {
                stateListener.onStateChanged();
            }
        } else {
            // Any other state, such as 5, shows the empty text.
            showEmptyText();
        }
        if (priceInfo != null) {
            priceInfo.onIndexChanged(state);
        }
    }

    private void showEmptyText() {
        if (countdownView == null) {
            return;
        }
        if (TextUtils.equals(item.mEventType, "tuan")) {
            countdownView.setTextColor(Color.parseColor("#ffffff"));
        }
        countdownView.setText(R.string.mart_empty);
        if (stateListener != null) {
            stateListener.onStateChanged();
        }
    }

    /**
     * 将秒数格式化为 [d天]HH时mm分ss秒，负数取绝对值
     */
    private static String formatDuration(long seconds) {
        // Works on the absolute value; for example, 90061 seconds gives 1天01时01分01秒 and 59 gives
        // 00时00分59秒, with the day part shown only when nonzero.
        if (seconds < 0) {
            seconds = -seconds;
        }
        long days = seconds / 86400;
        long restOfDay = seconds - 24 * days * 3600;
        long hours = restOfDay / 3600;
        long restOfHour = restOfDay - 3600 * hours;
        long minutes = restOfHour / 60;
        long secs = restOfHour - 60 * minutes;
        StringBuilder builder = new StringBuilder();
        if (days != 0) {
            builder.append(days);
            builder.append("天");
        }
        return builder.append(String.format("%02d", hours)).append("时")
                .append(String.format("%02d", minutes)).append("分")
                .append(String.format("%02d", secs)).append("秒").toString();
    }

    // 倒计时
    private final class CountDown extends CountDownTimer2 {

        public CountDown(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateCountdownText();
        }

        @Override
        public void onFinish() {
            // Recomputing the state on finish may start the next timer, which chains the countdown
            // from one state to the next.
            updateCountdown();
            if (stateListener != null) {
                stateListener.onStateChanged();
            }
        }

    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Optional; every place that notifies it checks for null first.
     */
    private StateListener stateListener;

    public interface StateListener {
        void onStateChanged();
    }

}
