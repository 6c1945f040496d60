/*
 * Contract for the home screen: list delivery, the paging state HomePresenter reads as strings,
 * and navigation to project and advertisement pages.
 */
package com.beldanor.wookong.ui.home.view;

import com.beldanor.wookong.bean.ProjectInfoList;
import com.beldanor.wookong.ui.base.view.IWKBaseView;

public interface IHomePageView extends IWKBaseView {
    void setListData(ProjectInfoList projectInfoList);

    String getPageNumber();

    String getOffset();

    String getType();

    void skipProjectDetailPage(ProjectInfoList.ProjectInfo item);

    void skipAdvertisementPage();
}
