/*
 * Requests one page of the current user's award records with a GET carrying uid, the page number
 * and a fixed page size; the result goes to the given listener.
 */
package com.beldanor.wookong.ui.personal.model;

import com.beldanor.wookong.constant.Constant;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.model.WKBaseModel;
import com.beldanor.wookong.ui.base.model.WKResultListener;
import com.beldanor.wookong.util.helper.WKExtraData;

import java.util.HashMap;

/**
 * @doc 奖励明细的model
 */
public class AwardModel extends WKBaseModel {

    public void getAwardList(String pageNumber, WKResultListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // Read at call time, so each request uses whichever user is current at that moment.
        params.put("uid", WKExtraData.getCurrentUid());
        params.put("page", pageNumber);
        params.put("size", Constant.LOADING_SIZE);
        get(WKUrl.getInstance().MONETARY_LIST, params, listener);
    }
}
