/*
 * Static wrapper over one private SharedPreferences file that stores and reads values by the
 * runtime type of the value or default. The constructor fills the shared static fields once, and
 * every static method uses them, so an instance must exist before any call. Writes go through one
 * shared editor and are applied after each change.
 */
package com.norlemex.illdvm.baijiacaifu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 文件存储工具类
 */

public class SharedPreferencesHelper {
    /**
     * Name of the preferences file that holds every key written here, including the timer keys.
     */
    public static final String FILE_NAME = "TimerButton";
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor; // 编辑类

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreferencesHelper(Context context) {
        // Later constructions with another context reuse the first file and editor.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }

    }

    /**
     * 清除
     */


    public static void clear() {
        // Empties the whole file, including timer state saved by other classes.
        editor.clear().apply();
    }

    /**
     * @param key key
     * @return boolean  判断是否含有这个key
     */
    public static boolean contains(String key) {
        return (sharedPreferences.contains(key));
    }

    /**
     * @param key          key
     * @param defaultValue 若不能获取到，则返回此默认值
     * @return Object 返回当前值，判断类型
     */
    public static Object get(String key, Object defaultValue) {
        // The default's type picks the getter, so callers must pass a default of the stored type,
        // e.g. 0L for a long, and cast the result. A stored value of another type makes the typed
        // getter throw ClassCastException. A null default, or one of another type, reads a string
        // with a null default.
        if (defaultValue instanceof String) {
            return (sharedPreferences.getString(key, (String) defaultValue));
        } else if (defaultValue instanceof Integer) {
            return (sharedPreferences.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (sharedPreferences.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (sharedPreferences.getFloat(key, (Float) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (sharedPreferences.getLong(key, (Long) defaultValue));
        } else {
            return (sharedPreferences.getString(key, null));

        }
    }

    /**
     * @return Map<String, ?>  已经保存的全部值
     */
    public static Map<String, ?> getAll() {
        return (sharedPreferences.getAll());
    }

    /**
     * @param key   key
     * @param value 保存的值
     */
    public static void put(String key, Object value) {
        // Types other than the five handled are stored as their toString text.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // 提交
        editor.apply();
    }

    /**
     * @param key key
     *            删除这个key
     */
    public static void remove(String key) {
        editor.remove(key).apply();
    }
}
