/*
 * Static helpers used around sharing: showing a toast, turning a bitmap into JPEG bytes, and
 * broadcasting a share result on the default EventBus.
 */
package com.minebex.common.share.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.event.ShareResultEvent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;

public final class ShareUtils {

    /**
     * One Toast is kept and reused, so a second message replaces the text of the first instead of
     * queuing; the Context from the first call stays bound to it.
     */
    private static Toast toast;

    public static void showToast(Context context, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            if (toast == null) {
                toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }

    /**
     * A resId of 0 is skipped, since it names no resource and getString would fail.
     */
    public static void showToast(Context context, int resId) {
        if (resId != 0) {
            showToast(context, context.getString(resId));
        }
    }

    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 90. Recycling comes only after compression has read the
        // pixels, and the caller must not draw the bitmap again when recycle is true.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] data = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void postShareEvent(int shareType, ShareContent shareContent, String entrance) {
        // The event carries the content's extra only when it is non-empty; a null ShareContent or
        // an empty extra posts the type-only event. Both branches set label to the entrance.
        if (shareContent != null && !TextUtils.isEmpty(shareContent.extra)) {
            EventBus eventBus = EventBus.getDefault();
            ShareResultEvent event = new ShareResultEvent(shareType, shareContent.extra);
            event.label = entrance;
            eventBus.post(event);
        } else {
            EventBus eventBus = EventBus.getDefault();
            ShareResultEvent event = new ShareResultEvent(shareType);
            event.label = entrance;
            eventBus.post(event);
        }
    }
}
