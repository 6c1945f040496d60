/*
 * Confirmation screen shown after a withdrawal; its click switch has no cases, so both registered
 * controls are handled by the base class.
 */
package com.beldanor.wookong.ui.personal.view.award.withdraw;

import android.view.View;

import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.base.view.WKBaseAc;

/**
 * 执行提现成功
 */

@SetContentView(R.layout.ac_withdraw_deposit_success)
public class WithdrawDepositSuccessAc extends WKBaseAc {

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.tv_title_left, R.id.btn_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

        super.onClick(v);
    }
}
