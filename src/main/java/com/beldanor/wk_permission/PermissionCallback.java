/*
 * Receiver of permission outcomes; the implementation and its dialogs call back through it.
 */
package com.beldanor.wk_permission;

public interface PermissionCallback {

    //权限申请成功回调
    void onSuccess();

    //权限被永久拒绝回调
    void onApplyDenialPermission(String failPermission);

    void finish();
}
