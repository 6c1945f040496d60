/*
 * Checks an option question row by row against the op rules. The first failing row's position is
 * returned as "index" with the message, and ValidManager copies it into the result.
 */
package com.beldanor.wookong.ui.question.model.valid.child;

import android.text.TextUtils;

import com.beldanor.wookong.bean.valid.ValidAnswer;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：验证子类 - op
 */

public class ValidOptionAnswer extends BaseValidAnswer {

    /**
     * @param validString 验证的json数据
     * @param validAnswer 用户答案
     */
    public ValidOptionAnswer(String validString, ValidAnswer validAnswer) {
        super(validString, validAnswer);
    }

    @Override
    public Map<String, String> validAnswer() throws Exception {
        mapMsg = new HashMap<>();

        for (int i = 0; i < validAnswer.getIn().size(); i++) {

            //option:对应多行处理
            if (validDimension.getOp() == null) {
                continue;
            }

            Object optionValue = validAnswer.getValue().get(i);

            String optionError = getValidResult(validAnswer.getIn(), optionValue, validDimension.getOp());

            if (TextUtils.isEmpty(optionError)) {
                continue;
            }

            // The index is the position in the selected-item list, stored as text. Example: a
            // failure on the third row gives index "2".
            mapMsg.put(MSG_INDEX_KEY, String.valueOf(i));
            mapMsg.put(MSG_KEY, optionError);
            return mapMsg;
        }
        return null;
    }
}
