/*
 * Question view where the user splits a total among several options by typing a number into one
 * field per option. It parses a Proportion from the question JSON, shows a line with the total
 * that may be assigned, and inflates one labelled EditText per option. Each field is limited to
 * that total as the user types. On save, the typed texts are put into a JSON object keyed by
 * option number and passed to QuestionPresenter as the answer.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.utils.ZYTextWatcher;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.Proportion;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProportionQuestionView extends QuestionView {

    private Proportion option;
    private int maxValue;
    private ArrayList<ItemChoice> list;
    /**
     * Runs parallel to list: ets[i] is the field for list.get(i), and saveAnswer reads both
     * through that shared index.
     */
    private EditText[] ets;
    /**
     * Field that last gained focus, kept so its highlighted background can be reset when another
     * field gains focus.
     */
    private EditText prevET;

    public ProportionQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        String content = jo_question.getJSONObject("data").getString("content");
        option = WKGson.fromJson(content, Proportion.class);
    }

    @Override
    protected void addOptionView() {
        addView(R.layout.v_question_proportion, ll_option_parent);

        // Must run before the fields are built, since it sets maxValue, which every text watcher
        // compares against.
        setMaxHintTV();

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        list = option.getList();
        int size = list.size();
        ets = new EditText[size];
        for (int i = 0; i < size; i++) {
            final ItemChoice a_choice = list.get(i);
            View v = addView(R.layout.v_question_proportion_option, ll);

            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            final EditText et_value = (EditText) v.findViewById(R.id.et_value);
            tv_name.setText(a_choice.getText());
            et_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Only the field gaining focus is highlighted; losing focus does nothing, and
                    // the next field to gain focus resets the previous one.
                    if (hasFocus) {
                        if (prevET != null) {
                            prevET.setBackgroundResource(R.drawable.et_proportion_normal);
                        }
                        et_value.setBackgroundResource(R.drawable.et_proportion_focused);
                        prevET = et_value;
                    }
                }
            });

            et_value.addTextChangedListener(new ZYTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A value over maxValue is cut back to the text before the current edit. For
                    // example, with max 100, typing "0" after "10" gives "100" and stays, but
                    // typing another "0" to make "1000" brings it back to "100". Text too large
                    // for an int, or not a number, is cut back the same way.
                    if (s != null && s.length() > 0) {
                        int value;
                        try {
                            value = Integer.parseInt(s.toString());
                        } catch (NumberFormatException e) {
                            value = Integer.MAX_VALUE;
                        }
                        if (value > maxValue) {
                            et_value.setText(s.subSequence(0, start));
                            et_value.setSelection(start);
                        }
                    }
                }
            });

            ets[i] = et_value;
        }
    }

    private void setMaxHintTV() {
        TextView tv_max = (TextView) findViewById(R.id.tv_max);
        maxValue = option.getMax();
        String s_max = String.valueOf(maxValue);
        String s_total = "可分配总数：" + s_max + " " + option.getUnit();
        SpannableStringBuilder ssb = new SpannableStringBuilder(s_total);
        // The label before the number is six characters long, so the spans run gray from 0 to 6,
        // black over the number, and gray for the rest. With max 100, the number covers 6 to 9 and
        // the gray tail runs from 9 through the unit.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_d)), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 6, s_max.length() + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_d)), s_max.length() + 6, s_total.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_max.setText(ssb);
    }

    @Override
    public void saveAnswer() {
        int size = list.size();
        try {
            JSONObject jo = new JSONObject();
            for (int i = 0; i < size; i++) {
                // Each value is stored as the raw typed string, so an empty field gives an empty
                // string, and options that share a number keep only the last field's text. For
                // example, options numbered 1 and 2, with 30 typed in the first and nothing in the
                // second, give {"1":"30","2":""}.
                jo.put(list.get(i).getNumber(), ets[i].getText().toString());
            }
            Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
            answer.setOption(jo.toString());

            QuestionPresenter.getInstance().saveAnswer(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
