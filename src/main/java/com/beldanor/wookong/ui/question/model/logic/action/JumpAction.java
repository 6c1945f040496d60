/*
 * Tags the Result with the "jump" action and copies the act object's "jump" value as its content.
 */
package com.beldanor.wookong.ui.question.model.logic.action;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.logic.BaseAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳题动作
 */
public class JumpAction extends BaseAction {

    public JumpAction(JSONObject jo_act) {
        super(jo_act);
    }

    @Override
    public void setLogicResult(Result result) throws JSONException {
        result.setAction("jump");
        // The Result is tagged whatever the condition outcome; a missing "jump" key throws
        // JSONException.
        result.setActionContent(jo_act.getString("jump"));
    }
}
