/*
 * Checks a matrix question row by row: each entry of the answer's value list is checked against
 * the same matrix rules, with the full selected-item list used for the count rules. The first
 * failing row's message is returned without a row index.
 */
package com.beldanor.wookong.ui.question.model.valid.child;

import android.text.TextUtils;

import com.beldanor.wookong.bean.valid.ValidAnswer;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：验证子类 - matrix
 */

public class ValidMatrixAnswer extends BaseValidAnswer {

    /**
     * @param validString 验证的json数据
     * @param validAnswer 用户答案
     */
    public ValidMatrixAnswer(String validString, ValidAnswer validAnswer) {
        super(validString, validAnswer);
    }

    @Override
    public Map<String, String> validAnswer() throws Exception {
        mapMsg = new HashMap<>();

        // get(i) requires the value list to have at least as many entries as the selected-item
        // list, or it throws. With no matrix rules, every row is skipped and the method returns
        // null.
        for (int i = 0; i < validAnswer.getIn().size(); i++) {
            Object matrixValue = validAnswer.getValue().get(i);

            //matrix:对应多行处理
            if (validDimension.getMatrix() == null) {
                continue;
            }

            String matrixError = getValidResult(validAnswer.getIn(), matrixValue, validDimension.getMatrix());

            if (TextUtils.isEmpty(matrixError)) {
                continue;
            }

            mapMsg.put(MSG_KEY, matrixError);
            return mapMsg;
        }
        return null;
    }
}
