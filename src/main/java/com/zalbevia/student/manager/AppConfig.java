/*
 * Static helpers that read build settings from the manifest's application meta-data and package
 * info, resolve the app's storage folders, and keep a few values in the "com_tiantian_student"
 * preferences file. The debug flag, base URL and WX app id are read once and held in static
 * fields. The custom config id and package info are fetched again on every call. The homework and
 * evaluation folders are built by appending to the path from getDownloadDir and are created on
 * demand before being returned. clearUserData wipes files, caches and database tables, then clears
 * the preferences and puts the token back.
 */
package com.zalbevia.student.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.zalbevia.student.StudentApp;
import com.zalbevia.student.response.HomepageImageResponse;
import com.zalbevia.util.DateFormatter;
import com.zalbevia.util.PrefsUtils;

import java.io.File;

public class AppConfig {

    /**
     * Lazily filled caches shared for the life of the process. isDebug is set by the first
     * successful read, because getBoolean falls back to false. baseUrl and wxAppId stay null, and
     * are looked up again on each call, while their keys are absent from the meta-data.
     */
    private static Boolean isDebug = null;
    private static String baseUrl = null;
    private static String wxAppId = null;


    public static boolean isDebugBuild(Context context){
        if(isDebug == null){
            try {
                isDebug = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("ISDEBUG", false);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return isDebug;
    }

    public static String getBaseUrl(Context context){
        if(baseUrl == null){
            try {
                baseUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData.getString("BASE_URL");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return baseUrl;
    }

    public static String getWxAppId(Context context){
        if(wxAppId == null){
            try {
                wxAppId = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData.getString("WX_APP_ID");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return wxAppId;
    }

    /**
     * Unlike the getters above, this value is not cached, so each call queries the package
     * manager. It is null when the key is absent or the lookup fails.
     */
    public static String getCustomConfigId(Context context){
        String result = null;
        try {
            result = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("CUSTOM_CONFIG_ID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getPackageName(Context context){
        return getPackageInfo(context).applicationInfo.packageName;
    }

    public static String getVersionName(Context context){
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context){
        return getPackageInfo(context).versionCode;
    }

    /**
     * On failure this returns null, and the three callers above then throw on dereference.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo result = null;
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Picks, in order: the app-specific external Downloads folder; a Downloads folder built under
     * the external files root when that call returns null; or a Downloads folder under internal
     * files storage when external storage is not mounted. mkdir creates only the last path level.
     * The returned path ends in "/" so callers can append names such as "hw/".
     */
    public static String getDownloadDir() {
        File filesDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            filesDir = StudentApp.getInstance().getExternalFilesDir(
                    Environment.DIRECTORY_DOWNLOADS);
            if (filesDir == null) {
                Log.d("GlobalSettingManager", "External filesDir IS NULL");
                filesDir = new File(StudentApp.getInstance().getExternalFilesDir(null),
                        Environment.DIRECTORY_DOWNLOADS);
                if (!filesDir.exists()) {
                    Log.d("GlobalSettingManager", "External filesDir NOT EXIST");
                    filesDir.mkdir();
                }
            }
        } else {
            Log.d("GlobalSettingManager", "External filesDir not mounted");
            filesDir = new File(StudentApp.getInstance().getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            if (!filesDir.exists()) {
                filesDir.mkdir();
            }
        }

        Log.d("GlobalSettingManager", "file dir:" + filesDir.toString());
        return filesDir.getAbsolutePath() + "/";
    }

    /**
     * Uses the external cache folder while storage is mounted and the internal cache otherwise. A
     * trailing "/" is added so the result has the same form as getDownloadDir.
     */
    public static String getCacheDirPath() {
        String result = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) ?
                getExternalCacheDir().getAbsolutePath() : StudentApp.getInstance().getCacheDir().getAbsolutePath();

        return result + "/";
    }

    /**
     * Prefers the platform's external cache folder for the app. When that returns null, or the SDK
     * is older than FROYO, it builds the /Android/data/<package>/cache/ path under the external
     * storage root, without creating the folder.
     */
    public static File getExternalCacheDir(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

            File result = StudentApp.getInstance().getExternalCacheDir();

            if (result != null)
                return result;
        }

        String cacheDir = "/Android/data/" + StudentApp.getInstance().getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }


    /**
     * mkdirs also creates any missing parents. For example, a download path "<downloads>/" yields
     * "<downloads>/hw/", which is created if it is not already a directory.
     */
    public static String getHwDir() {

        String hwdirPath = getDownloadDir() + "hw/";
        File hwdir = new File(hwdirPath);
        if (!hwdir.isDirectory())
            hwdir.mkdirs();

        return hwdirPath;
    }

    public static String getEvalDir() {
        String evalDirPath = getDownloadDir() + "eval/";
        File evalDir = new File(evalDirPath);
        if (!evalDir.isDirectory())
            evalDir.mkdirs();

        return evalDirPath;
    }

    /**
     * Key of the flag in the app's preferences that an evaluation sets when it starts.
     */
    public static String getEvalPrefKey() {
        return "EVAL_PREF";
    }

    /**
     * Returns -1 when no download id has been saved yet.
     */
    public static long getUpdateDownloadId(Context context){
        return PrefsUtils.getLong(context, "com_tiantian_student", "UPDATE_DOWNLOAD_ID", -1L);
    }

    public static void setUpdateDownloadId(Context context, long downloadId){
        PrefsUtils.putLong(context, "com_tiantian_student", "UPDATE_DOWNLOAD_ID", downloadId);
    }

    /**
     * Nested below the hw folder, so one mkdirs call may create both hw/ and hw/upload/.
     */
    public static String getHwUploadDir() {

        String uploadDirPath = getDownloadDir() + "hw/upload/";
        File uploadDir = new File(uploadDirPath);
        if (!uploadDir.isDirectory())
            uploadDir.mkdirs();

        return uploadDirPath;
    }

    public static String getEvalUploadDir() {

        String uploadDirPath = getDownloadDir() + "eval/upload/";
        File uploadDir = new File(uploadDirPath);
        if (!uploadDir.isDirectory())
            uploadDir.mkdirs();

        return uploadDirPath;
    }


    /**
     * The download folder and the image cache together, as a size such as "1.5MB".
     */
    public static String getCacheChecksum() {
        // The folder size and the image cache size are added into one number before a single
        // formatting call.
        long checksum = PrefsUtils.getFolderSize(new File(getDownloadDir()))+ ImageLoader.getInstance().getCacheSize();
        return DateFormatter.formatSize(checksum);
    }

    /**
     * Deletes the contents of the download and cache folders, empties the image cache, drops the
     * stored homepage image and resets the database tables. Preferences are cleared last, and
     * clearPreferences keeps the token.
     */
    public static void clearUserData(Context context){
        PrefsUtils.deleteFile(getDownloadDir(), false);
        PrefsUtils.deleteFile(getCacheDirPath(), false);
        ImageLoader.getInstance().clearCache();
        UserSessionManager.getInstance().setHomepageImage((HomepageImageResponse) null);
        DatabaseManager.getInstance(context).resetTables();

        clearPreferences(context);
    }

    public static void clearPreferences(Context context){
        // keep the token across clearing the preferences
        String token = UserSessionManager.getInstance(context).getToken();
        PrefsUtils.clearPrefs(context, "com_tiantian_student");
        UserSessionManager.getInstance(context).setToken(token);

    }

    /**
     * Compares the installed version code with the one last saved, and the -1 default makes a
     * first launch count as an upgrade. For example, a saved 12 and an installed 13 give true.
     * After saveLastOpenVersionCode stores 13, this gives false until the code rises again, so
     * check before saving.
     */
    public static boolean hasVersionUpgraded(Context context){
        int lastVersionCode = PrefsUtils.getInt(context, "com_tiantian_student", "LAST_OPEN_VERSION_CODE", -1);
        return getVersionCode(context) > lastVersionCode;
    }

    public static void saveLastOpenVersionCode(Context context){
        PrefsUtils.putInt(context, "com_tiantian_student", "LAST_OPEN_VERSION_CODE", getVersionCode(context));
    }
}
