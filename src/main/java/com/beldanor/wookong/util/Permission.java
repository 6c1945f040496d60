/*
 * Requests runtime permissions and interprets their results through one lazily created shared
 * instance. requestSelfPermissions keeps only the permissions not yet granted in the permissions
 * list and asks for them through the fragment or the activity, returning true only when nothing
 * needs asking. checkSelfPermission later takes the system's result arrays, keeps those still
 * denied in that same list and reports success or failure to the given callback.
 * checkLocationPermission is a separate check for either location permission.
 */
package com.beldanor.wookong.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 功能：权限处理类
 */
public class Permission {

    private static Permission instance;
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    private ArrayList<String> permissions;
    private OnPermissionRequestCallback requestCallback;

    public static Permission getInstance() {

        if (instance == null) {
            instance = new Permission();
        }

        return instance;
    }

    /**
     * 申请权限 在activity中
     */
    public boolean requestSelfPermissions(Activity activity, String[] permissions) {

        return requestSelfPermissions(activity, permissions, REQUEST_CODE_ASK_PERMISSIONS, null);
    }

    /**
     * 申请权限 在fragment中
     */
    public boolean requestSelfPermissions(Activity activity, String[] permissions, Fragment fragment) {

        return requestSelfPermissions(activity, permissions, REQUEST_CODE_ASK_PERMISSIONS, fragment);
    }

    public boolean requestSelfPermissions(Activity activity, String[] permissions, int requestCode, Fragment fragment) {

        if (this.permissions == null)
            this.permissions = new ArrayList<>();

        // The list is reused across calls, so it is cleared before the ungranted permissions are
        // collected.
        this.permissions.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                this.permissions.add(permission);
        }

        String[] str = this.permissions.toArray(new String[0]);

        if (str.length > 0) {
            if (fragment != null)
                fragment.requestPermissions(str, requestCode);
            else
                ActivityCompat.requestPermissions(activity, str, requestCode);

            // false means a request was issued and the answer arrives later; true means every
            // permission was already granted.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 处理权限申请的结果
     */
    public void checkSelfPermission(String[] permissions, int[] grantResults, OnPermissionRequestCallback callback) {

        if (permissions == null || grantResults == null) {
            callback.onFail(permissions);
            return;
        }

        // Works on a copy so removals leave the caller's array alone; permissions and grantResults
        // are matched by index. Example: CAMERA granted and RECORD_AUDIO denied leaves only
        // RECORD_AUDIO, which goes to onFail. An empty grantResults leaves every permission
        // listed, so onFail receives all of them.
        ArrayList<String> strings = new ArrayList<>(Arrays.asList(permissions));
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                strings.remove(permissions[i]);
        }

        this.permissions = strings;

        if (this.permissions.size() > 0)
            callback.onFail(this.permissions.toArray(new String[0]));

        else
            callback.onSuccess();
    }

    /**
     * 检测系统权限，看是否有定位权限
     */
    public boolean checkLocationPermission(Context context) {
        int coarsePermissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int ACCESS_FINE_LOCATION = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // Either coarse or fine location is enough to return true.
        if (ACCESS_FINE_LOCATION == PackageManager.PERMISSION_GRANTED || coarsePermissionCheck == PackageManager.PERMISSION_GRANTED)
            return true;
        else return false;
    }

    public interface OnPermissionRequestCallback {
        void onSuccess();
        void onFail(String[] permissions);
    }
}
