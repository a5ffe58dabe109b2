/*
 * Stores the user's followed flash-sale items in one private SharedPreferences file, with each
 * list kept as a single JSON string under its own key. Every method reads that string and parses
 * it with JsonUtils.fromJson3 into a wrapper that holds a list. It then scans or edits the list,
 * and a write serializes the whole list back with toJsonString and commit. Four keys are used:
 * product and event lists under productKeys, and Mibei product and event lists under
 * KEY_MB_PRODUCTS and KEY_MB_EVENTS. Queries find the earliest begin time still ahead, compare
 * stored ids to a server list in order, or map a begin time back to a single id. All methods share
 * the SharedPreferences instance cached by getPreferences.
 */
package com.valsaro.mizhe.module.collection.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.valsaro.mizhe.model.CollectionEvent;
import com.valsaro.mizhe.model.CollectionEvents;
import com.valsaro.mizhe.model.CollectionMibeiEvent;
import com.valsaro.mizhe.model.CollectionMibeiEvents;
import com.valsaro.mizhe.model.CollectionMibeiProduct;
import com.valsaro.mizhe.model.CollectionMibeiProducts;
import com.valsaro.mizhe.model.CollectionProduct;
import com.valsaro.mizhe.model.CollectionProducts;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.TimeUtils;

import java.util.Iterator;
import java.util.List;

public final class CollectionPrefs {

    // 关注的秒杀的key
    private static final String[] productKeys = new String[] { "collection_pids_new", "collection_events_new" }; // 包含单品和品牌集合

    /**
     * Set on the first getPreferences call and reused for the life of the process, so every method
     * reads and writes the same file.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Opens the "PreferenceUtils" file in private mode only on the first call; later calls ignore
     * the context argument and return the cached instance.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    // 存储以json格式的关注商品
    public static void saveProductJson(Context context, final String strJson) {
        // Replaces the stored product list with the given string without parsing it, so the string
        // must have the CollectionProducts shape that every product reader here parses.
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        editor.putString(productKeys[0], strJson);
        // commit writes synchronously before returning, so a read made right after this call sees
        // the new value.
        editor.commit();
    }

    // 添加
    public static void addProduct(Context context, Object object) {
        // Appends without any duplicate check, so adding the same productId twice stores two
        // entries, and removeProduct then drops only the first of them.
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        String value = prefs.getString(productKeys[0], null);
        // A missing or empty string starts from a fresh wrapper instead of parsing.
        CollectionProducts products = TextUtils.isEmpty(value) ? new CollectionProducts() : JsonUtils.fromJson3(value, CollectionProducts.class);
        // The argument is typed Object, so anything that is not a CollectionProduct fails here
        // with a ClassCastException before anything is written.
        products.products.add((CollectionProduct) object);
        editor.putString(productKeys[0], products.toJsonString());
        editor.commit();
    }

    /**
     * Removes at most one entry, the first whose productId equals value; when nothing is stored,
     * nothing is written.
     */
    public static void removeProduct(Context context, String value) {
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        String product = prefs.getString(productKeys[0], null);
        if (!TextUtils.isEmpty(product)) {
            CollectionProducts products = JsonUtils.fromJson3(product, CollectionProducts.class);
            for (Iterator<CollectionProduct> iterator = products.products.iterator(); iterator.hasNext();) {
                CollectionProduct object = iterator.next();
                // TextUtils.equals treats two nulls as equal, so a null value matches an entry
                // whose productId is null.
                if (TextUtils.equals(value, object.productId)) {
                    iterator.remove();
                    break;
                }
            }
            // The list is written back even when no entry matched, which rewrites the same
            // content.
            editor.putString(productKeys[0], products.toJsonString());
            editor.commit();
        }
    }

    /**
     * 移除
     * 
     * @param savedLocalList 本地一组要删除的pids
     */
    public static void removeProducts(Context context, final List<String> savedLocalList) {
        // Each id in savedLocalList removes at most one stored product, and matched ids are
        // removed from the caller's list. Example: stored [a,b,c] and list [b,x] leave stored
        // [a,c] and list [x].
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        String value = prefs.getString(productKeys[0], "");
        // A null or empty id list, or nothing stored, returns without touching storage.
        if (!TextUtils.isEmpty(value) && savedLocalList != null && savedLocalList.size() != 0) {
            CollectionProducts products = JsonUtils.fromJson3(value, CollectionProducts.class);
            for (Iterator<CollectionProduct> iterator = products.products.iterator(); iterator.hasNext();) {
                CollectionProduct el = iterator.next();
                for (Iterator<String> iterator2 = savedLocalList.iterator(); iterator2.hasNext();) {
                    String item = iterator2.next();
                    if (TextUtils.equals(item, el.productId)) {
                        // Removing through the iterator needs a mutable list; a fixed-size list
                        // such as one from Arrays.asList throws UnsupportedOperationException
                        // here.
                        iterator2.remove();
                        iterator.remove();
                        break;
                    }
                }
                // Once every requested id has been matched, the rest of the stored list is
                // skipped.
                if (savedLocalList.size() == 0) {
                    break;
                }
            }
            editor.putString(productKeys[0], products.toJsonString());
            editor.commit();
        }
    }

