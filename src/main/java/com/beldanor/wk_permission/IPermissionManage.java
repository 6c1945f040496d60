/*
 * Contract for requesting runtime permissions by name and resetting recorded results.
 */
package com.beldanor.wk_permission;

public interface IPermissionManage {
    //请求权限，
    void applyForPermission(String ...permissions);

    //清空已记录的权限状态
    void clearPermission();
}
