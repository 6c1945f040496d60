/*
 * Tags the Result with the "quota_exit" action and copies the act object's "quota_exit" value as
 * its content.
 */
package com.beldanor.wookong.ui.question.model.logic.action;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.logic.BaseAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配额退出动作
 *
 */
public class QuoteAction extends BaseAction {

    public QuoteAction(JSONObject jo_act) {
        super(jo_act);
    }

    @Override
    public void setLogicResult(Result result) throws JSONException {
        result.setAction("quota_exit");
        // The Result is tagged whatever the condition outcome; a missing key throws JSONException
        // to the caller.
        result.setActionContent(jo_act.getString("quota_exit"));
    }

}
