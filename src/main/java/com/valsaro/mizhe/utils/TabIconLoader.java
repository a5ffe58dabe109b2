/*
 * Builds five StateListDrawable tab icons from URLs in the config. loadTabIcons starts ten Fresco
 * loads, a normal and a selected image per tab, whose callbacks fill iconDrawables and iconLoaded
 * at slots 2i and 2i+1 and then call onIconLoaded. Once every flag is set, tabIcons is assembled
 * and a TabIconsReadyEvent is posted on the default EventBus.
 */
package com.valsaro.mizhe.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.data.TabIconsReadyEvent;
import com.valsaro.mizhe.fresco.FrescoImageLoader;
import com.valsaro.mizhe.model.TabIcon;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 更改首页tab图标显示
 */
public final class TabIconLoader {
    // 五个tab各有普通、选中两张图标
    Boolean iconLoaded[] = {false, false, false, false, false, false, false, false, false, false};
    /**
     * Slot 2i holds tab i's normal drawable and slot 2i+1 its selected one, so tab 3 uses slots 6
     * and 7.
     */
    Drawable iconDrawables[] = new Drawable[10];

    public StateListDrawable[] tabIcons = new StateListDrawable[5];

    public TabIconLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Called after each successful load; it builds the icons only when all ten flags are true, so
     * the earlier calls return without effect.
     */
    void onIconLoaded() {
        boolean ready = true;
        for (boolean loaded : iconLoaded) {
            if (!loaded) {
                ready = false;
                break;
            }
        }

        if (ready) {
            for (int i = 0; i < 5; i++) {
                StateListDrawable drawable = new StateListDrawable();
                tabIcons[i] = drawable;
                // StateListDrawable uses the first state set that matches, so the selected and
                // pressed entries must come before the empty set, which matches any state.
                drawable.addState(new int[]{android.R.attr.state_selected}, iconDrawables[i * 2 + 1]);
                drawable.addState(new int[]{android.R.attr.state_pressed}, iconDrawables[i * 2 + 1]);
                drawable.addState(new int[]{}, iconDrawables[i * 2]);
            }
            EventBus.getDefault().post(new TabIconsReadyEvent());
        }
    }

    public void loadTabIcons() {
        // The list must be non-empty, and the loop reads indices 0 to 4, so it needs at least five
        // entries or get throws.
        if (!ObjectUtils.isEmpty2(ConfigManager.getSharedInstance().getFooterTabIcons())) {
            List<TabIcon> icons = ConfigManager.getSharedInstance().getFooterTabIcons();
            for (int i = 0; i < 5; i++) {
                FrescoImageLoader imageFetcher1 = new FrescoImageLoader();
                imageFetcher1.setSource(icons.get(i).icon_normal, new NormalIconCallback(this, i)).load();

                FrescoImageLoader imageFetcher2 = new FrescoImageLoader();
                imageFetcher2.setSource(icons.get(i).icon_selected, new SelectedIconCallback(this, i)).load();
            }
        }
    }
}
