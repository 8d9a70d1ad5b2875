/*
 * Stores and reads app settings in Android SharedPreferences, mostly in the file named by
 * FILE_NAME and, for the gesture and fingerprint values, in a second file named "LChat". String
 * values written through put pass through AESEncryptor.des with mode 1, and getUrl, getLanguage
 * and get(String) pass the stored text through mode 2, returning the raw stored text when that
 * result is empty. Several per-user keys are built by appending the value read with get("showId"),
 * so that value has to be stored before those keys point at the right user. Writes end with
 * commit, which blocks until saved, or go through SharedPreferencesCompat, which prefers apply.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.sk.weichat.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 封装SharedPreferences工具类
 */
public class SPUtil {
    /**
     * Name of the main preference file used by every Context-taking method and by the lazily
     * opened sp; the gesture and fingerprint methods use the separate "LChat" file instead.
     */
    public static final String FILE_NAME = "LChat_data";

    /**
     * Picks the setter by the runtime type of object: a String is stored after AESEncryptor.des
     * with mode 1, while any other unlisted type, such as a Double, is stored as its toString()
     * text without that step. A null object reaches object.toString() and throws
     * NullPointerException. commit writes synchronously on the calling thread.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, AESEncryptor.des((String) object, AESSecret, 1));
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.commit();
    }

    /**
     * The type of defaultObject chooses the getter, so it must match the type that was stored; a
     * String is returned exactly as stored, without the mode 2 step that getUrl and get(String)
     * apply. A default of any other type, or null, returns an empty string, e.g. get(ctx, key,
     * 1.5) returns "" whatever is stored.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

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
        } else {
            return "";
        }
    }

    /**
     * Unlike put, removal goes through SharedPreferencesCompat, so it is written asynchronously
     * when apply is available.
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * Erases every key in FILE_NAME, including url, language and the per-showId state flags;
     * gesture and fingerprint values in the "LChat" file are kept.
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * Stored through put, so the url text goes through the mode 1 step.
     */
    public static void saveUrl(Context context, String url) {
        // 域名地址
        put(context, "url", url);
    }

    public static String getUrl(Context context) {
        // 域名地址
        String url = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString("url", "");
        // The mode 2 step reverses saveUrl's encoding; if it yields an empty string, the stored
        // text is returned as read.
        String decrypted = AESEncryptor.des(url, AESSecret, 2);
        return TextUtils.isEmpty(decrypted) ? url : decrypted;
    }

    /**
     * 保存用什么语言，语言标识
     */
    public static void saveLanguagePosition(Context context,int language) {
        put(context, "LanguagePosition", language);
    }

    /**
     * 获取用什么语言，语言标识
     */
    public static int getLanguagePosition(Context context) {
        // Stored by put's Integer branch with no encoding step; 3 is returned when no position was
        // ever saved.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt("LanguagePosition", 3);
    }

    /**
     * 保存用什么语言，
     */
    public static void saveLanguage(Context context, String language) {
        put(context, "Language", language);
    }

    /**
     * 获取用什么语言
     */
    public static String getLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String language = "";
        try {
            // Tries the mode 2 step first; an empty result or any exception falls back to the
            // stored text as read.
            language = AESEncryptor.des(sharedPreferences.getString("Language", ""),AESSecret, 2);
            if (TextUtils.isEmpty(language)) {
                language = sharedPreferences.getString("Language", "");
            }
        } catch (Exception e) {
            language = sharedPreferences.getString("Language", "");
        }

