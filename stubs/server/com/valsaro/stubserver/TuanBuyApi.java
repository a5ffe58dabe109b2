/*
 * Part of the API server stand-in (stubs/server): the gateway methods and REST paths of one area of
 * the app. Registered by one line in ApiServer's AREAS block; see ApiServer's top comment.
 *
 * Area "tuanbuy": the older 组团 group buy (GroupDetailActivity; BaotuanIntroActivity's list of the
 * user's groups is OlderHomeApi's minebex.user.group.item.get). Seed data is data.json "tuanbuy":
 * the items that have groups (group price, members a group needs, texts) and the seed members'
 * names; the groups are the Store list "tuan_groups" (tuan_id, code, iid, members: uids, leader
 * first), seeded from data.json and changed by creating and joining. A group is formed once it has
 * min_population members. The item detail of such an item carries item_group and sells as a
 * "tuan" deal ending at the 组团 event's end (DetailApi calls itemGroup).
 */
package com.valsaro.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class TuanBuyApi {
    private TuanBuyApi() {
    }

    static final String RULE_URL = "http://m.shop.example/tuanbuy/rule.html";

    static void register(ApiServer s) {
        s.method("minebex.item.group.get", TuanBuyApi::info);
        s.method("minebex.item.group.create", c -> {
            Map<String, Object> a = c.user();
            Map<String, Object> t = tuanItem(c.n("iid", 0));
            if (t == null) return fail("该商品没有组团活动");
            if (groupOf(a, t.get("iid")) != null) return fail("您已在这个商品的团里了");
            long id = Store.nextId("tuan_id") + 100;
            String code = "T" + (3000 + id);
            Store.list("tuan_groups").add(Json.obj("tuan_id", id, "code", code, "iid", t.get("iid"),
                    "members", Json.arr(a.get("uid"))));
            return Call.ok("开团成功", "data", code);
        });
        s.method("minebex.item.group.join", c -> {
            Map<String, Object> a = c.user();
            Map<String, Object> g = Store.find("tuan_groups", "code", c.p("token"));
            if (g == null) return fail("口令不正确");
            if (groupOf(a, g.get("iid")) != null) return fail("您已在这个商品的团里了");
            List<Object> members = (List<Object>) g.get("members");
            if (members.size() >= need(g)) return fail("该团已满");
            members.add(a.get("uid"));
            return Call.ok("参团成功", "data", Store.str(g.get("code")));
        });
    }

    /** The 组团 settings of an item, or null when it has no groups. */
    static Map<String, Object> tuanItem(Object iid) {
        Object items = Store.map("tuanbuy").get("items");
        for (Map<String, Object> t : items == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) items) {
            if (Store.same(t.get("iid"), iid)) return t;
        }
        return null;
    }

    /** The account's group for an item, or null. */
    static Map<String, Object> groupOf(Map<String, Object> account, Object iid) {
        if (account == null) return null;
        for (Map<String, Object> g : Store.where("tuan_groups", "iid", iid)) {
            for (Object uid : (List<Object>) g.get("members")) {
                if (Store.same(uid, account.get("uid"))) return g;
            }
        }
        return null;
    }

    /** What a member of the item's group pays: the group price (the item's price when it has no groups). */
    static long groupPrice(Map<String, Object> item) {
        Map<String, Object> t = tuanItem(item.get("iid"));
        return Store.num(t == null ? item.get("price") : t.get("group_price"));
    }

    /** A pay-direct line of a member of the item's formed group costs the group price, any other the item's price. */
    static long linePrice(Map<String, Object> line, Map<String, Object> item) {
        Map<String, Object> g = line.containsKey("pay_direct") ? groupOf(Json.obj("uid", line.get("uid")), item.get("iid")) : null;
        boolean formed = g != null && ((List<Object>) g.get("members")).size() >= need(g);
        return formed ? groupPrice(item) : Store.num(item.get("price"));
    }

    static long need(Map<String, Object> g) {
        return Store.num(tuanItem(g.get("iid")).get("min_population"));
    }

    /** A member's name and picture: the account's, else the seed member's (data.json tuanbuy.people). */
    static Map<String, Object> person(Object uid) {
        Map<String, Object> a = Store.find("accounts", "uid", uid);
        if (a != null) return a;
        Object people = Store.map("tuanbuy").get("people");
        for (Map<String, Object> p : people == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) people) {
            if (Store.same(p.get("uid"), uid)) return p;
        }
        return Json.obj();
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> m = Call.ok(msg);
        m.put("success", false);
        return m;
    }

    /** The item detail's item_group (TuanBuyDetailContent) for an item that has groups. */
    static void itemGroup(Map<String, Object> item, Map<String, Object> detail) {
        Map<String, Object> t = tuanItem(item.get("iid"));
        if (t == null) return;
        long price = Store.num(item.get("price")), groupPrice = Store.num(t.get("group_price"));
        // a group buy sells as a tuan deal ending within a day (the group page counts hours down): its event's end
        detail.put("event_type", "tuan");
        detail.put("gmt_end", DetailApi.now() + Store.num(t.get("end")));
        detail.put("item_group", Json.obj("group_price", groupPrice, "discount", price == 0 ? 10 : groupPrice * 10.0 / price,
                "gmt_begin", detail.get("gmt_begin"), "gmt_end", detail.get("gmt_end"),
                "min_population", Store.num(t.get("min_population")), "max_preferential", price - groupPrice,
                "title_message", t.get("title_message"), "message", t.get("message"),
                "short_message", t.get("short_message"), "promotion_title", t.get("promotion_title"), "rule_url", RULE_URL));
    }

    /**
     * A group by token, else the signed-in account's group for iid. status: -1 no group of the
     * account's (it may start or join one), 0 its group still needs members, 1 its group is formed.
     */
    static Object info(Call c) {
        Map<String, Object> account = c.account();
        Map<String, Object> g = c.p("token") != null ? Store.find("tuan_groups", "code", c.p("token")) : groupOf(account, c.p("iid"));
        Object iid = g != null ? g.get("iid") : c.p("iid");
        Map<String, Object> t = tuanItem(iid);
        if (t == null) throw new Call.Refusal("404", "该商品没有组团活动");
        Map<String, Object> item = DetailApi.item(Store.num(iid));
        int all = 0;
        for (Map<String, Object> one : Store.where("tuan_groups", "iid", iid)) all += ((List<Object>) one.get("members")).size();
        List<Object> users = new ArrayList<>();
        int status = -1;
        String detail = Store.str(t.get("message"));
        if (g != null) {
            List<Object> members = (List<Object>) g.get("members");
            for (int i = 0; i < members.size(); i++) {
                Map<String, Object> p = person(members.get(i));
                users.add(Json.obj("nick", p.get("nick"), "avatar", p.get("avatar"), "is_leader", i == 0));
            }
            long left = need(g) - members.size();
            if (g == groupOf(account, iid)) status = left > 0 ? 0 : 1;
            detail = left > 0 ? "已有" + members.size() + "人，还差" + left + "人成团" : "已成团，团员可按组团价购买";
        }
        String token = g == null ? "" : Store.str(g.get("code"));
        return Json.obj("status", status, "token", token, "title", item.get("title"), "title_detail", detail,
                "message", status == 1 ? "组团价￥" + CartApi.yuan(Store.num(t.get("group_price"))) + "，立即购买" : "",
                "promotion_text", t.get("promotion_title"), "promotion_tip", "把口令 " + token + " 发给好友，一起组团",
                "group_users", users, "group_users_count", all,
                "gmt_begin", DetailApi.now() + Store.num(item.get("begin")), "gmt_end", DetailApi.now() + Store.num(t.get("end")),
                "share_info", Json.obj("share_url", RULE_URL + "?token=" + token, "share_platform", "weixin_qq_qzone_weibo",
                        "share_content_img", item.get("img"), "share_title_str", "一起组团买" + item.get("title"),
                        "share_content_str", t.get("message")));
    }
}
