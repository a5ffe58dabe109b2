/*
 * Receives each analytics event report message and appends it to a "msg_list" entry in the params
 * of the developer activity's analyse task at index 2. The list is created on first use, and the
 * task is then run, all while holding the lock on that params object.
 */
package com.valsaro.mizhe.activity;

import com.minebex.common.analyse.AnalyseEventListener;
import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;

final class DeveloperEventReportListener implements AnalyseEventListener {
    final DeveloperActivity developerActivity;

    DeveloperEventReportListener(DeveloperActivity developerActivity) {
        this.developerActivity = developerActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onEventReport(String msg) {
        // Locking on params makes concurrent reports append one at a time and ensures the list is
        // created only once.
        synchronized (this.developerActivity.analyseTasks[2].params) {
            if (this.developerActivity.analyseTasks[2].params.get("msg_list") == null) {
                this.developerActivity.analyseTasks[2].params.put("msg_list", new ArrayList());
            }
            ((ArrayList) this.developerActivity.analyseTasks[2].params.get("msg_list")).add(msg);
            // The task runs once per report, while the lock is still held.
            this.developerActivity.analyseTasks[2].run();
        }
    }
}
