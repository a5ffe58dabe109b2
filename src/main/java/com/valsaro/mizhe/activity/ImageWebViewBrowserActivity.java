/*
 * Shows an image tapped in a web page full screen. The "width_height" ratio sizes the view and
 * "image_url" supplies the picture. ImageGestureListener gets every touch through
 * dispatchTouchEvent. menuItems holds the save and cancel labels, for use from a helper given this
 * activity.
 */
package com.valsaro.mizhe.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valsaro.mizhe.R;

/**
 * 网页中点击的图片全屏查看：单击关闭，长按可保存到相册
 */
public class ImageWebViewBrowserActivity extends BaseActivity {

    String imageUrl;
    String[] menuItems;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_image_webview_browser);
        imageUrl = getIntent().getStringExtra("image_url");
        // The default of 1 keeps a square view when the extra is missing.
        float ratio = getIntent().getFloatExtra("width_height", 1f);
        menuItems = new String[]{getString(R.string.save_image), getString(R.string.cancel)};
        SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.iv_image);
        // Only a positive, finite ratio is applied; 0, a negative value, infinity and NaN all
        // fail. Example: 1.5 makes the view 1.5 times as wide as it is tall.
        if (ratio > 0 && !Float.isInfinite(ratio)) {
            imageView.setAspectRatio(ratio);
        }
        if (imageUrl != null) {
            imageView.setImageURI(Uri.parse(imageUrl));
        }
        gestureDetector = new GestureDetector(this, new ImageGestureListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Feeds the detector first, then lets the views handle the event as usual.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
