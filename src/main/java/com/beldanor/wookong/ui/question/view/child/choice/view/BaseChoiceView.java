/*
 * Base view for choice questions that hands the QuestionView parse, render and save hooks to a
 * presenter built by createPresenter.
 */
package com.beldanor.wookong.ui.question.view.child.choice.view;

import android.content.Context;

import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.choice.presenter.IBaseChoicePresenter;

import org.json.JSONException;

public abstract class BaseChoiceView extends QuestionView implements IBaseChoiceView {
    /**
     * This initializer runs after the QuestionView constructor returns but before the subclass
     * constructor body. Subclass fields set in createPresenter survive only if they lack
     * initializers.
     */
    IBaseChoicePresenter baseChoicePresenter = createPresenter();

    public BaseChoiceView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        baseChoicePresenter.parseOptionJson(jo_question);
    }

    @Override
    protected void addOptionView() {
        baseChoicePresenter.addOptionView();
    }


    @Override
    public void saveAnswer() {
        baseChoicePresenter.saveAnswer();
    }



    public abstract IBaseChoicePresenter createPresenter();
}
