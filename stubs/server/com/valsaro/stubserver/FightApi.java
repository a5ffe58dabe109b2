/*
 * Part of the API server stand-in (stubs/server): the gateway methods and REST paths of one area of
 * the app. Registered by one line in ApiServer's AREAS block; see ApiServer's top comment.
 *
 * Area "fight": group buys and shake. Seed data is data.json "fight": the group-buy prices of items
 * (joined with data.json "items"), the groups with their members (times are offsets in seconds from
 * now) and the shake rewards. A group's members are its seed members and the payers of the paid
 * trades that joined it (CartApi's trades keep the group code of their group-buy line). A group's
 * status is computed: full = success (1), past its end = failed (3), else waiting (2). Shakes are
 * counted per account and day in the Store list "shakes".
 * Also the plain pages the group-buy and shake screens open (rules, shake help).
 */
package com.valsaro.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class FightApi {
    private FightApi() {
    }

    static void register(ApiServer s) {
        s.method("minebex.fightgroup.item.detail.get", FightApi::detail);
        s.method("minebex.fightgroup.member.get", FightApi::members);
        s.method("minebex.fightgroup.mine.get", FightApi::mine);
        s.rest("/item/fightgroup/more/(\\d+)\\.html", c -> more(c.groupNum(1, 0)));
        s.rest("/fightgroup/mizhe_winners_get/(\\d+)-(\\d+)-(\\d+)-(\\d+)-(\\d+)\\.html", FightApi::winners);
        s.rest("/fightgroup/lottery_recom/(\\d+)\\.html", c -> lotteryRecom(c.groupNum(1, 0)));
        s.rest("/fightgroup/(\\d+)-(\\d+)-order_notice\\.html", FightApi::orderNotice);
        s.rest("/fightgroup/item_search/(\\d+)-(\\d+)-([^-]*)-([^-]*)-([^-]*)-([^-]*)-([^-]*)\\.html", FightApi::search);
        s.method("minebex.mizhe.user.shake", FightApi::shake);
        s.rest("/fightgroup/rule\\.html", c -> page("拼团规则",
                "1. 选择心仪商品，开团或参加别人的团并付款。", "2. 邀请好友参团，在规定时间内凑齐人数即拼团成功。",
                "3. 拼团失败的订单全额退款。"));
        s.rest("/shake/rule\\.html", c -> page("摇一摇规则",
                "每人每天可摇" + shakeDayCount() + "次，分享后可多摇一次。", "摇到的优惠券可在“我的优惠券”中查看。"));
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static Map<String, Object> seed() {
        return Store.map("fight");
    }

    static List<Map<String, Object>> seedList(String name) {
        Object l = seed().get(name);
        return l == null ? new ArrayList<>() : (List<Map<String, Object>>) l;
    }

    static Map<String, Object> fightItem(long iid) {
        for (Map<String, Object> f : seedList("items")) {
            if (Store.num(f.get("iid")) == iid) return f;
        }
        return null;
    }

    static Map<String, Object> group(String token) {
        for (Map<String, Object> g : seedList("groups")) {
            if (Store.same(g.get("token"), token)) return g;
        }
        throw new Call.Refusal("404", "拼团不存在");
    }

    /** The seed members, then the payers of the paid trades that joined the group (join: offset from now). */
    static List<Map<String, Object>> members(Map<String, Object> group) {
        List<Map<String, Object>> all = new ArrayList<>((List<Map<String, Object>>) group.get("members"));
        for (Map<String, Object> t : Store.list("trades")) {
            if (!Store.same(t.get("group_code"), group.get("token")) || !CartApi.Trade.PAID.contains(Store.str(t.get("status")))) continue;
            Map<String, Object> a = Store.find("accounts", "uid", t.get("uid"));
            long paid = Store.num(t.get("gmt_payed")) == 0 ? Store.num(t.get("gmt_create")) : Store.num(t.get("gmt_payed"));
            all.add(Json.obj("uid", Store.num(t.get("uid")), "nick", a == null ? "" : a.get("nick"),
                    "avatar", a == null ? "" : a.get("avatar"), "join", paid - now(), "new", 0));
        }
        return all;
    }

    static int requireNum(Map<String, Object> group) {
        Map<String, Object> f = fightItem(Store.num(group.get("iid")));
        return f == null ? 2 : (int) Store.num(f.get("require_num"));
    }

    /** 1 success (full), 3 failed (ended before full), 2 waiting. */
    static int status(Map<String, Object> group) {
        if (members(group).size() >= requireNum(group)) return 1;
        if (Store.num(group.get("end")) <= 0) return 3;
        return 2;
    }

    static boolean isMember(Map<String, Object> group, Map<String, Object> account) {
        if (account == null) return false;
        for (Map<String, Object> m : members(group)) {
            if (Store.same(m.get("uid"), account.get("uid"))) return true;
        }
        return false;
    }

    /** The order of the account's paid trade that joined the group, or "" (a seed member has none). */
    static String oid(Map<String, Object> group, Map<String, Object> account) {
        if (account == null) return "";
        for (Map<String, Object> t : Store.where("trades", "uid", account.get("uid"))) {
            if (!Store.same(t.get("group_code"), group.get("token")) || !CartApi.Trade.PAID.contains(Store.str(t.get("status")))) continue;
            List<Map<String, Object>> orders = (List<Map<String, Object>>) t.get("orders");
            if (!orders.isEmpty()) return Store.str(orders.get(0).get("oid"));
        }
        return "";
    }

    static Map<String, Object> user(Map<String, Object> group, Map<String, Object> m, int index) {
        return Json.obj("avatar", m.get("avatar"), "nick", m.get("nick"), "is_leader", index == 0,
                "join_time", now() + Store.num(m.get("join")), "is_new_member", Store.num(m.get("new")),
                "is_winner", m.containsKey("prize") ? 1 : 0,
                "award_time", awardTime(now() + Store.num(m.get("join"))),
                "group_code", group.get("token"));
    }

    /** A winner's join time as the list shows it, in the shop's time zone (GMT+8, as the app shows times). */
    static String awardTime(long seconds) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        return format.format(seconds * 1000);
    }

    static int stock(long iid) {
        Map<String, Object> item = Store.find("items", "iid", iid);
        return item == null ? 0 : DetailApi.totalStock(item);
    }

    static Map<String, Object> shareInfo(Map<String, Object> group, Map<String, Object> item, int need) {
        return Json.obj("share_title", need > 0 ? "还差" + need + "人，快来和我一起拼" + item.get("title")
                        : "我拼到了" + item.get("title"),
                "share_desc", "拼团价更优惠，邀请好友一起拼",
                "share_icon", item.get("img"),
                "share_link", "http://m.shop.example/fightgroup/detail.html?token=" + group.get("token"),
                "share_channel", "weixin_timeline_qq_qzone_weibo",
                "share_title_ext", need > 0 ? "还差" + need + "人成团" : "已成团");
    }

    static Object detail(Call c) {
        Map<String, Object> g = group(c.p("token"));
        long iid = Store.num(g.get("iid"));
        Map<String, Object> item = DetailApi.item(iid);
        Map<String, Object> f = fightItem(iid);
        int require = requireNum(g);
        int count = members(g).size();
        int need = Math.max(0, require - count);
        int status = status(g);
        Map<String, Object> account = c.account();
        boolean member = isMember(g, account);
        List<Object> users = new ArrayList<>();
        for (int i = 0; i < count; i++) users.add(user(g, members(g).get(i), i));
        String message;
        String red;
        if (status == 1) {
            message = count + "人已成团，拼团成功";
            red = count + "人";
        } else if (status == 3) {
            message = "拼团时间已到，还差" + need + "人，拼团失败";
            red = need + "人";
        } else {
            message = "还差" + need + "人成团";
            red = need + "人";
        }
        Map<String, Object> d = Json.obj("success", true, "message", "",
                "token", g.get("token"), "iid", iid, "title", item.get("title"),
                "desc", require + "人成团，比单买省" + CartApi.yuan(Store.num(item.get("price")) - Store.num(f == null ? item.get("price") : f.get("group_price"))) + "元",
                "img", item.get("img"), "product_img", item.get("img"), "img_width", 400, "img_height", 400,
                "group_price", Store.num(f == null ? item.get("price") : f.get("group_price")),
                "price", Store.num(item.get("price")), "origin_price", Store.num(item.get("origin_price")),
                "require_num", require, "need_num", need, "group_users", users, "group_users_count", count,
                "status", status, "status_message", message, "status_message_red", red,
                "gmt_begin", now() + Store.num(g.get("begin")), "gmt_end", now() + Store.num(g.get("end")),
                "event_gmt_end", now() + Store.num(g.containsKey("event_end") ? g.get("event_end") : g.get("end")),
                "is_member", member, "member_status", member ? status : 0, "member_status_message", member ? "您已参团" : "",
                "member_first_uid", count == 0 ? 0 : Store.num(members(g).get(0).get("uid")),
                "activity_type", Store.num(g.get("activity_type")), "biz_type", Store.num(g.get("biz_type")),
                "activity_introduce", "", "suc_tips", status == 1 ? "拼团成功，商家将尽快发货" : status == 2 ? "人满成团后，商家将尽快发货" : "", "failed_tips", "拼团失败，款项将原路退回",
                "stock", stock(iid), "oid", oid(g, account), "labels", Collections.emptyList(),
                "share_info", shareInfo(g, item, need),
                "rule_title", g.containsKey("rule_title") ? g.get("rule_title") : "",
                "rule_introduce", g.containsKey("rule_introduce") ? g.get("rule_introduce") : "",
                "rule_url", "http://m.shop.example/fightgroup/rule.html");
        return d;
    }

    static Object members(Call c) {
        Map<String, Object> g = group(c.p("token"));
        int page = (int) Math.max(1, c.n("page", 1));
        int size = (int) Math.max(1, c.n("page_size", 10));
        List<Object> users = new ArrayList<>();
        List<Map<String, Object>> all = members(g);
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) users.add(user(g, all.get(i), i));
        return Json.obj("group_users", users, "count", all.size(), "page", page, "page_size", size,
                "has_more", page * size < all.size() ? 1 : 0);
    }

    static Map<String, Object> groupItem(Map<String, Object> f, Map<String, Object> g) {
        long iid = Store.num(f.get("iid"));
        Map<String, Object> item = DetailApi.item(iid);
        int joined = 0;
        for (Map<String, Object> other : seedList("groups")) {
            if (Store.num(other.get("iid")) == iid) joined += members(other).size();
        }
        return Json.obj("iid", iid, "product_id", Store.num(item.get("product_id")), "event_id", Store.num(item.get("event_id")),
                "event_type", item.get("event_type"), "title", item.get("title"), "desc", item.get("title"),
                "img", item.get("img"), "rect_img", f.get("rect_img"),
                "group_price", Store.num(f.get("group_price")), "origin_price", Store.num(item.get("origin_price")),
                "group_num", Store.num(f.get("require_num")), "group_in_num", joined, "join_num", joined,
                "surplus_stock", stock(iid), "gmt_begin", now() + Store.num(item.get("begin")),
                "gmt_end", now() + Store.num(item.get("end")), "group_status", g == null ? 2 : status(g),
                "group_code", g == null ? "" : g.get("token"), "labels", Collections.emptyList());
    }

    /** Other group-buy items still on sale, for the "more groups" list under a detail. */
    static Object more(long iid) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> f : seedList("items")) {
            long other = Store.num(f.get("iid"));
            Map<String, Object> item = Store.find("items", "iid", other);
            if (other != iid && item != null && Store.num(item.get("end")) > 0) list.add(groupItem(f, null));
        }
        return Json.obj("fightgroup_items", list, "count", list.size(), "page", 1, "page_size", list.size(), "has_more", 0);
    }

    static Object mine(Call c) {
        Map<String, Object> account = c.user();
        List<Object> list = new ArrayList<>();
        long wanted = c.n("status", 0);
        for (Map<String, Object> g : seedList("groups")) {
            if (!isMember(g, account) || (wanted != 0 && status(g) != wanted)) continue;
            long iid = Store.num(g.get("iid"));
            Map<String, Object> row = groupItem(fightItem(iid), g);
            int status = status(g);
            row.put("member_num_left", Math.max(0, requireNum(g) - members(g).size()));
            row.put("biz_type", Store.num(g.get("biz_type")));
            row.put("biz_status", status);
            row.put("um_type", 0);
            row.put("oid", oid(g, account));
            row.put("status_img", "");
            row.put("label_imgs", Collections.emptyList());
            list.add(row);
        }
        int page = (int) Math.max(1, c.n("page", 1));
        int size = (int) Math.max(1, c.n("page_size", 40));
        List<Object> paged = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
        return Json.obj("fightgroup_items", new ArrayList<>(paged), "count", list.size(), "page", page, "page_size", size,
                "has_more", page * size < list.size() ? 1 : 0);
    }

    /** Path: iid-page-page_size-biz_type-biz_status; biz_status 1 = first prize, 2 = second prize. */
    static Object winners(Call c) {
        long iid = c.groupNum(1, 0);
        int page = (int) Math.max(1, c.groupNum(2, 1));
        int size = (int) Math.max(1, c.groupNum(3, 10));
        long prize = c.groupNum(5, 1);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> g : seedList("groups")) {
            if (Store.num(g.get("iid")) != iid || status(g) != 1) continue;
            List<Map<String, Object>> ms = members(g);
            for (int i = 0; i < ms.size(); i++) {
                if (Store.num(ms.get(i).get("prize")) == prize) all.add(user(g, ms.get(i), i));
            }
        }
        List<Object> paged = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
        return Json.obj("fightgroup_winners", new ArrayList<>(paged), "count", all.size());
    }

    static Object lotteryRecom(long iid) {
        Map<String, Object> item = DetailApi.item(iid);
        Map<String, Object> f = fightItem(iid);
        Map<String, Object> lottery = null;
        for (Map<String, Object> g : seedList("groups")) {
            if (Store.num(g.get("iid")) == iid && g.containsKey("rule_title")) lottery = g;
        }
        List<Object> recoms = new ArrayList<>();
        for (Map<String, Object> other : seedList("items")) {
            if (Store.num(other.get("iid")) != iid) recoms.add(groupItem(other, null));
        }
        long end = now() + Store.num(item.get("end"));
        Map<String, Object> lotteryItem = Json.obj("img", item.get("img"), "iid", iid, "title", item.get("title"),
                "group_price", Store.num(f == null ? item.get("price") : f.get("group_price")),
                "group_num", f == null ? 2 : Store.num(f.get("require_num")), "lottery_tag", "抽奖",
                "lave_time", Math.max(0, end - now()),
                "rule_title", lottery == null ? "" : lottery.get("rule_title"),
                "rule_introduce", lottery == null ? "" : lottery.get("rule_introduce"),
                "share_info", lottery == null ? null : shareInfo(lottery, item, 0));
        Map<String, Object> mall = Json.obj("name", f == null ? "" : f.get("brand_name"), "sales_count", Store.num(item.get("sold")),
                "seller_uid", String.valueOf(Store.num(item.get("event_id"))), "item_new_count", 0,
                "shipment_rate", "4.8", "shipping_rate", "4.8", "brand_rate", "4.9",
                "avatar_img", item.get("img"), "product_count", seedList("items").size(), "fans_count", 0);
        return Json.obj("success", true, "fightgroup_lottery_item", lotteryItem, "fightgroup_lottery_item_recoms", recoms, "wp_mall_info", mall);
    }

    /** Path: page-page_size-tab-sub_tab-sort-cat_ids-bids; ids are joined with "_", "0" is all. */
    static Object search(Call c) {
        int page = (int) Math.max(1, c.groupNum(1, 1));
        int size = (int) Math.max(1, c.groupNum(2, 20));
        String tab = c.group(3);
        String sort = c.group(5);
        List<String> cats = ids(c.group(6));
        List<String> bids = ids(c.group(7));
        List<Map<String, Object>> matched = new ArrayList<>();
        Map<String, Object> brands = new LinkedHashMap<>();
        Map<String, Object> cates = new LinkedHashMap<>();
        for (Map<String, Object> f : seedList("items")) {
            if (tab != null && !tab.isEmpty() && !Store.same(f.get("tab"), tab)) continue;
            brands.put(Store.str(f.get("brand_id")), Json.obj("brand_id", Store.num(f.get("brand_id")), "brand_name", f.get("brand_name")));
            cates.put(Store.str(f.get("cid")), Json.obj("cid", Store.num(f.get("cid")), "cate_name", f.get("cate_name")));
            if (!cats.isEmpty() && !cats.contains(Store.str(f.get("cid")))) continue;
            if (!bids.isEmpty() && !bids.contains(Store.str(f.get("brand_id")))) continue;
            matched.add(f);
        }
        Comparator<Map<String, Object>> byPrice = Comparator.comparingLong(f -> Store.num(f.get("group_price")));
        if ("price_asc".equals(sort)) {
            matched.sort(byPrice);
        } else if ("price_desc".equals(sort)) {
            matched.sort(byPrice.reversed());
        } else if ("sale".equals(sort) || "hot".equals(sort)) {
            matched.sort(Comparator.comparingLong((Map<String, Object> f) -> Store.num(f.get("sales"))).reversed());
        }
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(matched.size(), page * size); i++) {
            Map<String, Object> f = matched.get(i);
            Map<String, Object> item = DetailApi.item(Store.num(f.get("iid")));
            items.add(Json.obj("iid", Store.num(f.get("iid")), "product_id", Store.num(item.get("product_id")),
                    "event_id", Store.num(item.get("event_id")), "event_type", item.get("event_type"),
                    "title", item.get("title"), "img", item.get("img"), "label_img", "",
                    "group_price", Store.num(f.get("group_price")), "origin_price", Store.num(item.get("origin_price")),
                    "group_in_num", Store.num(f.get("sales"))));
        }
        return Json.obj("fightgroup_items", items, "page", page, "page_size", size, "total_count", matched.size(),
                "sub_tab_name", c.group(4), "cate_and_brand",
                Json.obj("brands", new ArrayList<>(brands.values()), "cates", new ArrayList<>(cates.values())));
    }

    static List<String> ids(String joined) {
        List<String> l = new ArrayList<>();
        if (joined == null) return l;
        for (String id : joined.split("_")) {
            if (!id.isEmpty() && !"0".equals(id)) l.add(id);
        }
        return l;
    }

    /**
     * The "someone just joined" notices: the latest joins of all groups, newest first.
     * Path: page-page_size.
     */
    static Object orderNotice(Call c) {
        int page = (int) Math.max(1, c.groupNum(1, 1));
        int size = (int) Math.max(1, c.groupNum(2, 40));
        List<Map<String, Object>> joins = new ArrayList<>();
        for (Map<String, Object> g : seedList("groups")) {
            Map<String, Object> item = DetailApi.item(Store.num(g.get("iid")));
            for (Map<String, Object> m : members(g)) {
                long ago = Math.max(0, -Store.num(m.get("join")));
                joins.add(Json.obj("ago", ago, "message_1", m.get("nick") + " 参加了" + item.get("title") + "拼团",
                        "message_2", ago < 60 ? "刚刚" : ago < 3600 ? ago / 60 + "分钟前" : ago < 86400 ? ago / 3600 + "小时前" : ago / 86400 + "天前",
                        "avatar", m.get("avatar"), "item_img", item.get("img"), "group_code", g.get("token")));
            }
        }
        joins.sort(Comparator.comparingLong(j -> Store.num(j.get("ago"))));
        List<Object> paged = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(joins.size(), page * size); i++) {
            joins.get(i).remove("ago");
            paged.add(joins.get(i));
        }
        return Json.obj("success", true, "fightgroup_orders", paged, "count", joins.size(), "page", page, "page_size", size);
    }

    /** The group-buy area of an item's detail when the app asks for it (biz=pintuan). */
    static Map<String, Object> withGroupBuy(Map<String, Object> d, String biz) {
        long iid = Store.num(d.get("iid"));
        Map<String, Object> f = fightItem(iid);
        if (f == null || !"pintuan".equals(biz)) return d;
        Map<String, Object> item = DetailApi.item(iid);
        Map<String, Object> lottery = null;
        int joined = 0;
        boolean winner = false;
        for (Map<String, Object> g : seedList("groups")) {
            if (Store.num(g.get("iid")) != iid) continue;
            joined += members(g).size();
            if (g.containsKey("rule_title")) lottery = g;
            for (Map<String, Object> m : members(g)) winner |= m.containsKey("prize") && status(g) == 1;
        }
        long require = Store.num(f.get("require_num"));
        d.put("pintuan_area_info", Json.obj("promotion_title", require + "人团", "require_num", require, "join_num", joined,
                "activity_type", lottery == null ? 1 : Store.num(lottery.get("activity_type")),
                "group_price", Store.num(f.get("group_price")), "activity_introduce", "",
                "limit_num", Store.num(item.get("limit")), "item_title_tag", require + "人团",
                "is_lottery_item", lottery == null ? 0 : 1, "lottery_have_winner", winner ? 1 : 0,
                "rule_title", lottery == null ? "" : lottery.get("rule_title"),
                "rule_url", "http://m.shop.example/fightgroup/rule.html",
                "rule_introduce", lottery == null ? "" : lottery.get("rule_introduce")));
        return d;
    }

    /** A group-buy item's stock answers its group price (the stock's own, else the item's). */
    static void putGroupPrice(Map<String, Object> item, Map<String, Object> stock, Map<String, Object> answer) {
        Map<String, Object> f = fightItem(Store.num(item.get("iid")));
        if (f != null) {
            answer.put("pintuan_price", Store.num(stock.containsKey("pintuan_price") ? stock.get("pintuan_price") : f.get("group_price")));
        }
    }

    /** A pay-direct cart line (minebex.cart.add with pay_direct): its type and group code. */
    static void markDirect(Map<String, Object> line, Call c) {
        line.put("pay_direct", true);
        line.put("pay_direct_type", c.n("pay_direct_type", -1));
        line.put("group_code", c.p("group_code"));
    }

    /**
     * The price of one unit of a line: a group-buy line (pay_direct_type 8) costs the group price;
     * others cost what TuanBuyApi asks (a 组团 member's group price, else the item's price).
     */
    static long linePrice(Map<String, Object> line, Map<String, Object> item) {
        Map<String, Object> f = fightItem(Store.num(item.get("iid")));
        if (f == null || Store.num(line.get("pay_direct_type")) != 8) return TuanBuyApi.linePrice(line, item);
        Map<String, Object> stock = DetailApi.stockOf(item, Store.num(line.get("sku_id")));
        return Store.num(stock != null && stock.containsKey("pintuan_price") ? stock.get("pintuan_price") : f.get("group_price"));
    }

    /** A trade of a group-buy line that joins a group keeps that group's code ("1" opens none here). */
    static void keepGroupCode(Map<String, Object> trade, List<Map<String, Object>> lines) {
        for (Map<String, Object> l : lines) {
            String code = Store.str(l.get("group_code"));
            if (Store.num(l.get("pay_direct_type")) == 8 && code != null && !"1".equals(code)) trade.put("group_code", code);
        }
    }

    static long shakeDayCount() {
        Object shake = seed().get("shake");
        return shake == null ? 3 : Store.num(((Map<String, Object>) shake).get("day_count"));
    }

    /**
     * One shake: counted per account and day; the day's allowance is day_count, plus one after a
     * share (is_shared=1). The n-th shake of the day gets the n-th reward of the list (cycling);
     * past the allowance the answer is a plain message with a share button.
     */
    static Object shake(Call c) {
        long uid = c.uid();
        long day = now() / 86400L;
        int done = 0;
        for (Map<String, Object> sh : Store.where("shakes", "uid", uid)) {
            if (Store.num(sh.get("day")) == day) done++;
        }
        long allowed = shakeDayCount() + (c.n("is_shared", 0) > 0 ? 1 : 0);
        if (done >= allowed) {
            return Json.obj("type", "limit", "title", "今天的机会用完了",
                    "desc", Json.arr("每人每天可摇" + shakeDayCount() + "次", "分享给好友可以再摇一次"),
                    "menus", Json.arr(Json.obj("title", "知道了", "target", ""),
                            Json.obj("title", "去分享", "target", "{\"target\":\"share\"}")));
        }
        Store.list("shakes").add(Json.obj("uid", uid, "day", day, "time", now()));
        List<Map<String, Object>> rewards = (List<Map<String, Object>>) ((Map<String, Object>) seed().get("shake")).get("rewards");
        Map<String, Object> r = rewards.get(done % rewards.size());
        String type = Store.str(r.get("type"));
        Map<String, Object> answer = Json.obj("type", type, "title", r.get("title"), "main_desc", r.get("main_desc"),
                "desc", r.get("desc"), "icon", "",
                "menus", Json.arr(Json.obj("title", "再摇一次", "target", "{\"target\":\"shake_again\"}")));
        if ("coupon".equals(type)) {
            answer.put("shake_coupon", Json.obj("coupon_amount", r.get("coupon_amount"), "coupon_id", Store.num(r.get("coupon_id")),
                    "coupon_use_condition", r.get("coupon_use_condition")));
        } else if ("martshow".equals(type)) {
            answer.put("martshow_coupon_amount", r.get("martshow_coupon_amount"));
            answer.put("shake_martshow", Json.obj("event_id", Store.num(r.get("event_id")), "title", r.get("main_desc"),
                    "promotion", r.get("promotion"), "item_count", Store.num(r.get("item_count")), "main_img", r.get("img")));
        } else if ("detail".equals(type)) {
            Map<String, Object> item = DetailApi.item(Store.num(r.get("iid")));
            answer.put("shake_item", Json.obj("iid", Store.num(item.get("iid")), "title", item.get("title"),
                    "img", item.get("img"), "price", Store.num(item.get("price")), "price_ori", Store.num(item.get("origin_price")),
                    "stock", DetailApi.totalStock(item), "event_id", Store.num(item.get("event_id")),
                    "gmt_begin", now() + Store.num(item.get("begin")), "gmt_end", now() + Store.num(item.get("end"))));
        }
        return answer;
    }

    /** A plain HTML page: a title and its paragraphs. */
    static String page(String title, String... paragraphs) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (String p : paragraphs) b.append("<p>").append(p).append("</p>");
        return b.append("</body></html>").toString();
    }
}
