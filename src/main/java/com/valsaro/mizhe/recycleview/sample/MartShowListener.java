/*
 * Handles the first-page response. A non-empty list resets the activity to page 1, replaces the
 * adapter's contents and recomputes hasMore from the server's total count. An empty list or an
 * error shows a message in the empty view instead. onComplete ends the pull-to-refresh indicator.
 */
package com.valsaro.mizhe.recycleview.sample;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MartShowList;
import com.valsaro.mizhe.utils.ExceptionHelper;

final class MartShowListener implements RequestListener {

    final RecycleTestActivity activity;

    MartShowListener(RecycleTestActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onComplete() {
        activity.refreshView.onRefreshComplete();
    }

    @Override
    public final void onSuccess(Object data) {
        MartShowList martShowList = (MartShowList) data;
        if (martShowList.mMartShows != null && !martShowList.mMartShows.isEmpty()) {
            activity.page = 1;
            activity.adapter.clear();
            activity.adapter.addItems(martShowList.mMartShows);
            activity.adapter.notifyDataSetChanged();
            // hasMore stays true while fewer items are loaded than mCount. For example, 10 of 25
            // gives true and 10 of 10 gives false.
            if (activity.adapter.getItemCount() < martShowList.mCount) {
                activity.hasMore = true;
            } else {
                activity.hasMore = false;
            }
        } else {
            // Rows already in the adapter are left as they are in this branch; only the empty
            // view's message changes.
            String desc = TextUtils.isEmpty(martShowList.mEmptyDesc) ?
                    "卖断货了" : martShowList.mEmptyDesc;
            activity.emptyView.showMessage(desc, R.string.go_back_brand, new ToastClickListener(this));
        }
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
        // The retry button reloads page 1 through RetryClickListener.
        activity.emptyView.showNetworkError(new RetryClickListener(this));
    }
}
