/*
 * Builds the about screen: an action bar with an up arrow and title, and the version line filled
 * from ChannelUtils.getVersionName. A tap on the logo goes to AboutMizheClickListener. A tap on
 * the analysis row opens a confirm dialog whose buttons go to AnalyseConfirmListener and
 * AboutMizheDialogListener.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ChannelUtils;

/**
 * 关于米折：版本号（连点两下显示渠道信息）和数据统计说明
 */
public class AboutMizheActivity extends BaseSwipeBackActivity {

    long lastUploadTime;
    int uploadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_mizhe);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(R.string.about_mizhe);

        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, ChannelUtils.getVersionName(this)));
        findViewById(R.id.iv_logo).setOnClickListener(new AboutMizheClickListener(this));
        findViewById(R.id.tv_analyse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built anew on every tap. Both button listeners receive this
                // activity, not the dialog.
                new AlertDialog.Builder(AboutMizheActivity.this).setTitle(R.string.about_analyse)
                        .setMessage(R.string.about_analyse_message)
                        .setPositiveButton(R.string.confirm, new AnalyseConfirmListener(AboutMizheActivity.this))
                        .setNegativeButton(R.string.cancel, new AboutMizheDialogListener(AboutMizheActivity.this)).show();
            }
        });
    }
}
