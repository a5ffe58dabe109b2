/*
 * Sends a PushBadgeClearRequest for "pays" to clear the pay record badge. execute() runs on
 * whatever thread runs this task, and any exception is printed and swallowed so the caller
 * continues.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.model.net.request.PushBadgeClearRequest;

final class PayApplyRecordClearBadgeTask implements Runnable {
    final PayApplyRecordActivity activity;

    /**
     * 清除记录小红点
     */
    @Override
    public final void run() {
        try {
            new PushBadgeClearRequest("pays").execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    PayApplyRecordClearBadgeTask(final PayApplyRecordActivity activity) {
        this.activity = activity;
    }
}
