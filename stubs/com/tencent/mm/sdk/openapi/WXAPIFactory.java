/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). There is no WeChat
 * app here: the API it makes asks the device's package manager whether WeChat is installed and
 * which version it has; a request is taken (sendReq answers true) only when WeChat is installed.
 * As WeChat does, it answers a share or sign-in it takes by starting the calling app's
 * wxapi.WXEntryActivity with the response in the intent's extras (read back by handleIntent): a
 * share is answered as sent (ERR_OK), a sign-in as refused (ERR_AUTH_DENIED), so nobody is signed
 * in. A pay request gets no answer, so nothing is paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** The response's kind in the answer's extras, as WeChat names it (1 sign-in, 2 share). */
    static final String COMMAND_TYPE = "_wxapi_command_type";
    static final int COMMAND_SENDAUTH = 1;
    static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXAPI(context, appId);
    }

    private static final class LocalWXAPI implements IWXAPI {
        private final Context context;
        private String registeredAppId;

        LocalWXAPI(Context context, String appId) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.registeredAppId = null;
        }

        private PackageInfo wechat() {
            try {
                return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return isWXAppInstalled();
        }

        @Override
        public void unregisterApp() {
            registeredAppId = null;
        }

        @Override
        public boolean isWXAppInstalled() {
            return wechat() != null;
        }

        @Override
        public int getWXAppSupportAPI() {
            PackageInfo info = wechat();
            return info == null ? 0 : info.versionCode;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || registeredAppId == null || !isWXAppInstalled()) {
                return false;
            }
            BaseResp resp;
            int type;
            if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                type = COMMAND_SENDMESSAGE_TO_WX;
            } else if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
                type = COMMAND_SENDAUTH;
            } else {
                return true;
            }
            resp.transaction = req.transaction;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            extras.putInt(COMMAND_TYPE, type);
            Intent answer = new Intent()
                    .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtras(extras)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(COMMAND_TYPE)) {
                return false;
            }
            handler.onResp(extras.getInt(COMMAND_TYPE) == COMMAND_SENDAUTH
                    ? new SendAuth.Resp(extras) : new SendMessageToWX.Resp(extras));
            return true;
        }
    }
}
