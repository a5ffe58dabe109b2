/*
 * Turns the cart-list response into the fragment's list, totals, footer and empty states. On
 * success it flattens the server's grouped items into one adapter list. It also derives the
 * select-all and submit states from the products' checked flags, copies prices and counts into
 * fields on the fragment, and updates the cart badge through EventBus. On a failed result or an
 * exception it shows the empty, failed or retry views, and onComplete tears down the refresh and
 * loading indicators.
 */
package com.valsaro.mizhe.module.cart.fragment;

import de.greenrobot.event.EventBus;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.data.CartCountEvent;
import com.valsaro.mizhe.model.Invalid;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.SubTotal;
import com.valsaro.mizhe.module.cart.model.CartItem;
import com.valsaro.mizhe.module.cart.model.CartItemList;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

final class CartListCallback
        implements RequestListener {

    final CartFragment fragment;

    @Override
    public final void onSuccess(Object obj) {
        // The request must deliver a CartItemList, or this cast throws.
        CartItemList cartItemList = (CartItemList) obj;
        if (cartItemList.success) {
            // A refresh block arrives as "WAIT:<seconds>". For "WAIT:30", s is "30" and
            // nextRefreshTime becomes now + 30000 ms.
            if (!TextUtils.isEmpty(cartItemList.block_refresh) && cartItemList.block_refresh
                    .startsWith("WAIT:")) {
                String s = cartItemList.block_refresh.replace("WAIT:", "");
                // The emptiness check matters because isDigitsOnly accepts an empty string, and
                // parseInt would then throw.
                if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
                    fragment.nextRefreshTime = System.currentTimeMillis() + Integer.parseInt(s) * 1000;
                }
            }
            // The adapter is emptied before anything is added, so a reload replaces the old rows
            // instead of appending to them.
            fragment.adapter.clear();
            // allChecked starts true and any unchecked valid product clears it. isChecked turns
            // true once any valid product is checked. With no valid products, allChecked stays
            // true and isChecked stays false.
            boolean allChecked = true;
            boolean isChecked = false;
            int count = 0;
            // count numbers products across all groups, while index numbers only groups that have
            // products. For groups of 2 and 3 products, the groups get 0 and 1, the products get 0
            // to 4, and count ends at 5.
            int index = 0;
            // Flat row order is: each group, then its products, then a SubTotal for that group;
            // after all groups come the invalid products and one Invalid marker.
            List<Object> l = new ArrayList<Object>();
            for (CartItem item : cartItemList.mCartItems) {
                // Groups with no products are skipped entirely, so they get no index, no SubTotal
                // and no rows.
                if (!item.mProducts.isEmpty()) {
                    item.index = index++;
                    // 组装新的item
                    l.add(item);
                    for (Product product : item.mProducts) {
                        // Each product keeps a back-reference to its group.
                        product.mCartItem = item;
                        if (product.isChecked()) {
                            isChecked = true;
                        } else {
                            allChecked = false;
                        }
                        product.index = count++;
                        // 将Product提出
                        l.add(product);
                    }
                    l.add(new SubTotal(item));
                }
            }
            // 失效宝贝
            if (!cartItemList.mInvalidItems.isEmpty()) {
                Invalid invalid = new Invalid();
                invalid.mProducts = cartItemList.mInvalidItems;
                // The adapter also gets the Invalid holder directly, besides the row added after
                // the products.
                fragment.adapter.setInvalid(invalid);
                for (Product p : invalid.mProducts) {
                    p.setChecked(false);
                    l.add(p);
                }
                l.add(invalid);
            }

            // Rows are added in one batch and then a single notify redraws the list.
            fragment.adapter.addItems(l);
            fragment.adapter.notifyDataSetChanged();

            fragment.totalPrice = cartItemList.total_price;
            // The total label and taxesPrice both depend on whether the server reported taxes.
            // taxesPrice is reset to 0 when none are reported, so an earlier tax value does not
            // carry over.
            if (cartItemList.total_taxes_price > 0) {
                fragment.totalTipsView.setText("总计(含税费)：");
                fragment.taxesPrice = cartItemList.total_taxes_price;
            } else {
                fragment.totalTipsView.setText("总计：");
                fragment.taxesPrice = 0;
            }
            fragment.totalMoneyView.setText(String.format("￥%s", MizheUtils.formatNumber(cartItemList.total_price, 100)));
            fragment.totalOffView.setText(String.format("￥%s", MizheUtils.formatNumber(cartItemList.total_price_off, 100)));

            fragment.selectAllCheckBox.setChecked(allChecked);

            // Checkout is enabled only when at least one valid product is checked. Otherwise
            // cartIds is also cleared.
            if (isChecked) {
                fragment.enableSubmit();
            } else {
                fragment.disableSubmit();
                fragment.cartIds = null;
            }
            fragment.passMartTips = cartItemList.tips;
            fragment.showPassMartPanel();

            fragment.errorLayout.setVisibility(View.GONE);
            // With no valid products, the footer is hidden. A cart with no invalid items either
            // gets the full empty view and pull-to-refresh disabled. If invalid items remain,
            // cartEmptyView is shown alongside them.
            if (cartItemList.mCount == 0) {
                fragment.footer.setVisibility(View.GONE);
                if (cartItemList.mInvalidCount == 0) {
                    fragment.emptyView.resetAsEmpty(R.mipmap.img_cart_none, R.string.cart_empty, -1,
                            R.string.go_to_home,
                            fragment.goHomeClickListener
                    );
                    fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    fragment.errorLayout.setVisibility(View.GONE);
                } else {
                    fragment.cartEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // Pull-to-refresh from the top is only re-enabled here, when valid products exist.
                fragment.cartEmptyView.setVisibility(View.GONE);
                fragment.footer.setVisibility(View.VISIBLE);
                fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            fragment.productCount = cartItemList.mCount;
            fragment.invalidCount = cartItemList.mInvalidCount;
            // Badge number is the locally counted valid products plus the server's invalid count:
            // 5 valid and 2 invalid give 7. The event is posted afterwards so subscribers see the
            // new number.
            BadgeManager.getInstance().getMessageBadge().mCartNumber = count +
                    cartItemList.mInvalidCount;
            EventBus.getDefault().post(new CartCountEvent());

            // An empty cart forces edit mode off, and the adapter is then synced with the
            // fragment's resulting isEditing.
            if (fragment.productCount == 0) {
                fragment.exitEditMode();
                fragment.adapter.setEditing(fragment.isEditing);
            }
            // originPrice is the paid total plus the discount, so 80 paid with 20 off gives 100.
            // ConfirmOrderCallback passes it to PayActivity as origin_price.
            fragment.originPrice = cartItemList.total_price + cartItemList.total_discount_fee;
        } else {
            // On a failed result, the empty view replaces the list only if nothing is shown yet,
            // so a previously loaded cart stays visible. The server message is toasted either way.
            if (fragment.adapter.getCount() == 0) {
                fragment.emptyView.resetAsEmpty(R.mipmap.img_cart_none, R.string.cart_empty, -1,
                        R.string.go_to_home,
                        fragment.goHomeClickListener
                );
            }
            Toast.makeText(MizheApplication.getApp(), cartItemList.message, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public final void onComplete() {
        // Ends the pull-to-refresh animation, closes the loading dialog and rebuilds the top bar.
        fragment.listView.onRefreshComplete();
        fragment.dismissLoadingDialog();
        fragment.setupTopBar(fragment.topBar);
    }

    @Override
    public final void onError(Exception e) {
        // A detached fragment has no activity, so nothing is touched then. Otherwise the host must
        // be a BaseActivity for the cast to succeed.
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(e);
            fragment.disableSubmit();
            ToastUtils.showToast(R.string.get_cart_failed);
            // The failed view is wired to retryClickListener so the user can reload.
            fragment.emptyView.resetAsFailed(fragment.retryClickListener);
            fragment.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    CartListCallback(CartFragment f) {
        fragment = f;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