    // 包含
    public static boolean containsProduct(Context context, String objectKey) {
        // Parses the full JSON on every call and scans it in order; returns false when nothing is
        // stored.
        SharedPreferences prefs = getPreferences(context);
        String value = prefs.getString(productKeys[0], null);
        if (!TextUtils.isEmpty(value)) {
            CollectionProducts products = JsonUtils.fromJson3(value, CollectionProducts.class);
            for (CollectionProduct object : products.products) {
                if (TextUtils.equals(object.productId, objectKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Order-sensitive: true only when both lists have the same length and the same productId at
     * each index. Example: stored [a,b] against server [b,a] returns false.
     */
    public static boolean hasSameProducts(Context context, final List<String> serverList) {
        SharedPreferences prefs = getPreferences(context);
        String value = prefs.getString(productKeys[0], null);
        // serverList must not be null, because size() is called on it before anything else.
        if (TextUtils.isEmpty(value) && serverList.size() == 0) {
            return true;
        } else if (!TextUtils.isEmpty(value)) {
            // A stored empty list also compares equal to an empty server list, since both sizes
            // are 0 and the loop never runs.
            CollectionProducts products = JsonUtils.fromJson3(value, CollectionProducts.class);
            if (serverList.size() == products.products.size()) {
                for (int i = 0; i < products.products.size(); i++) {
                    if (!TextUtils.equals(products.products.get(i).productId, serverList.get(i))) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            // Nothing is stored but the server list is not empty.
            return false;
        }
        return true;
    }

    /**
     * Returns the smallest beginTime among products for which TimeUtils.elapsedSince is negative,
     * or -1 when no product qualifies.
     */
    public static long getEarliestProductTime(Context context) {
        SharedPreferences prefs = getPreferences(context);
        long time = -1L;
        String json = prefs.getString(productKeys[0], null);
        if (!TextUtils.isEmpty(json)) {
            CollectionProducts products = JsonUtils.fromJson3(json, CollectionProducts.class);
            for (CollectionProduct event : products.products) {
                long eventTime = event.beginTime;
                // Skips an entry when elapsedSince is zero or more, or when an earlier time is
                // already held. Example: times 300, 200, 500 all qualifying give 300, then 200,
                // and 500 is skipped, so the result is 200.
                if (TimeUtils.elapsedSince(eventTime) >= 0 || !(time == -1L || eventTime < time)) {
                    continue;
                }
                time = eventTime;
            }
        }
        return time;
    }

    /**
     * 获取最早一场秒杀的beginTime
     * 
     * @param exceptBeginTime 排除一个begintime
     * @param type 秒杀类型 0单品，1品牌
     */
    public static long getEarliestBeginTime(Context context, long exceptBeginTime, int type) {
        // type indexes productKeys, so only 0 (products) and 1 (events) are valid; any other value
        // throws ArrayIndexOutOfBoundsException.
        SharedPreferences prefs = getPreferences(context);
        String json = prefs.getString(productKeys[type], null);
        long time = -1L;
        if (!TextUtils.isEmpty(json)) {
            if (type == 0) {
                CollectionProducts products = JsonUtils.fromJson3(json, CollectionProducts.class);
                for (CollectionProduct event : products.products) {
                    long eventBeginTime = event.beginTime;
                    // Every entry equal to exceptBeginTime is skipped, so the result is the
                    // earliest distinct time after it. Example: times 200, 200, 300 with
                    // exceptBeginTime 200 give 300.
                    if (TimeUtils.elapsedSince(eventBeginTime) >= 0 || !(time == -1L || eventBeginTime < time) || eventBeginTime == exceptBeginTime) {
                        continue;
                    }
                    time = eventBeginTime;
                }
            } else {
                // Any type other than 0 reaches this branch and is read as a CollectionEvents
                // list.
                CollectionEvents object = JsonUtils.fromJson3(json, CollectionEvents.class);
                for (CollectionEvent event : object.events) {
                    long eventBeginTime = event.beginTime;
                    if (TimeUtils.elapsedSince(eventBeginTime) >= 0 || !(time == -1L || eventBeginTime < time) || eventBeginTime == exceptBeginTime) {
                        continue;
                    }
                    time = eventBeginTime;
                }
            }
        }
        return time;
    }

    public static void clearProducts(Context context) {
        // After removal, reads get their default and behave as if the list were empty.
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        editor.remove(productKeys[0]);
        editor.commit();
    }

    /**
     * Returns the id of the only entry with exactly this beginTime; returns null when no entry
     * matches or when the match is ambiguous.
     */
    public static String getIdByBeginTime(Context context, long beginTime, int type) {
        SharedPreferences prefs = getPreferences(context);
        // type selects the key as in getEarliestBeginTime: 0 for products and 1 for events.
        String value = prefs.getString(productKeys[type], "");
        String id = null;
        if (!TextUtils.isEmpty(value)) {
            if (type == 0) {
                int count = 0;
                CollectionProducts products = JsonUtils.fromJson3(value, CollectionProducts.class);
                for (CollectionProduct product : products.products) {
                    if (product.beginTime == beginTime) {
                        count++;
                        // A second entry with the same beginTime makes the answer ambiguous.
                        // Example: two products at 1000 make count 2, so null is returned at once.
                        if (count > 1) {
                            return null;
                        }
                        id = product.productId;
                    }
                }
            } else {
                int count = 0;
                CollectionEvents events = JsonUtils.fromJson3(value, CollectionEvents.class);
                for (CollectionEvent event : events.events) {
                    if (event.beginTime == beginTime) {
                        count++;
                        if (count > 1) {
                            return null;
                        }
                        // The event branch returns eventId, while the product branch returns
                        // productId.
                        id = event.eventId;
                    }
                }
            }
        }
        return id;
    }

    /**
     * 获取关注商品的iid
     */
    public static String getProductIid(Context context, String productId) {
        // Scans the whole list without stopping, so when several entries share the productId, the
        // last one's iid wins; returns null when there is no match or nothing is stored.
        SharedPreferences prefs = getPreferences(context);
        String value = prefs.getString(productKeys[0], null);
        String iid = null;
        if (!TextUtils.isEmpty(value)) {
            CollectionProducts product = JsonUtils.fromJson3(value, CollectionProducts.class);
            for (CollectionProduct temp : product.products) {
                iid = TextUtils.equals(temp.productId, productId) ? temp.iid : iid;
            }
        }
        return iid;
    }

    /**
     * 获取关注商品的类型，单品/专场
     */
    public static int getProductType(Context context, String productId) {
        // Returns 1 when the product is absent or nothing is stored; as in getProductIid, the last
        // matching entry decides.
        SharedPreferences prefs = getPreferences(context);
        String value = prefs.getString(productKeys[0], null);
        int type = 1;
        if (!TextUtils.isEmpty(value)) {
            CollectionProducts product = JsonUtils.fromJson3(value, CollectionProducts.class);
            for (CollectionProduct temp : product.products) {
                type = TextUtils.equals(temp.productId, productId) ? temp.type : type;
            }
        }
        return type;
    }

    /**
     * ================================================调货关注的单品================
     * ==================
     */
    // 存放关注pids的key
    private static final String KEY_MB_PRODUCTS = "collection_mb_pids";
    // 存放关注eids的key
    private static final String KEY_MB_EVENTS = "collection_mb_eids";

    // 存储以json格式的关注商品
    public static void saveMibeiProductJson(Context context, String jsonString) {
        // Overwrites the Mibei product list with the raw string; readers parse it as
        // CollectionMibeiProducts.
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        editor.putString(KEY_MB_PRODUCTS, jsonString);
        editor.commit();
    }

    // 添加
    public static void addMibeiProduct(Context context, CollectionMibeiProduct newProduct) {
        // Unlike addProduct, this keeps iid unique: a product whose iid is already stored is not
        // added, though the list is still written back.
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        // The default is "" here but null in addProduct; TextUtils.isEmpty treats both as nothing
        // stored.
        String json = prefs.getString(KEY_MB_PRODUCTS, "");
        CollectionMibeiProducts products = TextUtils.isEmpty(json) ? new CollectionMibeiProducts() : JsonUtils.fromJson3(json,
            CollectionMibeiProducts.class);
        boolean isContain = false;
        for (CollectionMibeiProduct old : products.products) {
            if (old.iid == newProduct.iid) {
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            products.products.add(newProduct);
        }
        editor.putString(KEY_MB_PRODUCTS, products.toJsonString());
        editor.commit();
    }

    /**
     * Removes only the first entry with this iid; does nothing when nothing is stored.
     */
    public static void removeMibeiProduct(Context context, int iid) {
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        String json = prefs.getString(KEY_MB_PRODUCTS, "");
        if (!TextUtils.isEmpty(json)) {
            CollectionMibeiProducts products = JsonUtils.fromJson3(json, CollectionMibeiProducts.class);
            for (Iterator<CollectionMibeiProduct> iterator = products.products.iterator(); iterator.hasNext();) {
                CollectionMibeiProduct object = iterator.next();
                if (iid == object.iid) {
                    iterator.remove();
                    break;
                }
            }
            editor.putString(KEY_MB_PRODUCTS, products.toJsonString());
            editor.commit();
        }
    }

    /**
     * Works like removeProducts but matches on iid. The caller's list is consumed: matched ids are
     * removed from it, and the scan stops once it is empty.
     */
    public static void removeMibeiProducts(Context context, final List<Integer> savedLocalList) {
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        String value = prefs.getString(KEY_MB_PRODUCTS, "");
        if (!TextUtils.isEmpty(value) && savedLocalList != null && savedLocalList.size() != 0) {
            CollectionMibeiProducts products = JsonUtils.fromJson3(value, CollectionMibeiProducts.class);
            for (Iterator<CollectionMibeiProduct> iterator = products.products.iterator(); iterator.hasNext();) {
                CollectionMibeiProduct el = iterator.next();
                for (Iterator<Integer> iterator2 = savedLocalList.iterator(); iterator2.hasNext();) {
                    // Each element is unboxed to int, so a null element in the list throws a
                    // NullPointerException.
                    int item = iterator2.next();
                    if (item == el.iid) {
                        iterator2.remove();
                        iterator.remove();
                        break;
                    }
                }
                if (savedLocalList.size() == 0) {
                    break;
                }
            }
            editor.putString(KEY_MB_PRODUCTS, products.toJsonString());
            editor.commit();
        }
    }

    // 包含
    public static boolean containsMibeiProduct(Context context, int objectKey) {
        // Linear scan by iid; returns false when nothing is stored.
        SharedPreferences prefs = getPreferences(context);
        String value = prefs.getString(KEY_MB_PRODUCTS, "");
        if (!TextUtils.isEmpty(value)) {
            CollectionMibeiProducts products = JsonUtils.fromJson3(value, CollectionMibeiProducts.class);
            for (CollectionMibeiProduct object : products.products) {
                if (object.iid == objectKey) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Order-sensitive comparison of stored iids against serverList, with the same empty-list rules
     * as hasSameProducts; serverList must not be null.
     */
    public static boolean hasSameMibeiProducts(Context context, final List<Integer> serverList) {
        SharedPreferences prefs = getPreferences(context);
        String value = prefs.getString(KEY_MB_PRODUCTS, "");
        if (TextUtils.isEmpty(value) && serverList.size() == 0) {
            return true;
        } else if (!TextUtils.isEmpty(value)) {
            CollectionMibeiProducts products = JsonUtils.fromJson3(value, CollectionMibeiProducts.class);
            if (serverList.size() == products.products.size()) {
                for (int i = 0; i < products.products.size(); i++) {
                    if (products.products.get(i).iid != serverList.get(i)) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Removes only the Mibei product key; the other three lists stay as they are.
     */
    public static void clearMibeiProducts(Context context) {
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        editor.remove(KEY_MB_PRODUCTS);
        editor.commit();
    }

    /**
     * Same selection rule as getEarliestProductTime, applied to Mibei products: the earliest
     * beginTime for which elapsedSince is negative, or -1.
     */
    public static long getEarliestMibeiProductTime(Context context) {
        SharedPreferences prefs = getPreferences(context);
        long time = -1L;
        String json = prefs.getString(KEY_MB_PRODUCTS, "");
        if (!TextUtils.isEmpty(json)) {
            CollectionMibeiProducts products = JsonUtils.fromJson3(json, CollectionMibeiProducts.class);
            for (CollectionMibeiProduct event : products.products) {
                long eventTime = event.beginTime;
                if (TimeUtils.elapsedSince(eventTime) >= 0 || !(time == -1L || eventTime < time)) {
                    continue;
                }
                time = eventTime;
            }
        }
        return time;
    }

    // 获取最早一场未开始的秒杀时间，排除指定的beginTime
    public static long getMibeiProductTimeBefore(Context context, long beginTime) {
        // Returns the earliest qualifying beginTime that is not equal to the given one, or -1.
        // Example: times 100, 150 with beginTime 100 give 150.
        SharedPreferences prefs = getPreferences(context);
        String json = prefs.getString(KEY_MB_PRODUCTS, "");
        long time = -1L;
        if (!TextUtils.isEmpty(json)) {
            CollectionMibeiProducts products = JsonUtils.fromJson3(json, CollectionMibeiProducts.class);
            for (CollectionMibeiProduct object : products.products) {
                long eventtime = object.beginTime;
                if (TimeUtils.elapsedSince(eventtime) >= 0 || !(time == -1 || eventtime < time) || eventtime == beginTime) {
                    continue;
                }
                time = eventtime;
            }
        }
        return time;
    }

    // ==============================================调货关注的品牌==================================================
    public static void saveMibeiEventJson(Context context, String jsonString) {
        // Overwrites the Mibei event list with the raw string; readers parse it as
        // CollectionMibeiEvents.
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        editor.putString(KEY_MB_EVENTS, jsonString);
        editor.commit();
    }

    // 添加
    public static void addMibeiEvent(Context context, CollectionMibeiEvent newEvent) {
        // Deduplicates on eId, whereas the remove, contains and hasSame methods for events all
        // match on brandId.
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        String value = prefs.getString(KEY_MB_EVENTS, null);
        CollectionMibeiEvents events = TextUtils.isEmpty(value) ? new CollectionMibeiEvents() : JsonUtils.fromJson3(value, CollectionMibeiEvents.class);
        boolean ishas = false;
        for (CollectionMibeiEvent old : events.events) {
            if (old.eId == newEvent.eId) {
                ishas = true;
                break;
            }

        }
        if (!ishas) {
            events.events.add(newEvent);
        }
        editor.putString(KEY_MB_EVENTS, events.toJsonString());
        editor.commit();
    }

    /**
     * Has no break, so every event with this brandId is removed, not just the first.
     */
    public static void removeMibeiEvent(Context context, int brandId) {
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        String value = prefs.getString(KEY_MB_EVENTS, null);
        if (!TextUtils.isEmpty(value)) {
            CollectionMibeiEvents events = JsonUtils.fromJson3(value, CollectionMibeiEvents.class);
            for (Iterator<CollectionMibeiEvent> iterator = events.events.iterator(); iterator.hasNext();) {
                CollectionMibeiEvent object = iterator.next();
                if (brandId == object.brandId) {
                    iterator.remove();
                }
            }
            editor.putString(KEY_MB_EVENTS, events.toJsonString());
            editor.commit();
        }
    }

    /**
     * Removes each stored event whose brandId appears in serverList. serverList itself is not
     * modified, so one id can remove many events. Example: brands [5,5,7] with list [5] leave [7].
     */
    public static void removeMibeiEvents(Context context, final List<Integer> serverList) {
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        String value = prefs.getString(KEY_MB_EVENTS, "");
        if (!TextUtils.isEmpty(value) && serverList != null && serverList.size() != 0) {
            CollectionMibeiEvents events = JsonUtils.fromJson3(value, CollectionMibeiEvents.class);
            for (Iterator<CollectionMibeiEvent> iterator = events.events.iterator(); iterator.hasNext();) {
                CollectionMibeiEvent el = iterator.next();
                for (Iterator<Integer> iterator2 = serverList.iterator(); iterator2.hasNext();) {
                    int item = iterator2.next();
                    // Unboxing each element means a null entry in serverList throws a
                    // NullPointerException.
                    if (item == el.brandId) {
                        iterator.remove();
                        break;
                    }
                }
                if (serverList.size() == 0) {
                    break;
                }
            }
            editor.putString(KEY_MB_EVENTS, events.toJsonString());
            editor.commit();
        }
    }

    // 包含
    public static boolean containsMibeiEvent(Context context, int objectKey) {
        // Matches on brandId, not eId; returns false when nothing is stored.
        SharedPreferences prefs = getPreferences(context);
        String value = prefs.getString(KEY_MB_EVENTS, "");
        if (!TextUtils.isEmpty(value)) {
            CollectionMibeiEvents events = JsonUtils.fromJson3(value, CollectionMibeiEvents.class);
            for (CollectionMibeiEvent object : events.events) {
                if (object.brandId == objectKey) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Order-sensitive comparison of stored brandIds against serverList, with the same empty-list
     * rules as hasSameProducts.
     */
    public static boolean hasSameMibeiEvents(Context context, final List<Integer> serverList) {
        SharedPreferences prefs = getPreferences(context);
        String value = prefs.getString(KEY_MB_EVENTS, null);
        if (TextUtils.isEmpty(value) && serverList.size() == 0) {
            return true;
        } else if (!TextUtils.isEmpty(value)) {
            CollectionMibeiEvents events = JsonUtils.fromJson3(value, CollectionMibeiEvents.class);
            if (serverList.size() == events.events.size()) {
                for (int i = 0; i < events.events.size(); i++) {
                    if (events.events.get(i).brandId != serverList.get(i)) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Earliest beginTime among Mibei events for which elapsedSince is negative, or -1 when none
     * qualifies.
     */
    public static long getEarliestMibeiEventTime(Context context) {
        SharedPreferences prefs = getPreferences(context);
        long time = -1L;
        String json = prefs.getString(KEY_MB_EVENTS, "");
        if (!TextUtils.isEmpty(json)) {
            CollectionMibeiEvents events = JsonUtils.fromJson3(json, CollectionMibeiEvents.class);
            for (CollectionMibeiEvent event : events.events) {
                long eventTime = event.beginTime;
                if (TimeUtils.elapsedSince(eventTime) >= 0 || !(time == -1L || eventTime < time)) {
                    continue;
                }
                time = eventTime;
            }
        }
        return time;
    }

    /**
     * Same as getEarliestMibeiEventTime, but every event whose beginTime equals the argument is
     * skipped.
     */
    public static long getMibeiEventTimeBefore(Context context, long beginTime) {
        SharedPreferences prefs = getPreferences(context);
        String json = prefs.getString(KEY_MB_EVENTS, null);
        long time = -1L;
        if (!TextUtils.isEmpty(json)) {
            CollectionMibeiEvents events = JsonUtils.fromJson3(json, CollectionMibeiEvents.class);
            for (CollectionMibeiEvent object : events.events) {
                long eventtime = object.beginTime;
                if (TimeUtils.elapsedSince(eventtime) >= 0 || !(time == -1 || eventtime < time) || eventtime == beginTime) {
                    continue;
                }
                time = eventtime;
            }
        }
        return time;
    }

    /**
     * Removes only the Mibei event key.
     */
    public static void clearMibeiEvents(Context context) {
        SharedPreferences prefs = getPreferences(context);
        Editor editor = prefs.edit();
        editor.remove(KEY_MB_EVENTS);
        editor.commit();
    }

    /**
     * Index 0 is the Mibei product key and index 1 is the event key; getMibeiIdByBeginTime
     * subtracts 1 from its type to index this array.
     */
    private static final String[] mibeiKeys = new String[] { KEY_MB_PRODUCTS, KEY_MB_EVENTS };

    /**
     * 获取关注秒杀的id
     * 
     * @param type 秒杀类型 1单品，2品牌
     */
    public static int getMibeiIdByBeginTime(Context context, long beginTime, int type) {
        // type 1 reads products and 2 reads events; 0 or any value above 2 throws
        // ArrayIndexOutOfBoundsException.
        SharedPreferences prefs = getPreferences(context);
        String value = prefs.getString(mibeiKeys[type - 1], "");
        // -1 means no entry has this beginTime, or more than one does.
        int id = -1;
        if (!TextUtils.isEmpty(value)) {
            if (type == 1) {
                int count = 0;
                CollectionMibeiProducts products = JsonUtils.fromJson3(value, CollectionMibeiProducts.class);
                for (CollectionMibeiProduct product : products.products) {
                    if (product.beginTime == beginTime) {
                        count++;
                        if (count > 1) {
                            return -1;
                        }
                        id = product.iid;
                    }
                }
            } else {
                int count = 0;
                CollectionMibeiEvents events = JsonUtils.fromJson3(value, CollectionMibeiEvents.class);
                for (CollectionMibeiEvent event : events.events) {
                    if (event.beginTime == beginTime) {
                        count++;
                        if (count > 1) {
                            return -1;
                        }
                        // For events the returned id is eId, not the brandId used by the remove
                        // and contains methods.
                        id = event.eId;
                    }
                }
            }
        }
        return id;
    }
}
