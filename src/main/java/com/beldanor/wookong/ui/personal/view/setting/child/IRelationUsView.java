/*
 * Callback that hands a loaded CompanyInfo to the screen that displays it.
 */
package com.beldanor.wookong.ui.personal.view.setting.child;

import com.beldanor.wookong.bean.CompanyInfo;
import com.beldanor.wookong.ui.base.view.IWKBaseView;

public interface IRelationUsView extends IWKBaseView {
    void setCompanyInfo(CompanyInfo info);
}
