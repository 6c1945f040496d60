/*
 * Tags the Result with the "exit" action and copies the act object's "exit" value as its content.
 */
package com.beldanor.wookong.ui.question.model.logic.action;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.logic.BaseAction;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitAction extends BaseAction {

    public ExitAction(JSONObject jo_act) {
        super(jo_act);
    }

    @Override
    public void setLogicResult(Result result) throws JSONException {
        result.setAction("exit");
        // A missing "exit" key throws JSONException up through LogicManager.getResult.
        result.setActionContent(jo_act.getString("exit"));
    }

}
