/*
 * Converts between JSON and objects with Gson, plus a manual parse of a JSON array into a list of
 * AdsMap entries. Parsing uses one lazily built shared Gson whose null and HTML settings only
 * affect serialization, which it never performs here. toJson2 builds a default Gson on each call,
 * so its output omits null fields and escapes HTML characters. fromJson and toJson forward to the
 * numbered variants.
 */
package com.valsaro.mizhe.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valsaro.mizhe.model.AdsMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Json数据转换工具类
 *
 */
public final class JsonUtils {
    private static Gson gson;

    private static Gson getGson() {
        // Created on the first call and reused afterwards.
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            gsonBuilder.disableHtmlEscaping();
            gson = gsonBuilder.create();
        }
        return gson;
    }

    /**
     * 将对象转换成JSON字符串
     *
     * @param obj 需要转化的对象
     */
    public static String toJson2(Object obj) {
        return new Gson().toJson(obj);
    }

    /**
     * 使用GSON将返回的结果转换成对象
     *
     * @param result JSON结果
     * @param cls    类型，返回的对应类
     */
    public static <T> T fromJson3(String result, Class<T> cls) {
        Gson gson = getGson();
        return gson.fromJson(result, cls);
    }

    /**
     * 使用GSON将返回的JSON格式结果转化成对象
     *
     * @param json 返回的JSON结果
     * @param type 需要转化的对象类型
     */
    public static <T> T fromJson2(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    /**
     * Returns an ArrayList holding one AdsMap per array element, each value copied as a string
     * through optString, or null when the input is not a valid JSON array. An element that is not
     * an object throws ClassCastException, which this catch does not handle.
     */
    public static Object parseAdsMapList(String jsonData) {
        ArrayList data;
        try {
            JSONArray allTypeArray = new JSONArray(jsonData);
            data = new ArrayList();
            for (int i = 0, size = allTypeArray.length(); i < size; i++) {

                JSONObject obj = (JSONObject) allTypeArray.get(i);
                Iterator<?> iterator = obj.keys();
                AdsMap element = new AdsMap();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    element.put(String.valueOf(key), obj.optString(String.valueOf(key)));
                }
                data.add(element);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
            data = null;
        }
        return data;
    }
    public static String toJson(Object obj) {
        return toJson2(obj);
    }

    public static <T> T fromJson(String result, Class<T> cls) {
        return fromJson3(result, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return fromJson2(json, type);
    }
}
