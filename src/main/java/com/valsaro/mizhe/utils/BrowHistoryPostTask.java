/*
 * Joins the paired records into one string and posts it with AddBrowsedRecordsRequest on the
 * running thread. The local history is cleared only when the post returns without throwing;
 * otherwise the failure is logged and the history is kept.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;

import com.valsaro.mizhe.model.net.request.AddBrowsedRecordsRequest;

/**
 * Sends the collected browse records ("title,iid" pairs joined by "=") to the server and forgets
 * them once they are sent.
 */
final class BrowHistoryPostTask implements Runnable {
    final Context context;
    final String[] titles;
    final String[] iids;

    BrowHistoryPostTask(Context context, String[] titles, String[] iids) {
        this.context = context;
        this.titles = titles;
        this.iids = iids;
    }

    @Override
    public void run() {
        StringBuilder content = new StringBuilder();
        // Pairs by index, so titles must be at least as long as iids: titles {"A","B"} with iids
        // {"1","2"} give "A,1=B,2".
        for (int i = 0; i < iids.length; i++) {
            if (i > 0) {
                content.append('=');
            }
            content.append(titles[i]).append(',').append(iids[i]);
        }
        try {
            new AddBrowsedRecordsRequest(content.toString()).execute();
            Utils.cleanBrowHistory(context);
        } catch (Exception e) {
            LogUtils.logThrowable("BrowHistory", e);
        }
    }
}
