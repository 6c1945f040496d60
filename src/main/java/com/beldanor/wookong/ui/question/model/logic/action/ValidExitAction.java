/*
 * Tags the Result with the "valid_exit" action and copies the act object's "valid_exit" value as
 * its content.
 */
package com.beldanor.wookong.ui.question.model.logic.action;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.logic.BaseAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有效退出动作
 */
public class ValidExitAction extends BaseAction {

    public ValidExitAction(JSONObject jo_act) {
        super(jo_act);
    }

    @Override
    public void setLogicResult(Result result) throws JSONException {
        result.setAction("valid_exit");
        // The Result is tagged whatever the condition outcome; a missing key throws JSONException
        // to the caller.
        result.setActionContent(jo_act.getString("valid_exit"));
    }

}
