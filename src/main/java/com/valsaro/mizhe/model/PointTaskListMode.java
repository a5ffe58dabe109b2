/*
 * Wraps the task list that Gson reads from task_lists, with each element a PointTaskMode; the list
 * stays null if the key is absent.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class PointTaskListMode extends MizheModel {
    @Expose
    @SerializedName("task_lists")
    public List<PointTaskMode> mTasks;

    public PointTaskListMode() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
