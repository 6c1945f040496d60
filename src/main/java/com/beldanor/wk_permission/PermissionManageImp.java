/*
 * Requests runtime permissions through RxPermissions and records each answer in a map as granted,
 * gone (denied with no rationale to show, so the system will not ask again) or denial (denied but
 * askable again). Once the map holds at least as many entries as were requested, the recorded
 * states are checked. A denial shows DenialPermissionDialog for that permission; otherwise any
 * gone state shows DotShowPermissionDialog. Only when neither occurs is callback.onSuccess called,
 * and both dialogs receive the same activity and callback.
 */
package com.beldanor.wk_permission;

import android.app.Activity;

import com.beldanor.wk_permission.dialog.DenialPermissionDialog;
import com.beldanor.wk_permission.dialog.DotShowPermissionDialog;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

/**
 * 申请权限的具体实现，提供以下功能
 * 1.权限申请成功回调
 * 2.权限申请并没有被注册，即在设置中关闭了该权限
 * 3.权限申请被拒绝，但是可以再次申请，弹出申请框
 * 4.权限申请被永久拒绝，不再弹出申请框
 * 5.可以自定义弹框，更改资源文件
 * 6.通过callback回调activity销毁
 */
public class PermissionManageImp implements IPermissionManage {
    /**
     * Values stored in permissionMap; each permission name maps to exactly one of them.
     */
    private static final String MAP_KEY_PERMISSION_GRANTED ="granted";
    private static final String MAP_KEY_PERMISSION_GONE ="gone";
    private static final String MAP_KEY_PERMISSION_DENIAL ="denial";
    private PermissionCallback callback;
    private Activity activity;
    //使用权限申请的第三方库
    private RxPermissions rxPermissions;

    public PermissionManageImp(PermissionCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
        rxPermissions = new RxPermissions(activity);
    }

    /**
     * Survives across applyForPermission calls, so earlier answers still count in the size check
     * and the validity scan until clearPermission empties it.
     */
    private Map<String, String> permissionMap = new HashMap<>();

    @Override
    public void clearPermission() {
        permissionMap.clear();
    }

    /**
     * 使用Observable 判断是否成功，最终调用callback
     */
    @Override
    public void applyForPermission(final String... permissions) {
        // requestEach emits one Permission per requested name. For two names, the first emission
        // leaves the map at size 1, below 2, and nothing happens; the second brings it to 2 and
        // triggers the check.
        rxPermissions.requestEach(permissions)
                //回调成功还是失败
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        String permissionName = permission.name;
                        if (permission.granted) {
                            permissionMap.put(permissionName, MAP_KEY_PERMISSION_GRANTED);
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            permissionMap.put(permissionName, MAP_KEY_PERMISSION_GONE);
                        } else {
                            permissionMap.put(permissionName, MAP_KEY_PERMISSION_DENIAL);
                        }
                        if (permissions.length <= permissionMap.size()) {
                            if (PermissionValid()) {
                                callback.onSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * 对请求结果做判断回调
     */
    private boolean PermissionValid() {
        boolean appearDenialPermission = false;
        Set<String> keySet = permissionMap.keySet();
        boolean appearGonePermission = false;
        // HashMap order is unspecified, so with several denials only the first one met gets its
        // dialog, and the loop stops there.
        for (String key : keySet) {
            String state = permissionMap.get(key);
            if (state.equals(MAP_KEY_PERMISSION_DENIAL)) {
                appearDenialPermission = true;
                showDenialDialog(key);
                break;
            }
            if (state.equals(MAP_KEY_PERMISSION_GONE)) {
                appearGonePermission = true;
            }
        }
        if (appearDenialPermission) {
            return false;
        } else {
            if (appearGonePermission) {
                showDotShowDialog();
                return false;
            }
            return true;
        }
    }

    /**
     * no more ask 弹框
     */
    private void showDotShowDialog() {
        new DotShowPermissionDialog(activity, callback).show();
    }

    /**
     * must ask 弹框
     */
    private void showDenialDialog(String permission) {
        new DenialPermissionDialog(activity, permission, callback).show();
    }
}
