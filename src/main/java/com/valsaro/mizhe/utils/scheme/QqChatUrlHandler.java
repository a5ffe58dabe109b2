package com.valsaro.mizhe.utils.scheme;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ResourceUtils;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * 拦截QQchat封装跳转
 *
 */
public final class QqChatUrlHandler extends UrlHandler {

    public QqChatUrlHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
	
	@Override
    public final boolean matches(String url) {
		if (url.startsWith("mqqwpa://im/chat")) {
			// chat_type=crm may appear anywhere in the string, not only in the query.
			if  (url.contains("chat_type=crm")) {
				return true;
			} 
		}
		return false;
	}

	@Override
    public final boolean handle(String url, Activity activity) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));

		// startActivity is called only when an activity resolves; true is returned in both
		// branches, so the URL is always consumed.
		if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
			activity.startActivity(intent);
		} else {
			String qq = Uri.parse(url).getQueryParameter("uin");
			if (qq != null) {
				ToastUtils.showToast(ResourceUtils
						.getFormattedString(R.string.message_no_qq, qq), Toast.LENGTH_SHORT);
			}
		}
		return true;
	}

}
