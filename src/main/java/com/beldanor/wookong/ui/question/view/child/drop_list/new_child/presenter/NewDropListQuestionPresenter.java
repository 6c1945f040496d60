/*
 * Connects INewDropListQuestionView to NewDropListQuestionModel. getDropList passes this presenter
 * as the listener. On success the JSON reply is parsed into a NewDropList and its items go to the
 * view. The same view is also stored as iBaseView for the base presenter.
 */
package com.beldanor.wookong.ui.question.view.child.drop_list.new_child.presenter;

import com.beldanor.wookong.bean.NewDropList;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.question.view.child.drop_list.new_child.INewDropListQuestionView;
import com.beldanor.wookong.ui.question.view.child.drop_list.new_child.model.NewDropListQuestionModel;
import com.beldanor.wookong.util.helper.WKGson;

public class NewDropListQuestionPresenter extends WKBasePresenter {

    private NewDropListQuestionModel  model;
    private INewDropListQuestionView iView;

    public NewDropListQuestionPresenter(INewDropListQuestionView iView) {
        this.iView = iView;
        this.iBaseView = iView;
        model = new NewDropListQuestionModel();
    }

    public void getDropList() {
        model.getDropList(this);
    }

    @Override
    public void resultSuccess(String url, String data) {
        NewDropList dropList = WKGson.fromJson(data, NewDropList.class);
        // A null parse result skips the update, so the view keeps its earlier content.
        if (dropList != null) {
            iView.setData2View(dropList.getList());
        }
    }

    @Override
    public void resultError(String url) {
    }
}
