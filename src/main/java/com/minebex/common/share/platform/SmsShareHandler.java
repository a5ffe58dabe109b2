/*
 * Shares through the SMS composer by prefilling a message body. SMS has no account, so login and
 * logout do nothing.
 */
package com.minebex.common.share.platform;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.config.ShareUtils;

/**
 * 短信的一些处理
 */
final class SmsShareHandler extends ShareHandler {
    @Override
    public final void share(Context activity, ShareContent content)
            throws IllegalArgumentException {
        StringBuilder sb = new StringBuilder();
        // Title, summary and URL are joined with single spaces. For example, "T", "S" and "u"
        // become "T S u".
        sb.append(content.title).append(" ").append(content.summary).append(" ").append(content.targetUrl);
        try {
            // The bare "smsto:" URI leaves the recipient empty for the user to choose.
            Uri smsToUri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            sendIntent.putExtra("sms_body", sb.toString());
            activity.startActivity(sendIntent);
        } catch (Exception e) {
            ShareUtils.showToast(activity, "您的手机不支持短信发送");
        }
    }

    @Override
    public final void login(Context activity) {
        // nothing to do
    }

    @Override
    public final void logout(Context activity) {
        // nothing to do
    }

}
