/*
 * Renders one text field per entry of the question's content list and uploads the typed texts as
 * the answer. parseOptionJson fills the parallel ids and placeholder lists and sizes the contents,
 * input and error arrays to match, so index i means the same field everywhere. addOptionView
 * builds the rows, and a text watcher keeps contents in step with each field. saveAnswer first
 * runs judgeValid, which combines a local minimum-count check with the presenter's check of
 * valid_list, and only then builds and saves the Answer.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYTextWatcher;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.valid.ValidAnswer;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TextBoxQuestionView extends QuestionView {

    /**
     * Field keys from content.list, in the order the JSON iterator returned them; values holds
     * each key's placeholder at the same index.
     */
    private ArrayList<String> ids = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();
    /**
     * Current text of each field, or null while that field is empty.
     */
    private String[] contents;
    private EditText[] et_inputs;
    private TextView[] tv_errors;
    /**
     * Stays null when data has no valid_list object, and judgeValid then accepts any input.
     */
    private JSONObject jo_valid_list;

    public TextBoxQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        JSONObject jo_data = jo_question.getJSONObject("data");
        JSONObject jo_content = jo_data.getJSONObject("content");
        JSONObject jo_list = jo_content.getJSONObject("list");
        Iterator<String> iterator = jo_list.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            ids.add(key);
            JSONObject jo_id = jo_list.getJSONObject(key);
            values.add(jo_id.getString("placeholder"));
        }
        contents = new String[ids.size()];
        et_inputs = new EditText[ids.size()];
        tv_errors = new TextView[ids.size()];

        try {
            jo_valid_list = jo_data.getJSONObject("valid_list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addOptionView() {
        setMargin();
        int margin = getResources().getDimensionPixelSize(R.dimen.standard_margin);
        for (int i = 0; i < ids.size(); i++) {
            View view = addView(R.layout.v_question_textbox, ll_option_parent);
            final EditText et_input = (EditText) view.findViewById(R.id.et_input);
            final TextView tv_error = (TextView) view.findViewById(R.id.tv_error);
            // Every field after the first gets a top margin of standard_margin.
            if (i > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_input.getLayoutParams();
                layoutParams.setMargins(0, margin, 0, 0);
                et_input.setLayoutParams(layoutParams);
            }
            // The tag carries the field's position, so the watcher below writes into the matching
            // contents slot.
            et_input.setTag(i);
            et_input.setHint(values.get(i));
            et_input.addTextChangedListener(new ZYTextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    int index = Integer.parseInt(et_input.getTag().toString());
                    // Clearing a field stores null rather than an empty string. The button is only
                    // ever switched on here, so emptying every field leaves it enabled.
                    if (editable == null || editable.length() <= 0) {
                        contents[index] = null;
                    } else {
                        contents[index] = editable.toString();
                        if (callback != null) {
                            callback.setButtonEnable(true);
                        }
                    }

                    // Any error shown under this field is cleared as soon as the user edits it.
                    if (tv_error.isShown()) {
                        et_input.setBackgroundResource(R.drawable.et_normal);
                        tv_error.setVisibility(View.INVISIBLE);
                        tv_error.setText(null);
                    }

                }
            });
            tv_error.setVisibility(View.INVISIBLE);
            et_inputs[i] = et_input;
            tv_errors[i] = tv_error;

        }
    }

    @Override
    public void setExtraData(Bundle bundle) {
        String msg = bundle.getString("judge_valid");
        String msgIndex = bundle.getString("msgIndex");
        // With no msgIndex, the message goes to the first field.
        int index = 0;
        if (!TextUtils.isEmpty(msgIndex)) {
            index = Integer.parseInt(msgIndex);
        }
        if (!TextUtils.isEmpty(msg)) {
            // The error appears only on a field that currently holds text.
            if (!TextUtils.isEmpty(contents[index])) {
                et_inputs[index].setBackgroundResource(R.drawable.et_error);
                tv_errors[index].setVisibility(View.VISIBLE);
                tv_errors[index].setText(msg);
            }
        }
    }

    @Override
    public ArrayList<String> getWords() {
        // The list has one entry per field, including nulls for empty fields.
        return new ArrayList<>(Arrays.asList(contents));
    }

    @Override
    public void saveAnswer() {
        if (!judgeValid()) {
            return;
        }

        try {
            //content list
            JSONObject jo_list = new JSONObject();
            for (int i = 0; i < ids.size(); i++) {
                // In org.json, putting a null value removes the key, so empty fields are left out
                // of list.
                jo_list.put(ids.get(i), contents[i]);
            }

            //data
            JSONObject jo_data = new JSONObject();
            jo_data.put("startTime", startTime);
            String date = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            jo_data.put("endTime", date);

            JSONObject jo_upload = new JSONObject();
            jo_upload.put("list", jo_list);
            jo_upload.put("extend", new JSONObject());
            jo_upload.put("data", jo_data);

            Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
            answer.setOption(jo_upload.toString());
            answer.setSelectedOption(WKGson.toJson(new ArrayList<String>()));
            answer.setUnselectedOption(WKGson.toJson(new ArrayList<String>()));
            QuestionPresenter.getInstance().saveAnswer(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean judgeValid() {
        // An empty valid_list also skips validation.
        if (jo_valid_list == null || jo_valid_list.length() == 0) {
            return true;
        }

        // The rule types sent for checking are the keys of valid_list.
        ArrayList<String> types = new ArrayList<>();
        Iterator keys = jo_valid_list.keys();
        while (keys.hasNext()) {
            types.add(keys.next().toString());
        }

        ArrayList<String> in = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        // Only filled fields are checked: in holds their ids and the local values list holds their
        // texts at matching positions. This local list hides the placeholder field of the same
        // name.
        for (int i = 0; i < this.ids.size(); i++) {
            if (!TextUtils.isEmpty(contents[i])) {
                in.add(this.ids.get(i));
                values.add(contents[i]);
            }
        }

        ValidAnswer validAnswer = new ValidAnswer(qn);
        validAnswer.setType(types);
        validAnswer.setIn(in);
        validAnswer.setValue(values);
        boolean valid = true;

        // Because of the short-circuit, the presenter check runs only when the local count check
        // passes.
        if (!localValid(in) || !QuestionPresenter.getInstance().judgeValid2View(jo_valid_list.toString(), validAnswer)) {
            valid = false;
        }
        return valid;
    }

    private boolean localValid(ArrayList<String> in) {
        try {
            // A valid_list with no "li" entry, or an "li" with no minItems, has no minimum count
            // and passes this check.
            if (!jo_valid_list.has("li")) {
                return true;
            }
            JSONObject jo_li = (JSONObject) jo_valid_list.get("li");
            // Worked case: minItems "2" with one filled field gives lim 2 > 1, so the error shows
            // and the answer is refused.
            String minItems = jo_li.has("minItems") ? jo_li.getString("minItems") : null;
            if (!TextUtils.isEmpty(minItems)) {
                int lim = Integer.parseInt(minItems);
                if (lim > in.size()) {
                    callback.showErrorMsg("本题至少填写个" + lim + "答案");
                    return false;
                }
            }

        } catch (JSONException e) {
            // A JSON error while reading "li" counts as invalid input.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
