/*
 * Fetches company information through RelationModel. When resultSuccess returns the JSON, it
 * parses it into a CompanyInfo and passes it to the contact view.
 */
package com.beldanor.wookong.ui.personal.presenter;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.bean.CompanyInfo;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.personal.model.RelationModel;
import com.beldanor.wookong.ui.personal.view.setting.child.IRelationUsView;

public class RelationPresenter extends WKBasePresenter {
    private IRelationUsView relationUsView;
    private RelationModel relationModel;

    /**
     * The view is also assigned to iBaseView so the base presenter can reach it.
     */
    public RelationPresenter(IRelationUsView relationUsView) {
        this.relationUsView = relationUsView;
        iBaseView = relationUsView;
        relationModel = new RelationModel();
    }

    public void getCompanyInfo() {
        relationModel.getCompanyInfo(this);
    }

    @Override
    public void resultSuccess(String tag, String data) {
        CompanyInfo companyInfo = WK.getGson().fromJson(data, new TypeToken<CompanyInfo>() {
        }.getType());
        relationUsView.setCompanyInfo(companyInfo);
    }

    @Override
    public void resultError(String msg) {

    }
}
