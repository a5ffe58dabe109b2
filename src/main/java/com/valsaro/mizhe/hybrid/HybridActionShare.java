/*
 * Shares content from a page. It reads title, desc, url and image, with the WebView's title and
 * URL and a summary string as fallbacks; a missing image fails the call. With exactly one platform
 * it maps the name to a share item and shares at once. Otherwise it shows ShareDialog and lets
 * ShareDialogListener pick the platform and share. Both paths register this object on EventBus and
 * tag the share with shareExtra. onEventMainThread then matches the result by that tag and, on
 * success, completes the stored callback with the platform name. ShareDialogListener writes into
 * the package-private fields below.
 */
package com.valsaro.mizhe.hybrid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.common.share.dialog.ShareDialog;
import com.minebex.common.share.event.ShareResultEvent;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.ActionHandler;
import com.valsaro.android.hbhybrid.ActionResult;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ShareHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class HybridActionShare implements ActionHandler {
    /** Start of the extra that marks a bridge share's result event. */
    public static final String SHARE_EXTRA = "hybrid_share";
    /** This share's own mark, so a late result of an earlier share completes no other call. */
    final String shareExtra = SHARE_EXTRA + System.identityHashCode(this);
    /**
     * Image URL for the share; replaced by "detail_image" for timeline and weixin.
     */
    String mImage;
    /**
     * Platform name sent back to the page on success; stays null until a platform is chosen.
     */
    String mPlatForm;
    /**
     * Thumbnail passed to the builder; only ever set to null here.
     */
    Bitmap mBitmap = null;
    private ActionCallback mCallback;
    /**
     * Whether the image is attached to the share; set true when "detail_image" replaces the image.
     */
    boolean isShareBitmap = false;

    @Override
    public void doAction(JSONObject ac, WebView web, final Context context, ActionCallback callback) {
        // Kept so the result, which arrives later through EventBus, can complete this call.
        mCallback = callback;
        String title = ac.optString("title");
        if (TextUtils.isEmpty(title)) {
            title = web.getTitle();
        }
        final String desc;
        {
            String summary = ac.optString("desc");
            if (TextUtils.isEmpty(summary)) {
                summary = context.getString(R.string.summary);
            }
            desc = summary;
        }
        mImage = ac.optString("image");
        if (TextUtils.isEmpty(mImage)) {
            callback.complete(ActionResult.invalidParam("image"), null);
            return;
        }
        String url = ac.optString("url");
        ac.optString("mini_program_id");
        ac.optString("mini_program_path");
        if (TextUtils.isEmpty(url)) {
            url = web.getUrl();
        }
        boolean showToast = true;
        String showToastStr = ac.optString("showToast");
        // Only a non-empty value other than "true", such as "false", clears the flag. The flag is
        // then passed to setSilent.
        if (!TextUtils.isEmpty(showToastStr) && !showToastStr.equals("true")) {
            showToast = false;
        }
        JSONArray platforms = ac.optJSONArray("platforms");
        if (platforms == null) {
            platforms = new JSONArray();
        }
        // Joins the names with underscores, e.g. ["weixin","qq"] becomes "weixin_qq"; an entry
        // that throws is skipped.
        String platformsInfo = "";
        for (int i = 0; i < platforms.length(); i++) {
            try {
                platformsInfo += platforms.getString(i);
                if (i < platforms.length() - 1) {
                    platformsInfo += "_";
                }
            } catch (JSONException e) {
            }
        }
        final String timelineimage = ac.optString("detail_image");
        // With a single entry the joined string is just that name, so it can serve directly as the
        // platform.
        if (platforms.length() == 1) {
            mPlatForm = platformsInfo;
            if ((TextUtils.equals(mPlatForm, "timeline") || TextUtils.equals(mPlatForm, "weixin"))
                    && !TextUtils.isEmpty(timelineimage)) {
                isShareBitmap = true;
                mBitmap = null;
                mImage = timelineimage;
            }
            ShareHelper.ShareBuilder mBuilder = new ShareHelper.ShareBuilder().setContent(desc).setLink(url)
                    .setImageUrl(mImage).setTitle(title)
                    .setSilent(showToast).setImageAttached(isShareBitmap)
                    .setThumbnail(mBitmap).setExtra(shareExtra);
            ShareHelper mHelper = mBuilder.build();
            // An unknown name leaves -1, so nothing is registered or shared and the callback stays
            // open.
            int shareItem = -1;
            if (TextUtils.equals(mPlatForm, "timeline")) {
                shareItem = 3;
            } else if (TextUtils.equals(mPlatForm, "weixin")) {
                shareItem = 2;
            } else if (TextUtils.equals(mPlatForm, "qzone")) {
                shareItem = 1;
            } else if (TextUtils.equals(mPlatForm, "qq")) {
                shareItem = 5;
            } else if (TextUtils.equals(mPlatForm, "weibo")) {
                shareItem = 4;
            } else if (TextUtils.equals(mPlatForm, "copy")) {
                shareItem = 6;
            } else if (TextUtils.equals(mPlatForm, "home")) {
                shareItem = 7;
            } else if (TextUtils.equals(mPlatForm, "sms")) {
                shareItem = 8;
            } else if (TextUtils.equals(mPlatForm, "erweima")) {
                shareItem = 9;
            }
            if (shareItem != -1) {
                // Registering before sharing ensures the result event has a receiver.
                EventBus.getDefault().register(this);
                mHelper.share((Activity) context, shareItem);
            }
        } else {
            EventBus.getDefault().register(this);
            ShareDialog shareDialog = new ShareDialog();
            shareDialog.show(context, platformsInfo, new ShareDialogListener(this, timelineimage, desc, url, title, showToast, context));
        }
    }

    /** The share's result: a success completes the page's call. */
    public void onEventMainThread(ShareResultEvent event) {
        // Results from other shares carry a different tag and are ignored, leaving this object
        // registered.
        if (TextUtils.equals(event.extra, shareExtra)) {
            EventBus.getDefault().unregister(this);
            // A non-zero result code still unregisters but leaves the page's call uncompleted.
            if (event.resultCode == 0) {
                shareSuccess(true);
            }
        }
    }

    public void shareSuccess(boolean isPlatformExist) {
        // In the dialog path mPlatForm stays null when the picked item is not one
        // ShareDialogListener names, so nothing is completed.
        if ((mCallback != null) && (mPlatForm != null)) {
            mCallback.complete(null, mPlatForm);
        }
    }
}
