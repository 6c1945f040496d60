/*
 * Lets a holder ask for any selected special option to be cleared.
 */
package com.beldanor.wookong.ui.question.view.child.scale.holder.listener;

/**
 * 选中后的回调接口
 */
public interface SelectCallback {
    void clearSpecialOptionSelect();
}
