package com.valsaro.mizhe.core;

import android.os.Environment;

import com.valsaro.mizhe.user.UserInfoManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test host settings for every test, as a phone has them: external storage is mounted (Robolectric
 * starts with it removed), and each test's Application is the process's first one, so the app's
 * lazily made singleton UserInfoManager is dropped before the test's fresh Application starts.
 */
public final class PhoneHostPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(UserInfoManager.class, "instance", null);
    }
}
