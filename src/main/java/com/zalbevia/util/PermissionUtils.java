/*
 * Checks and requests Android runtime permissions and reports the outcome through
 * PermissionCallback. A single request uses the permission's index in PERMISSIONS as its request
 * code; a batch uses code 100. Below API level M a settings dialog is shown instead of a system
 * request. Otherwise the activity must forward the system answer to onRequestPermissionsResult,
 * which dispatches on the code. Dialogs go through BaseActivity, so the activity passed in must be
 * one.
 */
package com.zalbevia.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalbevia.student.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    private static final String TAG = PermissionUtils.class.getSimpleName();

    /**
     * requestCode is either an index into PERMISSIONS or 100 for a batch.
     */
    public static interface PermissionCallback {
        void onPermissionGranted(int requestCode);
        void onPermissionDenied(int requestCode);
    }

    /**
     * Order matters: each index is the single-request code and must line up with
     * PERMISSION_LABELS.
     */
    public static final List<String> PERMISSIONS = Arrays.asList(
            Manifest.permission.RECORD_AUDIO
            , Manifest.permission.CALL_PHONE
            , Manifest.permission.CAMERA
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.ACCESS_FINE_LOCATION
    );


    /**
     * User-facing labels, matched to PERMISSIONS by position and used in toast and dialog text.
     */
    public static final String[] PERMISSION_LABELS = {
            "录音权限"
            , "手机拨号权限"
            , "相机权限"
            , "读取sd卡权限"
            , "修改sd卡权限"
            , "获取地理位置"
    };

    /**
     * For example, requestCode 2 checks CAMERA. If it is already granted, onPermissionGranted runs
     * at once. Otherwise onPermissionDenied fires before the system prompt, and a later grant
     * arrives through onRequestPermissionsResult.
     */
    public static void requestPermission(Activity activity, int requestCode,
                                         PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        Log.i(TAG, "requestPermission requestCode:" + requestCode);
        if (requestCode >= 0 && requestCode < PERMISSIONS.size()) {
            String permission = PERMISSIONS.get(requestCode);
            int permissionCheck;
            try {
                permissionCheck = ActivityCompat.checkSelfPermission(activity, permission);
            } catch (RuntimeException e) {
                Toast.makeText(activity, "请在设置中打开" + PERMISSION_LABELS[requestCode], Toast.LENGTH_SHORT).show();
                Log.e(TAG, "RuntimeException:" + e.getMessage());
                return;
            }
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionDenied(requestCode);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showPermissionDialog(activity, PERMISSION_LABELS[requestCode]);
                } else {
                    Log.i(TAG, "ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED");
                    Log.d(TAG, "requestCameraPermission else");
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                }

            } else {
                Log.d(TAG, "ActivityCompat.checkSelfPermission ==== PackageManager.PERMISSION_GRANTED");
                callback.onPermissionGranted(requestCode);
            }
        } else {
            // Out-of-range codes are only logged, and no callback runs.
            Log.w(TAG, "requestPermission illegal requestCode:" + requestCode);
        }
    }

    /**
     * 申请全部权限
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback) {
        // Covers all six entries of PERMISSIONS under request code 100.
        requestPermissionsWithDialog(activity, callback, PERMISSIONS);
    }

    /**
     * 申请列表中的权限，请求码为 100
     */
    public static void requestPermissionsWithDialog(Activity activity, PermissionCallback callback, List<String> permissionList) {
        List<String> permissions = getDeniedPermissions(activity, permissionList);
        // Null means the list was null or empty, or a check threw; in that case the method returns
        // without any callback.
        if (permissions == null) {
            return;
        } else if (permissions.size() > 0) {
            callback.onPermissionDenied(100);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                StringBuilder builder = new StringBuilder();
                // Labels are joined one per line; permissions absent from PERMISSIONS have no
                // label and are left out.
                for (String permission : permissions) {
                    if (getPermissionLabel(permission) != null) {
                        builder.append(getPermissionLabel(permission) + "\n");
                    }
                }
                showPermissionDialog(activity, builder.toString());
                return;
            } else {
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]),
                        100);
                Log.d(TAG, "showMessageOKCancel requestPermissions");
            }
        } else {
            callback.onPermissionGranted(100);
        }
    }

    /**
     * The cast requires a BaseActivity. The settings opener and a no-op listener become the
     * dialog's two actions.
     */
    private static void showMessageDialog(Activity activity, String message, View.OnClickListener onClickListener) {
        ((BaseActivity) activity).showPermissionDialog(message
                , onClickListener
                , new NoOpClickListener());
    }


    /**
     * Must be called from the activity's permission-result callback. Code 100 goes to the batch
     * handler. A single code counts as granted only when there is exactly one result equal to
     * PERMISSION_GRANTED; otherwise the settings dialog appears. All other codes are ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode
            , String[] permissions, int[] grantResults,
                                                  PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        Log.d(TAG, "requestPermissionsResult requestCode:" + requestCode);
        if (requestCode == 100) {
            handlePermissionsResult(activity, permissions, grantResults, callback);
        } else if (requestCode >= 0 && requestCode < PERMISSIONS.size()) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionGranted(requestCode);
            } else {
                showPermissionDialog(activity, PERMISSION_LABELS[requestCode]);
            }

        }
    }

    /**
     * Collects the label of each refused permission. If none were refused, including when the
     * result array is empty, onPermissionGranted(100) runs; otherwise a dialog lists the labels
     * one per line. No denied callback fires here.
     */
    private static void handlePermissionsResult(Activity activity, String[] permissions, int[] grantResults, PermissionCallback callback) {
        if (activity == null) {
            return;
        }

        Log.d(TAG, "onRequestPermissionsResult permissions length:" + permissions.length);
        ArrayList<String> list = new ArrayList<String>();
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                if (getPermissionLabel(permissions[i]) != null) {
                    list.add(getPermissionLabel(permissions[i]));
                }
            }
        }
        if (allGranted) {
            callback.onPermissionGranted(100);
        } else {
            StringBuilder builder = new StringBuilder();
            for (String permission : list) {
                builder.append(permission + "\n");
            }
            showPermissionDialog(activity, builder.toString());
        }
    }


    private static void showPermissionDialog(final Activity activity, String permissions) {
        showMessageDialog(activity, permissions, new SettingsClickListener(activity));
    }

    /**
     * Returns, in input order, the permissions not yet granted. An empty list means all are
     * granted, while null means the input was null or empty or a check threw.
     */
    public static ArrayList<String> getDeniedPermissions(Activity activity,
                                                         List<String> permissions) {
        ArrayList<String> list = new ArrayList<String>();
        if (permissions == null || permissions.size() == 0) {
            list = null;
        } else {
            for (int i = 0; i < permissions.size(); i++) {
                String permission = permissions.get(i);
                int permissionCheck;
                try {
                    permissionCheck = ActivityCompat.checkSelfPermission(activity, permission);
                } catch (RuntimeException e) {
                    Log.e(TAG, "RuntimeException:" + e.getMessage());
                    return null;
                }
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission);
                }
            }
        }
        return list;
    }

    /**
     * Looks up the label at the permission's position in PERMISSIONS, or returns null when it is
     * not listed.
     */
    private static String getPermissionLabel(String permission) {
        for (String p : PERMISSIONS) {
            if (p.equals(permission)) {
                return PERMISSION_LABELS[PERMISSIONS.indexOf(p)];
            }
        }
        return null;
    }
}
