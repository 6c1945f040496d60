/*
 * Base type for the actions a logic rule triggers. It keeps the rule's "act" JSON, and each
 * subclass writes its action name and content onto a Result.
 */
package com.beldanor.wookong.ui.question.model.logic;

import com.beldanor.wookong.bean.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动作基类
 */
public abstract class BaseAction {

    protected static final String TAG = "BaseAction";

    /**
     * This holds the whole act object; each subclass reads only the key that names its own action.
     */
    protected JSONObject jo_act;

    public BaseAction(JSONObject jo_act) {
        this.jo_act = jo_act;
    }

    /**
     * 设置逻辑触发器结果，即触发器完成之后，整个逻辑触发器最终触发的
     * 动作本身以及对应的动作描述内容。
     */
    public abstract void setLogicResult(Result result) throws JSONException;

}
