/*
 * Part of the API server stand-in (stubs/server): the gateway methods and REST paths of one area of
 * the app. Registered by one line in ApiServer's AREAS block; see ApiServer's top comment.
 * Area "start": app config, server status, activation, push tokens and badges, self-update (the
 * app's check and the update SDK's), hot-fix patches, the analytics tracker.
 * Seed data: the "start" key of data.json.
 */
package com.valsaro.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StartApi {
    private StartApi() {
    }

    static Map<String, Object> start() {
        return Store.map("start");
    }

    static void register(ApiServer s) {
        // The app's remote configuration (DES-encrypted text in "config"; none is served here, so the
        // app keeps its defaults).
        s.rest("/resource/app_config-([^-/]+)-([^/]*)\\.html", c -> {
            Map<String, Object> cfg = Store.map("start");
            return Json.obj("config", Store.str(cfg.get("app_config")));
        });
        // Server status the splash and the maintenance page poll: status 0 means maintenance.
        s.rest("/shop/status\\.json", c -> {
            Map<String, Object> st = (Map<String, Object>) start().get("server");
            if (st == null) {
                st = Json.obj("status", "1", "desc", "");
            }
            return Json.obj("status", Store.str(st.get("status")), "desc", Store.str(st.get("desc")));
        });
        // First launch of an install.
        s.method("mizhe.app.active.add", c -> {
            long n = Store.nextId("app_actives");
            return Call.ok("激活成功", "count", n);
        });
        // Push tokens of both push services, kept per service and token with the user and switch.
        s.method("mizhe.push.token.update", StartApi::saveToken);
        s.method("minebex.push.token.update", StartApi::saveToken);
        // Push badge counts of the signed-in user, counted from its orders and messages.
        s.method("mizhe.push.badge.get", c -> {
            long uid = c.uid();
            int pays = 0, malls = 0;
            for (Map<String, Object> o : Store.where("orders", "uid", uid)) {
                malls++;
                if ("wait_pay".equals(Store.str(o.get("status")))) pays++;
            }
            int msgs = 0;
            for (Map<String, Object> m : Store.where("messages", "uid", uid)) {
                if (Store.num(m.get("status")) == 0) msgs++;
            }
            Map<String, Object> cleared = Store.map("badge_cleared_" + uid);
            if (cleared.containsKey("pays")) pays = 0;
            if (cleared.containsKey("msgs")) msgs = 0;
            if (cleared.containsKey("mall_orders")) malls = 0;
            return Json.obj("count", pays + msgs, "pays", pays, "mall_orders", malls, "tb_orders", 0, "msgs", msgs);
        });
        s.method("mizhe.push.badge.clear", c -> {
            long uid = c.uid();
            Store.map("badge_cleared_" + uid).put(c.p("field", "count"), true);
            return Call.ok("");
        });
        // Self-update: the newest version entry, and its package as the download.
        s.rest("/resource/check_update-android\\.html", c -> Json.obj("update_info", latest()));
        s.rest("/update/(.+\\.apk)", c -> {
            Map<String, Object> v = latest();
            if (!c.group(1).equals(Store.str(v.get("file")))) {
                throw new Call.Refusal("404", "no such package");
            }
            return Store.str(v.get("content"));
        });
        registerUpdateSdk(s);
        registerHotfix(s);
        registerTracker(s);
    }

    /**
     * The update SDK's check (HBUpdateAgent): the app posts its UpdateRequest as JSON and reads an
     * UpdateResponse; update is 1 when the newest version's code is above the one the app sent.
     */
    static void registerUpdateSdk(ApiServer s) {
        s.rest("/api/check_app_update", c -> {
            Object req = Json.parse(c.body.isEmpty() ? "{}" : c.body);
            long code = req instanceof Map ? Store.num(((Map<String, Object>) req).get("version_code")) : 0;
            Map<String, Object> v = latest();
            if (Store.num(v.get("code")) <= code) {
                return Json.obj("update", 0);
            }
            return Json.obj("update", 1, "force", 0, "version_code", Store.num(v.get("code")),
                    "version", Store.str(v.get("version")), "size", v.get("size"),
                    "md5", md5(Store.str(v.get("content"))), "path", v.get("download_url"),
                    "delta", false, "update_title", Store.str(v.get("update_title")),
                    "update_log", Store.str(v.get("update_log")), "confirm_desc", Store.str(v.get("confirm_desc")),
                    "cancel_desc", Store.str(v.get("cancel_desc")));
        });
    }

    /**
     * Hot-fix: the newest patch of the app's version ("app_version") as PatchInfo reads it, or an
     * empty answer when there is none; and the patch file itself.
     */
    static void registerHotfix(ApiServer s) {
        s.rest("/hotfix/app_android_v2\\.html", c -> {
            Map<String, Object> best = null;
            for (Map<String, Object> p : patches()) {
                if (Store.str(p.get("app_version")).equals(c.p("app_version", ""))
                        && (best == null || Store.num(p.get("version")) > Store.num(best.get("version")))) {
                    best = p;
                }
            }
            return best == null ? Json.obj() : Json.obj("hotfix_version", Store.num(best.get("version")),
                    "hotfix_url", "http://api.vendor.example/hotfix/" + Store.str(best.get("file")));
        });
        s.rest("/hotfix/(.+\\.jar)", c -> {
            for (Map<String, Object> p : patches()) {
                if (c.group(1).equals(Store.str(p.get("file")))) {
                    return Store.str(p.get("content"));
                }
            }
            throw new Call.Refusal("404", "no such patch");
        });
    }

    static List<Map<String, Object>> patches() {
        Object list = start().get("hotfix_patches");
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<Map<String, Object>>();
    }

    /**
     * The analytics tracker (AnalyticsProvider.parseStatus): a batch of events posted as the
     * encoder's text (JSON, or DES text for other channels) is kept, in the order it came.
     */
    static void registerTracker(ApiServer s) {
        s.rest("/(m4|app_test)\\.gif", c -> {
            Object batch = c.body.startsWith("{") ? Json.parse(c.body) : Json.obj("text", c.body);
            Store.list("tracker_batches").add((Map<String, Object>) batch);
            return "";
        });
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static Map<String, Object> latest() {
        Object versions = start().get("versions");
        Map<String, Object> best = null;
        if (versions instanceof List) {
            for (Object o : (List<Object>) versions) {
                Map<String, Object> v = (Map<String, Object>) o;
                if (best == null || Store.num(v.get("code")) > Store.num(best.get("code"))) {
                    best = v;
                }
            }
        }
        if (best == null) {
            return Json.obj();
        }
        Map<String, Object> info = Json.copy(best);
        info.put("download_url", "http://update.example/update/" + Store.str(best.get("file")));
        info.put("size", Store.str(best.get("content")).length());
        return info;
    }

    static Object saveToken(Call c) {
        Map<String, Object> account = c.account();
        String src = c.p("push_src", "");
        String token = c.p("token", "");
        if (token.isEmpty()) {
            return Call.error("1", "token missing");
        }
        List<Map<String, Object>> tokens = Store.list("push_tokens");
        Map<String, Object> entry = null;
        for (Map<String, Object> t : new ArrayList<>(tokens)) {
            if (src.equals(t.get("src")) && token.equals(t.get("token"))) entry = t;
        }
        if (entry == null) {
            entry = Json.obj("src", src, "token", token);
            tokens.add(entry);
        }
        entry.put("enable", "1".equals(c.p("enable")));
        entry.put("uid", account == null ? 0 : Store.num(account.get("uid")));
        return Call.ok("");
    }
}
