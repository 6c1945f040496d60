/*
 * Activity that lists drop options in a vertical RecyclerView whose adapter comes from the
 * presenter, with its layout set by annotation and its views bound by @FindView. initViews builds
 * the presenter before asking it for the adapter. The close icon goes to the presenter's
 * backToPreviousLevel. An option needing extra text opens OtherExtraDialog, whose result returns
 * through answerDataCallback and is forwarded to the presenter.
 */
package com.beldanor.wookong.ui.question.view.child.drop.view.option;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.question.view.child.drop.presenter.option.DropOptionPresenterImp;
import com.beldanor.wookong.ui.question.view.child.drop.presenter.option.IDropOptionPresenter;

@SetContentView(R.layout.ac_drop_option)
public class DropOptionAc extends WKBaseAc implements IDropOptionView,OtherDataCallback{

    @FindView private RecyclerView rlv_drop_option;

    @FindView private ImageView iv_close;

    private IDropOptionPresenter presenter;

    private OtherExtraDialog extraDialog;

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void createPresenter() {
        presenter = new DropOptionPresenterImp(this);
    }

    @Override protected void initViews() {
        // Must run before the adapter is requested below, since presenter is null until then.
        createPresenter();
        setViewsClick(iv_close);
        rlv_drop_option.setLayoutManager(new LinearLayoutManager(activity));
        rlv_drop_option.setAdapter(presenter.getDropOptionAdapter());
    }

    @Override public void showExtraDialog(ItemChoice itemChoice) {
        // Passes the presenter's current other text so the dialog opens prefilled with it.
        extraDialog = new OtherExtraDialog(activity,this,itemChoice,presenter.getOtherTextValue());
        extraDialog.show();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // The close icon steps back through the presenter rather than calling finish
                // directly.
                presenter.backToPreviousLevel();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void answerDataCallback(ItemChoice itemChoice) {
        presenter.answerDataCallback(itemChoice);
    }

    @Override
    public int getDropOptionLayoutID() {
        // Exposes the multilevel item layout through IDropOptionView.
        return R.layout.ad_drop_multilevel_question;
    }
}
