package com.valsaro.mizhe.core;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Test host setting for every test: frames come with the (test) clock. The app's frame monitor
 * (utils/monitor/frame) asks for the next frame from each frame, as on a device; with Robolectric's
 * default choreographer each frame request moves the clock on by itself, so a looper idle() would
 * never end. Paused, frames run when a test lets time pass (idleFor), as they do on a device.
 */
public final class PausedFramesPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowChoreographer.setPaused(true);
    }
}
