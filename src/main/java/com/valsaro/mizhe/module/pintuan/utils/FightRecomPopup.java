/*
 * Singleton that shows one recommendation card at a time over an Activity's content FrameLayout.
 * show removes any card already shown, inflates the layout once per mode and fills the image, text
 * and tap target. It then adds the card with a top and left margin and an entry animation, and
 * hide detaches it. The parent and Activity are held weakly, and no card is added when the parent
 * is gone or is not a FrameLayout.
 */
package com.valsaro.mizhe.module.pintuan.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FightRecomPopup {

    private static FightRecomPopup sInstance;

    public static FightRecomPopup getInstance() {
        if (sInstance == null) {
            synchronized (FightRecomPopup.class) {
                if (sInstance == null) {
                    sInstance = new FightRecomPopup();
                }
            }
        }

        return sInstance;
    }

    private WeakReference<View> parentRef;
    private WeakReference<Activity> activityRef;
    private Context context;
    private View rootView;
    private CustomDraweeView avatarView;
    private CustomDraweeView itemView;
    private TextView tipsView;
    private TextView timeView;
    private int animResId = android.R.style.Animation_Toast;
    /**
     * Stored in pixels, and the 96dp default matches mode 1.
     */
    private int topMargin;

    /**
     * Mode 2 shows the avatar and ignores taps, and any other value shows the item image.
     */
    int mode;

    private FightRecomPopup() {
        topMargin = MizheUtils.dpToPx(96f);
        context = MizheApplication.getApp();
    }

    @SuppressLint("InflateParams")
    public final void show(String msg1, String msg2, String imgUrl, String img, String token) {
        // Detaching first keeps the card from being shown twice and makes the parent check below
        // find it free.
        hide();

        // The inflated view is reused across calls until setMode drops it.
        if (rootView == null) {
            // Inflated with the application context and no parent, and its layout params come from
            // the addView call below.
            View root = LayoutInflater.from(context).inflate(R.layout.pintuan_recom_fight_layout, null);
            avatarView = (CustomDraweeView) root.findViewById(R.id.img_recom_avater);
            itemView = (CustomDraweeView) root.findViewById(R.id.img_recom_item);
            tipsView = (TextView) root.findViewById(R.id.tv_recom_tips);
            timeView = (TextView) root.findViewById(R.id.tv_time_notice);
            rootView = root;
        }

        if (mode == 2) {
            itemView.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            FrescoHelper.newRequestWrapper().load(imgUrl).withDefaultOptions().placeholder(R.mipmap.img_loading_100_100).into(avatarView);
        } else {
            avatarView.setVisibility(View.GONE);
            itemView.setVisibility(View.VISIBLE);
            FrescoHelper.newRequestWrapper().load(img).withDefaultOptions().placeholder(R.mipmap.img_loading_100_100).into(itemView);
        }

        // This is null for empty text, which leaves the tips view blank.
        String msg = formatText(msg1, tipsView);

        tipsView.setText(msg);
        tipsView.setTypeface(FontManager.getTypeface());

        timeView.setText(msg2);
        timeView.setTypeface(FontManager.getTypeface());

        rootView.setClickable(true);

        // A new listener is set on each call so a tap opens this item's token.
        rootView.setOnClickListener(new FightRecomClickListener(this, token));

        if (rootView.getParent() == null) {
            View parent = parentRef.get();
            // If the Activity's view was collected or is another layout type, nothing is added and
            // the card stays hidden.
            if (parent != null && parent instanceof FrameLayout) {
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = topMargin;
                params.leftMargin = MizheUtils.dpToPx(8f);

                if (rootView.getParent() != null) {
                    ((ViewGroup)rootView.getParent()).removeView(rootView);
                }
                ((FrameLayout) parent).addView(rootView, params);

                // Clears any leftover animation before the entry one is set.
                rootView.clearAnimation();
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.fight_recom_view_anim);
                rootView.setAnimation(anim);
            }
        }
    }

    // text with latin letters that is too wide gets a space inserted where it is between 150dp and 160dp wide
    private static String formatText(String text, TextView view) {
        if (TextUtils.isEmpty(text) || view == null) {
            return null;
        }

        // Only ASCII Latin letters count, and text without them is returned as is, however wide.
        boolean hasLetter = false;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            if ('A' <= ch && ch <= 'Z' || 'a' <= ch && ch <= 'z') {
                hasLetter = true;
                break;
            }
        }

        // The scan takes the shortest prefix in the range and splits only once, and if no prefix
        // falls in it the text is returned unchanged. For example, if the first 10 characters
        // measure 148dp and the first 11 measure 153dp, the space goes after the eleventh
        // character.
        if (hasLetter && !(FightTextUtils.measureTextWidth(text, view) < MizheUtils.dpToPx(160f))) {
            for (int i = 0; i < length; i++) {
                String head = text.substring(0, i);
                float width = FightTextUtils.measureTextWidth(head, view);
                if (width >= MizheUtils.dpToPx(150f) && width < MizheUtils.dpToPx(160f)) {
                    return head + " " + text.substring(i);
                }
            }
        }
        return text;
    }

    public static void trackExpose() {
        // Records the click event with fixed home-tab attributes.
        Map<String,String> map = new HashMap<String,String>();
        map.put("router","home");
        map.put("tab","上新");
        AnalyseTracker.getInstance().trackEvent(null,"米折首页_游客参团_点击",map);
    }

    public final void hide() {
        if (rootView == null) {
            return;
        }

        if (rootView.getParent() == null) {
            return;
        }

        rootView.clearAnimation();
        ((ViewGroup)rootView.getParent()).removeView(rootView);
    }

    public final void setParentView(View val) {
        parentRef = new WeakReference<>(val);
    }

    public final void setActivity(Activity val) {
        activityRef = new WeakReference<>(val);
    }

    public final void setTopMargin(float val) {
        // Zero or negative values keep the current margin.
        if (val > 0) {
            topMargin = MizheUtils.dpToPx(val);
        }
    }

    public final void setMode(int mode) {
        this.mode = mode;
        // Dropping the detached view makes the next show inflate a fresh layout.
        hide();
        rootView = null;
    }
}
