/*
 * Caches string content, usually the JSON of model objects, as files in an external "Caches"
 * directory, each named by the MD5 of its key plus ".json". Expiry data lives in the private
 * "cache" SharedPreferences, keyed by that same file name. set writes the expiry first and then
 * the file; getString checks the expiry before reading and deletes entries it finds expired;
 * getObject parses what getString returns with Gson. There are two expiry modes: an absolute
 * deadline in epoch seconds, or a "cache_day_" flag meaning the entry is valid only on the
 * calendar day it was stored. clear wipes all expiry data and can delete the .json files in the
 * background.
 */
package com.valsaro.mizhe.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.stream.JsonReader;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.MizheModel;
import com.valsaro.mizhe.utils.Utils;

import java.io.File;
import java.io.StringReader;
import java.util.Date;
import java.util.Set;

/**
 * 文件缓存
 */
public class FileCache {

    public static String SUFFIX = ".json";

    /*
     * 删除所有的缓存
     */
    public static void clear(Context context) {
        clear(context, false);
    }

    public static void clear(Context context, boolean clearFiles) {
        clear(context, clearFiles, null);
    }

    public static void clear(Context context, boolean clearFiles, Set<String> unclearFileNames) {
        SharedPreferences mPreferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        // Every expiry value and day flag is removed, so afterwards getString returns null for
        // every key, while files stay readable through getStringIgnoreExpired unless clearFiles is
        // set.
        mPreferences.edit().clear().commit();
        if (clearFiles) {
            String fileDir = getFileDir(context);
            //清除缓存文件后 删除所有文件
            new ClearFilesTask(fileDir, unclearFileNames).execute();
        }
    }

    public static String getString(Context context, String key) {
        return getString(context, key, true);
    }

