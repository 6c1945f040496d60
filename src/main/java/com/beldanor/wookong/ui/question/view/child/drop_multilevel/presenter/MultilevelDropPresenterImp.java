/*
 * Mediates between the multilevel drop question view and its model. The view forwards JSON
 * parsing, returned extras and save requests here, and the model reports the chosen answer back
 * through setAnswer. The constructor creates the model with this presenter, so the view and the
 * model never reference each other directly.
 */
package com.beldanor.wookong.ui.question.view.child.drop_multilevel.presenter;

import android.content.Context;
import android.os.Bundle;

import com.beldanor.wookong.bean.question.drop.MultilevelLower;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.model.IMultilevelDropModel;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.model.MultilevelDropModelImp;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.view.IMultilevelDropView;
import com.beldanor.wookong.util.helper.WKIntent;

import org.json.JSONException;
import org.json.JSONObject;

public class MultilevelDropPresenterImp implements IMultilevelDropPresenter {
    private IMultilevelDropView multilevelDropView;
    private IMultilevelDropModel multilevelDropModel;

    public MultilevelDropPresenterImp(IMultilevelDropView multilevelDropView) {
        this.multilevelDropView = multilevelDropView;
        multilevelDropModel = new MultilevelDropModelImp(this);
    }

    @Override
    public void parseOptionJson(JSONObject jo_q) throws JSONException {
        multilevelDropModel.parseOptionJson(jo_q);
    }

    @Override
    public void go2MultilevelDropOptionAc(Context context) {
        // Opens the option activity with the model's current level tree under request code 12. The
        // keys that activity writes into its result are the ones setExtraData reads.
        WKIntent.getInstance().go2MultilevelDropOptionAc(context,multilevelDropModel.getMultilevelLowerData(),IMultilevelDropView.MULTILEVEL_DROP_REQUEST_CODE);
    }

    @Override
    public void setExtraData(Bundle extra) {
        if (extra != null) {
            // The answer is forwarded only when the bundle carries one. A back or close result
            // carries just the option tree and the close flag.
            if(extra.containsKey(IMultilevelDropView.MULTILEVEL_DROP_ANSWER_KEY)){
                multilevelDropModel.setExtraData(extra);
            }
            // The tree is passed on even when there is no answer, so the model takes up whatever
            // level state the option screens returned. If the key is absent, this value is null.
            MultilevelLower multilevelLower = (MultilevelLower) extra.getSerializable(IMultilevelDropView.MULTILEVEL_DROP_OPTION_DATA_KEY);
            multilevelDropModel.nextLevelDataCallback(multilevelLower);
        }
    }

    @Override
    public void setAnswer(String answer) {
        multilevelDropView.setAnswer(answer);
    }

    @Override
    public void saveAnswer() {
        // Question number and type come from the view; the list, extend and selected or unselected
        // options come from the model's own state.
        multilevelDropModel.saveAnswer(multilevelDropView.getQn(),multilevelDropView.getQt(),
                multilevelDropModel.getList(),multilevelDropModel.getExtend(),
                multilevelDropModel.getSelectOption(),multilevelDropModel.getUnSelectOption());
    }
}
