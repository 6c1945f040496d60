/*
 * Base presenter for choice questions. It creates its model through createModel and forwards
 * parsing, answer recording and custom text to that model. addOptionView passes the model's
 * options to the view for rendering.
 */
package com.beldanor.wookong.ui.question.view.child.choice.presenter;

import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.ui.question.view.child.choice.model.IBaseChoiceModel;
import com.beldanor.wookong.ui.question.view.child.choice.view.IBaseChoiceView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseChoicePresenterImp implements IBaseChoicePresenter {
    private IBaseChoiceView baseChoiceView;
    private IBaseChoiceModel baseChoiceModel;

    public BaseChoicePresenterImp(IBaseChoiceView v) {
        baseChoiceView = v;
        // createModel runs inside this constructor, before any subclass constructor body. A
        // subclass field assigned there keeps its value only if it has no initializer of its own.
        baseChoiceModel = createModel();
    }

    @Override
    public void parseOptionJson(JSONObject jo_question) throws JSONException {
        baseChoiceModel.parseOptionJson(jo_question);
    }

    @Override
    public void addOptionView() {
        baseChoiceView.addOptionInfo(baseChoiceModel.getOptions());
    }

    @Override
    public void recordAnswer(ItemChoice option) {
        baseChoiceModel.recordAnswer(option);
    }

    @Override
    public void setOtherOptionCustomText(String text){
        baseChoiceModel.setOtherOptionCustomText(text);
    }

    @Override
    public void saveAnswer() {
       checkValid();
    }

    public abstract IBaseChoiceModel createModel();
}
