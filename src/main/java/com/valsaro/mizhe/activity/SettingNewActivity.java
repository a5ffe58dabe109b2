/*
 * Builds the settings screen from its layout and wires each row: the version row to
 * SettingsVersionClickListener, cache clearing to ClearCacheTask, the push switch to a confirm
 * dialog when it is turned off, the about row to AboutMizheActivity, and the logout button, shown
 * only when logged in, to a confirm dialog. ClearCacheTask shares the loadingDialog field with the
 * activity, so one dialog is reused across runs.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.push.PushManagerHelper;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.views.LoadingDialog;

import java.io.File;

/**
 * 设置：清除缓存、推送开关、版本（连点进入开发者密码）、关于米折、退出登录
 */
public class SettingNewActivity extends BaseSwipeBackActivity {

    CompoundButton pushSwitch;
    long lastClickTime;
    int clickCount;
    /**
     * Made by ClearCacheTask on its first run and kept for later runs.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_new);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(R.string.setting);

        TextView versionText = (TextView) findViewById(R.id.tv_version);
        // The extra key is spelled "lastest_version"; when it is missing or empty, the installed
        // version name is shown instead of the new-version text.
        String latestVersion = getIntent().getStringExtra("lastest_version");
        if (TextUtils.isEmpty(latestVersion)) {
            versionText.setText(ChannelUtils.getVersionName(this));
        } else {
            versionText.setText(getString(R.string.setting_new_version, latestVersion));
        }
        findViewById(R.id.rl_version).setOnClickListener(new SettingsVersionClickListener(this));

        findViewById(R.id.rl_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task; its doInBackground runs off the main thread.
                MizheUtils.executeAsyncTask(new ClearCacheTask());
            }
        });

        pushSwitch = (CompoundButton) findViewById(R.id.switch_push);
        // The switch starts from the stored notification setting.
        pushSwitch.setChecked(PushManagerHelper.isNotifyEnabled());
        pushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the switch has already toggled, so checked means the
                // user has just turned push on.
                if (pushSwitch.isChecked()) {
                    PushManagerHelper.enablePush(SettingNewActivity.this);
                } else {
                    // Stays on until the user confirms.
                    pushSwitch.setChecked(true);
                    new AlertDialog.Builder(SettingNewActivity.this).setMessage(R.string.setting_push_off_tip)
                            .setPositiveButton(R.string.confirm, new LogoutClickListener(SettingNewActivity.this))
                            .setNegativeButton(R.string.cancel, new NoopClickListener(SettingNewActivity.this)).show();
                }
            }
        });

        findViewById(R.id.rl_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivityHold(SettingNewActivity.this,
                        new Intent(SettingNewActivity.this, AboutMizheActivity.class));
            }
        });

        View logoutButton = findViewById(R.id.btn_logout);
        // Whether the button shows is read once here, from the session at creation.
        logoutButton.setVisibility(UserSession.isLoggedIn() ? View.VISIBLE : View.GONE);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingNewActivity.this).setMessage(R.string.setting_logout_tip)
                        .setPositiveButton(R.string.confirm, new ClearCacheClickListener(SettingNewActivity.this))
                        .setNegativeButton(R.string.cancel, new SettingsDismissClickListener(SettingNewActivity.this)).show();
            }
        });
    }

    /**
     * Stores false under "notify_open_status"; nothing else is changed here.
     */
    final void disablePushSetting() {
        PreferenceUtils.setBoolean(this, "notify_open_status", false);
    }

    final void showDeveloperPasswordDialog() {
        // The EditText is handed to the confirm listener so it can read what was typed when the
        // button is pressed.
        EditText passwordEdit = new EditText(this);
        new AlertDialog.Builder(this).setTitle(R.string.setting_developer_password).setView(passwordEdit)
                .setPositiveButton(R.string.confirm, new DeveloperPasswordClickListener(this, passwordEdit))
                .setNegativeButton(R.string.cancel, new NoopClickListener(this)).show();
    }

    /**
     * 清除图片缓存和临时文件
     */
    final class ClearCacheTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the first run and reused; it is not cancelable, so it cannot be dismissed
            // before the task ends.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(SettingNewActivity.this, R.string.setting_clearing_cache);
            }
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // Memory caches are cleared here on the main thread; the disk caches follow in the
            // background.
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        }

        @Override
        protected Object doInBackground(Object... params) {
            ImagePipelineFactory.getInstance().getImagePipeline().clearDiskCaches();
            File dir = new File(Consts.tmpDir);
            // listFiles returns null when the directory is missing or cannot be listed, hence the
            // check.
            File[] files = dir.listFiles();
            if (files != null) {
                // Only direct entries are deleted and a failed delete is ignored; File.delete
                // returns false for a non-empty subdirectory, which then stays.
                for (File each : files) {
                    each.delete();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread after the background work, closing the dialog before the
            // toast.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Toast.makeText(SettingNewActivity.this, R.string.setting_cache_cleared, Toast.LENGTH_SHORT).show();
        }
    }
}
