package com.beldanor.wookong.ui.personal.view.project;

import com.beldanor.wookong.bean.ParticipationList;
import com.beldanor.wookong.ui.base.view.IWKBaseView;

/**
 * 功能：我的项目View层Interface
 */

public interface IProjectView extends IWKBaseView {
    //设置数据
    void setProjectData(ParticipationList participationList);

    //调至项目详情页面
    void skipProjectDetailPage(String projectId, String questNumber);
}
