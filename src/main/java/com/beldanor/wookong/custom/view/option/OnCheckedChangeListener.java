package com.beldanor.wookong.custom.view.option;

/**
 * Notified on every setChecked call, whether or not the state changed.
 */
public interface OnCheckedChangeListener {

    /**
     * 选项回调
     * @param isChecked  是否已选中
     */
    void onCheckedChanged(boolean isChecked);
}
