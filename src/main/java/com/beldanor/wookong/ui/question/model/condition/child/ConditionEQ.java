/*
 * Tests whether the answer's number equals the rule's number. parse strips separators from the
 * rule with remove and reads the answer through getDoubleData. judge compares the two with
 * Double.equals and gives false if either is null.
 */
package com.beldanor.wookong.ui.question.model.condition.child;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.condition.BaseCondition;

/**
 * @fileName ConditionEQ
 * <p>
 * EQ 等于
 */
public class ConditionEQ extends BaseCondition<Double, Double> {

    @Override
    public Result doJudge(String qID, String subQID, String value) {
        return super.doJudge(qID, subQID, value);
    }

    @Override
    protected void parse(String qID, String subQID, String value) {
        logicData = Double.parseDouble(remove(value));
        userData = getDoubleData(subQID);
    }

    @Override
    protected Result judge() {
        boolean value = false;

        if (logicData != null && userData != null) {
            // Double.equals compares exact values, so 3 and 3.0 match but 2.9999 and 3 do not.
            value = logicData.equals(userData);
        }

        return new Result(true, value);
    }
}
