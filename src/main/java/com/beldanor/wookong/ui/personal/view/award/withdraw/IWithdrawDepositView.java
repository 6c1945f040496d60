/*
 * Callback contract a withdrawal screen implements so the award presenter can show the limit, the
 * binding type and a finished withdrawal.
 */
package com.beldanor.wookong.ui.personal.view.award.withdraw;

import com.beldanor.wookong.ui.personal.presenter.AwardPresenter;

public interface IWithdrawDepositView {
    void setWithdrawLimit(String withdrawLimit);

    void withdrawDeposit();

    void setBindingType(AwardPresenter.BindingType bindingType);
}
