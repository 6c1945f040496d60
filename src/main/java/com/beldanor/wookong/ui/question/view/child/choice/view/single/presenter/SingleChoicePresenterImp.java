/*
 * Single-choice presenter that builds a SingleChoiceModelImp and enables the next button from the
 * recorded answer. It keeps typed references to the view and model alongside the base class's
 * copies.
 */
package com.beldanor.wookong.ui.question.view.child.choice.view.single.presenter;

import android.text.TextUtils;

import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.bean.valid.ValidAnswer;
import com.beldanor.wookong.ui.question.view.child.choice.model.IBaseChoiceModel;
import com.beldanor.wookong.ui.question.view.child.choice.presenter.BaseChoicePresenterImp;
import com.beldanor.wookong.ui.question.view.child.choice.view.single.model.ISingleChoiceModel;
import com.beldanor.wookong.ui.question.view.child.choice.view.single.model.SingleChoiceModelImp;
import com.beldanor.wookong.ui.question.view.child.choice.view.single.view.ISingleChoiceView;

public class SingleChoicePresenterImp extends BaseChoicePresenterImp implements ISingleChoicePresenter {
    private ISingleChoiceView singleChoiceView;
    /**
     * Set through createModel during super(v). It has no initializer, so that assignment is not
     * overwritten.
     */
    private ISingleChoiceModel singleChoiceModel;

    public SingleChoicePresenterImp(ISingleChoiceView v) {
        super(v);
        singleChoiceView = v;
    }

    @Override
    public IBaseChoiceModel createModel() {
        return (singleChoiceModel = new SingleChoiceModelImp());
    }

    @Override
    public void setNextBtnEnable() {
        // With no recorded answer the method returns without changing the button state.
        ItemChoice choice = singleChoiceModel.getCurrentAnswer();
        if(null!=choice){
            // An "other" option enables the button only once custom text is non-empty.
            // TextUtils.isEmpty treats null and "" alike, so "abc" enables it and "" disables it.
            // Any other option enables it at once.
            if (choice.getEdit() == 1) {
                singleChoiceView.setNextBtnEnable(!TextUtils.isEmpty(choice.getCustomText()));
            } else {
                singleChoiceView.setNextBtnEnable(true);
            }
        }
    }

    @Override
    public boolean checkValid() {
        ValidAnswer va_single_choice = new ValidAnswer(singleChoiceView.getQn());


        return true;
    }
}
