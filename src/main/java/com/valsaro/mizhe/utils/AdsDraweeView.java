/*
 * Image view that routes a tap to an ad. A GestureDetector built in the constructor receives every
 * touch, and its single-tap handler picks the target. If the ad map has hotspots and a positive
 * width, the tap point is scaled from view pixels into the ad's own coordinates and tested against
 * each hotspot rectangle. Otherwise the whole ad is opened. setAds must be called before a tap
 * arrives, because the handler reads the map directly.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

/**
 * 点击后按热点区域跳转广告的图片控件<br>
 */
public final class AdsDraweeView extends CustomDraweeView {

    private AdsMap ads;

    private GestureDetector gestureDetector;

    public AdsDraweeView(Context context) {
        super(context, null, 0);
        this.gestureDetector = new GestureDetector(context, new HotspotTouchListener());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector reports a single tap only after it has seen both the down and the up events
        // of the gesture.
        this.gestureDetector.onTouchEvent(e);

        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    public void setAds(AdsMap ads) {
        this.ads = ads;
    }

    /**
     * 打开广告
     */
    private void openAd() {
        // Casts the view's context to Activity, so the view must be created with an Activity
        // context.
        AdsRouter.getInstance().handleAdClick((Activity) getContext(), ads, null);
    }

    private final class HotspotTouchListener extends GestureDetector.SimpleOnGestureListener {

        private HotspotTouchListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            int originTouchX = (int) e.getX();
            int originTouchY = (int) e.getY();

            // Hotspot routing needs both a hotspot list and the ad's design width. Without either,
            // the tap opens the ad as a whole.
            if (ads.get("hotspots") != null && ads.getInt("width") > 0) {
                List<AdsMap> hotspots = (List<AdsMap>) JsonUtils.parseAdsMapList(ads.get("hotspots"));
                if (hotspots == null || hotspots.isEmpty()) {
                    openAd();
                } else {
                    // One factor, ad width over view width, scales both axes. For example, an ad
                    // 750 wide shown in a 375-pixel view maps a tap at (100, 40) to (200, 80).
                    // Integer division truncates.
                    int touchX = ads.getInt("width") * originTouchX / getWidth();
                    int touchY = ads.getInt("width") * originTouchY / getWidth();

                    int hotspotsCount = hotspots.size();
                    for (int i = 0; i < hotspotsCount; ++i) {
                        AdsMap hotspot = hotspots.get(i);

                        // Each hotspot takes the parent ad's sid and rid before it is routed.
                        hotspot.put("sid", ads.get("sid"));
                        hotspot.put("rid", ads.get("rid"));

                        if (hotspot.get("rect") != null) {
                            List<Integer> rectArray = JsonUtils.fromJson(hotspot.get("rect"),
                                    new IntegerListTypeToken(AdsDraweeView.this).getType());
                            // A rect that fails to parse, or has fewer than four numbers, is
                            // skipped.
                            if (rectArray == null || rectArray.size() < 4)
                                continue;
                            // The rect is read as [left, top, right, bottom] with exclusive
                            // bounds, so a tap exactly on an edge misses. The loop does not stop
                            // at a match, so every overlapping rectangle that contains the point
                            // is routed.
                            if (touchX > rectArray.get(0) && touchX < rectArray.get(2)
                                    && touchY > rectArray.get(1) && touchY < rectArray.get(3)) {
                                AdsRouter.getInstance().handleAdClick((Activity) getContext(), hotspot, null);
                            }
                        }
                    }
                }
            } else {
                openAd();
            }
            return true;
        }

    }

}
