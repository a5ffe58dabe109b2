/*
 * Positive button of the email-sent dialog. It builds a webmail address from the domain of the
 * typed email, opens that address, and then returns the activity to the login fragment.
 */
package com.valsaro.mizhe.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.mizhe.activity.LoginActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.IntentUtils;

class GoToInboxListener implements
        android.content.DialogInterface.OnClickListener {
    final ForgetEmailListener listener;

    GoToInboxListener(ForgetEmailListener forgetemaillistener) {
        listener = forgetemaillistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String mailHost;
        // Nothing is opened when the field is empty, but the switch to login below still runs.
        if (!TextUtils.isEmpty(listener.fragment.mEdtEmail.getEditableText()
                .toString())) {
            // The domain is everything after the first '@'. If there is no '@', indexOf gives -1,
            // so the substring starts at 0 and the whole text is used.
            String temp = listener.fragment.mEdtEmail.getEditableText().toString()
                    .substring(listener.fragment.mEdtEmail.getEditableText().toString().indexOf('@') + 1);
            if (temp.contains("mail")) {
                mailHost = "http://" + temp;
            } else {
                mailHost = "http://mail." + temp;
            }
            Intent intentMail = new Intent(Intent.ACTION_VIEW);
            intentMail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMail.setData(Uri.parse(mailHost));
            // If no installed app can view the address, the app's own WebViewActivity loads it
            // instead, receiving it in the "url" extra.
            if (intentMail.resolveActivity(listener.fragment.getActivity().getPackageManager()) != null) { // 有能打开该地址的应用
                IntentUtils.startActivityAnimFromLeft(listener.fragment.getActivity(),
                        intentMail);
            } else {
                Intent emailIntent = new Intent(listener.fragment.getActivity(),
                        WebViewActivity.class);
                emailIntent.putExtra("url", mailHost);
                IntentUtils.startActivityAnimFromLeft(listener.fragment.getActivity(),
                        emailIntent);
            }
        }
        ((LoginActivity) listener.fragment.getActivity()).switchLoginFragment();
    }
}
