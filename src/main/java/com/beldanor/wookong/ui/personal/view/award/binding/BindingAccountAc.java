/*
 * Lets the user bind an Alipay or WeChat account, or remove the binding. Both buttons start from
 * the presenter's stored binding type. Clicks go to the presenter, which answers through the three
 * view callbacks that reset the states of both buttons. One confirmation dialog serves both
 * buttons for removal.
 */
package com.beldanor.wookong.ui.personal.view.award.binding;

import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.custom.view.BindingButton;
import com.beldanor.wookong.custom.widget.OneBtnDialog;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.personal.presenter.AwardPresenter;

@SetContentView(R.layout.ac_binding_account)
public class BindingAccountAc extends WKBaseAc implements IBindingAccountView {

    // 支付宝绑定按钮
    @FindView
    private BindingButton btn_aliPay_binding;
    // 微信绑定按钮
    @FindView
    private BindingButton btn_weChat_binding;

    private OneBtnDialog cancelDialog;

    private AwardPresenter presenter;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.btn_aliPay_binding, R.id.btn_weChat_binding);
        presenter = new AwardPresenter(this);
        // Both checks compare against the same type, so at most one button starts bound, and any
        // other type leaves both unbound.
        btn_aliPay_binding.setBinding(presenter.getBindingType() == AwardPresenter.BindingType.AliPay);
        btn_weChat_binding.setBinding(presenter.getBindingType() == AwardPresenter.BindingType.WeChat);
        cancelDialog = new OneBtnDialog(this, this, getString(R.string.cancel_binding));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_aliPay_binding:
                // A bound button asks for confirmation instead of binding again, so removal only
                // starts from the dialog click.
                if (btn_aliPay_binding.isBinding()) {
                    // 取消绑定
                    cancelDialog.show();
                } else {
                    // 绑定支付宝
                    presenter.bindingAliPay();
                }
                break;
            case R.id.btn_weChat_binding:
                if (btn_weChat_binding.isBinding()) {
                    // 取消绑定
                    cancelDialog.show();
                } else {
                    // 绑定微信
                    presenter.bindingWeChat();
                }
                break;
            // The shared dialog's click names no account, so removal is requested without saying
            // which button opened it.
            case R.id.tv:
                presenter.cancelBinding();
                break;
            default:
                super.onClick(view);
                break;
        }

    }

    @Override
    public void bindingAliPay() {
        // Each callback sets both buttons, so binding one account shows the other as unbound.
        btn_aliPay_binding.setBinding(true);
        btn_weChat_binding.setBinding(false);
    }

    @Override
    public void bindingWeChat() {
        btn_aliPay_binding.setBinding(false);
        btn_weChat_binding.setBinding(true);
    }

    @Override
    public void cancelBinding() {
        btn_aliPay_binding.setBinding(false);
        btn_weChat_binding.setBinding(false);
        // The dialog is closed only here, so it stays open until this callback runs.
        cancelDialog.dismiss();
    }
}
