package com.valsaro.mizhe.utils.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.regex.Pattern;

public final class TelSchemeHandler extends UrlHandler {
    public TelSchemeHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean matches(String url) {
        return Pattern.matches("tel://\\d+", url);
    }

    @Override
    public final boolean handle(String url, Activity context) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + url.substring(6)));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityNavigator.startActivityHold(context, callIntent);
        return true;
    }
}
