/*
 * Connects a drop-list view to DropListQuestionModel. getDropList forwards the caller's arguments
 * and passes this presenter as the result listener. The reply then arrives in resultSuccess, which
 * turns the JSON into a DropList and hands its items to the view. The view is also stored as
 * iBaseView for the base presenter.
 */
package com.beldanor.wookong.ui.question.view.child.drop_list.child.presenter;

import com.beldanor.wookong.bean.DropList;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.question.view.child.drop_list.child.IDropListQuestionView;
import com.beldanor.wookong.ui.question.view.child.drop_list.child.model.DropListQuestionModel;
import com.beldanor.wookong.util.helper.WKGson;

@Deprecated
public class DropListQuestionPresenter extends WKBasePresenter {

    private DropListQuestionModel  model;
    private IDropListQuestionView iView;

    public DropListQuestionPresenter(IDropListQuestionView iView) {
        this.iView = iView;
        this.iBaseView = iView;
        model = new DropListQuestionModel();
    }

    public void getDropList(String option_type, int stair, String cat_id) {
        model.getDropList(option_type, stair, cat_id, this);
    }

    @Override
    public void resultSuccess(String url, String data) {
        // If parsing gives null, the view is not updated and keeps what it already showed.
        DropList dropList = WKGson.fromJson(data, DropList.class);
        if (dropList != null) {
            iView.setData2View(dropList.getList());
        }
    }

    @Override
    public void resultError(String url) {
    }
}
