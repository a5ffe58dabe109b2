/*
 * Part of the API server stand-in (stubs/server): the gateway methods and REST paths of one area of
 * the app. Registered by one line in ApiServer's AREAS block; see ApiServer's top comment.
 *
 * Area "home": the home feed and its category tabs, the 10-yuan shop, the brand-sale (martshow)
 * lists and a martshow's items, the time-slot flash sale and last-chance sale, the brand index and
 * category page, the seller shop, the oversea brand page and the tuan lists. Every answer is
 * computed from data.json "items" (shared with the detail area; begin/end are offsets in seconds
 * from now) and data.json "home" (what the lists add: the categories each item is in, martshows,
 * shops, time slots, the category tree).
 */
package com.valsaro.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class HomeApi {
    private HomeApi() {
    }

    static void register(ApiServer s) {
        // home tab feeds: "all" (flag 0) and "yesterday's best" (flag 1), then one per category
        s.rest("/item/mz_home_page/(\\d+)-(\\d+)-(\\d+)-0\\.html", c -> homeFeed(c, c.groupNum(3, 0) == 1 ? "last" : "all"));
        s.rest("/item/mz_homepage_cat/(\\d+)-(\\d+)-(\\w+)\\.html", c -> homeFeed(c, c.group(3)));
        s.rest("/item/mz_ten_shop/(\\d+)-(\\d+)-(\\w+)\\.html", HomeApi::tenShop);
        s.rest("/martshow/shop_new/(\\d+)-(\\d+)\\.html", c -> martshowList(c.groupNum(1, 1), c.groupNum(2, 20), null));
        s.rest("/martshow/shop/channel/(\\d+)-(\\w+)\\.html", c -> martshowList(c.groupNum(1, 1), 20, c.group(2)));
        s.rest("/martshow/shop/item/(\\d+)-(\\d+)-(\\w*)-(\\d+)-(\\d+)-(\\d+)-([\\d_]*)\\.html", HomeApi::martshowItems);
        s.rest("/martshow/all_names\\.html", c -> martshowNames());
        s.rest("/item/category\\.html", c -> Json.obj("main_categorys", Json.copy(home().get("classify")),
                "keyword", "", "search_tip", "搜索商品/品牌", "hidden_search_bar", false));
        s.rest("/martgoods/tuan_mizhe/search/(\\d+)-(\\d+)-(\\d+)\\.html",
                c -> slotList(c.groupNum(1, 1), c.groupNum(2, 20), c.groupNum(3, 0), null));
        s.rest("/martgoods/tuan_shop/search/(\\d+)-(\\d+)-(\\d+)-([^-]*)-(\\w*)\\.html",
                c -> slotList(c.groupNum(1, 1), c.groupNum(2, 20), c.groupNum(3, 0), c.group(5)));
        s.rest("/martgoods/tuan/search_by_tag/(\\d+)-(\\d+)-mlastbuy--0_1-\\.html", HomeApi::lastBuy);
        s.rest("/oversea/brand/item/(\\d+)-(\\w*)-(\\d+)-(\\d+)-(\\w*)-(\\d+)-0-(\\d+)\\.html", HomeApi::overseaBrand);
        s.rest("/tuan/10yuan-(\\w+)---(\\d+)-(\\d+)-([\\d-]*)\\.html", HomeApi::tuanList);
        s.rest("/tuan/tomorrow/(\\w*)-(\\w*)---(\\d+)-(\\d+)\\.html", c -> tuanTomorrow(
                c.group(2).isEmpty() ? c.group(1) : c.group(2), c.groupNum(3, 1), c.groupNum(4, 20)));
        s.rest("/tuan/(\\w+)-(\\w*)---(\\d+)-(\\d+)---1\\.html", c -> tuanOnSale(
                c.group(2).isEmpty() ? c.group(1) : c.group(2), c.groupNum(3, 1), c.groupNum(4, 20)));
        s.rest("/temai/(\\w*)---(\\d+)-(\\d+)-(\\d*)-(\\d*)-(\\d+)-(\\d+)\\.html",
                c -> tuanOnSale(c.group(1), c.groupNum(2, 1), c.groupNum(3, 20)));
        s.rest("/martshow/app/tomorrow/(\\d+)-(\\d+)\\.html", c -> martshowTomorrow(c.groupNum(1, 1), c.groupNum(2, 20)));
        s.rest("/tuan/shop/tomorrow/(\\d+)-(\\d+)\\.html", c -> upcomingItems(c.groupNum(1, 1), c.groupNum(2, 30)));
        s.rest("/martgoods/tuan/search_by_tag/(\\d+)-(\\d+)-selectpintuan---\\.html", HomeApi::limitPintuan);
        s.rest("/martgoods/tuan/search_by_tag/(\\d+)-(\\d+)-mpalmspike---\\.html", HomeApi::palmExclusive);
        s.rest("/item/mz_freeship/(\\d+)-(\\d+)-(\\d+)_(\\d+)(-all|-last)?\\.html", HomeApi::freeShip);
        s.rest("/item/recom/similar/(\\d+)\\.html", HomeApi::similar);
        s.rest("/oversea/shop/(\\d+)-(\\d+)---(\\w*)-(\\d*)\\.html", HomeApi::overseaHome);
        s.rest("/oversea/search/(\\d+)-(\\d+)-(\\w*)-(\\w*)-(\\w*)-(\\w*)\\.html", HomeApi::overseaByCat);
        s.rest("/oversea/brand/item/tomorrow/(\\d+)-(\\d+)-(\\d+)\\.html", HomeApi::overseaTomorrow);
        s.method("minebex.martshow.promotion.get", HomeApi::martshowCoupon);
        s.method("minebex.coupon.brand.apply", HomeApi::applyBrandCoupon);
        s.method("minebex.coupon.brand.check", HomeApi::checkBrandCoupon);
        s.method("minebex.shop.home.get", HomeApi::shopHome);
        s.method("minebex.ctc.user.post.tab.get", HomeApi::shopProducts);
        s.method("minebex.ctc.user.post.get", HomeApi::shopProducts);
        s.method("minebex.shop.introduce.get", HomeApi::shopIntroduction);
    }

    // ---- data ----

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static Map<String, Object> home() {
        return Store.map("home");
    }

    static List<Map<String, Object>> homeList(String name) {
        Object l = home().get(name);
        return l == null ? new ArrayList<>() : (List<Map<String, Object>>) l;
    }

    static Map<String, Object> info(Object iid) {
        for (Map<String, Object> m : homeList("item_info")) {
            if (Store.same(m.get("iid"), iid)) return m;
        }
        return Json.obj();
    }

    static boolean in(Map<String, Object> m, String key, String value) {
        Object l = m.get(key);
        if (!(l instanceof List)) return false;
        for (Object o : (List<Object>) l) {
            if (Store.same(o, value)) return true;
        }
        return false;
    }

    static boolean onSale(Map<String, Object> m) {
        return Store.num(m.get("begin")) <= 0 && Store.num(m.get("end")) > 0;
    }

    static boolean ended(Map<String, Object> m) {
        return Store.num(m.get("end")) <= 0;
    }

    static boolean upcoming(Map<String, Object> m) {
        return Store.num(m.get("begin")) > 0;
    }

    static int stockOf(Map<String, Object> item) {
        return DetailApi.totalStock(item);
    }

    static Map<String, Object> martshow(Object eventId) {
        for (Map<String, Object> m : homeList("martshows")) {
            if (Store.same(m.get("event_id"), eventId)) return m;
        }
        return null;
    }

    static List<Map<String, Object>> itemsOfEvent(Object eventId) {
        return Store.where("items", "event_id", eventId);
    }

    static <T> List<T> page(List<T> all, long page, long size) {
        int from = (int) Math.min(all.size(), Math.max(0, (page - 1) * size));
        int to = (int) Math.min(all.size(), from + Math.max(0, size));
        return new ArrayList<>(all.subList(from, to));
    }

    // ---- item shapes ----

    static Map<String, Object> homeItem(Map<String, Object> item) {
        Map<String, Object> inf = info(item.get("iid"));
        return Json.obj("iid", item.get("iid"), "event_id", item.get("event_id"), "title", item.get("title"),
                "img", item.get("img"), "price", item.get("price"), "price_ori", item.get("origin_price"),
                "gmt_begin", now() + Store.num(item.get("begin")), "gmt_end", now() + Store.num(item.get("end")),
                "click_num", Store.num(inf.get("click_num")), "sold_num", Store.num(item.get("sold")),
                "buy_info", buyInfo(item), "item_type", 0, "promotion", "", "mj_promotion", "");
    }

    /** The feed row's count (buy_info): 人已团 its buyers; for an item not yet on sale, 人已收藏 its favourites. */
    static long buyInfo(Map<String, Object> item) {
        return upcoming(item) ? Store.where("favors", "iid", item.get("iid")).size() : Store.num(item.get("sold"));
    }

    static Map<String, Object> tuanItem(Map<String, Object> item) {
        Map<String, Object> inf = info(item.get("iid"));
        int stock = stockOf(item);
        long price = Store.num(item.get("price"));
        long ori = Store.num(item.get("origin_price"));
        Map<String, Object> ms = martshow(item.get("event_id"));
        return Json.obj("iid", item.get("iid"), "product_id", item.get("product_id"), "event_id", item.get("event_id"),
                "title", item.get("title"), "img", item.get("img"), "price", price, "price_ori", ori,
                "discount", ori == 0 ? 0 : price * 100 / ori, "stock", stock, "status", stock > 0 ? 1 : 0,
                "event_type", item.get("event_type"), "desc", inf.get("desc"),
                "gmt_begin", now() + Store.num(item.get("begin")), "gmt_end", now() + Store.num(item.get("end")),
                "click_num", Store.num(inf.get("click_num")), "sold_num", Store.num(item.get("sold")),
                "sale_num", Store.num(item.get("sold")), "sale_total_num", Store.num(item.get("sold")),
                "surplus_stock", stock, "total_stock", stock + Store.num(item.get("sold")),
                "brand", ms == null ? "" : ms.get("brand"), "brand_logo", ms == null ? "" : ms.get("logo"),
                "price_group", groupPrice(item));
    }

    /** The 组团 price (data.json tuanbuy items), or the item's own price when it has no 组团. */
    static long groupPrice(Map<String, Object> item) {
        Map<String, Object> t = TuanBuyApi.tuanItem(item.get("iid"));
        return t == null ? Store.num(item.get("price")) : Store.num(t.get("group_price"));
    }

    static Map<String, Object> martshowShape(Map<String, Object> ms) {
        List<Map<String, Object>> items = itemsOfEvent(ms.get("event_id"));
        return Json.obj("event_id", ms.get("event_id"), "mid", ms.get("mid"), "bid", ms.get("bid"),
                "brand", ms.get("brand"), "title", ms.get("title"), "logo", ms.get("logo"), "main_img", ms.get("main_img"),
                "gmt_begin", now() + Store.num(ms.get("begin")), "gmt_end", now() + Store.num(ms.get("end")),
                "promotion", discount(items), "mj_promotion", ms.get("promotion"), "item_count", items.size(),
                "event_type", "martshow", "brand_story", ms.get("brand_story"));
    }

    /** The event's deepest discount, in tenths cut as the item rows cut theirs ("3.9折起", "5折起"). */
    static String discount(List<Map<String, Object>> items) {
        long best = -1;
        for (Map<String, Object> item : items) {
            if (Store.num(item.get("origin_price")) > 0 && (best < 0 || DetailApi.discount(item) < best)) best = DetailApi.discount(item);
        }
        return best < 0 ? "" : (best % 10 == 0 ? best / 10 + "" : best / 10 + "." + best % 10) + "折起";
    }

    // ---- home tab, 10-yuan shop ----

    /** "all": items on sale; "last": items whose sale ended; "next": items not started; else a category on sale. */
    static Object homeFeed(Call c, String cat) {
        long page = c.groupNum(1, 1), size = c.groupNum(2, 20);
        List<Map<String, Object>> rows = new ArrayList<>();
        int today = 0;
        for (Map<String, Object> item : Store.list("items")) {
            boolean take;
            if ("all".equals(cat)) take = onSale(item);
            else if ("last".equals(cat)) take = ended(item);
            else if ("next".equals(cat)) take = upcoming(item);
            else take = onSale(item) && in(info(item.get("iid")), "home_cats", cat);
            if (take) rows.add(homeItem(item));
            if (onSale(item) && Store.num(item.get("begin")) > -86400) today++;
        }
        Map<String, Object> out = Json.obj("count", rows.size(), "page", page, "page_size", size,
                "today_count", today, "main_title", "今日必拼", "sub_title", "每天10点上新",
                "home_items", page(rows, page, size), "window_show", false);
        if (page == 1 && "all".equals(cat)) {
            List<Object> shows = new ArrayList<>();
            for (Map<String, Object> ms : homeList("martshows")) {
                if (onSale(ms)) shows.add(martshowShape(ms));
            }
            out.put("mz_martshows", shows);
            // 爆款推荐: the best-selling items on sale, most sold first.
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Map<String, Object> item : Store.list("items")) {
                if (onSale(item)) hot.add(item);
            }
            hot.sort((a, b) -> Long.compare(Store.num(b.get("sold")), Store.num(a.get("sold"))));
            List<Object> blast = new ArrayList<>();
            for (Map<String, Object> item : page(hot, 1, 10)) blast.add(tuanItem(item));
            out.put("blast_items", blast);
        }
        return out;
    }

    static Object tenShop(Call c) {
        long page = c.groupNum(1, 1), size = c.groupNum(2, 40);
        String cat = c.group(3);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            if (onSale(item) && in(info(item.get("iid")), "ten_shop", cat)) {
                Map<String, Object> row = homeItem(item);
                row.put("group_num", String.valueOf(Store.num(item.get("sold"))));
                // the row's 人已团 (click_num, as TenShopItemAdapter reads it) counts its buyers, as the feed does
                row.put("click_num", Store.num(item.get("sold")));
                rows.add(row);
            }
        }
        return Json.obj("page", page, "page_size", size, "total_count", rows.size(), "today_count", rows.size(),
                "items", page(rows, page, size));
    }

    // ---- brand sale ----

    static Object martshowList(long page, long size, String channel) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> ms : homeList("martshows")) {
            if (!onSale(ms) || (channel != null && !in(ms, "cats", channel))) continue;
            List<Map<String, Object>> items = itemsOfEvent(ms.get("event_id"));
            Map<String, Object> show = Json.obj("event_id", ms.get("event_id"), "banner", ms.get("main_img"),
                    "brand_logo", ms.get("logo"), "brand_name", ms.get("brand"), "title", ms.get("title"),
                    "promotion_info", ms.get("promotion"), "buying_info", items.size() + "款商品热卖中",
                    "target", "martshow", "sub_type", "", "item_new_info", "");
            if (items.size() >= 2) {
                List<Object> hot = new ArrayList<>();
                for (Map<String, Object> item : items.subList(0, Math.min(4, items.size()))) {
                    hot.add(Json.obj("iid", item.get("iid"), "product_id", item.get("product_id"), "img", item.get("img"),
                            "title", item.get("title"), "price", item.get("price"), "price_ori", item.get("origin_price"),
                            "surplus_stock", stockOf(item), "sale_num", Store.num(item.get("sold"))));
                }
                show.put("items", hot);
            }
            // the older brand tab (module/brandtab) reads each row as a plain martshow
            Map<String, Object> row = martshowShape(ms);
            row.put("type", items.size() >= 2 ? "compact_item_show" : "compact_banner_show");
            row.put((String) row.get("type"), show);
            rows.add(row);
        }
        return Json.obj("page", page, "page_size", size, "count", rows.size(), "today_count", rows.size(),
                "martshows", page(rows, page, size), "main_title", "品牌团", "sub_title", "大牌限时特卖");
    }

    static final int MARTSHOW_PAGE_SIZE = 20;

    /** One martshow's items: sort (hot, price_asc, price_desc, sale_num), sold-out filter, category and size filter. */
    static Object martshowItems(Call c) {
        Map<String, Object> ms = martshow(c.group(1));
        if (ms == null) throw new Call.Refusal("404", "专场不存在");
        long page = c.groupNum(2, 1);
        String sort = c.group(3);
        boolean filterSellout = c.groupNum(4, 0) == 1;
        long catId = c.groupNum(5, 0);
        List<Long> vids = new ArrayList<>();
        for (String v : c.group(7).split("_")) {
            if (!v.isEmpty() && Store.num(v) != 0) vids.add(Store.num(v));
        }
        List<Object> catItems = null;
        for (Map<String, Object> bc : (List<Map<String, Object>>) ms.getOrDefault("brand_cats", new ArrayList<>())) {
            if (catId != 0 && Store.num(bc.get("cid")) == catId) catItems = (List<Object>) bc.get("items");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : itemsOfEvent(ms.get("event_id"))) {
            // the martshow page lists what is on sale now
            if (!onSale(item)) continue;
            if (filterSellout && stockOf(item) == 0) continue;
            if (catItems != null && !containsNum(catItems, item.get("iid"))) continue;
            if (!vids.isEmpty() && !hasAnySku(item, vids)) continue;
            rows.add(tuanItem(item));
        }
        Comparator<Map<String, Object>> byPrice = Comparator.comparingLong(m -> Store.num(m.get("price")));
        if ("price_asc".equals(sort) || "price".equals(sort)) rows.sort(byPrice);
        else if ("price_desc".equals(sort)) rows.sort(byPrice.reversed());
        else if ("sale_num".equals(sort) || "hot".equals(sort)) rows.sort(Comparator.comparingLong((Map<String, Object> m) -> Store.num(m.get("sale_num"))).reversed());
        List<Object> cats = new ArrayList<>();
        for (Map<String, Object> bc : (List<Map<String, Object>>) ms.getOrDefault("brand_cats", new ArrayList<>())) {
            Map<String, Object> cat = Json.copy(bc);
            cat.remove("items");
            cats.add(cat);
        }
        Map<String, Object> out = martshowShape(ms);
        out.putAll(Json.obj("page", page, "page_size", MARTSHOW_PAGE_SIZE, "count", rows.size(), "total_count", rows.size(),
                "brand_id", ms.get("bid"), "sort", sort, "filter_sellout", filterSellout,
                "brand_info", Json.obj("brand_id", ms.get("bid"), "brand_logo", ms.get("logo"), "brand_name", ms.get("brand"),
                        "buying_info", rows.stream().filter(r -> Store.num(r.get("gmt_begin")) <= now()
                                && Store.num(r.get("gmt_end")) > now()).count() + "款商品热卖中", "promotion_info", ms.get("promotion"), "title", ms.get("title"),
                        "has_favor", favored(c, ms) ? 1 : 0),
                "martshow_item_categories", cats, "martshow_items", page(rows, page, MARTSHOW_PAGE_SIZE),
                "main_img_width", 750, "main_img_height", 300,
                // the title row over the items: the event's title and its brand's logo
                "martshow_items_title", ms.get("title"), "martshow_items_icon", ms.get("logo"),
                // the event has a brand red packet (the app fetches it for a signed-in user)
                "has_promotion", ms.get("coupon") != null));
        return out;
    }

    /** Whether the signed-in user keeps this martshow among the favourite events (detail area's "favor_events"). */
    static boolean favored(Call c, Map<String, Object> ms) {
        Map<String, Object> acc = c.account();
        if (acc == null) return false;
        for (Map<String, Object> f : Store.list("favor_events")) {
            if (Store.same(f.get("uid"), acc.get("uid")) && Store.same(f.get("event_id"), ms.get("event_id"))) return true;
        }
        return false;
    }

    static boolean containsNum(List<Object> l, Object v) {
        for (Object o : l) {
            if (Store.same(o, v)) return true;
        }
        return false;
    }

    static boolean hasAnySku(Map<String, Object> item, List<Long> vids) {
        for (Map<String, Object> st : DetailApi.stocks(item)) {
            for (Object v : (List<Object>) st.get("values")) {
                if (vids.contains(Store.num(v)) && Store.num(st.get("stock")) > 0) return true;
            }
        }
        return false;
    }

    static Object martshowNames() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> ms : homeList("martshows")) {
            if (ended(ms)) continue;
            rows.add(Json.obj("mid", ms.get("mid"), "event_id", ms.get("event_id"), "title", ms.get("title"),
                    "pinyin", Store.str(ms.get("pinyin")).toUpperCase(), "logo", ms.get("logo"), "brand", ms.get("brand"), "img", ms.get("main_img"),
                    "event_type", ms.get("country_name") == null ? "martshow" : "oversea"));
        }
        rows.sort(Comparator.comparing(m -> Store.str(m.get("pinyin"))));
        return Json.obj("ms_names", rows);
    }

    static Object overseaBrand(Call c) {
        long bid = c.groupNum(1, 0), page = c.groupNum(3, 1), size = c.groupNum(4, 20);
        Map<String, Object> ms = null;
        for (Map<String, Object> m : homeList("martshows")) {
            // the brand index passes the martshow's mid here, other pages the brand id
            if ((Store.num(m.get("bid")) == bid || Store.num(m.get("mid")) == bid) && !ended(m)) ms = m;
        }
        if (ms == null) return Json.obj("count", 0, "page", page, "page_size", size, "oversea_items", new ArrayList<>());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : itemsOfEvent(ms.get("event_id"))) {
            if (c.groupNum(6, 0) == 1 && stockOf(item) == 0) continue;
            Map<String, Object> row = tuanItem(item);
            row.put("country_name", ms.get("country_name"));
            row.put("country_icon", ms.get("country_icon"));
            rows.add(row);
        }
        long minPrice = 0;
        for (Map<String, Object> r : rows) {
            long p = Store.num(r.get("price"));
            if (minPrice == 0 || p < minPrice) minPrice = p;
        }
        Map<String, Object> out = martshowShape(ms);
        out.putAll(Json.obj("count", rows.size(), "page", page, "page_size", size, "oversea_items", page(rows, page, size),
                "brand_id", ms.get("bid"), "desc", ms.get("title"), "price", minPrice, "cat", c.group(2),
                "sort", c.group(5), "country_name", ms.get("country_name"), "country_icon", ms.get("country_icon"),
                "main_img_width", 750, "main_img_height", 300));
        return out;
    }

    // ---- brand red packet of a martshow ----

    static Map<String, Object> couponShape(Map<String, Object> ms, Map<String, Object> claim) {
        Map<String, Object> cp = (Map<String, Object>) ms.get("coupon");
        Map<String, Object> out = Json.copy(cp);
        out.put("event_id", ms.get("event_id"));
        out.put("martshow_title", ms.get("title"));
        out.put("gmt_begin", now() + Store.num(ms.get("begin")));
        out.put("gmt_end", now() + Store.num(ms.get("end")));
        // the packet's own validity (Coupon, CouponBrand: start_time/end_time): the event's time
        out.put("start_time", out.get("gmt_begin"));
        out.put("end_time", out.get("gmt_end"));
        out.put("status", claim == null ? 0 : 1);
        out.put("my_coupon_brand_id", claim == null ? "" : Store.str(claim.get("id")));
        return out;
    }

    static Map<String, Object> claimOf(Object uid, Object couponId) {
        for (Map<String, Object> cl : Store.list("home_coupon_claims")) {
            if (Store.same(cl.get("uid"), uid) && Store.same(cl.get("coupon_id"), couponId)) return cl;
        }
        return null;
    }

    /** The event's brand red packet (and whether the signed-in user holds it); empty when it has none. */
    static Object martshowCoupon(Call c) {
        Map<String, Object> ms = martshow(c.p("event_id"));
        if (ms == null || ms.get("coupon") == null) return Json.obj();
        Map<String, Object> acc = c.account();
        Map<String, Object> claim = acc == null ? null
                : claimOf(acc.get("uid"), ((Map<String, Object>) ms.get("coupon")).get("coupon_id"));
        return Json.obj("coupon_brand", couponShape(ms, claim));
    }

    /** Claims the event's brand red packet for the signed-in user, once. */
    static Object applyBrandCoupon(Call c) {
        long uid = c.uid();
        Map<String, Object> ms = martshow(c.p("event_id"));
        if (ms == null || ms.get("coupon") == null) throw new Call.Refusal("404", "该专场没有品牌红包");
        Object couponId = ((Map<String, Object>) ms.get("coupon")).get("coupon_id");
        if (claimOf(uid, couponId) != null) {
            return Json.obj("success", false, "message", "您已领取过该红包", "out_of_limit", 1, "is_fav", 0);
        }
        Map<String, Object> claim = Json.obj("id", Store.nextId("home_coupon_claim"), "uid", uid, "coupon_id", couponId);
        Store.list("home_coupon_claims").add(claim);
        // "data": the claimed red packet, which the app caches (CouponCache) and shows
        return Json.obj("success", true, "message", "领取成功", "out_of_limit", 0, "is_fav", 0,
                "data", Json.write(couponShape(ms, claim)));
    }

    /** Whether the user's claimed red packet (my_coupon_brand_id) is still theirs. */
    static Object checkBrandCoupon(Call c) {
        long uid = c.uid();
        for (Map<String, Object> cl : Store.list("home_coupon_claims")) {
            if (Store.same(cl.get("id"), c.p("my_coupon_brand_id")) && Store.num(cl.get("uid")) == uid) {
                return Call.ok("红包可用");
            }
        }
        return Json.obj("success", false, "message", "红包不存在");
    }

    // ---- time-slot flash sale ----

    /** The slots with their start times and type: 1 started earlier, 2 the running one (the latest started), 3 not started. */
    static List<Map<String, Object>> slots() {
        List<Map<String, Object>> out = new ArrayList<>();
        long running = 0, latest = Long.MIN_VALUE;
        for (Map<String, Object> sl : homeList("time_slots")) {
            long start = Store.num(sl.get("start"));
            if (start <= 0 && start > latest) {
                latest = start;
                running = Store.num(sl.get("time_slot_id"));
            }
        }
        for (Map<String, Object> sl : homeList("time_slots")) {
            long id = Store.num(sl.get("time_slot_id"));
            long start = Store.num(sl.get("start"));
            out.add(Json.obj("time_slot_id", id, "start_time", now() + start, "type", id == running ? 2 : start > 0 ? 3 : 1));
        }
        return out;
    }

    static Object slotList(long page, long size, long slotId, String cat) {
        List<Map<String, Object>> slots = slots();
        if (slotId == 0) {
            for (Map<String, Object> sl : slots) {
                if (Store.num(sl.get("type")) == 2) slotId = Store.num(sl.get("time_slot_id"));
            }
        }
        long begin = 0;
        for (Map<String, Object> sl : slots) {
            if (Store.num(sl.get("time_slot_id")) == slotId) begin = Store.num(sl.get("start_time"));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        boolean over = false; // the slot had items (of the category) that are over: sold out, not just none
        for (Map<String, Object> item : Store.list("items")) {
            Map<String, Object> inf = info(item.get("iid"));
            if (Store.num(inf.get("slot")) != slotId) continue;
            if (cat != null && !cat.isEmpty() && !in(inf, "tuan_cats", cat)) continue;
            if (ended(item)) over = true;
            else rows.add(tuanItem(item));
        }
        return Json.obj("count", rows.size(), "page", page, "page_size", size, "has_more", page * size < rows.size() ? 1 : 0,
                "time_slots", slots, "time_slot_id", slotId, "tuan_begin", begin, "tuan_end", begin + 86400,
                "tuan_items", page(rows, page, size), "empty_desc", over ? "本场商品已抢光" : "暂无商品");
    }

    /** Last-chance sale: items on sale that end within three days, the soonest first. */
    static Object lastBuy(Call c) {
        long page = c.groupNum(1, 1), size = c.groupNum(2, 20);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            if (onSale(item) && Store.num(item.get("end")) <= 3 * 86400) rows.add(tuanItem(item));
        }
        rows.sort(Comparator.comparingLong(m -> Store.num(m.get("gmt_end"))));
        return Json.obj("count", rows.size(), "page", page, "page_size", size, "has_more", page * size < rows.size() ? 1 : 0,
                "tuan_items", page(rows, page, size), "empty_desc", "暂无即将结束的商品");
    }

    /**
     * The limited-sale hub's group-buy tab: the group-buy items of data.json "fight" that are on
     * sale, with how many joined their open groups.
     */
    static Object limitPintuan(Call c) {
        long page = c.groupNum(1, 1), size = c.groupNum(2, 10);
        Map<String, Object> fight = Store.map("fight");
        List<Map<String, Object>> groupItems = (List<Map<String, Object>>) fight.getOrDefault("items", new ArrayList<>());
        List<Map<String, Object>> groups = (List<Map<String, Object>>) fight.getOrDefault("groups", new ArrayList<>());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : groupItems) {
            Map<String, Object> item = Store.find("items", "iid", g.get("iid"));
            if (item == null || !onSale(item)) continue;
            int joined = 0;
            for (Map<String, Object> grp : groups) {
                if (Store.same(grp.get("iid"), g.get("iid")) && Store.num(grp.get("end")) > 0) {
                    joined += ((List<Object>) grp.getOrDefault("members", new ArrayList<>())).size();
                }
            }
            int stock = stockOf(item);
            rows.add(Json.obj("iid", item.get("iid"), "event_id", item.get("event_id"), "product_id", item.get("product_id"),
                    "event_type", "pintuan", "title", item.get("title"), "img", item.get("img"), "price", item.get("price"),
                    "price_ori", item.get("origin_price"), "price_group", g.get("group_price"), "require_num", g.get("require_num"),
                    "gmt_begin", now() + Store.num(item.get("begin")), "gmt_end", now() + Store.num(item.get("end")),
                    "total_stock", stock + Store.num(item.get("sold")), "surplus_stock", stock, "join_num", joined,
                    "followed_num", Store.num(g.get("sales"))));
        }
        return Json.obj("tuan_items", page(rows, page, size), "rule_url", "http://sapi.shop.example/fightgroup/rule.html");
    }

    /** The app-exclusive flash sale (tag "mpalmspike" of data.json "home" item_info tags), items on sale. */
    static Object palmExclusive(Call c) {
        long page = c.groupNum(1, 1), size = c.groupNum(2, 10);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            if (onSale(item) && in(info(item.get("iid")), "tags", "mpalmspike")) rows.add(tuanItem(item));
        }
        return Json.obj("count", rows.size(), "page", page, "page_size", size, "has_more", page * size < rows.size() ? 1 : 0,
                "tuan_items", page(rows, page, size), "empty_desc", "暂无掌上秒杀商品");
    }

    /** Free-shipping items on sale in a price range (in fen); "-last": only those ending within three days. */
    static Object freeShip(Call c) {
        long page = c.groupNum(1, 1), size = c.groupNum(2, 20), min = c.groupNum(3, 0), max = c.groupNum(4, 0);
        boolean last = "-last".equals(c.group(5));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            long price = Store.num(item.get("price"));
            if (!onSale(item) || price < min || price > max) continue;
            if (last && Store.num(item.get("end")) > 3 * 86400) continue;
            rows.add(tuanItem(item));
        }
        return Json.obj("count", rows.size(), "page", page, "page_size", size, "has_more", page * size < rows.size() ? 1 : 0,
                "tuan_items", page(rows, page, size), "empty_desc", "暂无包邮商品");
    }

    /** Items like iid: the other items on sale of its martshow. */
    static Object similar(Call c) {
        Map<String, Object> of = Store.find("items", "iid", c.group(1));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> item : of == null ? new ArrayList<Map<String, Object>>() : itemsOfEvent(of.get("event_id"))) {
            if (onSale(item) && !Store.same(item.get("iid"), of.get("iid"))) rows.add(tuanItem(item));
        }
        return Json.obj("count", rows.size(), "martshow_items", rows, "tip", rows.isEmpty() ? "暂无相似商品" : "");
    }

    /** Overseas martshows (those with a country) on sale or about to start, in a category when one is asked. */
    static List<Map<String, Object>> overseaShows(String cat, boolean startingLater) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ms : homeList("martshows")) {
            if (ms.get("country_name") == null || (startingLater ? !upcoming(ms) : !onSale(ms))) continue;
            if (cat != null && !cat.isEmpty() && !"0".equals(cat) && !in(ms, "cats", cat)) continue;
            out.add(ms);
        }
        return out;
    }

    static Map<String, Object> overseaItem(Map<String, Object> item, Map<String, Object> ms) {
        Map<String, Object> row = tuanItem(item);
        row.put("country_name", ms.get("country_name"));
        row.put("country_icon", ms.get("country_icon"));
        row.put("oversea_id", ms.get("event_id"));
        return row;
    }

    /** The overseas channel: its martshows on sale and their items on sale. */
    static Object overseaHome(Call c) {
        long page = c.groupNum(1, 1), size = c.groupNum(2, 20);
        List<Object> shows = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> ms : overseaShows(c.group(3), false)) {
            Map<String, Object> show = martshowShape(ms);
            show.put("country_name", ms.get("country_name"));
            show.put("country_icon", ms.get("country_icon"));
            shows.add(show);
            for (Map<String, Object> item : itemsOfEvent(ms.get("event_id"))) {
                if (onSale(item)) rows.add(overseaItem(item, ms));
            }
        }
        return Json.obj("count", rows.size(), "page", page, "page_size", size, "cat", c.group(3), "sort", "",
                "oversea_brands", page == 1 ? shows : new ArrayList<>(), "oversea_items", page(rows, page, size),
                "main_img_width", 750, "main_img_height", 300, "empty_desc", "暂无海外购商品");
    }

    /** An overseas theme (category): its items on sale, in a sub-category (item_info home_cats) when one is asked. */
    static Object overseaByCat(Call c) {
        long page = c.groupNum(1, 1), size = c.groupNum(2, 20);
        String cat = c.group(4), sub = c.group(5);
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Object> subs = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> ms : overseaShows(cat, false)) {
            for (Map<String, Object> item : itemsOfEvent(ms.get("event_id"))) {
                if (!onSale(item)) continue;
                for (Object k : (List<Object>) info(item.get("iid")).getOrDefault("home_cats", new ArrayList<>())) {
                    if (!seen.contains(Store.str(k))) {
                        seen.add(Store.str(k));
                        subs.add(Json.obj("key", categoryName(Store.str(k)), "value", Store.str(k)));
                    }
                }
                if (sub == null || sub.isEmpty() || in(info(item.get("iid")), "home_cats", sub)) rows.add(overseaItem(item, ms));
            }
        }
        if ("price".equals(c.group(3))) rows.sort(Comparator.comparingLong(m -> Store.num(m.get("price"))));
        return Json.obj("count", rows.size(), "page", page, "page_size", size, "cat", cat, "sub_cat", sub,
                "title", categoryName(cat), "is_standard", 1, "sub_cats", subs, "oversea_categorys_ads", new ArrayList<>(),
                "oversea_items", page(rows, page, size));
    }

    /** The name of a category flag (data.json "home" classify: the category whose tabs carry the flag, or whose cat_key it is). */
    static String categoryName(String flag) {
        for (Map<String, Object> cat : homeList("classify")) {
            if (Store.same(cat.get("cat_key"), flag)) return Store.str(cat.get("category_name"));
            for (Map<String, Object> tab : (List<Map<String, Object>>) cat.getOrDefault("cate_tabs", new ArrayList<>())) {
                if (Store.same(tab.get("flags"), flag)) return Store.str(cat.get("category_name"));
            }
        }
        return flag;
    }

    /** Overseas items that start later (of one brand, or of all overseas brands for brand 0). */
    static Object overseaTomorrow(Call c) {
        long bid = c.groupNum(1, 0), page = c.groupNum(2, 1), size = c.groupNum(3, 10);
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Object> out = Json.obj();
        for (Map<String, Object> ms : homeList("martshows")) {
            if (ms.get("country_name") == null || (bid != 0 && Store.num(ms.get("bid")) != bid)) continue;
            for (Map<String, Object> item : itemsOfEvent(ms.get("event_id"))) {
                if (upcoming(item)) rows.add(overseaItem(item, ms));
            }
            // the brand whose items come next names the page
            if (out.isEmpty() && !rows.isEmpty()) out.putAll(martshowShape(ms));
        }
        out.putAll(Json.obj("count", rows.size(), "page", page, "page_size", size, "brand_id", bid,
                "oversea_items", page(rows, page, size), "main_img_width", 750, "main_img_height", 300));
        return out;
    }

    // ---- tuan lists (10-yuan, tomorrow) ----

    static Map<String, Object> tuan(Map<String, Object> item) {
        return Json.obj("iid", item.get("iid"), "num_iid", Store.str(item.get("iid")), "tuan_id", Store.str(item.get("iid")),
                "title", item.get("title"), "img", item.get("img"), "price", Store.num(item.get("price")),
                "price_ori", Store.num(item.get("origin_price")), "desc", info(item.get("iid")).get("desc"),
                "start_time", now() + Store.num(item.get("begin")), "end_time", now() + Store.num(item.get("end")),
                "sold_num", Store.num(item.get("sold")), "volumn", Store.num(item.get("sold")), "clicks", 0,
                "status", stockOf(item) > 0 ? 1 : 0);
    }

    static Object tuanList(Call c) {
        // a test's own call: while the state holds "tuan_list_down", the 10-yuan lists are down
        if (Store.root().containsKey("tuan_list_down")) throw new Call.Refusal("503", "服务暂不可用");
        String cat = c.group(1);
        long page = c.groupNum(2, 1), size = c.groupNum(3, 20);
        boolean last = c.group(4).startsWith("1");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            boolean take = last ? ended(item) : onSale(item);
            if (take && ("all".equals(cat) || in(info(item.get("iid")), "home_cats", cat))) rows.add(tuan(item));
        }
        return Json.obj("count", rows.size(), "page", page, "page_size", size, "today_count", rows.size(),
                "tuan_items", page(rows, page, size),
                "has_more", page * size < rows.size() ? 1 : 0, "empty_desc", "暂无商品");
    }

    static Object tuanOnSale(String cat, long page, long size) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            if (onSale(item) && (cat.isEmpty() || "all".equals(cat) || in(info(item.get("iid")), "home_cats", cat))) {
                rows.add(tuan(item));
            }
        }
        return Json.obj("count", rows.size(), "page", page, "page_size", size, "today_count", rows.size(),
                "tuan_items", page(rows, page, size),
                "has_more", page * size < rows.size() ? 1 : 0, "empty_desc", "暂无商品");
    }

    /** Martshows that start later, the soonest first. */
    static Object martshowTomorrow(long page, long size) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> ms : homeList("martshows")) {
            if (upcoming(ms)) rows.add(martshowShape(ms));
        }
        rows.sort(Comparator.comparingLong(m -> Store.num(m.get("gmt_begin"))));
        return Json.obj("count", rows.size(), "page", page, "page_size", size, "martshows", page(rows, page, size),
                "main_img_width", 750, "main_img_height", 300, "empty_desc", "明日专场还在准备中");
    }

    /** Items that start later (LimitBrandTuanList shape). */
    static Object upcomingItems(long page, long size) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            if (upcoming(item)) rows.add(tuanItem(item));
        }
        return Json.obj("count", rows.size(), "page", page, "page_size", size, "has_more", page * size < rows.size() ? 1 : 0,
                "tuan_items", page(rows, page, size), "empty_desc", "明日商品还在准备中");
    }

    static Object tuanTomorrow(String cat, long page, long size) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            if (upcoming(item) && (cat.isEmpty() || "all".equals(cat) || in(info(item.get("iid")), "home_cats", cat))) {
                rows.add(tuan(item));
            }
        }
        return Json.obj("count", rows.size(), "page", page, "page_size", size, "today_count", rows.size(),
                "tuan_items", page(rows, page, size),
                "has_more", page * size < rows.size() ? 1 : 0, "empty_desc", "明日商品还在准备中");
    }

    // ---- seller shop ----

    static Map<String, Object> shop(String uid) {
        for (Map<String, Object> sh : homeList("shops")) {
            if (Store.same(sh.get("uid"), uid)) return sh;
        }
        throw new Call.Refusal("404", "店铺不存在");
    }

    static List<Map<String, Object>> shopItems(String uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ms : homeList("martshows")) {
            if (Store.same(ms.get("seller_uid"), uid)) out.addAll(itemsOfEvent(ms.get("event_id")));
        }
        return out;
    }

    static int sales(String uid) {
        int n = 0;
        for (Map<String, Object> item : shopItems(uid)) n += Store.num(item.get("sold"));
        return n;
    }

    static Object shopHome(Call c) {
        String uid = c.p("seller_uid");
        Map<String, Object> sh = shop(uid);
        return Json.obj("shop_info", Json.obj("shop_name", sh.get("name"), "mall_avatar", sh.get("avatar"),
                "background_img", sh.get("bg"), "sales_count", sales(uid), "product_count", shopItems(uid).stream().filter(m -> !ended(m)).count()),
                "shop_available", "1");
    }

    static Object shopProducts(Call c) {
        String uid = c.p("user_id");
        shop(uid);
        long page = c.n("page", 1), size = c.n("page_size", 20);
        List<Map<String, Object>> rows = new ArrayList<>(), items = new ArrayList<>(shopItems(uid));
        // the sort the shop's bar asks: 新品 (post.get: the latest to start first), 销量 (tab_type 2),
        // 价格 (tab_type 3: seq 1 up, seq 0 down); 综合 keeps the shop's order
        if ("minebex.ctc.user.post.get".equals(c.method)) items.sort(Comparator.comparingLong((Map<String, Object> m) -> Store.num(m.get("begin"))).reversed());
        else if (c.n("tab_type", 1) == 2) items.sort(Comparator.comparingLong((Map<String, Object> m) -> Store.num(m.get("sold"))).reversed());
        else if (c.n("tab_type", 1) == 3) items.sort(Comparator.comparingLong((Map<String, Object> m) -> Store.num(m.get("price")) * (c.n("seq", 0) == 1 ? 1 : -1)));
        for (Map<String, Object> item : items) {
            if (ended(item)) continue;
            rows.add(Json.obj("moment_id", "m" + Store.str(item.get("iid")), "content", item.get("title"),
                    "iid", item.get("iid"), "origin_price", String.format("%.2f", Store.num(item.get("origin_price")) / 100.0),
                    "show_price", String.format("%.2f", Store.num(item.get("price")) / 100.0),
                    "product_status", stockOf(item) > 0 ? 1 : 0, "uid", uid, "product_num", stockOf(item),
                    "imgs", Json.arr(Json.obj("url", item.get("img")))));
        }
        return Json.obj("simple_moments", page(rows, page, size));
    }

    static Object shopIntroduction(Call c) {
        String uid = c.p("seller_uid");
        Map<String, Object> sh = shop(uid);
        return Json.obj("shop_name", sh.get("name"), "avatar", sh.get("avatar"), "sales_count", sales(uid),
                "product_count", shopItems(uid).stream().filter(m -> !ended(m)).count(), "favourable_rate", sh.get("favourable_rate"),
                "introduce", sh.get("introduce"), "rates", Json.copy(sh.get("rates")));
    }
}
