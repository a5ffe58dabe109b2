/*
 * Reloads LoginFragment's image captcha when the image is clicked.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.net.Base64Encoder;

/**
 * 刷新图片验证码
 */
final class ImageUrlClickListener implements View.OnClickListener {
    final String url;

    final LoginFragment fragment;

    ImageUrlClickListener(LoginFragment fragment, String string) {
        this.fragment = fragment;
        url = string;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // The request address is the stored url prefix followed by the Base64 of the key that
        // buildCheckCodeKey returns. The result is loaded into the fragment's codeImage.
        FrescoHelper.loadSmallImage(url + Base64Encoder.encode(this.fragment.buildCheckCodeKey()), this.fragment.codeImage);
    }

}
