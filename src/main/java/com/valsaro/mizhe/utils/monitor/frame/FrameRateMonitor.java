/*
 * Measures dropped frames per page by registering itself as a Choreographer frame callback that
 * re-posts on every frame. Each gap between consecutive frames longer than 50 ms but shorter than
 * one second is added to the running total of the current page name. start() begins the loop and
 * setPageName decides which page later gaps are booked to. report() stops the loop, sends the
 * totals as a frame_skip event and clears them, so start() must be called again to resume.
 */
package com.valsaro.mizhe.utils.monitor.frame;

import android.annotation.TargetApi;
import android.view.Choreographer;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 帧监测器
 */
@TargetApi(16)
public final class FrameRateMonitor implements Choreographer.FrameCallback {

    /**
     * 丢帧阀值（间隔时间阀值）
     */
    private static final long FRAME_SKIP_INTERVAL = 50000000L;
    /**
     * 丢帧阀值（间隔时间阀值），超过1秒，不能画为一帧，应该是丢多个帧
     */
    private static final long FRAME_SKIP_INTERVAL_TOO_BIG = 1000000000L;
    /**
     * 帧监测的单例对象
     */
    private static FrameRateMonitor instance;

    /**
     * 前一帧执行的时间戳
     */
    private long lastFrameTimeNanos = 0;
    /**
     * 页面名称
     */
    private String pageName;
    /**
     * 页面帧率信息列表
     */
    private HashMap<String, Long> frameDurations;

    /**
     * 构造方法
     */
    private FrameRateMonitor() {
        frameDurations = new HashMap<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static FrameRateMonitor getInstance() {
        if (instance == null) {
            instance = new FrameRateMonitor();
        }
        return instance;
    }

    /**
     * 设置页面名称
     *
     * @param pageName 页面名称
     */
    public final void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * 开始监测帧率
     */
    public static void start() {
        Choreographer.getInstance().postFrameCallback(getInstance());
    }

    /**
     * Called immediately before the frame begins.
     *
     * @param frameTimeNanos The time in nanoseconds when the frame started being rendered,
     *                       in the {@link System#nanoTime()} timebase.
     */
    @Override
    public final void doFrame(long frameTimeNanos) {
        // The first frame only sets the baseline. report() does not reset lastFrameTimeNanos, so
        // after a restart the first gap spans the pause and counts only if that pause was under
        // one second.
        if (lastFrameTimeNanos != 0) {
            long interval = frameTimeNanos - lastFrameTimeNanos;
            // A 16 ms gap and a 2 s gap are ignored, while an 80 ms gap adds 80000000 ns to the
            // page's total; a null page name is also a valid key.
            if (interval > FRAME_SKIP_INTERVAL && interval < FRAME_SKIP_INTERVAL_TOO_BIG) {
                long time = 0;
                if (frameDurations.containsKey(pageName)) {
                    time = frameDurations.get(pageName);
                }
                frameDurations.put(pageName, time + interval);
            }
        }
        lastFrameTimeNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
        Runtime.getRuntime().maxMemory();
    }

    /**
     * 执行帧率的上报工作
     */
    public final void report() {
        Choreographer.getInstance().removeFrameCallback(this);

        // 用多个列表信息表示帧率信息
        Iterator iterator = frameDurations.entrySet().iterator();
        StringBuilder pages = new StringBuilder();
        StringBuilder times = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            pages.append(entry.getKey()).append(",");
            // Totals are integer-divided by 16600000, so 70000000 ns becomes 4, and since every
            // stored total exceeds 50 ms each figure is at least 3. Both strings come from one
            // iteration, so positions line up, and each ends with a comma.
            times.append(Long.toString(((Long) entry.getValue()) / 16600000)).append(",");
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pages.toString());
        params.put("time", times.toString());
        frameDurations.clear();
        AnalyticsManager.peekInstance().trackEvent("frame_skip", params);
    }
}
