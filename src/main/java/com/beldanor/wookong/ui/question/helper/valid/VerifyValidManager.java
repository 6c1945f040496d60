/*
 * Singleton meant to check an answer against a JSON set of validation rules keyed by rule type. It
 * walks the keys through a per-type lookup, then always reports a passing Result.
 */
package com.beldanor.wookong.ui.question.helper.valid;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.valid.child.BaseValidAnswer;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class VerifyValidManager {
    private static VerifyValidManager instance;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards; there is
     * no locking.
     */
    public static VerifyValidManager getInstance() {
        if (instance == null)
            instance = new VerifyValidManager();
        return instance;
    }

    public Result getValidResult(JSONObject verifyJsonObject, String QN, ArrayList<String> instruction, ArrayList<?> answer) {
        // Each key of the rule object is treated as one validation type.
        Iterator<String> temp = verifyJsonObject.keys();
        while (temp.hasNext()) {
            getValidAnswer(temp.next());
        }
        // Returned regardless of the keys or the answer given.
        return new Result(true, true);
    }


    /**
     * Matches li, si, op and matrix, but returns null for those and for any other type.
     */
    private BaseValidAnswer getValidAnswer(String validType) {
        switch (validType) {
            case "li":
                break;
            case "si":
                break;
            case "op":
                break;
            case "matrix":
                break;
        }
        return null;
    }
}
