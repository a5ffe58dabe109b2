/*
 * Part of the API server stand-in (stubs/server): the shop's state. It starts as a copy of
 * stubs/server/data.json (categories, brands, martshows, items with SKUs and stock, time slots,
 * coupons, group buys, accounts…) and is changed by the calls (sessions, cart, trades, favourites,
 * addresses…). It is one map of plain java.util values kept in the JVM's system properties, so every
 * Robolectric sandbox (each loads its own copy of these classes) sees the same state.
 */
package com.valsaro.stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("unchecked")
public final class Store {
    private static final String KEY = "stubserver.state";

    private Store() {
    }

    /** The shared state; lock on it (or use {@link #lock()}) while reading and changing it together. */
    public static Map<String, Object> root() {
        synchronized (System.getProperties()) {
            Object r = System.getProperties().get(KEY);
            if (r == null) {
                r = load();
                System.getProperties().put(KEY, r);
            }
            return (Map<String, Object>) r;
        }
    }

    public static Object lock() {
        return root();
    }

    /** Puts the state back to the data file's contents (for tests that need a known start). */
    public static void reset() {
        Map<String, Object> r = root();
        synchronized (r) {
            r.clear();
            r.putAll(load());
        }
    }

    static File dataFile() {
        String p = System.getProperty("stubserver.data");
        if (p != null) return new File(p);
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (; dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("stubs/server/data.json not found (set -Dstubserver.data)");
    }

    private static Map<String, Object> load() {
        try {
            String text = new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8);
            return (Map<String, Object>) Json.parse(text);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list stored under name (created empty when absent). */
    public static List<Map<String, Object>> list(String name) {
        Map<String, Object> r = root();
        synchronized (r) {
            Object l = r.get(name);
            if (l == null) {
                l = new ArrayList<>();
                r.put(name, l);
            }
            return (List<Map<String, Object>>) l;
        }
    }

    /** The object stored under name (created empty when absent). */
    public static Map<String, Object> map(String name) {
        Map<String, Object> r = root();
        synchronized (r) {
            Object m = r.get(name);
            if (m == null) {
                m = Json.obj();
                r.put(name, m);
            }
            return (Map<String, Object>) m;
        }
    }

    /** The first entry of list whose key equals value (compared as text), or null. */
    public static Map<String, Object> find(String list, String key, Object value) {
        for (Map<String, Object> m : list(list)) {
            if (same(m.get(key), value)) return m;
        }
        return null;
    }

    /** Every entry of list whose key equals value (compared as text). */
    public static List<Map<String, Object>> where(String list, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list(list)) {
            if (same(m.get(key), value)) out.add(m);
        }
        return out;
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && str(a).equals(str(b));
    }

    /** The next number of the named counter (counters start after the data file's highest ids). */
    public static long nextId(String counter) {
        Map<String, Object> c = map("counters");
        synchronized (root()) {
            long n = num(c.get(counter)) + 1;
            c.put(counter, n);
            return n;
        }
    }

    /** Opens a session for the account uid and returns its token. */
    public static String newSession(Object uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        map("sessions").put(token, num(uid));
        return token;
    }

    public static void endSession(String token) {
        if (token != null) map("sessions").remove(token);
    }

    /** The account a session token belongs to, or null. */
    public static Map<String, Object> accountOf(String token) {
        if (token == null) return null;
        Object uid = map("sessions").get(token);
        return uid == null ? null : find("accounts", "uid", uid);
    }

    public static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        if (o == null) return 0;
        try {
            return (long) Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? null : o.toString();
    }
}
