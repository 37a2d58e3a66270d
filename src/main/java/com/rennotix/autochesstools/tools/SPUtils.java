/*
 * Reads and writes one private SharedPreferences file, "share_data", choosing the typed getter or
 * setter from the runtime type of the value or default passed in. Maps of strings are kept as a
 * single JSON string through the same put and get. Removal, like every write here, goes through
 * apply.
 */
package com.rennotix.autochesstools.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 读写：按默认值的类型存取
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores by the value's type; any other object is kept as its text.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, including null, is stored as its String.valueOf text, so a null
            // value becomes the string "null" and a Double comes back as a string.
            editor.putString(key, String.valueOf(object));
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after already sees the new value.
        editor.apply();
    }

    /**
     * Reads with the default value's type; the default comes back when the key is absent.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default or an unlisted type reads the key as a string with a null default.
        // Reading a key stored under one type with a default of another makes SharedPreferences
        // throw ClassCastException.
        return sp.getString(key, null);
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }

    public static void putHashMapData(Context context, String key, Map<String, String> map) {
        put(context, key, JSON.toJSONString(map));
    }

    public static Map<String, String> getHashMapData(Context context, String key) {
        String json = (String) get(context, key, "");
        // A missing key reads as "", which gives an empty map rather than null.
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        return JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
        });
    }
}
