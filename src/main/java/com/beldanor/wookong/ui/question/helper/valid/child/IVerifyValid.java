package com.beldanor.wookong.ui.question.helper.valid.child;

/**
 * Contract for one validation rule check: null means the value passes, a string is the message to
 * show, and an exception means the rule data itself could not be read.
 */
public interface IVerifyValid {

    /**
     * 根据ruleName,调用不同的验证方法对比limitValue临界值和value被验证的值
     * 验证通过 返回null
     * 验证失败 返回失败提示语
     * 参与验证异常 抛出异常
     */
    public String getValidResult(String ruleName, Object limitValue, Object value) throws Exception;
}
