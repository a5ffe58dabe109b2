/*
 * Part of the API server stand-in (stubs/server): the REST paths and gateway methods of the older
 * home, brand and limited-sale screens: the limited-sale quality list, best-seller encores, women's wear categories, recommendations, brand tuans (today's, tomorrow's) and brand shops, and big-brand list, the user's tuan groups, the oversea shop list.
 * Registered by one line in ApiServer's AREAS block; see ApiServer's top comment.
 *
 * Every answer is computed from data.json "items" and "home" (through HomeApi's shapes) and from
 * data.json "older_home" (which items are "quality" goods), and from the state the calls change
 * (Store list "tuan_groups": the tuan groups, each with the uids of its members).
 */
package com.valsaro.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class OlderHomeApi {
    private OlderHomeApi() {
    }

    static void register(ApiServer s) {
        s.rest("/martgoods/tuan/search_by_tag/(\\d+)-(\\d+)-quality---\\.html", OlderHomeApi::quality);
        s.rest("/martgoods/tuan/search_by_tag/(\\d+)-(\\d+)-hotback---\\.html", OlderHomeApi::hotBack);
        s.rest("/temai/nvzhuang---(\\d+)-(\\d+)---1-(\\w*)\\.html", OlderHomeApi::dressCategory);
        s.rest("/tuan/activity/(\\w+)-(\\d+)-(\\d+)\\.html", OlderHomeApi::recommend);
        s.rest("/brand/tomorrow/(\\w+)-(\\d+)-(\\d+)\\.html", c -> brandTuans(c, true));
        s.rest("/brand/(\\w+)-(\\d+)-(\\d+)\\.html", c -> brandTuans(c, false));
        s.rest("/brand/detail/(\\w+)-(\\d+)-(\\d+)\\.html", OlderHomeApi::brandShopDetail);
        s.rest("/martgoods/bigbrand/(\\d+)-(\\d+)-(\\w*)\\.html", OlderHomeApi::bigBrand);
        s.rest("/oversea/shop/(\\d+)-(\\d+)---(\\w*)-0\\.html", OlderHomeApi::oversea);
        s.method("minebex.user.group.item.get", OlderHomeApi::userGroups);
    }

    static Map<String, Object> seed() {
        return Store.map("older_home");
    }

    static boolean listed(String key, Object value) {
        Object l = seed().get(key);
        if (!(l instanceof List)) return false;
        for (Object o : (List<Object>) l) {
            if (Store.same(o, value)) return true;
        }
        return false;
    }

    static Map<String, Object> paged(List<Map<String, Object>> rows, long page, long size, String key) {
        return Json.obj("count", rows.size(), "page", page, "page_size", size,
                "has_more", page * size < rows.size() ? 1 : 0, key, HomeApi.page(rows, page, size));
    }

    /** The "quality" goods on sale (data.json older_home.quality lists their iids). */
    static Object quality(Call c) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            if (HomeApi.onSale(item) && listed("quality", item.get("iid"))) rows.add(HomeApi.tuanItem(item));
        }
        return paged(rows, c.groupNum(1, 1), c.groupNum(2, 20), "tuan_items");
    }

    /** Best sellers back on sale: the items on sale, the most sold first. */
    static Object hotBack(Call c) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            if (!HomeApi.onSale(item)) continue;
            Map<String, Object> row = HomeApi.tuanItem(item);
            row.put("last_stock", HomeApi.stockOf(item));
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(Store.num(b.get("sold_num")), Store.num(a.get("sold_num"))));
        return paged(rows, c.groupNum(1, 1), c.groupNum(2, 20), "tuan_items");
    }

    /** The women's wear (nvzhuang) items on sale of one sub-category (a tuan category of data.json item_info). */
    static Object dressCategory(Call c) {
        // a test's own call: while the state holds "dress_category_down", the category lists are down
        if (Store.root().containsKey("dress_category_down")) throw new Call.Refusal("503", "服务暂不可用");
        String sub = c.group(3);
        long page = c.groupNum(1, 1), size = c.groupNum(2, 40);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            Map<String, Object> inf = HomeApi.info(item.get("iid"));
            if (HomeApi.onSale(item) && HomeApi.in(inf, "tuan_cats", "nvzhuang") && HomeApi.in(inf, "tuan_cats", sub)) {
                rows.add(HomeApi.tuan(item));
            }
        }
        Map<String, Object> out = paged(rows, page, size, "tuan_items");
        out.put("empty_desc", "暂无商品");
        return out;
    }

    /** Recommended items: those on sale, page by page; the first page adds the earlier ones (sale ended). */
    static Object recommend(Call c) {
        long page = c.groupNum(2, 1), size = c.groupNum(3, 20);
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> earlier = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            if (HomeApi.onSale(item)) rows.add(HomeApi.tuan(item));
            else if (HomeApi.ended(item)) earlier.add(HomeApi.tuan(item));
        }
        Map<String, Object> out = paged(rows, page, size, "tuan_items");
        out.put("previous_tuan_items", page == 1 ? earlier : new ArrayList<>());
        return out;
    }

    /** Brand tuans: the martshows on sale, or those still to come (cat "all" or one of their categories), with their items. */
    static Object brandTuans(Call c, boolean upcoming) {
        String cat = c.group(1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> ms : HomeApi.homeList("martshows")) {
            if (!(upcoming ? HomeApi.upcoming(ms) : HomeApi.onSale(ms)) || !("all".equals(cat) || HomeApi.in(ms, "cats", cat))) continue;
            rows.add(brandShop(ms, 1, 40));
        }
        return paged(rows, c.groupNum(2, 1), c.groupNum(3, 10), "brand_items");
    }

    /** A brand shop: the martshow of the brand (aid) on sale or to come, with a page of its items. */
    static Object brandShopDetail(Call c) {
        for (Map<String, Object> ms : HomeApi.homeList("martshows")) {
            if (Store.same(ms.get("bid"), c.group(1)) && !HomeApi.ended(ms)) {
                return brandShop(ms, c.groupNum(2, 1), c.groupNum(3, 40));
            }
        }
        return Call.error("404", "no such brand");
    }

    /** A martshow as a brand shop (BrandShop): the brand, its sale times and a page of its items as BrandProducts. */
    static Map<String, Object> brandShop(Map<String, Object> ms, long page, long size) {
        List<Map<String, Object>> items = new ArrayList<>();
        long discount = 100;
        for (Map<String, Object> item : HomeApi.itemsOfEvent(ms.get("event_id"))) {
            long ori = Store.num(item.get("origin_price"));
            long off = ori == 0 ? 100 : Store.num(item.get("price")) * 100 / ori;
            discount = Math.min(discount, off);
            items.add(Json.obj("num_iid", String.valueOf(item.get("iid")), "img", item.get("img"),
                    "title", item.get("title"), "discount", String.format("%.1f", off / 10.0), "brand_id", String.valueOf(ms.get("bid"))));
        }
        return Json.obj("sid", String.valueOf(ms.get("seller_uid")), "aid", String.valueOf(ms.get("bid")),
                "logo", ms.get("logo"), "seller_nick", ms.get("brand"), "recom_words", ms.get("title"),
                "start_time", HomeApi.now() + Store.num(ms.get("begin")), "end_time", HomeApi.now() + Store.num(ms.get("end")),
                "discount", discount, "items", HomeApi.page(items, page, size));
    }

    /** Martshows on sale (path ending "-"), or those still to come (ending "-5_6"), with their items. */
    static Object bigBrand(Call c) {
        boolean upcoming = !c.group(3).isEmpty();
        List<Map<String, Object>> shows = new ArrayList<>();
        List<Map<String, Object>> recoms = new ArrayList<>();
        for (Map<String, Object> ms : HomeApi.homeList("martshows")) {
            if (upcoming ? HomeApi.upcoming(ms) : HomeApi.onSale(ms)) shows.add(brand(ms));
            if (HomeApi.onSale(ms)) recoms.add(brand(ms));
        }
        Map<String, Object> out = paged(shows, c.groupNum(1, 1), c.groupNum(2, 10), "martshows");
        out.put("recoms", recoms);
        return out;
    }

    static Map<String, Object> brand(Map<String, Object> ms) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : HomeApi.itemsOfEvent(ms.get("event_id"))) {
            items.add(Json.obj("iid", item.get("iid"), "event_id", item.get("event_id"), "title", item.get("title"),
                    "img", item.get("img"), "price", item.get("price"), "price_ori", item.get("origin_price"),
                    "origin_price", item.get("origin_price"), "stock", HomeApi.stockOf(item),
                    "product_id", item.get("product_id"), "event_type", item.get("event_type")));
        }
        return Json.obj("event_id", ms.get("event_id"), "title", ms.get("title"), "brand_name", ms.get("brand"),
                "brand_logo", ms.get("logo"), "banner", ms.get("main_img"), "sbanner", ms.get("main_img"),
                "brand_desc", ms.get("brand_story"), "brand_type", 0, "mj_promotion", ms.get("promotion"),
                "gmt_begin", HomeApi.now() + Store.num(ms.get("begin")), "gmt_end", HomeApi.now() + Store.num(ms.get("end")),
                "items", items);
    }

    /** Items on sale of martshows that come from abroad; cat is "0" (all) or a tuan category. */
    static Object oversea(Call c) {
        String cat = c.group(3);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> ms : HomeApi.homeList("martshows")) {
            if (ms.get("country_name") == null) continue;
            for (Map<String, Object> item : HomeApi.itemsOfEvent(ms.get("event_id"))) {
                if (!HomeApi.onSale(item)) continue;
                if (!"0".equals(cat) && !HomeApi.in(HomeApi.info(item.get("iid")), "tuan_cats", cat)) continue;
                Map<String, Object> row = HomeApi.tuanItem(item);
                row.put("country_name", ms.get("country_name"));
                row.put("country_icon", ms.get("country_icon"));
                rows.add(row);
            }
        }
        Map<String, Object> out = paged(rows, c.groupNum(1, 1), c.groupNum(2, 20), "oversea_items");
        out.put("cat", cat);
        return out;
    }

    /** The signed-in user's tuan groups (Store "tuan_groups" whose members hold the uid). */
    static Object userGroups(Call c) {
        long uid = c.uid();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : Store.list("tuan_groups")) {
            List<Object> members = (List<Object>) g.get("members");
            boolean member = false;
            for (Object m : members == null ? new ArrayList<>() : members) member |= Store.same(m, uid);
            if (!member) continue;
            Map<String, Object> item = Store.find("items", "iid", g.get("iid"));
            if (item == null) continue;
            rows.add(Json.obj("tuan_id", g.get("tuan_id"), "code", g.get("code"), "iid", item.get("iid"),
                    "event_id", item.get("event_id"), "event_type", item.get("event_type"),
                    "product_id", item.get("product_id"), "title", item.get("title"), "img", item.get("img"),
                    "price", TuanBuyApi.groupPrice(item), "price_ori", item.get("origin_price"), "uid", members.get(0),
                    "first", Store.same(members.get(0), uid) ? 1 : 0, "member_count", members.size(),
                    "status", members.size() > 2 ? 1 : 0));
        }
        Map<String, Object> out = paged(rows, c.n("page", 1), c.n("page_size", 20), "group_items");
        out.put("success", true);
        out.put("tip_text", "邀请好友凭口令参团，人满成团后按组团价购买");
        out.put("tip_url", "");
        return out;
    }
}
