/*
 * Shows a choice question. parseOptionJson reads the question's "data" object: "valid_list" holds
 * the rules and "content" holds the Choice. addOptionView picks a single or multiple option holder
 * from qt, gives it the choices and sorts them by rank. setExtraData passes a loop order back to
 * that holder. saveAnswer validates through the holder, then builds an Answer and hands it to
 * QuestionPresenter. The answer holds the list and extend answers and the start and end times,
 * plus the selected and unselected option numbers and the checked ItemChoice objects.
 */
package com.beldanor.wookong.ui.question.view.child.choice;

import android.content.Context;
import android.os.Bundle;

import cn.zy.utils.ZYDate;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.LoopList;
import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.choice.multiple.MultipleChoiceOptionHolder;
import com.beldanor.wookong.ui.question.view.child.choice.single.SingleChoiceOptionHolder;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceQuestionView extends QuestionView {
    private ChoiceOptionHolder holder;
    private Choice choice;
    private JSONObject jo_valid_list;

    public ChoiceQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        // getJSONObject throws JSONException when "data" or "valid_list" is missing, so a question
        // without validation rules fails to parse.
        JSONObject jo_content = jo_question.getJSONObject("data");
        jo_valid_list = jo_content.getJSONObject("valid_list");
        String str_choice = jo_content.getString("content");
        choice = WKGson.fromJson(str_choice, Choice.class);
    }

    @Override
    protected void addOptionView() {
        setMargin();
        ll_option_parent.setBackgroundResource(R.drawable.bg_option_parent);
        // qt must be "radio" or "checkbox"; any other value leaves holder unset before the next
        // call uses it.
        getHold();
        holder.setItemChoices(choice);
        // The items must be set before sorting, because sortOptions reads the list setItemChoices
        // fills.
        holder.sortOptions(choice.getRank());
    }

    private void getHold() {
        if (qt.equals("radio")) {
            // optionNumbers is null, so a "loop" rank asks QuestionPresenter for the order and
            // waits for setExtraData.
            holder = new SingleChoiceOptionHolder(getContext(), qn, qt, jo_valid_list, null, choice.getQuote(), callback, ll_option_parent);
        } else if (qt.equals("checkbox")) {
            holder = new MultipleChoiceOptionHolder(getContext(), qn, qt, jo_valid_list, null, choice.getQuote(), callback, ll_option_parent);
        }
    }

    @Override
    public void setExtraData(Bundle extraData){
        ArrayList<String> optionNumbers = null;
        // Only the loop order (or null when its request failed) sets the options; an exclusion
        // result from judgeValid leaves them as they are.
        if (extraData != null && !extraData.containsKey("loop_list")) return;
        if (extraData != null) {
            String loop_list = extraData.getString("loop_list");
            // The loop list arrives as a JSON string; options stay in their current order when it
            // has no list.
            LoopList loopList = WKGson.fromJson(loop_list, LoopList.class);
            LoopList.List list = loopList.getList();
            if (list != null) {
                optionNumbers = list.getOption();
            }
        }
        // Requires addOptionView to have run so that holder exists.
        holder.setLoopOptions(optionNumbers);
    }

    @Override
    public ArrayList<String> getWords() {
        // getExtendAnswer holds at most one entry, so words has at most one item and is null when
        // no checked option has custom text.
        JSONObject jo_extend_answer = (JSONObject) holder.getExtendAnswer();
        ArrayList<String> words = null;
        if (jo_extend_answer != null) {
            Iterator keys = jo_extend_answer.keys();
            while (keys.hasNext()) {
                String choiceNumber = (String) keys.next();
                try {
                    words = new ArrayList<>();
                    words.add((String) jo_extend_answer.get(choiceNumber));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return words;
    }

    @Override
    public void saveAnswer() {
        // Nothing is saved when there is no holder or validation fails; judgeValid shows its own
        // message for empty custom text.
        if (holder == null || !holder.judgeValid()) return;

        JSONObject joQuestion = new JSONObject();
        try {
            joQuestion.put("list", holder.getListAnswer());
            // org.json drops a key whose value is null, so "extend" is absent when no editable
            // option is checked.
            joQuestion.put("extend", holder.getExtendAnswer());

            JSONObject data = new JSONObject();
            data.put("startTime", startTime);
            // The end time is taken at save, formatted like "yyyy-MM-dd HH:mm:ss".
            data.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            joQuestion.put("data", data);

            Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
            answer.setOption(joQuestion.toString());
            // Selected and unselected lists are option numbers in display order; the choice option
            // holds the full checked ItemChoice objects in check order.
            answer.setSelectedOption(WKGson.toJson(holder.getSelectedOptionsAnswer()));
            answer.setUnselectedOption(WKGson.toJson(holder.getUnSelectedOptionsAnswer()));
            answer.setChoiceOption(WKGson.toJson(holder.getSelectedOptions()));

            QuestionPresenter.getInstance().saveAnswer(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 从 JSONObject 对象中取出其他的注明内容
     *
     * @param extendAnswer JSONObject 格式的一个数据  {"choiceNumber":"customText"}
     * @return 返回文本信息 customText
     * @throws JSONException 抛出异常
     */
    private String getExtendAnswer(Object extendAnswer) throws JSONException {
        if (extendAnswer instanceof JSONObject) {
            JSONObject cursor = (JSONObject) extendAnswer;
            Iterator keys = cursor.keys();
            // Only the first key is read; a non-JSONObject or empty object yields null.
            if (keys.hasNext()) {
                String choiceNumber = (String) keys.next();
                return cursor.getString(choiceNumber);
            }
        }
        return null;
    }
}
