/*
 * Shares to Weibo and logs in through the Weibo SDK, using the token held in TokenStore. Without a
 * valid session, share stores the content in this instance and calls login. WeiboLoginListener
 * then writes the token and calls share again on the same instance. With a valid session, share
 * lazily creates the static share API and sends a multi-part message, and WeiboShareListener
 * reports the outcome. Logout clears the SDK's preferences file.
 */
package com.minebex.common.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.config.ShareConfig;
import com.minebex.common.share.config.TokenStore;
import com.minebex.common.share.event.LoginEvent;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.Utility;

import de.greenrobot.event.EventBus;

/**
 * 新浪微博的一些处理
 */
final class WeiboShareHandler extends ShareHandler {

    /**
     * Static and created lazily on the first send. registerApp runs only at that creation.
     */
    protected static IWeiboShareAPI weiboApi;
    /**
     * Static so that ShareHandlers.getSsoHandler can reach the handler of the current
     * authorization.
     */
    protected static SsoHandler ssoHandler;

    /**
     * Unlike the static field in WeChat, this is per instance. Only the instance that started the
     * login resumes this content.
     */
    ShareContent pendingShare;

    /**
     * 未登录时先登录，登录成功后再继续分享
     */
    @Override
    public final void share(Context activity, ShareContent content)
            throws IllegalArgumentException {
        Oauth2AccessToken accessToken = TokenStore.read(activity.getApplicationContext());
        // An invalid session pauses the share and starts login instead of sending.
        if (!accessToken.isSessionValid()) {
            pendingShare = content;
            login(activity);
        } else {
            if (weiboApi == null) {
                weiboApi = WeiboShareSDK.createWeiboAPI(activity.getApplicationContext(), ShareConfig.getInstance().getWeiboKey());
                weiboApi.registerApp();
            }

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

            WeiboMultiMessage message = new WeiboMultiMessage();

            TextObject text = new TextObject();
            // The text part is the summary. The title is not sent in the text part.
            text.text = content.summary;

            ImageObject imageObj = new ImageObject();
            imageObj.setImageObject(content.image);

            WebpageObject mediaObject = new WebpageObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = "分享链接";
            // The web card uses a fixed caption and shows the target URL as its description.
            mediaObject.description = content.targetUrl;
            // A 100 by 100 thumbnail made without filtering. It needs content.image, which
            // checkParams requires.
            mediaObject.setThumbImage(Bitmap.createScaledBitmap(content.image, 100, 100, false));
            mediaObject.actionUrl = content.targetUrl;
            message.textObject = text;
            message.imageObject = imageObj;
            message.mediaObject = mediaObject;

            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = message;

            // Uses the same app key, site URL and scope list that login passes to SsoHandler.
            AuthInfo authInfo = new AuthInfo(activity,
                    ShareConfig.getInstance().getWeiboKey(),
                    ShareConfig.getInstance().getSiteUrl(),
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

            // The token is passed with the request, and WeiboShareListener reports the outcome
            // with the label "Sina".
            weiboApi.sendRequest((Activity) activity, request, authInfo,
                    accessToken.getToken(), new WeiboShareListener(this, content, activity));
        }
    }

    @Override
    public final void login(Context activity) {
        Oauth2AccessToken accessToken = TokenStore.read(activity.getApplicationContext());
        // A stored valid token posts a type-0 LoginEvent at once without showing any authorization
        // UI.
        if (accessToken != null && accessToken.isSessionValid()) {
            EventBus.getDefault().post(new LoginEvent(0, accessToken.getUid(), accessToken.getToken()));
        } else {
            // Built with the activity that starts this login, which gets the authorization result.
            ssoHandler = new SsoHandler((Activity) activity, new AuthInfo(activity,
                    ShareConfig.getInstance().getWeiboKey(),
                    ShareConfig.getInstance().getSiteUrl(),
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
            // A successful authorization also resumes pendingShare through WeiboLoginListener.
            ssoHandler.authorize(new WeiboLoginListener(this, activity));
        }
    }

    @Override
    public final void logout(Context activity) {
        Context appActivity = activity.getApplicationContext();
        // Clears every key in the Weibo SDK preferences file. The static weiboApi and ssoHandler
        // are left as they are.
        if (appActivity != null) {
            SharedPreferences sp = appActivity.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        }
    }

    @Override
    protected final void checkParams(ShareContent content) throws IllegalArgumentException {
        // Adds a non-null image requirement, because share puts the image into both the image part
        // and the web card thumbnail.
        super.checkParams(content);
        if (content.image == null) {
            throw new IllegalArgumentException();
        }
    }
}
