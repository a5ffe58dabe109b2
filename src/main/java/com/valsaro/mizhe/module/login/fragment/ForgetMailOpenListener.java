/*
 * Runs when the user confirms the reset-mail dialog. It builds a webmail address from the domain
 * of the account input and opens it, either in an app that can view it or in WebViewActivity. It
 * then returns LoginActivity to its login fragment. The fragment is reached through the
 * ForgetEmailCallback that built the dialog.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ForgetMailOpenListener
        implements DialogInterface.OnClickListener
{
    final ForgetEmailCallback dialogOwner;

    ForgetMailOpenListener(ForgetEmailCallback paramForgetEmailCallback)
    {
        this.dialogOwner = paramForgetEmailCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // With an empty account input nothing is opened, but the activity still returns to the
        // login fragment.
        if (!TextUtils.isEmpty(this.dialogOwner.fragment.accountInput.getEditableText().toString()))
        {
            // Opens the webmail site of the account's mail domain
            String str1 = this.dialogOwner.fragment.accountInput.getEditableText().toString().substring(1 + this.dialogOwner.fragment.accountInput.getEditableText().toString().indexOf('@'));
            String str2;
            if (str1.contains("mail"))
                str2 = "http://" + str1;
            else
                str2 = "http://mail." + str1;
            Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setData(Uri.parse(str2));
            // A null result means no installed app handles the URL, so the in-app WebView screen
            // gets it instead.
            if (localIntent.resolveActivity(this.dialogOwner.fragment.getActivity().getPackageManager()) != null)
            {
                ActivityNavigator.startActivityHold(this.dialogOwner.fragment.getActivity(), localIntent);
            }
            else
            {
                Intent localIntent2 = new Intent(this.dialogOwner.fragment.getActivity(), WebViewActivity.class);
                localIntent2.putExtra("url", str2);
                ActivityNavigator.startActivityHold(this.dialogOwner.fragment.getActivity(), localIntent2);
            }
        }
        ((LoginActivity)this.dialogOwner.fragment.getActivity()).showLoginFragmentBack();
    }
}
