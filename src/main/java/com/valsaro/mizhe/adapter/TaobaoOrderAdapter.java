/*
 * Lists Taobao rebate orders, one row per TaobaoOrder, showing the title, amount, rebate time, a
 * mobile badge, a coloured rebate line and a thumbnail. Orders with status 0 or 1 show the
 * commission, and status 1 adds the expected payout month; other statuses show 无效订单. A row whose
 * coinAward flag is set shows an award button that runs CoinAwardTask: the task shows the shared
 * loading dialog, sends TaobaoOrderCoinAwardReq off the main thread, and on success clears the
 * flag, adds the order's coins to the saved user info, refreshes the list and shows a toast.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.TaobaoOrder;
import com.valsaro.mizhe.model.net.request.TaobaoOrderCoinAwardReq;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.ColorfulTextView;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.List;

/**
 * 淘宝返利订单适配器
 */
public final class TaobaoOrderAdapter extends InflaterAdapter {
    /**
     * One dialog shared by every CoinAwardTask of this adapter: it is created on first use, reused
     * while it exists, and set to null after dismissal.
     */
    private LoadingDialog mProgressDialog;

    public TaobaoOrderAdapter(Activity activity, List items) {
        super(activity, items);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewholder;
        TaobaoOrder order;
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_taobao_order, null);
            viewholder = new ViewHolder();
            viewholder.timeView = (TextView)view.findViewById(R.id.taobao_order_time);
            viewholder.titleView = (TextView)view.findViewById(R.id.taobao_order_product_name);
            viewholder.priceView = (TextView)view.findViewById(R.id.taobao_order_product_price);
            viewholder.sourceView = (TextView)view.findViewById(R.id.taobao_order_product_source);
            viewholder.rebateView = (ColorfulTextView)view.findViewById(R.id.taobao_order_product_rebate);
            viewholder.iconView = (CustomDraweeView)view.findViewById(R.id.taobao_order_product_icon);
            viewholder.awardButton = (Button)view.findViewById(R.id.mall_order_get_award);
            viewholder.clickArea = view.findViewById(R.id.click_view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder)view.getTag();
        }
        order = (TaobaoOrder)items.get(i);
        // A new listener is set on every bind because a recycled view would otherwise open the
        // order from its previous row.
        viewholder.clickArea.setOnClickListener(new RebateClickListener(this, order));
        viewholder.titleView.setText(order.itemTitle);
        viewholder.priceView.setText("￥" + order.tradeMoney);
        viewholder.timeView.setText("返利时间: " + MizheUtils.formatDateTime(order.payTime));
        if(order.isMoblie == 1) {
            viewholder.sourceView.setVisibility(View.VISIBLE);
            viewholder.sourceView.setText(activity.getString(R.string.is_mobile));
        } else {
            viewholder.sourceView.setVisibility(View.GONE);
        }
        String statusPrefix = "";
        String expectSuffix = "";
        // Both prefixes are four characters long, and the coin span offset below depends on that.
        if(order.status == 0) {
            statusPrefix = "已返利 ";
        } else if(order.status == 1) {
            statusPrefix = "预返利 ";
            expectSuffix = " (预计" + MizheUtils.formatYearMonth(order.expectTime) + "到账)";
        }
        // Only settled (0) and pending (1) orders show an amount; any other status is an invalid
        // order.
        if(order.status == 0 || order.status == 1) {
            if(order.coinAward) {
                String commission = String.valueOf(order.commission);
                String rebateText = statusPrefix + commission + "元" + expectSuffix;
                viewholder.rebateView.setKeywordColorRes(rebateText, commission, R.color.red, activity);
                viewholder.rebateView.setKeywordColor(rebateText, expectSuffix, "#999999");
                viewholder.rebateView.commit();
                viewholder.awardButton.setVisibility(View.VISIBLE);
                // The listener gets the row index and the order, which it passes on to
                // CoinAwardTask.
                viewholder.awardButton.setOnClickListener(new CoinAwardClickListener(this, i, order));
            } else {
                // Once the award is claimed and coinAward is false, a non-zero coin count is added
                // to the line after the amount.
                if(order.coin != 0) {
                    String commission = String.valueOf(order.commission);
                    String rebateText = statusPrefix + commission + "元" + "  奖励 " + String.valueOf(order.coin) + "米币" + expectSuffix;
                    viewholder.rebateView.setKeywordColorRes(rebateText, commission, R.color.red, activity);
                    // The span starts at 4 + commission length + 5, the space just before the coin
                    // count, and runs to the end: for commission 12.5 the text 已返利 12.5元  奖励 30米币
                    // is coloured from index 13 on.
                    viewholder.rebateView.addColorSpan(rebateText, 4 + commission.length() + 5, rebateText.length(), activity.getResources().getColor(R.color.rebate));
                    viewholder.rebateView.setKeywordColor(rebateText, expectSuffix, "#999999");
                    viewholder.rebateView.commit();
                } else {
                    String commission = String.valueOf(order.commission);
                    String rebateText = statusPrefix + commission + "元" + expectSuffix;
                    viewholder.rebateView.setKeywordColorRes(rebateText, commission, R.color.red, activity);
                    viewholder.rebateView.setKeywordColor(rebateText, expectSuffix, "#999999");
                    viewholder.rebateView.commit();
                }
                viewholder.awardButton.setVisibility(View.GONE);
            }
        } else {
            // The award button is hidden so a recycled row does not keep one from an earlier
            // order.
            viewholder.rebateView.setText("无效订单");
            viewholder.awardButton.setVisibility(View.GONE);
        }
        // The 100x100 size suffix is appended to itemPic to form the thumbnail URL.
        FrescoHelper.loadSmallImage(order.itemPic + "_100x100.jpg", viewholder.iconView);
        return view;
    }

    final class ViewHolder {
        TextView titleView;// 宝贝标题
        TextView priceView;// 交易金额
        TextView timeView;// 交易时间
        TextView sourceView;// 来源
        ColorfulTextView rebateView;// 米折返利
        CustomDraweeView iconView;//宝贝Icon
        Button awardButton;// 领取奖励
        View clickArea;// 订单点击区域
    }

    /**
     * Runs one award claim: onPreExecute and onPostExecute run on the main thread and
     * doInBackground on a worker thread, as AsyncTask defines.
     */
    final class CoinAwardTask extends AsyncTask<Object, Object, CommonData>{

        private TaobaoOrder order;
        private int position;

        public CoinAwardTask(int position, TaobaoOrder order) {
            super();
            this.order = order;
            this.position = position;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // If a dialog from another running task still exists, it is reused rather than
            // stacked.
            if(mProgressDialog == null)
                mProgressDialog = new LoadingDialog(activity, R.string.processing);

            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected final CommonData doInBackground(Object... params) {
            return fetchCoinAward();
        }

        private CommonData fetchCoinAward() {
            CommonData data = null;
            try {
                // Any exception is passed to the hosting BaseActivity and null is returned, which
                // onPostExecute treats as nothing to show; the cast requires the adapter's
                // activity to be a BaseActivity.
                data = new TaobaoOrderCoinAwardReq(order.oid).execute();
            } catch (Exception exception) {
                if(activity != null) ((BaseActivity)activity).handleException(exception);
            }
            return data;
        }

        @Override
        protected final void onPostExecute(CommonData data) {
            super.onPostExecute(data);
            // The dialog is dismissed before the result is checked, so it also closes when the
            // request fails.
            if(mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            if(data != null) {
                if(data.success == true) {
                    // Uses the captured order object, not the item at the captured position.
                    TaobaoOrder o = order;
                    o.coinAward = false;
                    // indexOf finds the order by equals; if it is no longer in the list, the set
                    // is skipped but the coin update still happens.
                    int index = items.indexOf(o);
                    if(index >= 0) items.set(index, o);
                    MIUserInfo info = UserInfoManager.getInstance().getUserInfo();
                    info.coin += o.coin;
                    UserInfoManager.getInstance().saveUserInfo(info);
                    notifyDataSetChanged();
                    // %s prints the coin count, e.g. 30 gives 恭喜您已获取30米币奖励.
                    ToastUtils.showToast(String.format("恭喜您已获取%s米币奖励", o.coin), Toast.LENGTH_SHORT);
                } else {
                    // On failure the response's message is shown as is.
                    ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
                }
            }
        }
    }
}
