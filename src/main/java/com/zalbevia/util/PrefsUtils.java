/*
 * Pairs a shared Gson instance with SharedPreferences helpers, plus file-size, file-deletion and
 * request-signing utilities. Objects and lists are stored as JSON strings: putObject and putList
 * serialize through toJson into putString, and the getObjectOf methods read through getString and
 * parse the result back. Storing a null value removes the key, so reads return null both for a key
 * that was never set and for one that was cleared.
 */
package com.zalbevia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PrefsUtils {

    /**
     * One Gson with default settings, reused by every JSON helper.
     */
    private static Gson gson = new GsonBuilder().create();

    public static Gson getGson() {
        return gson;
    }

    public static String toJson(Object object) {
        // Null maps to null rather than the JSON text "null", so putString removes the key instead
        // of storing it.
        return object == null ? null : getGson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return json == null ? null : getGson().fromJson(json, clazz);
    }

    /**
     * Parse errors are swallowed, so a null result means either no input or unparsable JSON.
     */
    public static Object fromJsonType(String json, Type typeOfT) {
        Object object = null;
        if (json != null) {
            try {
                object = getGson().fromJson(json, typeOfT);
            } catch (Exception e) {
            }
        }
        return object;
    }

    /**
     * Swallows errors the same way as fromJsonType and returns a raw List of the token's element
     * type.
     */
    public static <T> List fromJsonList(String json, TypeToken<List<T>> typeOfT) {
        List list = null;
        try {
            list = json == null ? null : getGson().fromJson(json, typeOfT.getType());
        } catch (Exception e) {
        }
        return list;
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        // commit writes synchronously, so these calls block until the write finishes.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        // Removing the key instead of storing null keeps getString's null default meaning
        // "absent".
        if (value == null) {
            editor.remove(key);
            editor.commit();
        } else {
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static String getString(Context context, String prefsName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public static void putList(Context context, String prefsName, String key, List<?> value) {
        putString(context, prefsName, key, value != null ? toJson(value) : null);
    }

    public static Object getObjectOfType(Context context, String prefsName, String key, Type typeOfT) {
        String json = getString(context, prefsName, key);
        return json != null ? fromJsonType(json, typeOfT) : null;
    }

    public static void putObject(Context context, String prefsName, String key, Object value) {
        putString(context, prefsName, key, value != null ? toJson(value) : null);
    }

    public static Object getObjectOfClass(Context context, String prefsName, String key, Class clazz) {
        String json = getString(context, prefsName, key);
        // Unlike getObjectOfType, this path does not catch, so malformed JSON makes Gson throw
        // JsonSyntaxException.
        return json != null ? fromJson(json, clazz) : null;
    }

    public static void putInt(Context context, String prefsName, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String prefsName, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String prefsName, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    public static void putLong(Context context, String prefsName, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String prefsName, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    public static void clearPrefs(Context context, String prefsName) {
        // Removes every key in the named preferences file.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(File f) {
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            size = 0;
        }
        return size;
    }


    /**
     * 删除指定目录下文件及目录
     */
    public static boolean deleteFile(String filePath, boolean deleteThisPath) {
        try {
            File file = new File(filePath);
            if (file.isDirectory()) {// 如果是文件夹
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i].getAbsolutePath(), true);
                }
            }
            if (deleteThisPath) {
                if (!file.isDirectory()) {// 如果是文件，删除
                    file.delete();
                } else {// 目录
                    // A directory is removed only if nothing is left inside it.
                    if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                        file.delete();
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the lowercase hex MD5 of the joined parameters with the secret appended.
     */
    public static String signParams(
            Map<String, String> params, String secret) {
        String str = joinParams(params, secret);
        return md5(str);
    }

    /**
     * Writes the pairs as key=value in the map's iteration order with no separator, then appends
     * the secret: {a=1, b=2} with secret s gives "a=1b=2s". The signature therefore depends on the
     * map's ordering.
     */
    public static String joinParams(Map<String, String> params,
                                    String appSecret) {
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it
                    .next();
            sb.append((String) entry.getKey()).append("=")
                    .append((String) entry.getValue());
        }
        sb.append(appSecret);
        return sb.toString();
    }

    /**
     * Hashes the UTF-8 bytes into 32 lowercase hex characters, and returns null if the algorithm
     * or charset is unavailable.
     */
    public static final String md5(String str) {
        try {
            String ALGORITHM_MD5 = "MD5";
            MessageDigest md5 = MessageDigest.getInstance(ALGORITHM_MD5);
            String ALGORITHM_UTF8 = "utf-8";
            md5.update(str.getBytes(ALGORITHM_UTF8));
            byte[] result = md5.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // Masking turns a signed byte into 0 to 255, so -1 prints as "ff" instead of
                // "ffffffff".
                int i = b & 0xFF;
                String s = Integer.toHexString(i);
                // Pads one-digit values, so 0x0a gives "0a" and each byte keeps two characters.
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


}
