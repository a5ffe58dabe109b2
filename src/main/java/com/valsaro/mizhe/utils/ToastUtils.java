/*
 * Static toast helpers that show nothing for empty input: resource id 0, and null or empty text.
 */
package com.valsaro.mizhe.utils;

import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.toast.ToastHelper;

public final class ToastUtils
{
    public static void showToast(int res_id)
    {
        if (res_id != 0)
        {
            CharSequence char_seq = MizheApplication.getApp().getResources().getString(res_id);
            // Duration 0 equals Toast.LENGTH_SHORT, so resource-based messages always show
            // briefly.
            ToastHelper.show(char_seq, 0);
        }
    }

    public static void showToast(CharSequence char_seq, int dur)
    {
        if (!TextUtils.isEmpty(char_seq))
            ToastHelper.show(char_seq, dur);
    }

}
