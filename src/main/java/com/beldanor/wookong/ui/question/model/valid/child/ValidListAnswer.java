/*
 * Checks a list question by running the li rules once against the whole selected-item list and the
 * whole answer value, without a row index.
 */
package com.beldanor.wookong.ui.question.model.valid.child;

import android.text.TextUtils;

import com.beldanor.wookong.bean.valid.ValidAnswer;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：验证子类 - list
 */

public class ValidListAnswer extends BaseValidAnswer {

    /**
     * @param validString 验证的json数据
     * @param validAnswer 用户答案
     */
    public ValidListAnswer(String validString, ValidAnswer validAnswer) {
        super(validString, validAnswer);
    }

    @Override
    public Map<String, String> validAnswer() throws Exception {
        // mapMsg is rebuilt on every call, so no message is left over from an earlier run.
        mapMsg = new HashMap<>();

        //li
        if (validDimension.getLi() == null) {
            // A missing li rule set or a missing selection list counts as passing and returns
            // null.
            return null;
        }

        //用户答案判空
        if (validAnswer == null || validAnswer.getIn() == null) {
            return null;
        }

        String errorHint = getValidResult(validAnswer.getIn(), validAnswer.getValue(), validDimension.getLi());

        if (TextUtils.isEmpty(errorHint)) {
            return null;
        }

        mapMsg.put(MSG_KEY, errorHint);
        return mapMsg;
    }
}
