/*
 * Extends the base view with the callback that delivers one page of award history.
 */
package com.beldanor.wookong.ui.personal.view.award.detail;

import com.beldanor.wookong.bean.AwardDetailList;
import com.beldanor.wookong.ui.base.view.IWKBaseView;

public interface IAwardDetailView extends IWKBaseView {
    void setAwardDetailData(AwardDetailList data);
}
