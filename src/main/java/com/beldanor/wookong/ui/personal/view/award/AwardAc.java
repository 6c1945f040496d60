/*
 * Shows the user's award balance: initViews builds an AwardPresenter around this activity and asks
 * it to load, and the presenter answers through initData, which puts the text into the balance
 * view. The right title action opens the award history screen, and all other clicks go to the base
 * class.
 */
package com.beldanor.wookong.ui.personal.view.award;

import android.view.View;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.personal.presenter.AwardPresenter;
import com.beldanor.wookong.ui.personal.view.award.detail.AwardDetailAc;

@SetContentView(R.layout.ac_award)
public class AwardAc extends WKBaseAc implements IAwardView {

    private AwardPresenter presenter;

    // 余额
    @FindView
    private TextView tv_balance;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.tv_title_right);
        // The presenter must exist before initAward is called, because it reports back to this
        // activity as its view.
        presenter = new AwardPresenter(this);
        presenter.initAward();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right: // 奖励流水
                startAc(AwardDetailAc.class, false);
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void initData(String balance) {
        tv_balance.setText(balance);
    }
}
