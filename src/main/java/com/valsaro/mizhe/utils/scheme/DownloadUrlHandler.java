/*
 * Hands URLs matching the configured app-download pattern to an external activity via ACTION_VIEW,
 * then records a download flag in preferences.
 */
package com.valsaro.mizhe.utils.scheme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DownloadUrlHandler extends UrlHandler {

    public DownloadUrlHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean matches(String url) {
        // The pattern is read from config and compiled on every call, and find() accepts a match
        // anywhere in the URL.
        Pattern pattern = Pattern.compile(ConfigManager.getInstance().getAppDownloadPattern());
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    @Override
    public final boolean handle(String url, Activity activity) {
        boolean result = true;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("你的手机不支持浏览器下载,请到应用市场下载", Toast.LENGTH_SHORT); // 打不开
        }
        // The flag is written and true returned even when no activity could open the URL, so the
        // chain stops here either way.
        PreferenceUtils.putString(activity, "pref_key_tag_download", "download");
        return result;
    }
}
