/*
 * Task that reads a JSON share request from the page into the web fragment's share fields and
 * opens the share flow. It acts only while message 1000 is still queued on the fragment's handler,
 * and removes that message once the JSON parses. A request that arrives after the message has
 * fired or been removed is ignored. If the JSON does not parse, the error is printed and the
 * message stays queued.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareParamsParser  implements Runnable
{
    final WebViewFragment.MizheJsInterface host;
    final String json;

    ShareParamsParser(WebViewFragment.MizheJsInterface host, String json)
    {
        this.host = host;
        this.json = json;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run()
    {
        if(host.fragment.messageHandler.hasMessages(1000))
            try
            {
                JSONObject jsonobject = new JSONObject(json);
                host.fragment.messageHandler.removeMessages(1000);
                host.fragment.shareTitle = jsonobject.optString("title");
                host.fragment.shareDesc = jsonobject.optString("desc");
                host.fragment.shareUrl = jsonobject.optString("url");
                host.fragment.shareImage = jsonobject.optString("image");
                host.fragment.shareExtra = jsonobject.optString("platform");
                host.fragment.shareImageUrl = jsonobject.optString("bitmap");
                host.fragment.statEventName = jsonobject.optString("shareTheme");
                String s = jsonobject.optString("callback");
                String s1;
                // The callback name is stored ready to call: done becomes done(), while done() is
                // kept as it is.
                if(s != null && !s.endsWith("()"))
                    s1 = s + "()";
                else
                    s1 = s;
                host.fragment.shareTag = s1;
                // showShareDialog returns a channel number; a non-zero value is passed straight to
                // shareToChannel, and zero skips that call.
                int i = host.fragment.showShareDialog(host.fragment.getActivity(), host.fragment.shareExtra);
                if(i != 0)
                    host.fragment.shareToChannel(i);
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
    }
}
