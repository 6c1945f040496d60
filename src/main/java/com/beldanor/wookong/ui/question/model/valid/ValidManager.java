/*
 * Runs the answer checks for one question. getResult goes through the check types listed on the
 * answer and uses getValidAnswer to build the matching BaseValidAnswer subclass for each type. It
 * stops at the first check that reports a problem or throws. A reported problem turns the Result
 * into a failure that carries the message and, for option checks, the row index; otherwise the
 * Result is returned as constructed.
 */
package com.beldanor.wookong.ui.question.model.valid;

import android.util.Log;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.bean.valid.ValidAnswer;
import com.beldanor.wookong.ui.question.model.valid.child.BaseValidAnswer;
import com.beldanor.wookong.ui.question.model.valid.child.ValidListAnswer;
import com.beldanor.wookong.ui.question.model.valid.child.ValidMatrixAnswer;
import com.beldanor.wookong.ui.question.model.valid.child.ValidOptionAnswer;
import com.beldanor.wookong.ui.question.model.valid.child.ValidSingleAnswer;

import java.util.Map;

public class ValidManager {

    private static final String TAG = "ValidManager";
    private static ValidManager instance;

    /**
     * Lazily creates one shared instance. getResult keeps all its working state in locals, so the
     * same instance serves every question.
     */
    public static ValidManager getInstance() {
        if (instance == null) {
            instance = new ValidManager();
        }
        return instance;
    }

    public Result getResult(String validString, ValidAnswer validAnswer) {

        // getIn() and getType() are dereferenced here for logging, so both must be non-null before
        // any check runs; getValue() is null-checked and may be null.
        Log.d(TAG, "judgeValid: validAnswer.getQn() === " + validAnswer.getQn());

        Log.d(TAG, "judgeValid: validAnswer.getIn() === " + validAnswer.getIn().toString());

        Log.d(TAG, "judgeValid: validAnswer.getType() === " + validAnswer.getType().toString());

        if (validAnswer.getValue() != null) {

            Log.d(TAG, "judgeValid: validAnswer.getValue() === " + validAnswer.getValue().toString());
        }

        Result result = new Result(true, true);
        Map<String, String> mapMsg = null;

        // Types run in list order. A null from a validator means it passed, so the loop moves on;
        // a message map or an exception ends the loop. After an exception mapMsg is still null,
        // because only a non-null map reaches the break, so the result stays as constructed.
        // Example: types [si, op], si returns null, op returns {msg, index=2}, and the loop stops
        // with that map.
        for (String type : validAnswer.getType()) {

            // Type names other than si, matrix, li and op give null and are skipped without ending
            // the loop.
            BaseValidAnswer baseValidAnswer = getValidAnswer(type, validString, validAnswer);

            if (baseValidAnswer == null) {
                continue;
            }

            try {

                mapMsg = baseValidAnswer.validAnswer();

                if (mapMsg == null) {
                    continue;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            //得到提示或出错后停止验证
            break;
        }

        if (mapMsg != null) {
            String msg = mapMsg.get("msg");
            // Only ValidOptionAnswer puts an index entry, so for the other types msgIndex is set
            // to null.
            String msgIndex = mapMsg.get("index");

            result.setResult(false);
            result.setMsg(msg);
            result.setMsgIndex(msgIndex);
        }

        return result;
    }

    /**
     * 验证类
     *
     * @param key         验证类的别名
     * @param validString 验证的json数据
     * @param validAnswer 用户答案
     * @return 验证类
     */
    private BaseValidAnswer getValidAnswer(String key, String validString, ValidAnswer validAnswer) {
        // Each call builds a fresh validator, and that validator parses validString again in its
        // constructor.
        BaseValidAnswer baseValidAnswer = null;
        switch (key) {
            case "si":
                baseValidAnswer = new ValidSingleAnswer(validString, validAnswer);
                break;

            case "matrix":
                baseValidAnswer = new ValidMatrixAnswer(validString, validAnswer);
                break;

            case "li":
                baseValidAnswer = new ValidListAnswer(validString, validAnswer);
                break;

            case "op":
                baseValidAnswer = new ValidOptionAnswer(validString, validAnswer);
                break;

            default:
                break;
        }
        return baseValidAnswer;
    }
}
