/*
 * Part of the API server stand-in (stubs/server): the REST paths and gateway methods of the older
 * screens outside the home area (bank and city pickers, mall orders, search, expose). Registered
 * by one line in ApiServer's AREAS block; see ApiServer's top comment.
 *
 * Seed data is data.json "older_screens": the bank types of the tenpay card picker, each with the card
 * kinds it takes (debit, credit), and the provinces of the city picker. The debit and credit lists
 * are computed from the kinds; the provinces are sent in the order of their pinyin, as the
 * picker's alphabet index expects. The signed-in account's mall orders (data.json "older_screens"
 * "mall_orders", joined with "malls" for the mall's name and logo) are listed newest first, all or
 * by status, paged; collecting an order's coin award adds its coins to the account, once.
 * The older search screen's Taobao affiliate search lists the items (data.json "items") whose title
 * holds the query, sorted and paged, with the commission of "tbk_commission_percent"; its fallback
 * lists the items on sale now of the brand sales of the home area that are on now. The group-buy expose lists (hot or
 * special) hold the items of a tuan category (home "item_info" tuan_cats; "all" for every one),
 * best sold first, paged. Expose posts ("expose_posts") are listed by category and tag, newest
 * first; a post's detail carries its vote count (seed votes plus the Store's "expose_votes") and
 * comment count; comments ("expose_comments") come oldest first, paged; a signed-in user votes for
 * a post once and may report it. The hot posts are the most voted, the activity posts those
 * with a promotion, and the hot tags every tag the posts carry.
 */
