/*
 * Declares two callbacks, one for a pull refresh and one for loading more.
 */
package com.beldanor.wookong.ui.base.view;

public interface IRefreshView {
    void onPullRefresh();

    void onLoadMore();

}
