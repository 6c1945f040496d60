/*
 * Fetches the company contact information with a parameterless GET, passing an empty map and
 * reporting to the listener.
 */
package com.beldanor.wookong.ui.personal.model;

import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.model.WKBaseModel;
import com.beldanor.wookong.ui.base.model.WKResultListener;

import java.util.HashMap;

/**
 * @doc 联系我们（公司信息）的model
 */
public class RelationModel extends WKBaseModel {

    public void getCompanyInfo(WKResultListener listener) {
        get(WKUrl.getInstance().COMPANY_INFO, new HashMap<String, String>(), listener);
    }
}
