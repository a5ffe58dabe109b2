package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valsaro.mizhe.R;

/**
 * Shows a picked photo before it is used (written from its helpers ImageDecodeTask,
 * ImageConfirmClickListener and ImageCancelClickListener): the image named by the intent's data is
 * decoded at screen size; OK returns that data, cancel returns nothing.
 */
public class ImageCheckActivity extends BaseActivity {
    View progressBar;
    Button okButton;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_check);
        progressBar = findViewById(R.id.pb_loading);
        okButton = (Button) findViewById(R.id.btn_ok);
        imageView = (ImageView) findViewById(R.id.iv_image);
        String url = getIntent().getDataString();
        okButton.setEnabled(false);
        okButton.setOnClickListener(new ImageConfirmClickListener(this, url));
        findViewById(R.id.btn_cancel).setOnClickListener(new ImageCancelClickListener(this));
        new ImageDecodeTask(this).execute(url);
    }
}