package com.valsaro.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class OlderScreensApi {
    private OlderScreensApi() {
    }

    static void register(ApiServer s) {
        s.rest("/resource/tenpay_bank\\.html", c -> Json.obj("tenpay_debits", banks("debit"),
                "tenpay_credits", banks("credit")));
        s.rest("/fightgroup/domestic_province\\.html", c -> Json.obj("provinces", provinces()));
        s.method("mizhe.order.mall.get", OlderScreensApi::mallOrders);
        s.method("mizhe.tbk.item.get", OlderScreensApi::tbkSearch);
        s.rest("/brand/item_recom\\.html", c -> recomBrands());
        s.rest("/zhi/([^/-]*)-([^/]*)-(\\d+)-(\\d+)\\.html", OlderScreensApi::exposes);
        s.rest("/zhi/detail/(\\w+)\\.html", c -> exposeDetail(c, c.group(1)));
        s.rest("/zhi/comment/(\\w+)-(\\w+)-(\\d+)-(\\d+)\\.html", OlderScreensApi::exposeComments);
        s.rest("/zhi/hot_discloses\\.html", c -> exposeSelection(c, true));
        s.rest("/zhi/activities\\.html", c -> exposeSelection(c, false));
        s.rest("/zhi/tags\\.html", c -> exposeTags());
        s.method("mizhe.zhi.vote.get", c -> Json.obj("vote", voted(c.uid(), c.p("zid", "")) ? 1 : 0));
        s.method("mizhe.zhi.vote.add", OlderScreensApi::exposeVote);
        s.method("mizhe.zhi.report.submit", c -> {
            Store.list("expose_reports").add(Json.obj("uid", c.uid(), "zid", c.p("zid", "")));
            return Json.obj("success", true, "message", "举报成功，我们会尽快处理");
        });
        s.rest("/tuan/(hot|activity)/([^/]*)-(\\d+)-(\\d+)\\.html", c -> tuanExpose(c.group(2), c.groupNum(3, 1), c.groupNum(4, 30)));
        s.method("mizhe.order.mall.coin.award", OlderScreensApi::mallCoinAward);
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static Object mallOrders(Call c) {
        long uid = c.uid();
        String status = c.p("status", "");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : seedList("mall_orders")) {
            if (Store.num(o.get("uid")) == uid && (status.isEmpty() || Store.str(o.get("status")).equals(status))) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparing(o -> -Store.num(o.get("trade_time"))));
        int size = (int) c.n("page_size", 20), page = (int) c.n("page", 1);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size))) {
            Map<String, Object> mall = Store.find("malls", "mall_id", o.get("mall_id"));
            Map<String, Object> row = Json.copy(o);
            row.put("mall_name", mall == null ? "" : mall.get("name"));
            row.put("logo", "http://img.shop.example/mall/" + o.get("mall_id") + ".png");
            row.put("trade_time", now() + Store.num(o.get("trade_time")));
            row.put("expect_time", now() + Store.num(o.get("expect_time")));
            out.add(row);
        }
        return Json.obj("mall_orders", out, "count", mine.size(), "page", page, "page_size", size);
    }

    static Object mallCoinAward(Call c) {
        Map<String, Object> account = c.user();
        for (Map<String, Object> o : seedList("mall_orders")) {
            if (Store.same(o.get("oid"), c.p("oid", "")) && Store.same(o.get("uid"), account.get("uid"))) {
                if (!Boolean.TRUE.equals(o.get("coin_award"))) {
                    return Json.obj("success", false, "message", "米币已领取");
                }
                o.put("coin_award", false);
                account.put("coin", Store.num(account.get("coin")) + Store.num(o.get("coin")));
                return Json.obj("success", true, "message", "领取成功", "data", Store.str(o.get("coin")));
            }
        }
        return Call.error("404", "订单不存在");
    }

    static List<Map<String, Object>> seedList(String name) {
        Object l = Store.map("older_screens").get(name);
        return l == null ? new ArrayList<>() : (List<Map<String, Object>>) l;
    }

    static List<Object> banks(String kind) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : seedList("banks")) {
            if (((List<Object>) b.get("kinds")).contains(kind)) {
                out.add(Json.obj("bank_type", b.get("bank_type"), "desc", b.get("desc"), "logo", ""));
            }
        }
        return out;
    }

    static List<Map<String, Object>> provinces() {
        List<Map<String, Object>> out = new ArrayList<>(seedList("provinces"));
        out.sort(Comparator.comparing(p -> Store.str(p.get("pinyin"))));
        return out;
    }

    static Object tbkSearch(Call c) {
        String q = c.p("q", "");
        String sort = c.p("sort", "default");
        long percent = Store.num(Store.map("older_screens").get("tbk_commission_percent"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            if (!q.isEmpty() && Store.str(item.get("title")).contains(q)) {
                double price = Store.num(item.get("price")) / 100.0;
                double orig = Store.num(item.get("origin_price")) / 100.0;
                found.add(Json.obj("num_iid", Store.str(item.get("iid")), "title", item.get("title"), "nick", "米折小店",
                        "shop_url", "http://m.shop.example/shop/" + item.get("event_id") + ".html",
                        "price", orig, "promotion_price", price, "volume", Store.num(item.get("sold")),
                        "click_url", "http://m.shop.example/item/" + item.get("iid") + ".html",
                        "pic_url", item.get("img"), "commission_rate", percent,
                        "commission_desc", String.format("返利约%.2f元", price * percent / 100.0)));
            }
        }
        Comparator<Map<String, Object>> byPrice = Comparator.comparingDouble(m -> ((Number) m.get("promotion_price")).doubleValue());
        if ("volume".equals(sort)) found.sort(Comparator.comparingLong((Map<String, Object> m) -> Store.num(m.get("volume"))).reversed());
        else if ("priceasc".equals(sort)) found.sort(byPrice);
        else if ("pricedesc".equals(sort)) found.sort(byPrice.reversed());
        int size = (int) c.n("page_size", 20), page = (int) c.n("page", 1);
        return Json.obj("tbk_items", new ArrayList<Object>(found.subList(Math.min(found.size(), (page - 1) * size),
                Math.min(found.size(), page * size))), "count", found.size(), "page", page, "page_size", size);
    }

    static Object recomBrands() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> ms : HomeApi.homeList("martshows")) {
            if (Store.num(ms.get("begin")) <= 0 && Store.num(ms.get("end")) > 0) {
                for (Map<String, Object> item : HomeApi.itemsOfEvent(ms.get("event_id"))) if (HomeApi.onSale(item)) out.add(DetailApi.row(item));
            }
        }
        return Json.obj("martshow_items", out, "recom_items", new ArrayList<Object>());
    }

    @SuppressWarnings("unchecked")
    static Object tuanExpose(String cat, long page, long size) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            Map<String, Object> info = HomeApi.info(item.get("iid"));
            List<Object> cats = info == null ? new ArrayList<>() : (List<Object>) info.getOrDefault("tuan_cats", new ArrayList<>());
            if ("all".equals(cat) || cats.contains(cat)) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparingLong((Map<String, Object> m) -> Store.num(m.get("sold"))).reversed());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : found.subList((int) Math.min(found.size(), (page - 1) * size), (int) Math.min(found.size(), page * size))) {
            out.add(DetailApi.temai(item, false));
        }
        return Json.obj("tuan_items", out, "has_more", page * size < found.size() ? 1 : 0, "count", found.size(),
                "page", page, "page_size", size);
    }

    static Map<String, Object> post(String zid) {
        for (Map<String, Object> p : seedList("expose_posts")) {
            if (Store.same(p.get("zid"), zid)) return p;
        }
        throw new Call.Refusal("404", "爆料不存在");
    }

    static boolean voted(long uid, String zid) {
        for (Map<String, Object> v : Store.list("expose_votes")) {
            if (Store.num(v.get("uid")) == uid && Store.same(v.get("zid"), zid)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> postShape(Call c, Map<String, Object> p) {
        Map<String, Object> out = Json.copy(p);
        out.remove("tags");
        out.remove("cat");
        out.remove("votes");
        long votes = Store.num(p.get("votes")) + Store.where("expose_votes", "zid", p.get("zid")).size();
        Map<String, Object> account = c.account();
        out.put("vote_count", votes);
        long comments = 0;
        for (Map<String, Object> m : seedList("expose_comments")) {
            if (Store.same(m.get("zid"), p.get("zid"))) comments++;
        }
        out.put("comment_count", comments);
        out.put("vote", account != null && voted(Store.num(account.get("uid")), Store.str(p.get("zid"))) ? 1 : 0);
        out.put("create_time", now() + Store.num(p.get("create_time")));
        return out;
    }

    @SuppressWarnings("unchecked")
    static Object exposes(Call c) {
        String cat = c.group(1), tag = c.group(2);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : seedList("expose_posts")) {
            boolean catOk = cat.isEmpty() || "all".equals(cat) || Store.same(p.get("cat"), cat);
            boolean tagOk = tag.isEmpty() || "null".equals(tag) || ((List<Object>) p.get("tags")).contains(tag);
            if (catOk && tagOk) found.add(p);
        }
        found.sort(Comparator.comparingLong((Map<String, Object> p) -> Store.num(p.get("create_time"))).reversed());
        long page = c.groupNum(3, 1), size = c.groupNum(4, 20);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : found.subList((int) Math.min(found.size(), (page - 1) * size), (int) Math.min(found.size(), page * size))) {
            out.add(postShape(c, p));
        }
        return Json.obj("zhi_items", out, "count", found.size(), "page", page, "page_size", size);
    }

    static Object exposeDetail(Call c, String zid) {
        return postShape(c, post(zid));
    }

    static Object exposeComments(Call c) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : seedList("expose_comments")) {
            if (Store.same(m.get("zid"), c.group(2))) found.add(m);
        }
        found.sort(Comparator.comparingLong(m -> Store.num(m.get("create_time"))));
        long page = c.groupNum(3, 1), size = c.groupNum(4, 20);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : found.subList((int) Math.min(found.size(), (page - 1) * size), (int) Math.min(found.size(), page * size))) {
            Map<String, Object> row = Json.copy(m);
            row.put("create_time", now() + Store.num(m.get("create_time")));
            out.add(row);
        }
        return Json.obj("comments", out, "count", found.size(), "page", page, "page_size", size);
    }

    static Object exposeVote(Call c) {
        long uid = c.uid();
        String zid = Store.str(post(c.p("zid", "")).get("zid"));
        if (voted(uid, zid)) {
            return Json.obj("success", false, "message", "你已经觉得值过了");
        }
        Store.list("expose_votes").add(Json.obj("uid", uid, "zid", zid));
        return Json.obj("success", true, "message", "谢谢你的支持");
    }

    static Object exposeSelection(Call c, boolean hot) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : seedList("expose_posts")) {
            if (hot || !Store.str(p.get("promotion")).isEmpty()) found.add(p);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : found) {
            out.add(postShape(c, p));
        }
        if (hot) {
            out.sort(Comparator.comparingLong((Object p) -> Store.num(((Map<String, Object>) p).get("vote_count"))).reversed());
        }
        return Json.obj("zhi_items", out, "count", out.size(), "page", 1, "page_size", out.size());
    }

    @SuppressWarnings("unchecked")
    static Object exposeTags() {
        List<Object> tags = new ArrayList<>();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : seedList("expose_posts")) {
            for (Object t : (List<Object>) p.get("tags")) {
                if (!tags.contains(t)) {
                    tags.add(t);
                    out.add(Json.obj("tag_key", t, "tag_name", t));
                }
            }
        }
        return Json.obj("zhi_tags", out);
    }
}
