/*
 * Item click handler for the recommended-app list: it looks up the clicked app in the adapter,
 * then either tells the user the app's reward was already claimed or opens the app's link in
 * whatever handles a VIEW intent.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.RecomAppItem;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;

final class AppItemClickListener implements AdapterView.OnItemClickListener {

    final AppWallActivity activity;

    AppItemClickListener(AppWallActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the index into the adapter's items.
        RecomAppItem item = activity.adapter.getItems().get(position);
        // Only a hasDownload value of 1 counts as already claimed; any other value opens the link.
        if (item.hasDownload == 1) {
            ToastUtils.showToast("您已领取过该应用的米币奖励~", Toast.LENGTH_SHORT);
        } else {
            Intent it = new Intent("android.intent.action.VIEW", Uri.parse(item.androidLink));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityNavigator.startActivityHold(activity, it);
        }
    }
}
