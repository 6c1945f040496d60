package com.beldanor.wookong.ui.personal.view.award.binding;

/**
 * Callbacks the presenter uses to mirror the binding state; only one account is shown bound at a
 * time.
 */
public interface IBindingAccountView {
    void bindingAliPay();

    void bindingWeChat();

    void cancelBinding();
}
