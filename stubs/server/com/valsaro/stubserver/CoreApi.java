/*
 * Part of the API server stand-in (stubs/server): what the app's start path calls: the app config,
 * the activation record, the server time, the badges and the signed-in user's info.
 */
package com.valsaro.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CoreApi {
    private CoreApi() {
    }

    static void register(ApiServer s) {
        // GetAppConfigRequest: the config text of the platform (the app decrypts it itself).
        s.rest("/resource/app_config-([^-]+)-(.*)\\.html", c -> {
            Object config = Store.map("app_config").get(c.group(1));
            if (config == null) {
                c.status(404);
                return Call.error("404", "unknown platform");
            }
            return Json.copy(config);
        });
        // AddAppActiveRequest: one activation per device (client_info) and day.
        s.method("mizhe.app.active.add", c -> {
            String device = c.p("client_info", "");
            long day = System.currentTimeMillis() / 86400000L;
            for (Map<String, Object> a : Store.list("activations")) {
                if (device.equals(a.get("device")) && Store.num(a.get("day")) == day) {
                    return Call.ok("already active");
                }
            }
            Store.list("activations").add(Json.obj("device", device, "day", day));
            return Call.ok("active");
        });
        // TimeUtils.syncTime: the server clock in seconds.
        s.rest("/ts\\.json", c -> Json.obj("ts", System.currentTimeMillis() / 1000L));
        // PushBadgeGetRequest: unread messages and unpaid orders of the session's user.
        s.method("mizhe.push.badge.get", c -> {
            Map<String, Object> a = c.account();
            int msgs = a == null ? 0 : unread(a.get("uid"));
            int pays = a == null ? 0 : countTrades(a.get("uid"), "WAIT_FOR_PAY");
            return Json.obj("count", msgs + pays, "pays", pays, "mall_orders", 0, "tb_orders", 0, "msgs", msgs);
        });
        // GetMessageBadgeRequest: the cart size and unread message count.
        s.method("minebex.push.badge.message.get", c -> {
            Map<String, Object> a = c.account();
            Object uid = a == null ? null : a.get("uid");
            int cart = uid == null ? 0 : Store.where("cart", "uid", uid).size();
            return Json.obj("cart", cart, "message_cnt", uid == null ? 0 : unread(uid), "follow_cnt", 0,
                    "comment_cnt", 0, "like_cnt", 0, "notice_cnt", 0, "activiy_message_count", 0, "im_message_cnt", 0);
        });
        // GetUserInfoRequest / GetMiBeiUserInfoRequest: the session user's info.
        ApiServer.Handler userInfo = c -> userInfo(c.user());
        s.method("mizhe.user.get", userInfo);
        s.method("minebex.user.get", userInfo);
        // GetBrandTuanCatRequest (REST): the brand-sale categories.
        s.rest("/brand/category\\.html", c -> Json.obj("tuan_brand_cats", Json.copy(Store.list("brand_cats"))));
        // SearchMallRequest: malls whose name or pinyin contains q, paged.
        s.method("mizhe.mall.get", c -> {
            String q = c.p("q", "");
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> m : Store.list("malls")) {
                if (String.valueOf(m.get("name")).contains(q) || String.valueOf(m.get("pinyin")).contains(q)) found.add(m);
            }
            int size = (int) c.n("page_size", 20), page = (int) c.n("page", 1);
            int from = Math.min(found.size(), (page - 1) * size);
            return Json.obj("malls", Json.copy(found.subList(from, Math.min(found.size(), from + size))), "count", found.size());
        });
    }

    /** The user info the app's MIUserInfo reads, with the counts taken from the state. */
    static Map<String, Object> userInfo(Map<String, Object> a) {
        Object uid = a.get("uid");
        Map<String, Object> u = Json.obj("uid", uid, "mibei_uid", a.get("mibei_uid"), "user_name", a.get("user_name"),
                "nick", a.get("nick"), "avatar", a.get("avatar"), "tel", a.get("tel"), "alipay", a.get("alipay"),
                "coin", a.get("coin"), "balance", a.get("balance"), "point", a.get("point"), "grade", a.get("grade"),
                "sex", a.get("sex"), "birthday", a.get("birthday"), "gmt_create", a.get("gmt_create"),
                "phone_verified", a.get("phone_verified"), "email_verified", a.get("email_verified"));
        u.put("coupon_cnt", Store.where("user_coupons", "uid", uid).size());
        u.put("fav_item_count", Store.where("favourites", "uid", uid).size());
        u.put("fav_event_count", Store.where("favourite_events", "uid", uid).size());
        u.put("browse_cnt", Store.where("browsed", "uid", uid).size());
        u.put("message_cnt", unread(uid));
        return u;
    }

    static int unread(Object uid) {
        int n = 0;
        for (Map<String, Object> m : Store.where("messages", "uid", uid)) {
            if (!Boolean.TRUE.equals(m.get("read"))) n++;
        }
        return n;
    }

    static int countTrades(Object uid, String status) {
        int n = 0;
        List<Map<String, Object>> trades = Store.where("trades", "uid", uid);
        for (Map<String, Object> t : trades) {
            if (status.equals(t.get("status"))) n++;
        }
        return n;
    }
}
