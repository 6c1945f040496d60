/*
 * Checks a single-choice style question whose rules are keyed by item name. Each selected item,
 * paired with the value at the same position, is checked against the rule sub-map stored under
 * that item's name. The first failing item's message is returned without an index.
 */
package com.beldanor.wookong.ui.question.model.valid.child;

import android.text.TextUtils;

import com.beldanor.wookong.bean.valid.ValidAnswer;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：验证子类 - si
 */

public class ValidSingleAnswer extends BaseValidAnswer {

    public ValidSingleAnswer(String validString, ValidAnswer validAnswer) {
        super(validString, validAnswer);
    }

    /**
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> validAnswer() throws Exception {
        mapMsg = new HashMap<>();

        for (int i = 0; i < validAnswer.getIn().size(); i++) {

            String in = validAnswer.getIn().get(i);
            // getValue() must hold at least as many entries as getIn(), because both lists are
            // read at the same position i.
            Object validValues = validAnswer.getValue().get(i);

            Map<String, Object> siMap = validDimension.getSi();
            if (siMap == null) {
                continue;
            }

            //按答案项名取对应的验证规则
            Map<String, ?> siSubMap = (Map<String, ?>) siMap.get(in);
            if (siSubMap == null) {
                continue;
            }

            String siError = getValidResult(validAnswer.getIn(), validValues, siSubMap);

            if (TextUtils.isEmpty(siError)) {
                continue;
            }

            mapMsg.put(MSG_KEY, siError);
            return mapMsg;
        }

        return null;
    }


}
