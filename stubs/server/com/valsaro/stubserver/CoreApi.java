/*
 * Part of the API server stand-in (stubs/server): calls of the request layer itself and of the
 * older screens no area file serves: the server clock, the brand-sale categories and the mall
 * search of the rebate pages. (The start path's config, activation and badges are in StartApi, the
 * user's info in AccountApi.)
 */
package com.valsaro.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CoreApi {
    private CoreApi() {
    }

    static void register(ApiServer s) {
        // TimeUtils.syncTime: the server clock in seconds.
        s.rest("/ts\\.json", c -> Json.obj("ts", System.currentTimeMillis() / 1000L));
        // GetBrandTuanCatRequest (REST): the brand-sale categories (none set up: not found).
        s.rest("/brand/category\\.html", c -> {
            if (!Store.root().containsKey("brand_cats")) {
                c.status(404);
                return Call.error("404", "not found");
            }
            return Json.obj("tuan_brand_cats", Json.copy(Store.list("brand_cats")));
        });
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
}
