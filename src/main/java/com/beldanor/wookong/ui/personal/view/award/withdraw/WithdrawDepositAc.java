/*
 * Withdrawal screen that routes clicks to AwardPresenter and shows what the presenter reports back
 * through the IWithdrawDepositView callbacks. initViews must create the presenter before any click
 * or callback, because onClick, the withdraw-all shortcut and withdrawDeposit all read it.
 * Withdraw-all copies the presenter's limit into the amount field. A finished withdrawal clears
 * the field, shows the limit again and opens the success screen.
 */
package com.beldanor.wookong.ui.personal.view.award.withdraw;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.custom.view.EnableButton;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.personal.presenter.AwardPresenter;
import com.beldanor.wookong.ui.personal.view.award.binding.BindingAccountAc;
import com.beldanor.wookong.util.DataConversion;

/**
 * 提现
 */

@SetContentView(R.layout.ac_withdraw_deposit)
public class WithdrawDepositAc extends WKBaseAc implements IWithdrawDepositView {
    @FindView
    private TextView tv_withdraw_limit, tv_account;//提现额度、账号
    @FindView
    private EnableButton btn_withdraw_deposit;//提现按钮
    @FindView
    private EditText et_money;//提现金额
    private AwardPresenter presenter;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.tv_account, R.id.tv_withdraw_all, R.id.btn_withdraw_deposit);
        // Hands the amount field to the button so the button's own enabling logic can follow what
        // is typed.
        btn_withdraw_deposit.setEnableType(et_money);
        // Created here because onClick and withdrawDeposit dereference it, and it receives this
        // view for its callbacks.
        presenter = new AwardPresenter(this);
        presenter.initWithdrawDeposit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_withdraw_deposit:
                presenter.withdrawDeposit();
                break;
            case R.id.tv_account:
                startAc(BindingAccountAc.class, false);
                break;
            case R.id.tv_withdraw_all:
                // Fills the field with the raw limit string, while setWithdrawLimit formats the
                // same value through DataConversion for the label.
                et_money.setText(presenter.getWithdrawLimit());
                break;
            default:
                // Registered ids without a case, such as the title's left icon, go to the base
                // class handler.
                super.onClick(v);
                break;
        }

    }

    @Override
    public void setWithdrawLimit(String withdrawLimit) {
        tv_withdraw_limit.setText(getString(R.string.balance, DataConversion.NumberConvertRMB(withdrawLimit)));
    }

    @Override
    public void setBindingType(AwardPresenter.BindingType bindingType) {
        String account = getString(R.string.noBinging);
        // The defaults describe an unbound account: no left icon, an arrow on the right and black
        // text, which the branches below override.
        int drawableLeft = 0, drawableRight = R.mipmap.icon_into, textStyle = R.style.text_style_black_16sp;
        switch (bindingType) {
            case AliPay:
                drawableLeft = R.mipmap.icon_zhifubao;
                account = getString(R.string.aliPay);
                break;
            case WeChat:
                drawableLeft = R.mipmap.icon_wechat;
                account = getString(R.string.weChat);
                break;
            case NoBinging:
                textStyle = R.style.text_style_red_16sp;
                break;
            // Any other binding type is styled like NoBinging: red text and the unbound label.
            default:
                textStyle = R.style.text_style_red_16sp;
                break;
        }
        tv_account.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, drawableRight, 0);
        // setTextAppearance(int) without a Context exists only from API 23, so older devices keep
        // the layout's text style.
        if (Build.VERSION.SDK_INT >= 23) {
            tv_account.setTextAppearance(textStyle);
        }
        tv_account.setText(account);
    }

    @Override
    public void withdrawDeposit() {
        // Clears the input first so the amount just sent is not shown again when the user returns
        // from the success screen.
        et_money.setText(R.string.empty_text);
        setWithdrawLimit(presenter.getWithdrawLimit());

        startAc(WithdrawDepositSuccessAc.class, false);
    }
}
