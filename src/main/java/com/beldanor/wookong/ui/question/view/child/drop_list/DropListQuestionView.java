/*
 * Answers a drop-list question through a separate selection screen. Tapping the text clears any
 * earlier result and starts NewDropListQuestionAc. The picks come back through setExtraData as a
 * "drop_list" string array of "id,name" entries. A complete result, with one entry per
 * placeholder, is shown joined by "/" and enables the button. saveAnswer turns the entries into
 * JSON keyed by placeholder name and hands an Answer to QuestionPresenter.
 */
package com.beldanor.wookong.ui.question.view.child.drop_list;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zy.utils.ZYDate;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.DropList;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.drop_list.new_child.NewDropListQuestionAc;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DropListQuestionView extends QuestionView {
    private DropList option;
    private TextView tv;
    /**
     * One "id,name" entry per placeholder, in placeholder order; null while cleared.
     */
    private String[] result;
    private String startTime;

    public DropListQuestionView(Context context, Callback callback) {
        super(context, callback);

        startTime = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        JSONObject jo = jo_question.getJSONObject("data");

        option = WKGson.fromJson(jo.getString("content"), DropList.class);
    }

    @Override
    protected void addOptionView() {
        setMargin();
        addView(R.layout.v_question_drop_list, ll_option_parent);

        tv = (TextView) findViewById(R.id.tv);

        tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Clearing first means that if no new result comes back, no stale selection stays on
        // screen.
        result = null;
        tv.setText(null);

        NewDropListQuestionAc.startActivity(getContext());
    }

    @Override
    public void setExtraData(Bundle bundle) {
        result = bundle.getStringArray("drop_list");

        // Only a result whose length matches the placeholder count enables the button. Example:
        // {"12,Red","7,Large"} displays "Red/Large".
        if (result != null && result.length == option.getPlaceholder().size()) {
            String select = "";
            for (String s : result) {
                // Takes the second comma-separated field; fields after it are ignored.
                select += s.split(",")[1] + "/";
            }

            // Drops the trailing "/".
            tv.setText(select.substring(0, select.length() - 1));

            callback.setButtonEnable(true);
        } else {
            tv.setText(null);

            callback.setButtonEnable(false);
        }
    }

    @Override
    public void saveAnswer() {
        try {
            // list
            JSONObject jo_list = new JSONObject();
            // Pairs result[i] with placeholder i. Example: placeholder "Color" and "12,Red" give
            // {"Color":{"id":"12","name":"Red"}}.
            for (int i = 0; i < result.length; i++) {
                String[] ss = result[i].split(",");

                JSONObject jo = new JSONObject();
                jo.put("id", ss[0]);
                jo.put("name", ss[1]);

                jo_list.put(((DropList.PlaceHolder) option.getPlaceholder().get(i)).getName(), jo);
            }

            // data
            JSONObject jo_data = new JSONObject();
            jo_data.put("startTime", startTime);
            jo_data.put("endTime", ZYDate.getInstance().getDate(Long.valueOf(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));

            // option
            JSONObject jo_option = new JSONObject();
            jo_option.put("list", jo_list);
            jo_option.put("extend", new JSONObject());
            jo_option.put("data", jo_data);

            // save answer
            Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
            answer.setOption(jo_option.toString());

            // The selected option is a single ItemChoice holding the displayed text, such as
            // "Red/Large".
            ItemChoice itemChoice = new ItemChoice();
            itemChoice.setText(tv.getText().toString());

            ArrayList<ItemChoice> itemChoices = new ArrayList<>();
            itemChoices.add(itemChoice);

            answer.setSelectedOption(WKGson.toJson(itemChoices));
            answer.setUnselectedOption("");

            QuestionPresenter.getInstance().saveAnswer(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
