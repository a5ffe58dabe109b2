/*
 * Shows one image full screen from the "image_url" extra. Every touch first passes through a
 * gesture detector; its double-tap listener, ImageTapListener, gets the tap callbacks. A null
 * extra leaves the view without a controller, so nothing loads.
 */
package com.valsaro.mizhe.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsaro.mizhe.R;

/**
 * 单张图片全屏浏览：图片来自 "image_url"，单击关闭
 */
public class ImageBrowseActivity extends BaseActivity {

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_image_browse);
        SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.iv_image);
        String imageUrl = getIntent().getStringExtra("image_url");
        if (imageUrl != null) {
            imageView.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(imageUrl))
                    .setControllerListener(new ImageControllerListener(this))
                    .build());
        }
        // The plain SimpleOnGestureListener only lets the detector run; the tap handling comes
        // from the double-tap listener set next.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new ImageTapListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before the views do. The super result is still returned, so
        // normal touch handling goes on.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
