/*
 * Part of the API server stand-in (stubs/server): calls of the request layer itself and of the
 * older screens no area file serves: the server clock, the brand-sale categories and the mall
 * search of the rebate pages; and the image service's form upload that every area's photos use
 * (avatar, rating, after-sale, ID cards). (The start path's config, activation and badges are in
 * StartApi, the user's info and the policy signature mizhe.outer.upyun.sign in AccountApi.)
 */
package com.valsaro.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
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
        // GetUpyunParamRequest (ImageUploader): a policy for a new file of the user's, and its
        // signature. The app's "upsign" (path;ttl;max size;token) is DES-encrypted with the native
        // library's key, which is empty here, so the server picks the path itself.
        s.method("minebex.outer.upyun.param.get", c -> {
            long uid = c.uid();
            String file = "/upload/" + uid + "/" + Store.nextId("upload") + ".jpg";
            String policy = Base64.getEncoder().encodeToString(Json.write(Json.obj("bucket", BUCKET,
                    "expiration", System.currentTimeMillis() / 1000L + 3600, "save-key", file))
                    .getBytes(StandardCharsets.UTF_8));
            return Json.obj("policy", policy, "bucket", BUCKET, "file", file, "uri", IMAGE_HOST + file,
                    "sign", md5(policy));
        });
        // The image service's form upload (v0.api.upyun.com/<bucket>/): multipart policy, signature
        // and file. The policy is Base64 JSON {bucket, expiration, save-key}, signed as
        // mizhe.outer.upyun.sign and minebex.outer.upyun.param.get sign it (MD5 of the policy).
        // The file is kept under its save-key; its image is then served like every image path.
        s.rest("/(" + BUCKET + ")/?", c -> {
            String policy = c.p("policy", "");
            if (c.p("file") == null) return upyunError(c, 400, "file not found");
            if (!md5(policy).equals(c.p("signature"))) return upyunError(c, 401, "signature not correct");
            Map<String, Object> p;
            try {
                p = (Map<String, Object>) Json.parse(new String(Base64.getMimeDecoder().decode(policy), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                return upyunError(c, 400, "policy not correct");
            }
            if (!c.group(1).equals(p.get("bucket"))) return upyunError(c, 400, "bucket not match");
            String key = Store.str(p.get("save-key"));
            Store.list("uploads").add(Json.obj("bucket", c.group(1), "path", key, "file", c.p("file")));
            return Json.obj("code", 200, "message", "ok", "url", key, "time", System.currentTimeMillis() / 1000L);
        });
    }

    private static final String BUCKET = "mzimg";
    private static final String IMAGE_HOST = "http://img.shop.example";

    private static Object upyunError(Call c, int code, String message) {
        c.status(code);
        return Json.obj("code", code, "message", message);
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
