/*
 * Adds swipe-to-go-back to BaseActivity through SwipeBackActivityHelper. The helper is created
 * after the base onCreate and finishes its setup in onPostCreate, where the swipe scrim is made
 * fully transparent. findViewById also searches the helper's views, and scrollToFinishActivity
 * logs the back event before the sliding close.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class BaseSwipeBackActivity extends BaseActivity {
    /**
     * Null until onCreate, so getSwipeBackLayout and setSwipeBackEnable work only after creation.
     */
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
        getSwipeBackLayout().setScrimColor(Color.argb(0, 0, 0, 0));// 透明
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the helper only when the window lookup fails and the helper already
        // exists; before that, null is returned as is.
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    public void scrollToFinishActivity() {
        onBackAnalyse();
        // The window is made translucent before the slide so the screen below shows through as
        // this one moves off.
        me.imid.swipebacklayout.lib.Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
