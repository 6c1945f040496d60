/*
 * Startup-screen actions: the permission request and leaving for the next page.
 */
package com.beldanor.wookong.ui.loading.presenter;

public interface ILoadingPresenter {
    void skipNextPage(String environment);

    void applyPermission();
}
