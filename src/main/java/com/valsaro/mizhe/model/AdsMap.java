/*
 * Holds one ad's settings as string pairs and decides whether the ad may be shown. Numbers are
 * parsed on demand from the stored strings. isAvailable checks the login rule, a time window, and
 * whether the link opens in an app on the device.
 */
package com.valsaro.mizhe.model;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.NumberParser;
import com.valsaro.mizhe.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class AdsMap extends HashMap<String, String> {
    public AdsMap() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Copies every entry of map; a null map throws NullPointerException.
     */
    public AdsMap(HashMap<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 0 is the fallback handed to NumberParser for this key's value.
     */
    public int getInt(String key) {
        return NumberParser.parseInt(get(key), 0);
    }

    public long getLong(String key) {
        return NumberParser.parseLong(get(key));
    }

    /**
     * Returns false when login is -1 and a user is logged in. It also returns false when begin and
     * end are both set and the current time lies outside them, or when the data URI resolves to an
     * activity or resolving throws. Otherwise it returns true.
     */
    public boolean isAvailable() {
        int login = getInt("login");
        long begin = getLong("begin");
        long end = getLong("end");
        String target = get("target");
        String data = get("data");

        if (login == -1 && UserSession.isLoggedIn())
                return false;

        long current = TimeUtils.elapsedSince(0L);
        // A zero begin or end turns the window check off. For example, begin 100, end 200 and
        // current 250 fails because end < current.
        if (begin != 0 && end != 0 && (begin > current || end < current))
                return false;

        // 能被本机应用打开的链接不展示
        if (target != null && target.startsWith("http") && !TextUtils.isEmpty(data)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(data));
                if (intent.resolveActivity(MizheApplication.getApp().getPackageManager()) != null)
                    return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }
}
