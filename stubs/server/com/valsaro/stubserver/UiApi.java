/*
 * Part of the API server stand-in (stubs/server): the gateway methods and REST paths of one area of
 * the app. Registered by one line in ApiServer's AREAS block; see ApiServer's top comment.
 *
 * UI base area: the ads resource. /resource/ads-android-<userTag>-<channel>-<adsId>-<version>.html
 * answers, for adsId 0, the whole ads document (one list per slot, as ads.MizheAdsManager reads
 * it) and, for any other id, that slot's list under one payload key (as base.ads.AdsManager reads
 * it), both from data.json "ui"; an unknown slot answers an empty list.
 */
package com.valsaro.stubserver;

import java.util.List;
import java.util.Map;

final class UiApi {
    private UiApi() {
    }

    static void register(ApiServer s) {
        s.rest("/resource/ads-android-(\\d+)-([^-]*)-(\\d+)-([^/]*)\\.html", UiApi::ads);
    }

    static Object ads(Call c) {
        Map<String, Object> ui = Store.map("ui");
        long now = System.currentTimeMillis() / 1000L;
        long adsId = c.groupNum(3, 0);
        if (adsId == 0) {
            Map<String, Object> doc = Json.copy((Map<String, Object>) ui.get("ads"));
            doc.put("latest_config_time", now);
            return doc;
        }
        Object slot = ((Map<String, Object>) ui.get("slots")).get(String.valueOf(adsId));
        return Json.obj("latest_config_time", now, "ads", slot == null ? Json.arr() : Json.copy((List<Object>) slot));
    }
}