        return language;
    }

    /**
     * 对Map进行存储
     *
     * @param context
     * @param key
     * @param map
     */
    public static <K extends Serializable, V extends Serializable> void putMap(Context context, String key, Map<K, V> map) {
        // Serializes the whole map with Java serialization, then Base64 with NO_WRAP so the text
        // has no line breaks, and stores it through put, which adds the mode 1 step. Any failure,
        // such as a non-serializable object inside a value, is only logged and nothing is written.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(map);
            out.close();
            put(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Map
     *
     * @param context
     * @param key
     */
    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String key) {
        try {
            // Reverses putMap step by step: raw string from get, mode 2 step, Base64 decode, then
            // deserialization. Unlike get(String) there is no fallback to the raw text, so any
            // failure is logged and null is returned; the unchecked cast is not verified until
            // entries are used.
            String text = AESEncryptor.des((String) get(context, key, ""), AESSecret, 2);
            return (Map<K, V>) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用户第一次进APP的缓存记录
     *
     * @param context
     */
    public static void setState(Context context) {
        // The key is "isFirstIn" plus the decoded showId from get(String), so each showId has its
        // own flag; getState reads the same key and returns false until this has run.
        SharedPreferences mSharedPreference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putBoolean("isFirstIn" + SPUtil.get("showId"), true);
        editor.commit();
    }

    public static boolean getState(Context context) {
        SharedPreferences mSharedPreference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return mSharedPreference.getBoolean("isFirstIn" + SPUtil.get("showId"), false);
    }

    /**
     * 用户第一次进APP的缓存记录,
     *
     * @param context
     * @param key
     */
    public static void setState(Context context, String key) {
        // Same per-showId scheme with a caller-chosen prefix; the key given here must match the
        // one passed to getState(Context, String).
        SharedPreferences mSharedPreference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putBoolean(key + SPUtil.get("showId"), true);
        editor.commit();
    }

    public static boolean getState(Context context, String key) {
        SharedPreferences mSharedPreference = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return mSharedPreference.getBoolean(key + SPUtil.get("showId"), false);
    }

    /**
     * Opens the separate "LChat" file through the application Context, so the gesture and
     * fingerprint methods need no Context argument and are untouched by clear.
     */
    private static SharedPreferences getSharedPreferences() {
        return MyApplication.getContext().getSharedPreferences("LChat", Context.MODE_PRIVATE);
    }

    /**
     * 设置手势密码功能是否可用
     *
     * @param flg
     */
    public static void putGestureFlag(boolean flg) {
        // The gesture flag is kept per showId, while the fingerprint flag and gesture time use
        // fixed keys shared by every showId.
        SharedPreferences.Editor sp = getSharedPreferences().edit();
        sp.putBoolean(GESTURE_FLG + SPUtil.get("showId"), flg);
        sp.commit();
    }

    public static boolean getGestureFlag() {
        return getSharedPreferences().getBoolean(GESTURE_FLG + SPUtil.get("showId"), false);
    }

    /**
     * 设置指纹登录功能是否可用
     *
     * @param flg
     */
    public static void putFingerFlg(boolean flg) {
        SharedPreferences.Editor sp = getSharedPreferences().edit();
        sp.putBoolean(FINGEER_FLG, flg);
        sp.commit();
    }

    public static boolean getFingerFlg() {
        return getSharedPreferences().getBoolean(FINGEER_FLG, false);
    }

    /**
     * 设置后台切换前台后的时间，用来和手势密码生成时间相比较，判定是否需要
     * 用手势密码登录
     *
     * @param time
     */
    public static void putGestureTime(long time) {
        SharedPreferences.Editor sp = getSharedPreferences().edit();
        sp.putLong(GESTURE_TIME, time);
        sp.commit();
    }

    public static long getGestureTime() {
        // Returns 0 when no time has been stored.
        return getSharedPreferences().getLong(GESTURE_TIME, 0l);
    }

    /**
     * 加密保存字符串
     *
     * @param key 要保存的Key
     * @param val 要保存的值
     **/
    public static void put(String key, String val) {
        // sp is opened on first use and then reused by both this method and get(String); it reads
        // FILE_NAME, so these values sit beside those written through put(Context, ...).
        if (sp == null) {
            sp = getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = null;
        try {
            // The value passes through the mode 1 step; if that throws, the stack trace is
            // printed.
            editor = sp.edit().putString(key, AESEncryptor.des(val, AESSecret, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取解密后的字符串，解密失败时返回原值
     *
     * @param key （key表示一个String类型属性的key）
     * @return 返回一个String字符串
     **/
    public static String get(String key) {
        if (sp == null) {
            sp = getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        String data = "";
        try {
            // An empty mode 2 result or an exception returns the stored text as read, so a string
            // stored without the mode 1 step can still come back.
            data = AESEncryptor.des(sp.getString(key, ""), AESSecret, 2);
            if (TextUtils.isEmpty(data)) {
                data = sp.getString(key, "");
            }
        } catch (Exception e) {
            data = sp.getString(key, "");
        }
        return data;
    }

    /**
     * 加密秘钥
     */
    public static final String AESSecret = "AES_KEY_16_CHARS";
    /**
     * 指纹、手势相关的存储键
     */
    public static final String FINGEER_FLG = "finger_flg";
    public static final String GESTURE_FLG = "gesture_flg";
    public static final String GESTURE_TIME = "gesture_time";
    // 延迟初始化的SharedPreferences
    private static SharedPreferences sp;

    /**
     * 获取上下文
     **/
    public static Context getContext() {
        return MyApplication.getContext();
    }

    /**
     * 获取当前程序包名，就是Android 应用的package
     *
     * @return 程序的包名
     **/
    private String PackageName() {
        return getContext().getPackageName();
    }

    /**
     * 兼容低版本的API，内部类
     **/
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when this nested class is first used; it is null when Editor has no apply
         * method, which sends apply to commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * Calls apply reflectively for an asynchronous write and returns; if the method is missing
         * or the call throws one of the caught exceptions, commit writes synchronously instead.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }

}
