package com.valsaro.mizhe.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.minebex.common.share.config.ShareConfig;
import com.minebex.common.share.platform.WeChatHandler;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The screen WeChat starts in the app with its answer to a share or sign-in: the answer goes to
 * the share module's WeChat handler (share result event or login event), then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, ShareConfig.getInstance().getWxAppId(), false)
                .handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatHandler.handleWxResponse(this, resp);
    }
}
