/*
 * Carries out an assign action: when the condition held, it writes preset answers into other
 * questions' stored answers. Each assign entry gives a qn, an "in" value and an "an" flag. The
 * value is shaped into a "list" that fits the question's type, then merged into or used to create
 * the saved Answer for the current user and questionnaire.
 */
package com.beldanor.wookong.ui.question.model.logic.action;

import cn.zy.utils.ZYDate;

import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.Result;
import com.beldanor.wookong.ui.question.model.logic.BaseAction;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignAction extends BaseAction {

    public AssignAction(JSONObject jo_act) {
        super(jo_act);
    }

    @Override
    public void setLogicResult(Result result) throws JSONException {

        // The action is recorded even when the condition fails; answers are written only when it
        // passes.
        result.setAction("assign");
        JSONArray ja = jo_act.getJSONArray("assign");
        if (result.isResult()) {
            for (int i = 0; i < ja.length(); i++) {
                saveAnswer(ja.getJSONObject(i));
            }
        }
    }

    private void saveAnswer(JSONObject jsonObject) throws JSONException {

        String qn = jsonObject.getString("qn");
        JSONObject jobj = new JSONObject();

        // Types not listed leave "list" unset, so the later read of "list" throws for an
        // existing answer.
        String type = WKDataBase.Q.getTypeByQN(qn);
        if (type.equals("radio")) {
            jobj.put("list", jsonObject.getString("in"));
        } else if (type.equals("checkbox")) {
            jobj.put("list", jsonObject.getJSONArray("in"));
        } else if (type.equals("number")) {
            jobj.put("list", jsonObject.getJSONObject("in"));
        } else if (type.equals("mradio") || type.equals("mcheckbox")) {
            jobj.put("list", jsonObject.getJSONObject("in"));
        } else if (type.equals("droplistsingle")) {
            jobj.put("list", jsonObject.getString("in"));
        } else if (type.equals("droplistmulti")) {
            JSONArray jsonArray = new JSONArray();
            String in = jsonObject.getString("in");
            // the selections come as one string of 3-character option codes
            for (int i = 0; i < in.length(); ) {
                // Example: "001002" becomes ["001","002"]. A length that is not a multiple of
                // three makes substring throw.
                i += 3;
                jsonArray.put(in.substring(i - 3, i));
            }
            jobj.put("list", jsonArray);
        }

        saveAnswer(jobj, jsonObject.getString("an"), qn, type);
    }

    private void saveAnswer(JSONObject jobj, String an, String qn, String type) throws JSONException {
        Answer answer = WKDataBase.A.getAnswer(WKExtraData.getCurrentUid(),
                WKExtraData.getCurrentQNN(), qn);
        if (answer == null) {

            // A new answer gets identical start and end times of now, and empty JSON lists for
            // both selected and unselected options.
            answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, type);
            JSONObject data = new JSONObject();
            data.put("startTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            data.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            jobj.put("data", data);
            answer.setOption(jobj.toString());
            answer.setSelectedOption(WKGson.toJson(new ArrayList<Integer>()));
            answer.setUnselectedOption(WKGson.toJson(new ArrayList<Integer>()));
        } else {
            //更新原有的Answer
            JSONObject localOpt = new JSONObject(answer.getOption());
            // Object lists are merged key by key; string or array lists replace the stored one.
            if (jobj.opt("list") instanceof JSONObject) {
                // This throws JSONException if the stored list is not an object.
                JSONObject localList = localOpt.getJSONObject("list");
                JSONObject newList = jobj.getJSONObject("list");

                Iterator<String> keys = newList.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    localList.put(key, newList.get(key));
                }

                localOpt.put("list", localList);
            } else {
                localOpt.put("list", jobj.get("list"));
            }
            answer.setOption(localOpt.toString());
        }

        WKDataBase.A.saveAnswer(answer);

        // Only an "an" of "0" is written back to the question's need-answer flag; any other value
        // leaves it unchanged.
        if (an.equals("0")) {
            WKDataBase.Q.updateNeedAnswerByQN(an, qn);
        }
    }

}
