/*
 * Connects the drop-down question view and its model. It forwards parsing and picked-option data
 * to the model, asks the view to open the option page with the ordered Choice and the custom text,
 * and gathers the model's answer forms when saving. The page is only opened from
 * sortOptionCallback. That call comes either directly from go2DropOptionAc or later from the model
 * once a reorder finishes, including the loop order that arrives through resultSuccess.
 */
package com.beldanor.wookong.ui.question.view.child.drop.presenter;

import android.content.Context;
import android.os.Bundle;

import com.beldanor.wookong.bean.LoopList;
import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.question.view.child.drop.model.DropQuestionModelImp;
import com.beldanor.wookong.ui.question.view.child.drop.model.IDropQuestionModel;
import com.beldanor.wookong.ui.question.view.child.drop.view.IDropQuestionView;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:	   下拉类型 Presenter接口实现类  沟通Mode和View
 */
public class DropPresenterImp extends WKBasePresenter implements IDropPresenter {

    private IDropQuestionView dropView;
    private IDropQuestionModel dropModel;

    public DropPresenterImp(IDropQuestionView dropView) {

        this.dropView = dropView;
        // The model gets this presenter so it can call sortOptionCallback and setAnswer.
        dropModel = new DropQuestionModelImp(this);
    }

    @Override
    public void parseOptionJson(JSONObject jo) throws JSONException {
        dropModel.parseOptionJson(jo);
    }

    @Override
    public void go2DropOptionAc(Context context) {
        // A null from getDropChoice means the model has already called back or is waiting for the
        // loop order, so nothing opens here.
        sortOptionCallback(dropModel.getDropChoice());
    }

    @Override
    public void sortOptionCallback(Choice itemChoices) {

        if (itemChoices != null) {
            dropView.go2DropOptionAc(itemChoices, dropModel.getCustomText());
        }
    }

    @Override
    public void setExtraData(Bundle data) {
        if (data != null) {
            // Without the key, the earlier pick and answer stay in place.
            if (data.containsKey("drop_extra_data_key")) {
                dropModel.setExtraData(data);
            }
        }
    }

    @Override
    public void setAnswer(String answer) {
        dropView.setAnswer(answer);
    }

    @Override
    public void saveAnswer() {
        dropModel.saveAnswer(dropView.getQn(), dropView.getQt(), dropModel.getList(), dropModel.getExtend(), dropModel.getSelectOption(), dropModel.getUnSelectOption());
    }

    @Override
    public ArrayList<String> getWords() {

        ArrayList<String> words = null;

        // The extend object has one key, the picked number, so the list holds that option's custom
        // text. It is null when nothing is picked.
        JSONObject jo = (JSONObject) dropModel.getExtend();

        if (jo != null) {
            Iterator iterator = jo.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();

                try {
                    words = new ArrayList<>();
                    words.add((String) jo.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        return words;
    }

    @Override
    public void resultSuccess(String url, String response) {
        if (url.equals(WKUrl.getInstance().OPTION_LIST)) {
            LoopList option = WKGson.fromJson(response, LoopList.class);
            // The loop numbers reorder the options, and the model then calls sortOptionCallback to
            // open the page.
            dropModel.setLoopNum(option.getList().getOption());
        }
    }

    @Override
    public void resultError(String errorMsg) {

    }

    @Override
    public boolean checkNetwork() {
        return true;
    }
}
