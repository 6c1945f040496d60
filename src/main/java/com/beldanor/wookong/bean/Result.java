/*
 * Carries the outcome of one check to its caller. success and result come from the constructors,
 * and the other fields are filled by setters when a check produces them. Of the two flags only
 * result can change later, because success has no setter. url and parameter come only from the
 * four-argument constructor, and msgs has neither a setter nor a constructor argument.
 */
package com.beldanor.wookong.bean;

import java.util.List;

/**
 * 逻辑、条件和有效性判断的结果：success 表示判断是否完成，result 表示判断结果；
 * 触发的动作及其内容，配额校验的 url 和参数，以及验证提示信息
 */
public class Result {

    private boolean success;
    private boolean result;
    private String action;
    private String actionContent;
    private String url;
    private String parameter;
    private String msg;
    private String msgIndex;
    private List<String> msgs;

    /**
     * Only success is set; result starts false and every string starts null.
     */
    public Result(boolean success) {
        this.success = success;
    }

    public Result(boolean success, boolean result) {
        this.success = success;
        this.result = result;
    }

    public Result(boolean success, boolean result, String url, String parameter) {
        this.success = success;
        this.result = result;
        this.url = url;
        this.parameter = parameter;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionContent() {
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public String getUrl() {
        return url;
    }

    public String getParameter() {
        return parameter;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgIndex() {
        return msgIndex;
    }

    public void setMsgIndex(String msgIndex) {
        this.msgIndex = msgIndex;
    }

    public List<String> getMsgs() {
        return msgs;
    }
}
