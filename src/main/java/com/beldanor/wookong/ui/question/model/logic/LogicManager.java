/*
 * Runs every logic group of a question in two passes. First it evaluates groups with an "assign"
 * entry and applies their assign actions. Then it evaluates every deferred group and lets the
 * first jump, exit, valid_exit or quota_exit action tag the Result. The returned Result is the one
 * from the last judged group.
 */
package com.beldanor.wookong.ui.question.model.logic;

import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.condition.ConditionManager;
import com.beldanor.wookong.ui.question.model.logic.action.AssignAction;
import com.beldanor.wookong.ui.question.model.logic.action.ExitAction;
import com.beldanor.wookong.ui.question.model.logic.action.JumpAction;
import com.beldanor.wookong.ui.question.model.logic.action.QuoteAction;
import com.beldanor.wookong.ui.question.model.logic.action.ValidExitAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogicManager {

    private static final String TAG = "LogicManager";
    private static LogicManager logicManager;

    /**
     * Lazily creates one shared instance on first call.
     */
    public static LogicManager getInstance() {

        if (logicManager == null) {
            logicManager = new LogicManager();
        }
        return logicManager;
    }

    /**
     * Get the logical result of a topic
     *
     * @param arrayList All logical information for this topic
     * @return result
     */
    public Result getResult(ArrayList<LinkedHashMap<String, JSONObject>> arrayList) throws JSONException {

        Result result = null;
        //Save logic groups whose actions are not assign actions
        ArrayList<LinkedHashMap<String, JSONObject>> elseList = new ArrayList<>();

        for (int i = 0; i < arrayList.size(); i++) {

            LinkedHashMap<String, JSONObject> map = arrayList.get(i);

            // A group whose act holds keys other than "assign", including unknown keys that map to
            // null, is queued for the second pass once for each such key.
            if (map.containsKey("assign")) {

                JSONObject assignObject = map.get("assign");
                if (assignObject.length() > 0) {

                    // result is overwritten by each judged group, so later groups replace earlier
                    // outcomes.
                    result = ConditionManager.getInstance().doJudge(assignObject);
                    JSONObject actObj = assignObject.getJSONObject("act");
                    Iterator<String> actKey = actObj.keys();

                    while (actKey.hasNext()) {

                        String action = actKey.next();
                        BaseAction logicAction = getAction(action, actObj);

                        if (logicAction instanceof AssignAction) {
                            logicAction.setLogicResult(result);
                        } else {
                            elseList.add(map);
                        }

                    }
                }

            } else {
                elseList.add(map);
            }
        }


        if (elseList.size() > 0) {

            for (LinkedHashMap<String, JSONObject> item : elseList) {

                for (Map.Entry<String, JSONObject> entry : item.entrySet()) {

                    JSONObject jo = entry.getValue();
                    if (jo.length() > 0) {

                        // The action below is applied whatever the condition outcome was; only
                        // AssignAction checks isResult.
                        result = ConditionManager.getInstance().doJudge(jo);

                        //Loop to read act
                        JSONObject actObj = jo.getJSONObject("act");
                        Iterator<String> actKey = actObj.keys();
                        while (actKey.hasNext()) {
                            String action = actKey.next();
                            BaseAction logicAction = getAction(action, actObj);

                            if (logicAction instanceof JumpAction ||
                                    logicAction instanceof ValidExitAction ||
                                    logicAction instanceof ExitAction ||
                                    logicAction instanceof QuoteAction) {
                                logicAction.setLogicResult(result);
                                // Only the first matching act key of an entry is applied; any
                                // remaining keys are skipped.
                                break;
                            }

                        }
                    }
                }
            }
        }

        // When no group was judged, the caller gets a Result with both flags false.
        return result == null ? new Result(false, false) : result;
    }

    /**
     * Maps an act key to its action; note that "quota_exit" maps to QuoteAction. Unknown keys
     * return null.
     */
    private BaseAction getAction(String action, JSONObject jo_act) {

        if (action.equals("assign")) {
            return new AssignAction(jo_act);
        } else if (action.equals("exit")) {
            return new ExitAction(jo_act);
        } else if (action.equals("valid_exit")) {
            return new ValidExitAction(jo_act);
        } else if (action.equals("jump")) {
            return new JumpAction(jo_act);
        } else if (action.equals("quota_exit")) {
            return new QuoteAction(jo_act);
        }
        return null;
    }

}
