/*
 * Part of the API server stand-in (stubs/server): one request as a handler sees it: the gateway
 * method, the path (with the groups of the matched pattern), the query and form parameters, the
 * session's account, and the answers the app's request classes understand.
 */
package com.valsaro.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

public final class Call {
    /** HTTP verb: GET, POST, PUT, DELETE. */
    public final String verb;
    public final String host;
    public final String path;
    /** Gateway method name (the "method" parameter), or null for a REST path. */
    public final String method;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** Query and form together (form wins). */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The request body as it came (for bodies that are not forms). */
    public String body = "";
    Matcher match;
    int status = 200;
    final Map<String, String> headers = new LinkedHashMap<>();

    Call(String verb, String host, String path, Map<String, String> query, Map<String, String> form) {
        this.verb = verb;
        this.host = host;
        this.path = path;
        this.query = query;
        this.form = form;
        params.putAll(query);
        params.putAll(form);
        this.method = params.get("method");
    }

    /** A parameter, or null. */
    public String p(String name) {
        return params.get(name);
    }

    public String p(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public long n(String name, long def) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) return def;
        try {
            return (long) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Group i of the REST path pattern this call matched. */
    public String group(int i) {
        return match == null ? null : match.group(i);
    }

    public long groupNum(int i, long def) {
        String g = group(i);
        try {
            return g == null || g.isEmpty() ? def : Long.parseLong(g);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The signed-in account of the session parameter, or null. */
    public Map<String, Object> account() {
        return Store.accountOf(p("session"));
    }

    /** The signed-in account; throws the "not logged in" answer (err_code 100) when there is none. */
    public Map<String, Object> user() {
        Map<String, Object> a = account();
        if (a == null) throw new Refusal("100", "请先登录");
        return a;
    }

    public long uid() {
        return Store.num(user().get("uid"));
    }

    /** The gateway's error answer, read by the app's ApiError. */
    public static Map<String, Object> error(String code, String msg) {
        return Json.obj("success", false, "err_code", code, "err_msg", msg, "message", msg);
    }

    /** The plain success answer {"success":true,"message":msg} plus more key, value pairs. */
    public static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = Json.obj("success", true, "message", msg);
        m.putAll(Json.obj(kv));
        return m;
    }

    public void status(int code) {
        status = code;
    }

    public void header(String name, String value) {
        headers.put(name, value);
    }

    /** Thrown by a handler to answer with the gateway's error body. */
    public static final class Refusal extends RuntimeException {
        public final String code;

        public Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
