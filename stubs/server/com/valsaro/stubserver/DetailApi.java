/*
 * Part of the API server stand-in (stubs/server): the gateway methods and REST paths of one area of
 * the app. Registered by one line in ApiServer's AREAS block; see ApiServer's top comment.
 *
 * Area "detail": item detail and SKU stock (computed from data.json "items"), add to cart (kept in
 * the Store list "cart": cart_id, uid, iid, sku_id, num), item favourites ("favors": uid, iid,
 * product_id, time) and browse history ("browse": uid, iid, time). Sale times in data.json are
 * offsets in seconds from now ("begin", "end"). Every item carries the platform's service promises
 * (data.json "platform_promises"), each linking to its page; the first is the quality-assurance page.
 * An item of event_type "oversea" carries its sale's country, shipping and tax; an item with a
 * "point_exchange" block (point_num, point_stock, begin) is also offered for 米币 (detail and stock).
 * An item of a sale with a red packet carries it; one in a cross-event activity ("together_activities")
 * carries that activity's promotion; one with a "size_chart" (per size value id: [name, cm] pairs) its chart.
 */
package com.valsaro.stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class DetailApi {
    private DetailApi() {
    }

    static void register(ApiServer s) {
        s.rest("/item/detail/new/(\\d+)\\.html", c -> FightApi.withGroupBuy(detail(item(c.groupNum(1, 0))), c.p("biz")));
        s.rest("/item/stock/(\\d+)\\.html", c -> sku(item(c.groupNum(1, 0))));
        s.rest("/item/rate/(\\d+)-(\\d+)-(\\d+)-(\\d+)(?:-0-(\\d+))?\\.html", DetailApi::ratings);
        s.rest("/item/detail_recom/(\\d+)-(\\d+)-(\\d+)\\.html", DetailApi::recommend);
        s.rest("/promise/(\\w+)\\.html", c -> promisePage(Store.find("platform_promises", "pid", c.group(1))));
        s.rest("/item/recom_html/(\\d+)\\.html", c -> Json.obj("success", true, "recom_html", recomHtml(item(c.groupNum(1, 0)))));
        s.method("minebex.cart.add", DetailApi::addToCart);
        s.method("minebex.item.promotion.get", DetailApi::promotion);
        s.method("minebex.item.promotion.activity.get", DetailApi::passMart);
        s.method("minebex.user.favor.item.add", DetailApi::addFavor);
        s.method("minebex.user.favor.item.delete", DetailApi::deleteFavor);
        s.method("minebex.user.favor.item.get", DetailApi::favors);
        s.method("minebex.user.favor.event.add", DetailApi::addFavorEvent);
        s.method("minebex.user.favor.event.get", DetailApi::favorEvents);
        s.method("minebex.user.favor.event.delete", DetailApi::deleteFavorEvents);
        s.rest("/temai/detail/(\\d+)-(\\w+)\\.html", c -> temai(item(c.groupNum(2, 0)), true));
        s.method("mizhe.user.favor.item.add", DetailApi::addTuanFavor);
        s.method("mizhe.user.favor.item.delete", DetailApi::deleteTuanFavors);
        s.method("mizhe.user.favor.item.get", DetailApi::tuanFavors);
        s.method("minebex.user.browse.history.add", DetailApi::addBrowsed);
        s.method("minebex.user.browse.history.get", DetailApi::browsed);
        s.rest("/item/search/word-(\\w*)\\.html", DetailApi::hotWords);
        s.method("minebex.item.search.word.get", DetailApi::hotWords);
        s.method("minebex.item.search.suggest", DetailApi::suggest);
        s.rest("/sug", DetailApi::systemSuggest);
        // page-size-sort-cat-filter_sellout-brand_ids-cat_ids-0-flag, and a keyword in the query
        s.rest("/item/search/(\\d+)-(\\d+)-([^-]*)-([^-]*)-.*\\.html", c -> search(c, c.p("keyword"), c.groupNum(1, 1), c.groupNum(2, 20), c.group(3), c.group(4)));
        s.method("minebex.item.search", c -> search(c, c.p("keyword"), c.n("page", 1), c.n("page_size", 20), c.p("sort"), c.p("cat")));
        s.method("minebex.user.browse.history.clear", c -> {
            long uid = c.uid();
            Store.list("browse").removeIf(b -> Store.num(b.get("uid")) == uid);
            return Call.ok("已清空");
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static Map<String, Object> item(long iid) {
        Map<String, Object> item = Store.find("items", "iid", iid);
        if (item == null) throw new Call.Refusal("404", "商品不存在");
        return item;
    }

    static List<Map<String, Object>> stocks(Map<String, Object> item) {
        Map<String, Object> skus = (Map<String, Object>) item.get("skus");
        return skus == null ? new ArrayList<>() : (List<Map<String, Object>>) skus.get("stocks");
    }

    static int totalStock(Map<String, Object> item) {
        int n = 0;
        for (Map<String, Object> st : stocks(item)) n += Store.num(st.get("stock"));
        return n;
    }

    static Map<String, Object> stockOf(Map<String, Object> item, long skuId) {
        for (Map<String, Object> st : stocks(item)) {
            if (Store.num(st.get("sku_id")) == skuId) return st;
        }
        return null;
    }

    /** The stock key the app matches values against: "v11v21" for values 11 and 21. */
    static String stockKey(Map<String, Object> stock) {
        StringBuilder b = new StringBuilder();
        for (Object v : (List<Object>) stock.get("values")) b.append('v').append(Store.str(v));
        return b.toString();
    }

    static Map<String, Object> sku(Map<String, Object> item) {
        Map<String, Object> idMap = new LinkedHashMap<>();
        Map<String, Object> kvMap = new LinkedHashMap<>();
        Map<String, Object> stockMap = new LinkedHashMap<>();
        Map<String, Object> skus = (Map<String, Object>) item.get("skus");
        if (skus != null) {
            List<Map<String, Object>> kinds = (List<Map<String, Object>>) skus.get("kinds");
            for (int k = 0; k < kinds.size(); k++) {
                List<Object> ids = new ArrayList<>();
                kvMap.put("k" + k, kinds.get(k).get("name"));
                for (Object pair : (List<Object>) kinds.get(k).get("values")) {
                    List<Object> p = (List<Object>) pair;
                    ids.add(Store.num(p.get(0)));
                    kvMap.put("v" + Store.str(p.get(0)), p.get(1));
                }
                idMap.put(String.valueOf(k), ids);
            }
            for (Map<String, Object> st : stocks(item)) {
                stockMap.put(stockKey(st), Json.obj("sku_id", Store.num(st.get("sku_id")),
                        "stock", Store.num(st.get("stock")),
                        "price", Store.num(st.containsKey("price") ? st.get("price") : item.get("price")),
                        "origin_price", Store.num(item.get("origin_price"))));
                FightApi.putGroupPrice(item, st, (Map<String, Object>) stockMap.get(stockKey(st)));
            }
        }
        Map<String, Object> out = Json.obj("sku_id_map", idMap, "sku_kv_map", kvMap, "sku_stock_map", stockMap);
        putPointExchange(item, out);
        return out;
    }

    /** An item offered for 米币 too: its price in coins, the stock kept for the exchange, from when. */
    static void putPointExchange(Map<String, Object> item, Map<String, Object> out) {
        Map<String, Object> points = (Map<String, Object>) item.get("point_exchange");
        if (points != null) {
            out.put("point_exchange_info", Json.obj("point_num", Store.num(points.get("point_num")),
                    "point_stock", Store.num(points.get("point_stock")),
                    "point_gmt_begin", now() + Store.num(points.get("begin")),
                    "rule_url", "http://m.shop.example/point/rule.html"));
        }
    }

    /** The cross-event activities (data.json "together_activities") the item takes part in. */
    static List<Map<String, Object>> togetherOf(Object iid) {
        List<Map<String, Object>> acts = new ArrayList<>();
        for (Map<String, Object> act : Store.list("together_activities")) {
            if (((List<Object>) act.get("iids")).stream().anyMatch(i -> Store.same(i, iid))) acts.add(act);
        }
        return acts;
    }

    /** The item's cross-event promotions, one panel each, opening the activity's rule page. */
    static Object passMart(Call c) {
        List<Object> promotions = new ArrayList<>();
        for (Map<String, Object> act : togetherOf(c.p("iid"))) {
            promotions.add(Json.obj("promotion_type", "together", "message", act.get("desc"), "short_message", act.get("desc"),
                    "rule_url", "http://m.shop.example/together/" + act.get("activity_id") + ".html",
                    "activity_icons", Json.arr(Json.obj("type", "text", "body", "满减", "color", "ffffff", "bg_color", "ff4965"))));
        }
        return Json.obj("success", true, "promotions", promotions);
    }

    static Map<String, Object> detail(Map<String, Object> item) {
        long begin = now() + Store.num(item.get("begin"));
        long end = now() + Store.num(item.get("end"));
        Object imgs = gallery(item);
        long price = Store.num(item.get("price"));
        long orig = Store.num(item.get("origin_price"));
        Map<String, Object> d = Json.obj("iid", Store.num(item.get("iid")),
                "event_id", Store.num(item.get("event_id")),
                "product_id", Store.num(item.get("product_id")),
                "title", item.get("title"),
                "desc", itemDesc(item),
                "labels", Json.arr("折扣"),
                "price", price,
                "origin_price", orig,
                "discount", orig == 0 ? 100 : price * 100 / orig,
                "stock", totalStock(item),
                "sold_num", Store.num(item.get("sold")),
                "gmt_begin", begin,
                "gmt_end", end,
                "event_type", item.get("event_type"),
                "main_img", item.get("img"),
                "imgs", imgs,
                "num", Store.num(item.get("limit")),
                "pay_type", 0,
                "sku", sku(item));
        Map<String, Object> ms = martshow(item.get("event_id"));
        if (ms != null) d.put("brand_detail", brand(ms));
        d.put("has_promotion_activity", !togetherOf(item.get("iid")).isEmpty());
        List<Map<String, Object>> chart = (List<Map<String, Object>>) item.get("size_chart");
        if (chart != null) {
            // a size chart: each size's measurements (shown as the size is chosen) and the chart's page
            List<Object> sizes = new ArrayList<>();
            for (Map<String, Object> size : chart) {
                List<Object> kv = new ArrayList<>();
                for (List<Object> m : (List<List<Object>>) size.get("sizes")) kv.add(Json.obj("key", m.get(0), "value", m.get(1)));
                sizes.add(Json.obj("vid", Store.str(size.get("vid")), "sizes", kv));
            }
            d.put("product_sizes", sizes);
            d.put("product_size_detail_url", "http://m.shop.example/size/" + item.get("iid") + ".html");
        }
        Map<String, Object> coupon = ms == null ? null : (Map<String, Object>) ms.get("coupon");
        if (coupon != null) {
            // the sale's brand red packet, claimed through minebex.coupon.brand.apply (HomeApi)
            d.put("um_coupon_brand", Json.obj("coupon_id", Store.num(coupon.get("coupon_id")),
                    "message", coupon.get("title") + " " + coupon.get("tip"),
                    "icon", "http://img.cdn.example/coupon/" + coupon.get("coupon_id") + ".png"));
        }
        putPointExchange(item, d);
        if ("oversea".equals(item.get("event_type")) && ms != null) {
            // bought abroad: the sale's country, shipped from there, with the cross-border tax (11.9%)
            d.put("country_name", ms.get("country_name"));
            d.put("country_icon", ms.get("country_icon"));
            d.put("ship_info", Json.obj("country_icon", ms.get("country_icon"),
                    "buy_from", ms.get("country_name") + "直邮", "shipment_desc", "海外仓发货"));
            d.put("tax_info", Json.obj("title", "税费说明", "desc", "跨境商品按售价的11.9%缴纳综合税",
                    "need_tax", 1, "show_price", 1, "price", price * 119 / 1000, "delete_price", 0,
                    "price_tip", "", "url", ""));
        }
        d.put("detail_html", Json.obj("desc", descHtml(item), "props", propsHtml(item)));
        d.put("rate_count", Store.where("ratings", "iid", item.get("iid")).size());
        List<Object> promises = new ArrayList<>();
        for (Map<String, Object> p : Store.list("platform_promises")) {
            promises.add(Json.obj("icon", "", "text", p.get("text"), "target", "http://m.shop.example/promise/" + p.get("pid") + ".html"));
        }
        d.put("platform_service_promises", promises);
        if (!promises.isEmpty()) d.put("qa_url", ((Map<String, Object>) promises.get(0)).get("target"));
        TuanBuyApi.itemGroup(item, d);
        Map<String, Object> presell = (Map<String, Object>) item.get("presell");
        if (presell != null) {
            // a presale: a deposit now, the rest (less the deduction) between final_begin and final_end
            d.put("presell_info", Json.obj("deposit", Store.num(presell.get("deposit")),
                    "deduction", Store.num(presell.get("deduction")),
                    "final_begin", now() + Store.num(presell.get("final_begin")),
                    "final_end", now() + Store.num(presell.get("final_end"))));
            d.put("presell_price", Store.num(presell.get("deposit")));
            d.put("pay_text", "立即付定金");
        }
        Map<String, Object> promo = Store.find("item_promotions", "iid", item.get("iid"));
        if (promo != null) {
            d.put("has_promotion", true);
            d.put("mizhe_promotion_tips", Json.obj("item_promotion", Json.obj("message", promotionText(promo),
                    "short_message", promo.get("title"), "icon", promo.get("icon"), "rule_url", "")));
        }
        return d;
    }

    /** The page a platform promise links to: its text and what it means. */
    static String promisePage(Map<String, Object> p) {
        if (p == null) throw new Call.Refusal("404", "页面不存在");
        return "<html><head><meta charset=\"utf-8\"><title>" + p.get("text") + "</title></head><body><h3>"
                + p.get("text") + "</h3><p>" + p.get("desc") + "</p></body></html>";
    }

    static String promotionText(Map<String, Object> promo) {
        return Store.str(promo.get("title")) + Store.num(promo.get("off")) / 100 + "元";
    }

    /** minebex.item.promotion.get: the item's promotion price per SKU (data.json "item_promotions"). */
    static Object promotion(Call c) {
        Map<String, Object> item = item(c.n("iid", 0));
        Map<String, Object> promo = Store.find("item_promotions", "iid", item.get("iid"));
        Map<String, Object> prices = new LinkedHashMap<>();
        if (promo != null) {
            for (Map<String, Object> st : stocks(item)) {
                long price = Store.num(st.containsKey("price") ? st.get("price") : item.get("price"));
                prices.put(stockKey(st), Json.obj("sku_id", Store.num(st.get("sku_id")), "stock", Store.num(st.get("stock")),
                        "price", price, "origin_price", Store.num(item.get("origin_price")),
                        "promotion", promotionText(promo), "promotion_price", price - Store.num(promo.get("off"))));
            }
        }
        return Json.obj("has_promotion", promo != null, "has_free_coupon", false, "pay_type", 0, "sku_price_map", prices);
    }

    static Object addToCart(Call c) {
        long uid = c.uid();
        Map<String, Object> item = item(c.n("iid", 0));
        Map<String, Object> stock = stockOf(item, c.n("sku_id", 0));
        if (stock == null) return Json.obj("success", false, "message", "请选择商品规格");
        long num = Math.max(1, c.n("num", 1));
        if (Store.num(item.get("begin")) > 0) return Json.obj("success", false, "message", "商品还未开卖");
        if (Store.num(item.get("end")) < 0) return Json.obj("success", false, "message", "商品已结束");
        Map<String, Object> line = null;
        // A pay-direct line (buy now, group buy) is a line of its own, kept out of the cart.
        boolean direct = "true".equals(c.p("pay_direct"));
        for (Map<String, Object> l : Store.where("cart", "uid", uid)) {
            if (!direct && !l.containsKey("pay_direct") && Store.same(l.get("sku_id"), stock.get("sku_id"))) line = l;
        }
        long inCart = line == null ? 0 : Store.num(line.get("num"));
        if (inCart + num > Store.num(stock.get("stock"))) {
            return Json.obj("success", false, "message", "库存不足");
        }
        long limit = Store.num(item.get("limit"));
        if (limit > 0 && inCart + num > limit) {
            return Json.obj("success", false, "message", "每人限购" + limit + "件");
        }
        if (line == null) {
            line = Json.obj("cart_id", Store.nextId("cart_id"), "uid", uid, "iid", Store.num(item.get("iid")),
                    "sku_id", Store.num(stock.get("sku_id")), "num", num);
            if (direct) FightApi.markDirect(line, c);
            Store.list("cart").add(line);
        } else {
            line.put("num", inCart + num);
        }
        long count = 0;
        for (Map<String, Object> l : Store.where("cart", "uid", uid)) count += l.containsKey("pay_direct") ? 0 : Store.num(l.get("num"));
        return Call.ok("已加入购物车", "data", String.valueOf(count), "cart_id", Store.num(line.get("cart_id")));
    }

    static Object addFavor(Call c) {
        long uid = c.uid();
        Map<String, Object> item = item(c.n("iid", 0));
        for (Map<String, Object> f : Store.where("favors", "uid", uid)) {
            if (Store.same(f.get("iid"), item.get("iid"))) {
                return Json.obj("success", false, "message", "已经收藏过了", "code", 1);
            }
        }
        Store.list("favors").add(Json.obj("uid", uid, "iid", Store.num(item.get("iid")),
                "product_id", Store.num(item.get("product_id")), "time", now()));
        return Call.ok("收藏成功", "code", 0);
    }

    static Object deleteFavor(Call c) {
        long uid = c.uid();
        List<String> pids = new ArrayList<>();
        for (String p : c.p("pids", "").split(",")) if (!p.trim().isEmpty()) pids.add(p.trim());
        int removed = 0;
        for (Iterator<Map<String, Object>> it = Store.list("favors").iterator(); it.hasNext(); ) {
            Map<String, Object> f = it.next();
            if (Store.num(f.get("uid")) == uid && pids.contains(Store.str(f.get("product_id")))) {
                it.remove();
                removed++;
            }
        }
        return removed > 0 ? Call.ok("删除成功") : Json.obj("success", false, "message", "没有找到该收藏");
    }

    /** Row fields shared by favourites and browse history. */
    static Map<String, Object> row(Map<String, Object> item) {
        return Json.obj("iid", Store.num(item.get("iid")), "vid", 0,
                "product_id", Store.num(item.get("product_id")), "event_id", Store.num(item.get("event_id")),
                "img", item.get("img"), "title", item.get("title"),
                "price_ori", Store.num(item.get("origin_price")), "price", Store.num(item.get("price")),
                "discount", discount(item), "stock", totalStock(item),
                "gmt_begin", now() + Store.num(item.get("begin")), "gmt_end", now() + Store.num(item.get("end")),
                "event_type", item.get("event_type"));
    }

    /** Price in tenths of the origin price, as the labels read it (39 is 3.9折); 100 is none. */
    static long discount(Map<String, Object> item) {
        long orig = Store.num(item.get("origin_price"));
        return orig == 0 ? 100 : Store.num(item.get("price")) * 100 / orig;
    }

    static Object favors(Call c) {
        long uid = c.uid();
        long page = Math.max(1, c.n("page", 1));
        long size = Math.max(1, c.n("page_size", 20));
        List<Map<String, Object>> mine = Store.where("favors", "uid", uid);
        List<Object> rows = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> item = Store.find("items", "iid", mine.get(i).get("iid"));
            if (item == null) continue;
            Map<String, Object> r = row(item);
            long t = now();
            long begin = Store.num(r.get("gmt_begin"));
            long end = Store.num(r.get("gmt_end"));
            // 1 on sale, 2 not started, 3 ended or sold out
            r.put("status", t < begin ? 2 : (t > end || Store.num(r.get("stock")) <= 0 ? 3 : 1));
            rows.add(r);
        }
        int from = (int) Math.min(rows.size(), (page - 1) * size);
        int to = (int) Math.min(rows.size(), from + size);
        return Json.obj("page", page, "page_size", size, "count", rows.size(),
                "favor_items", new ArrayList<>(rows.subList(from, to)));
    }

    /** content is "iid:seconds,iid:seconds", as BrowsedRecords keeps it. */
    static Object addBrowsed(Call c) {
        long uid = c.uid();
        for (String part : c.p("content", "").split(",")) {
            String[] kv = part.split(":");
            if (kv.length != 2 || Store.find("items", "iid", kv[0].trim()) == null) continue;
            Store.list("browse").removeIf(b -> Store.num(b.get("uid")) == uid && Store.same(b.get("iid"), kv[0].trim()));
            Store.list("browse").add(Json.obj("uid", uid, "iid", Store.num(kv[0].trim()), "time", Store.num(kv[1].trim())));
        }
        return Call.ok("");
    }

    static Object browsed(Call c) {
        long uid = c.uid();
        List<Map<String, Object>> mine = new ArrayList<>(Store.where("browse", "uid", uid));
        mine.sort((a, b) -> Long.compare(Store.num(b.get("time")), Store.num(a.get("time"))));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> b : mine) {
            Map<String, Object> r = row(item(Store.num(b.get("iid"))));
            r.put("gmt_browse", Store.num(b.get("time")));
            rows.add(r);
        }
        return Json.obj("success", true, "page", c.n("page", 1), "page_size", c.n("page_size", 20),
                "browse_historys", rows);
    }

    /** Hot words: the titles of the items on sale, the first one also as the box's hint. */
    static Object hotWords(Call c) {
        List<Object> words = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            if (Store.num(item.get("end")) < 0) continue;
            words.add(Json.obj("title", item.get("title"), "data", item.get("title"), "type", 0, "target", ""));
        }
        String hint = words.isEmpty() ? "" : Store.str(((Map<String, Object>) words.get(0)).get("title"));
        return Json.obj("default_keyword", hint, "search_hot_items", words, "channel_type", c.group(1) == null ? c.p("channel_type", "") : c.group(1));
    }

    static Object suggest(Call c) {
        String key = c.p("keyword", "").trim();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            String title = Store.str(item.get("title"));
            if (!key.isEmpty() && title.contains(key)) rows.add(Json.obj("text", title, "count", 1, "source", ""));
        }
        return Json.obj("search_result", rows);
    }

    /** The system search box's suggestions (suggest host's /sug?q=): [title, how many items hold it]. */
    static Object systemSuggest(Call c) {
        String key = c.p("q", "").trim().toLowerCase();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            String title = Store.str(item.get("title"));
            if (key.isEmpty() || !title.toLowerCase().contains(key)) continue;
            int n = 0;
            for (Map<String, Object> o : Store.list("items")) if (Store.str(o.get("title")).contains(title)) n++;
            rows.add(Json.arr(title, String.valueOf(n)));
        }
        return Json.obj("result", rows);
    }

    /**
     * Items whose title holds the keyword (all items without one) and, when a category is asked for,
     * of that category (data.json "home" item_info cate_ids), in the asked order, one page.
     */
    static Object search(Call c, String keyword, long page, long size, String sort, String cat) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : Store.list("items")) {
            if (cat != null && !cat.isEmpty() && !HomeApi.in(HomeApi.info(item.get("iid")), "cate_ids", cat)) continue;
            if (keyword == null || keyword.isEmpty() || Store.str(item.get("title")).contains(keyword)) found.add(item);
        }
        // the filter popup offers the brands and categories of what the keyword found; the chosen
        // ones (REST path segments 6 and 7, or brand_ids/cat_ids, ids joined by "_") narrow it
        List<Object> brands = new ArrayList<>(), cates = new ArrayList<>();
        List<String> bids = ids(c, 6, "brand_ids"), cids = ids(c, 7, "cat_ids");
        brands.add(Json.obj("bid", 0, "name", "全部", "selected", bids.isEmpty()));
        cates.add(Json.obj("cid", 0, "name", "全部", "selected", cids.isEmpty()));
        List<String> seen = new ArrayList<>();
        for (Iterator<Map<String, Object>> it = found.iterator(); it.hasNext(); ) {
            Map<String, Object> item = it.next();
            Map<String, Object> ms = martshow(item.get("event_id"));
            String bid = ms == null ? "" : Store.str(ms.get("bid"));
            Map<String, Object> cate = itemCate(ms, item);
            String cid = cate == null ? "" : Store.str(cate.get("cid"));
            if (ms != null && !seen.contains("b" + bid)) {
                seen.add("b" + bid);
                brands.add(Json.obj("bid", Store.num(bid), "name", ms.get("brand"), "selected", bids.contains(bid)));
            }
            if (cate != null && !seen.contains("c" + cid)) {
                seen.add("c" + cid);
                cates.add(Json.obj("cid", Store.num(cid), "name", cate.get("name"), "selected", cids.contains(cid)));
            }
            if (!bids.isEmpty() && !bids.contains(bid) || !cids.isEmpty() && !cids.contains(cid)) it.remove();
        }
        if ("price_asc".equals(sort)) found.sort((a, b) -> Long.compare(Store.num(a.get("price")), Store.num(b.get("price"))));
        else if ("price_desc".equals(sort)) found.sort((a, b) -> Long.compare(Store.num(b.get("price")), Store.num(a.get("price"))));
        else if ("sale_num".equals(sort)) found.sort((a, b) -> Long.compare(Store.num(b.get("sold")), Store.num(a.get("sold"))));
        page = Math.max(1, page);
        size = Math.max(1, size);
        List<Object> rows = new ArrayList<>();
        for (int i = (int) ((page - 1) * size); i < found.size() && i < page * size; i++) {
            Map<String, Object> item = found.get(i);
            Map<String, Object> r = row(item);
            r.put("sale_total_num", Store.num(item.get("sold")));
            r.put("status", totalStock(item) > 0 ? 1 : 0);
            rows.add(r);
        }
        return Json.obj("page", page, "page_size", size, "count", found.size(), "total_count", found.size(),
                "sort", sort == null || sort.isEmpty() ? "hot" : sort, "filter_sellout", false,
                "filter_brands", brands, "filter_cates", cates, "search_items", rows);
    }

    /** The chosen filter ids: REST path segment seg (1-based, "-" separated) or the parameter name; 0 is none. */
    static List<String> ids(Call c, int seg, String name) {
        String v = c.p(name);
        if (v == null && c.method == null) {
            String[] parts = c.path.replaceFirst(".*/search/", "").replaceFirst("\\.html$", "").split("-", -1);
            v = parts.length >= seg ? parts[seg - 1] : "";
        }
        List<String> ids = new ArrayList<>();
        for (String id : (v == null ? "" : v).split("_")) if (!id.isEmpty() && !id.equals("0")) ids.add(id);
        return ids;
    }

    /** The category of the martshow's brand_cats that lists the item (the first, "全部", lists none). */
    static Map<String, Object> itemCate(Map<String, Object> ms, Map<String, Object> item) {
        Object cats = ms == null ? null : ms.get("brand_cats");
        if (cats instanceof List) {
            for (Map<String, Object> cat : (List<Map<String, Object>>) cats) {
                Object items = cat.get("items");
                if (!(items instanceof List)) continue;
                for (Object iid : (List<Object>) items) if (Store.same(iid, item.get("iid"))) return cat;
            }
        }
        return null;
    }

    /** A martshow of data.json "home", looked up by event id. */
    static Map<String, Object> martshow(Object eventId) {
        Object l = Store.map("home").get("martshows");
        if (l instanceof List) {
            for (Map<String, Object> m : (List<Map<String, Object>>) l) {
                if (Store.same(m.get("event_id"), eventId)) return m;
            }
        }
        return null;
    }

    static Object addFavorEvent(Call c) {
        long uid = c.uid();
        Map<String, Object> ms = martshow(c.p("eid"));
        // The martshow page sends only its brand (bid): the brand's martshow is the one kept.
        Object l = Store.map("home").get("martshows");
        if (ms == null && c.p("bid") != null && l instanceof List) {
            for (Map<String, Object> m : (List<Map<String, Object>>) l) {
                if (ms == null && Store.same(m.get("bid"), c.p("bid"))) ms = m;
            }
        }
        if (ms == null) throw new Call.Refusal("404", "专场不存在");
        for (Map<String, Object> f : Store.where("favor_events", "uid", uid)) {
            if (Store.same(f.get("event_id"), ms.get("event_id"))) return Json.obj("success", false, "message", "已经收藏过了");
        }
        Store.list("favor_events").add(Json.obj("uid", uid, "event_id", Store.num(ms.get("event_id")),
                "bid", Store.num(ms.get("bid")), "time", now()));
        return Call.ok("收藏成功");
    }

    static Object favorEvents(Call c) {
        long uid = c.uid();
        List<Map<String, Object>> mine = Store.where("favor_events", "uid", uid);
        List<Object> rows = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> ms = martshow(mine.get(i).get("event_id"));
            if (ms == null) continue;
            rows.add(Json.obj("event_id", Store.num(ms.get("event_id")), "mid", Store.num(ms.get("mid")),
                    "bid", Store.num(ms.get("bid")), "brand", ms.get("brand"), "title", ms.get("title"),
                    "logo", ms.get("logo"), "main_img", ms.get("main_img"), "promotion", ms.get("promotion"),
                    "gmt_begin", now() + Store.num(ms.get("begin")), "gmt_end", now() + Store.num(ms.get("end"))));
        }
        long page = Math.max(1, c.n("page", 1));
        long size = Math.max(1, c.n("page_size", 20));
        int from = (int) Math.min(rows.size(), (page - 1) * size);
        int to = (int) Math.min(rows.size(), from + size);
        return Json.obj("page", page, "page_size", size, "count", rows.size(), "main_img_width", 750,
                "main_img_height", 360, "favor_items", new ArrayList<>(rows.subList(from, to)));
    }

    static Object deleteFavorEvents(Call c) {
        long uid = c.uid();
        List<String> bids = new ArrayList<>();
        for (String b : c.p("bids", "").split(",")) if (!b.trim().isEmpty()) bids.add(b.trim());
        boolean removed = Store.list("favor_events").removeIf(f -> Store.num(f.get("uid")) == uid
                && bids.contains(Store.str(f.get("bid"))));
        return removed ? Call.ok("删除成功") : Json.obj("success", false, "message", "没有找到该收藏");
    }

    /** A Taobao tuan as the tuan screens read it (prices in fen); with its detail fields when asked. */
    static Map<String, Object> temai(Map<String, Object> item, boolean detail) {
        long price = Store.num(item.get("price"));
        long orig = Store.num(item.get("origin_price"));
        String iid = Store.str(item.get("iid"));
        Map<String, Object> t = Json.obj("tuan_id", iid, "num_iid", iid, "iid", Store.num(item.get("iid")),
                "title", item.get("title"), "img", item.get("img"), "price", price, "price_ori", orig,
                "discount", orig == 0 ? 100 : price * 100 / orig,
                "start_time", now() + Store.num(item.get("begin")), "end_time", now() + Store.num(item.get("end")),
                "status", totalStock(item) > 0 ? 1 : 0, "volumn", Store.num(item.get("sold")), "clicks", 0,
                "postage_type", "201", "type", 0, "encrypt_tid", "t" + iid);
        if (detail) {
            t.put("shop_shuo", itemDesc(item));
            List<Object> others = new ArrayList<>();
            for (Map<String, Object> o : Store.list("items")) {
                if (!Store.same(o.get("iid"), iid) && Store.num(o.get("begin")) <= 0 && Store.num(o.get("end")) > 0) {
                    others.add(temai(o, false));
                }
            }
            t.put("sale_items_recs", others);
        }
        return t;
    }

    static Object addTuanFavor(Call c) {
        long uid = c.uid();
        Map<String, Object> item = item(c.n("iid", 0));
        for (Map<String, Object> f : Store.where("tuan_favors", "uid", uid)) {
            if (Store.same(f.get("iid"), item.get("iid"))) return Json.obj("success", false, "message", "已经添加过提醒了");
        }
        Store.list("tuan_favors").add(Json.obj("uid", uid, "iid", Store.num(item.get("iid")), "time", now()));
        return Call.ok("开抢提醒已添加");
    }

    static Object deleteTuanFavors(Call c) {
        long uid = c.uid();
        List<String> iids = new ArrayList<>();
        for (String i : c.p("iids", "").split(",")) if (!i.trim().isEmpty()) iids.add(i.trim());
        boolean removed = Store.list("tuan_favors").removeIf(f -> Store.num(f.get("uid")) == uid
                && iids.contains(Store.str(f.get("iid"))));
        return removed ? Call.ok("删除成功") : Json.obj("success", false, "message", "没有找到该提醒");
    }

    static Object tuanFavors(Call c) {
        long uid = c.uid();
        List<Map<String, Object>> mine = Store.where("tuan_favors", "uid", uid);
        List<Object> rows = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> item = Store.find("items", "iid", mine.get(i).get("iid"));
            if (item != null) rows.add(temai(item, false));
        }
        long page = Math.max(1, c.n("page", 1));
        long size = Math.max(1, c.n("page_size", 20));
        int from = (int) Math.min(rows.size(), (page - 1) * size);
        int to = (int) Math.min(rows.size(), from + size);
        return Json.obj("page", page, "page_size", size, "count", rows.size(), "favor_items", new ArrayList<>(rows.subList(from, to)));
    }

    /** An item's ratings (data.json "ratings"), newest first, optionally of one tag; with the score and tag counts. */
    static Object ratings(Call c) {
        long iid = c.groupNum(2, 0), page = Math.max(1, c.groupNum(3, 1)), size = Math.max(1, c.groupNum(4, 10));
        long tag = c.groupNum(5, 0);
        List<Map<String, Object>> all = Store.where("ratings", "iid", iid);
        all.sort((a, b) -> Long.compare(Store.num(a.get("days_ago")), Store.num(b.get("days_ago"))));
        List<Object> rows = new ArrayList<>();
        long stars = 0;
        Map<Long, Integer> tagCounts = new LinkedHashMap<>();
        for (Map<String, Object> r : all) {
            stars += Store.num(r.get("rate_star"));
            boolean hasTag = false;
            for (Object t : (List<Object>) r.get("tag_ids")) {
                tagCounts.merge(Store.num(t), 1, Integer::sum);
                if (Store.num(t) == tag) hasTag = true;
            }
            if (tag != 0 && !hasTag) continue;
            String highlight = "";
            for (Map<String, Object> t : Store.list("rating_tags")) {
                if (Store.str(r.get("comment")).contains(Store.str(t.get("name")))) highlight = Store.str(t.get("name"));
            }
            rows.add(Json.obj("id", Store.num(r.get("id")), "rate_star", Store.num(r.get("rate_star")),
                    "comment", r.get("comment"), "highlight", highlight, "display_name", r.get("display_name"), "avatar", r.get("avatar"),
                    "sku_properties", r.get("sku_properties"), "imgs", new ArrayList<>(),
                    "gmt_create", now() - Store.num(r.get("days_ago")) * 86400, "join_time_desc", ""));
        }
        List<Object> tags = new ArrayList<>();
        for (Map<String, Object> t : Store.list("rating_tags")) {
            Integer n = tagCounts.get(Store.num(t.get("tag_id")));
            if (n != null) tags.add(Json.obj("tag_id", Store.num(t.get("tag_id")), "name", t.get("name"), "count", n, "not_show_detail", 0));
        }
        int from = (int) Math.min(rows.size(), (page - 1) * size);
        int to = (int) Math.min(rows.size(), from + size);
        return Json.obj("page", page, "page_size", size, "count", rows.size(),
                "score", all.isEmpty() ? 0 : Math.round(stars * 10.0 / all.size()) / 10.0,
                "rate_tags", tags, "rate_items", new ArrayList<>(rows.subList(from, to)));
    }

    /** Other items of the same martshow that are on sale, for the detail page's recommend bar. */
    static Object recommend(Call c) {
        Map<String, Object> item = item(c.groupNum(1, 0));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> o : Store.where("items", "event_id", item.get("event_id"))) {
            if (Store.same(o.get("iid"), item.get("iid")) || Store.num(o.get("begin")) > 0 || Store.num(o.get("end")) < 0) continue;
            rows.add(Json.obj("iid", Store.num(o.get("iid")), "vid", 0, "title", o.get("title"), "sale_tip", "",
                    "img", o.get("img"), "price", Store.num(o.get("price")), "price_ori", Store.num(o.get("origin_price")),
                    "stock", totalStock(o)));
        }
        return Json.obj("count", rows.size(), "page", c.groupNum(2, 1), "page_size", c.groupNum(3, 20), "recom_items", rows);
    }

    /** The brand panel of the detail page: the martshow's brand, its figures and its items' ratings. */
    static Map<String, Object> brand(Map<String, Object> ms) {
        long onSale = 0, sold = 0, favors = 0, stars = 0, rated = 0, good = 0, bad = 0;
        for (Map<String, Object> item : Store.where("items", "event_id", ms.get("event_id"))) {
            if (Store.num(item.get("begin")) <= 0 && Store.num(item.get("end")) > 0) onSale++;
            sold += Store.num(item.get("sold"));
            favors += Store.where("favors", "iid", item.get("iid")).size();
            for (Map<String, Object> r : Store.where("ratings", "iid", item.get("iid"))) {
                long star = Store.num(r.get("rate_star"));
                stars += star;
                rated++;
                if (star >= 4) good++;
                if (star <= 2) bad++;
            }
        }
        double avg = rated == 0 ? 0 : Math.round(stars * 10.0 / rated) / 10.0;
        List<Object> rates = new ArrayList<>();
        rates.add(rate("商品评分", avg));
        rates.add(rate("好评", rated == 0 ? 0 : Math.round(good * 50.0 / rated) / 10.0));
        rates.add(rate("差评", rated == 0 ? 0 : Math.round(bad * 50.0 / rated) / 10.0));
        List<Object> counts = new ArrayList<>();
        counts.add(Json.obj("title", "在售商品", "desc", String.valueOf(onSale)));
        counts.add(Json.obj("title", "已售", "desc", String.valueOf(sold)));
        counts.add(Json.obj("title", "收藏", "desc", String.valueOf(favors)));
        return Json.obj("brand_name", ms.get("brand"), "brand_logo", ms.get("logo"), "jump_target", "",
                "jump_text", "", "brand_rates", rates, "brand_counts", counts);
    }

    static Map<String, Object> rate(String title, double rate) {
        return Json.obj("title", title, "rate", rate, "level", rate >= 4.5 ? "高" : rate >= 3 ? "中" : "低",
                "color", rate >= 4.5 ? "#ff4965" : rate >= 3 ? "#ff9900" : "#3cb371");
    }

    /** The picture-and-text tab: the title and one picture per gallery image. */
    static String descHtml(Map<String, Object> item) {
        StringBuilder b = new StringBuilder("<p>").append(item.get("title")).append("</p>");
        for (Object url : gallery(item).values()) {
            b.append("<img src=\"").append(url).append("\"/>");
        }
        return b.toString();
    }

    /** One gallery image per value of the first SKU kind, keyed by its value id (the "vid"). */
    static Map<String, Object> gallery(Map<String, Object> item) {
        Map<String, Object> imgs = new LinkedHashMap<>();
        Map<String, Object> skus = (Map<String, Object>) item.get("skus");
        if (skus != null) {
            Map<String, Object> first = ((List<Map<String, Object>>) skus.get("kinds")).get(0);
            for (Object pair : (List<Object>) first.get("values")) {
                String vid = Store.str(((List<Object>) pair).get(0));
                imgs.put(vid, Store.str(item.get("img")) + "?vid=" + vid);
            }
        }
        return imgs;
    }

    /** The specs tab: one row per SKU kind with its values. */
    static String propsHtml(Map<String, Object> item) {
        StringBuilder b = new StringBuilder("<table>");
        Map<String, Object> skus = (Map<String, Object>) item.get("skus");
        if (skus != null) {
            for (Map<String, Object> kind : (List<Map<String, Object>>) skus.get("kinds")) {
                StringBuilder values = new StringBuilder();
                for (Object pair : (List<Object>) kind.get("values")) {
                    if (values.length() > 0) values.append(" ");
                    values.append(((List<Object>) pair).get(1));
                }
                b.append("<tr><td>").append(kind.get("name")).append("</td><td>").append(values).append("</td></tr>");
            }
        }
        return b.append("</table>").toString();
    }

    /** Under the picture tab: links to the other items of the same martshow. */
    static String recomHtml(Map<String, Object> item) {
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> o : Store.where("items", "event_id", item.get("event_id"))) {
            if (Store.same(o.get("iid"), item.get("iid"))) continue;
            b.append("<li>").append(o.get("title")).append("</li>");
        }
        return b.append("</ul>").toString();
    }

    /** The item's selling line from data.json "home" item_info, or "". */
    static String itemDesc(Map<String, Object> item) {
        Object info = Store.map("home").get("item_info");
        if (info instanceof List) {
            for (Map<String, Object> i : (List<Map<String, Object>>) info) {
                if (Store.same(i.get("iid"), item.get("iid")) && i.get("desc") != null) return Store.str(i.get("desc"));
            }
        }
        return "";
    }
}
