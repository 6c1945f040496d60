/*
 * Requests one page of the user's projects of a given type through ProjectModel. When
 * resultSuccess is called back, it parses the JSON into a ParticipationList and hands it straight
 * to the project view.
 */
package com.beldanor.wookong.ui.personal.presenter;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.bean.ParticipationList;
import com.beldanor.wookong.tools.LogTools;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.personal.model.ProjectModel;
import com.beldanor.wookong.ui.personal.view.project.IProjectView;
import com.beldanor.wookong.util.helper.WKEnum;

public class ProjectPresenter extends WKBasePresenter {
    private IProjectView projectView;
    private ProjectModel projectModel;

    public ProjectPresenter(IProjectView projectView) {
        this.projectView = projectView;
        iBaseView = projectView;
        LogTools.d("ProjectPresenterTAG", "iBaseView=" + iBaseView);
        projectModel = new ProjectModel();
    }

    /**
     * Page size is fixed at 20 items; pageNumber is passed through as a string.
     */
    public void getProjectData(WKEnum.ProjectType type, String pageNumber) {
        projectModel.getProjectList(type, pageNumber, "20", this);
    }

    @Override
    public void resultSuccess(String tag, String data) {
        ParticipationList list = WK.getGson().fromJson(data, new TypeToken<ParticipationList>() {
        }.getType());
        projectView.setProjectData(list);
    }

    @Override
    public void resultError(String msg) {

    }
}
