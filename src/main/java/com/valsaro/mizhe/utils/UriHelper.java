/*
 * Static URL helpers: one builds a VIEW intent from a link string, the other appends query
 * parameters from a map to a link.
 */
package com.valsaro.mizhe.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public final class UriHelper
{
    public static String baseUrl = "";

    public static Intent buildViewIntent(String link)
    {
        Log.d("UriController", "uri : " + link);
        Intent intent = null;
        // A null or empty link returns null, and any exception while building the intent also
        // yields null.
        if (!TextUtils.isEmpty(link))
        {
            try
            {
                Uri uri = Uri.parse(link);
                intent = new Intent("android.intent.action.VIEW", uri);
                return intent;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                intent = null;
            }
        }
        return intent;
    }

    public static String appendParams(String link, Map<String, String> map)
    {
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext())
        {
            String key = (String)iterator.next();
            // Rechecked on every key, so after the first appended parameter the link contains "?"
            // and later keys use "&". For example, "a.html" with x=1 and y=2 gives
            // "a.html?x=1&y=2", in the map's iteration order.
            if (!link.contains("?"))
            {
                link += "?" + key + "=" + encodeParam(map.get(key));
                continue;
            }
            link += "&" + key + "=" + encodeParam(map.get(key));
        }
        return link;
    }

    private static String encodeParam(String url)
    {
        // Only values containing & or = are encoded: "a=b" becomes "a%3Db", while "a b" is left
        // unchanged. A null value comes back as null and is appended as the text "null".
        if (!TextUtils.isEmpty(url) && (url.contains("&") || url.contains("=")))
        {
            url = URLEncoder.encode(url);
        }
        return url;
    }
}