    /**
     * 获取文件缓存
     *
     * @param context
     * @param key
     * @return 缓存文件内容
     */
    public static String getString(Context context, String key, boolean deleteIfExpired) {
        SharedPreferences mPreferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        String fileName = getFileName(key);
        // In day mode this holds the store time in seconds; otherwise it holds the deadline in
        // seconds; -1 means no expiry was recorded.
        long remaindTime = mPreferences.getLong(fileName, -1);
        String fileDir;
        Boolean isCacheDay = mPreferences.getBoolean("cache_day_" + fileName, false);
        if (isCacheDay) {
            // The stored value is in seconds, so it is multiplied back to milliseconds for Date.
            Date lastTime = new Date(remaindTime * 1000L);
            Date now = new Date();
            // Stored at 23:00 and read at 00:10 the next day, the entry fails this check and is
            // deleted, whatever deleteIfExpired says.
            if (Utils.areSameDay(lastTime, now)) {
                fileDir = getFileDir(context);
                try {
                    // If the read throws, control falls through to the final return null.
                    return FileUtils.readFile(fileDir, fileName, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                delete(context, key);
                return null;
            }
        } else if (remaindTime > System.currentTimeMillis() / 1000) {
            fileDir = getFileDir(context);
            try {
                return FileUtils.readFile(fileDir, fileName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (remaindTime != -1 && deleteIfExpired) {
            delete(context, key);
            return null;
        }
        return null;
    }

    /**
     * 获取文件缓存(忽略过期时间)
     *
     * @param context
     * @param key
     * @return 缓存文件内容
     */
    public static String getStringIgnoreExpired(Context context, String key) {
        // Reads the file whatever its expiry data says; the result is null if the read throws.
        String fileName = getFileName(key);
        String fileDir = getFileDir(context);
        String result = null;
        try {
            result = FileUtils.readFile(fileDir, fileName, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static long getExpiredTime(Context context, String key) {
        SharedPreferences mPreferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        String fileName = getFileName(key);
        // Returns the raw stored value: the deadline in seconds, the store time for day-mode
        // entries, or -1 when absent.
        return mPreferences.getLong(fileName, -1);
    }

    /**
     * 获取文件内容
     *
     * @param context 上下文
     * @param key     关键字
     * @return 文件对象
     */
    public static <T extends MizheModel> T get(Context context, String key, Class<T> cls) {
        return getObject(context, key, cls);
    }

    /**
     * 获取文件内容
     *
     * @param context 上下文
     * @param key     关键字
     * @return 文件对象
     */
    public static <T extends MizheModel> T getObject(Context context, String key, Class<T> cls) {
        T result = null;
        try {
            String string = getString(context, key);
            // When getString returns null, StringReader throws a NullPointerException that the
            // catch absorbs, so both misses and parse errors give null.
            JsonReader reader = new JsonReader(new StringReader(string));
            // Lenient mode lets Gson accept JSON that is not strictly well formed.
            reader.setLenient(true);
            result = MizheApplication.getGson().fromJson(reader, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void set(Context context, String key, MizheModel modelToCache) {
        set(context, key, modelToCache.toJsonString(), 0);
    }

    public static void set(Context context, String key, MizheModel modelToCache, long expired) {
        set(context, key, modelToCache.toJsonString(), expired);
    }

    public static void set(Context context, String key, String content) {
        set(context, key, content, 0);
    }

    /**
     * 缓存内容
     *
     * @param context 上下文
     * @param key     关键字
     * @param content 文件内容
     * @param expired 文件过期时间，秒单位(传0表示不记录过期时间)
     */
    public static void set(Context context, String key, String content, long expired) {
        try {
            SharedPreferences mPreferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mPreferences.edit();
            String fileName = getFileName(key);
            // 过期时间保存到Preferences, Key为文件名
            if (expired != 0) {
                // 传一天时记录当前时间，按自然日过期
                if (expired == 86400) {
                    mEditor.putLong(fileName, System.currentTimeMillis() / 1000).commit();
                    mEditor.putBoolean("cache_day_" + fileName, true).commit();
                } else {
                    mEditor.putLong(fileName, System.currentTimeMillis() / 1000 + expired).commit();
                    mEditor.putBoolean("cache_day_" + fileName, false).commit();
                }
            }
            String fileDir = getFileDir(context);
            // The file is written after the expiry; any exception is printed and swallowed, so
            // callers never learn that a write failed.
            FileUtils.writeFile(content, "UTF-8", fileDir, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除缓存数据
     *
     * @param context 上下文
     * @param key     关键字
     */
    public static void delete(Context context, String key) {
        SharedPreferences mPreferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        String fileName = getFileName(key);
        if (mPreferences.contains(fileName)) {
            mEditor.remove(fileName).commit();
        }
        String fileDir = getFileDir(context);
        // File.delete reports failure by returning false, and that result is ignored here.
        if (FileUtils.fileExists(fileDir, fileName)) {
            File file = new File(fileDir + File.separator + fileName);
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取文件缓存目录
     *
     * @param context 上下文
     * @return 文件缓存目录
     */
    public static String getFileDir(Context context) {
        return ExternalStorageUtils.getExternalFilesDir(context.getPackageName(), "Caches").getAbsolutePath();
    }

    /**
     * 获取文件名称
     *
     * @param key 文件关键字
     * @return 将关键字转换成MD5id
     */
    public static String getFileName(String key) {
        // Example: any key gives 32 hex characters plus ".json"; a null or empty key makes md5Hex
        // return null, so all such keys share "null.json".
        return DigestUtils.md5Hex(key) + SUFFIX;
    }

    /**
     * 删除目录下的缓存文件，保留指定文件名
     *
     * @param fileDir          缓存目录
     * @param unclearFileNames 不删除的文件名，可为null
     */
    private static void clearFiles(String fileDir, Set<String> unclearFileNames) {
        File dir = new File(fileDir);
        if (dir.exists() && dir.isDirectory()) {
            String[] fileNames = dir.list();
            for (int i = 0; i < fileNames.length; i++) {
                try {
                    String path;
                    // This avoids a doubled separator when the directory path already ends with
                    // one.
                    if (fileDir.endsWith(File.separator)) {
                        path = fileDir + fileNames[i];
                    } else {
                        path = fileDir + File.separator + fileNames[i];
                    }
                    File file = new File(path);
                    // Only regular files ending in SUFFIX are removed, and their bare names are
                    // compared with unclearFileNames; subdirectories and other files stay, and the
                    // try inside the loop lets one failure not stop the rest.
                    if (file.isFile() && path.endsWith(SUFFIX)
                            && (unclearFileNames == null || !unclearFileNames.contains(fileNames[i]))) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 后台删除缓存文件
     */
    private static class ClearFilesTask extends AsyncTask<Void, Void, Void> {
        private final String mFileDir;
        private final Set<String> mUnclearFileNames;

        ClearFilesTask(String fileDir, Set<String> unclearFileNames) {
            mFileDir = fileDir;
            mUnclearFileNames = unclearFileNames;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, with the directory and keep-set captured when the task was
            // built.
            clearFiles(mFileDir, mUnclearFileNames);
            return null;
        }
    }

}
