/*
 * Shows the update offer launched by HBUpdateAgent.showUpdateDialog. It reads the response and the
 * downloaded and force flags from the extras, then binds views before filling them, since
 * setupData uses those views. Toggling the checkbox writes this version's show time at once. The
 * OK button installs or downloads through the HBUpdateAgent singleton, and any other click ignores
 * the md5 when the box is ticked. Every click finishes the activity.
 */
package com.valsaro.android.update;

import com.valsaro.mizhe.R;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.android.update.util.UIUtils;

public class UpdateDialogActivity extends Activity implements View.OnClickListener {

    UpdateResponse mResponse;
    private LinearLayout mLayoutNewVersion;
    private TextView mTextTitle;
    private TextView mTextNewVersion;
    private TextView mTextSize;
    private TextView mTextInstallApk;
    private LinearLayout mLayoutContent;
    private TextView mTextContent;
    private CheckBox mCheckBoxUpdate;
    private Button buttonOk;
    private Button buttonCancel;

    private boolean isDownloaded = false;
    /**
     * When true, the checkbox is hidden in setupData, so a forced update cannot be suppressed from
     * this dialog.
     */
    private boolean isForce = false;

    /**
     * Mirrors the checkbox state and is read only by onClick.
     */
    boolean mIsIgnore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mResponse = (UpdateResponse) bundle.getSerializable("response");
            isDownloaded = bundle.getBoolean("isDownloaded", false);
            isForce = bundle.getBoolean("force", false);
        }
        setupView();
        setupData();
    }

    private void setupView() {
        mLayoutNewVersion = (LinearLayout) findViewById(R.id.layout_new_version);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextNewVersion = (TextView) findViewById(R.id.text_new_version);
        mTextSize = (TextView) findViewById(R.id.text_size);
        mTextInstallApk = (TextView) findViewById(R.id.text_install_apk);

        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        mTextContent = (TextView) findViewById(R.id.text_content);

        mCheckBoxUpdate = (CheckBox) findViewById(R.id.update_check_box);
        mCheckBoxUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Long.MAX_VALUE makes handleSuccess return 10 for this version; unticking
                // restores an ordinary timestamp.
                mIsIgnore = isChecked;
                if (mIsIgnore) {
                    // 设置为最大值，表示永远不显示
                    HBUpdateConfig.saveShowTime(UpdateDialogActivity.this, mResponse.version_code,
                            Long.MAX_VALUE);
                } else {
                    // 重置当前版本更新弹窗时间
                    HBUpdateConfig.saveShowTime(UpdateDialogActivity.this, mResponse.version_code,
                            System.currentTimeMillis());
                }
            }
        });

        buttonOk = (Button) findViewById(R.id.update_btn_ok);
        buttonOk.setOnClickListener(this);

        buttonCancel = (Button) findViewById(R.id.update_btn_cancel);
        buttonCancel.setOnClickListener(this);
    }

    private void setupData() {
        if (isForce) {
            mCheckBoxUpdate.setVisibility(View.GONE);
        }
        // Server-supplied title and button labels replace the layout defaults only when they are
        // non-empty.
        if (!TextUtils.isEmpty(mResponse.update_title)) {
            mTextTitle.setText(mResponse.update_title);
        }
        mTextNewVersion.setText(mResponse.version);
        // The raw byte count is formatted for display by UIUtils.
        mTextSize.setText(UIUtils.getBytesInHuman(mResponse.size));
        // The installable hint appears only when HBUpdateAgent found a file whose MD5 matches.
        if (isDownloaded) {
            mTextInstallApk.setVisibility(View.VISIBLE);
        }
        mTextContent.setText(mResponse.update_log);
        if (!TextUtils.isEmpty(mResponse.cancel_desc)) {
            buttonCancel.setText(mResponse.cancel_desc);
        }
        if (!TextUtils.isEmpty(mResponse.confirm_desc)) {
            buttonOk.setText(mResponse.confirm_desc);
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.update_btn_ok == view.getId()) {
            // A verified local APK is installed directly; otherwise a download is started through
            // the bound service.
            if (isDownloaded) {
                HBUpdateAgent.getInstance().startInstall(mResponse);
            } else {
                HBUpdateAgent.getInstance().startDownload(mResponse);
            }
        } else {
            // Cancel with the box ticked also stores the md5; the show time was already saved when
            // the box was toggled.
            if (mIsIgnore) {
                //永久不显示
                HBUpdateAgent.getInstance().ignoreUpdate(mResponse);
            }
        }
        // The dialog closes after either button, including right after a download starts, which
        // then continues in the service.
        finish();
    }
}
