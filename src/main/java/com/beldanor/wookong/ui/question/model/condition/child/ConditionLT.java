/*
 * Tests whether the answer's number is strictly less than the rule's number. parse strips
 * separators from the rule and reads the answer through getDoubleData. judge gives false if either
 * side is null.
 */
package com.beldanor.wookong.ui.question.model.condition.child;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.condition.BaseCondition;

/**
 * @fileName ConditionLT
 * <p>
 * LT 小于
 */
public class ConditionLT extends BaseCondition<Double, Double> {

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
            // Equal values give false: rule 60 with answer 60 fails, and answer 59 passes.
            value = userData < logicData;
        }

        return new Result(true, value);
    }
}
