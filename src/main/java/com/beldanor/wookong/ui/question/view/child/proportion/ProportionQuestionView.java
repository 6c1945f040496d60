/*
 * Shows a proportion question in which the user splits a fixed total, the bean's max, across
 * options by typing integers, while a label shows what remains. Options appear in their given
 * order or shuffled. For the "loop" rank, the order comes from QuestionPresenter and is applied
 * when setExtraData receives loop_list. setDate2View builds one row per option and stores each
 * field in the shared ProportionHolder. Focus and text listeners keep surplusValue and the label
 * current. Saving requires the values to sum exactly to max and to pass the answerVerify rules.
 */
package com.beldanor.wookong.ui.question.view.child.proportion;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYTextWatcher;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.LoopList;
import com.beldanor.wookong.bean.question.AnswerVerify;
import com.beldanor.wookong.bean.question.Proportion;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：ProportionQuestionView
 */
public class ProportionQuestionView extends QuestionView {

    private Proportion option;
    /**
     * Stays null when the question's answerVerify array is empty.
     */
    private ArrayList<AnswerVerify> answerVerify;
    private LinearLayout ll;
    private TextView allocationTv;
    private TextView tv_max_item;
    /**
     * Amount not yet given out, starting at max. A field's value is added back when it gains focus
     * and subtracted when it loses focus, so while a field is edited this excludes that field.
     */
    private int surplusValue = 0;
    /**
     * Max as text, whose length sets how many characters of the label are coloured black.
     */
    private String s_max;
    /**
     * Options in display order. Index i matches holder field i and editTexts index i, which
     * getJoList and ErrorMsg rely on.
     */
    private List<ItemChoice> tempOptions = new ArrayList<>();
    private List<ItemChoice> originOptions = new ArrayList<>();

    /**
     * Same fields as the holder's array, kept per view so ErrorMsg can index them.
     */
    private ArrayList<EditText> editTexts = new ArrayList<>();
    ProportionHolder holder = ProportionHolder.getInstance();

    public ProportionQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        JSONObject jsonData = jo_question.getJSONObject("data");
        // getJSONArray throws when answerVerify is absent, which makes parseOptionJson fail.
        JSONArray jsonArrayVerify = jo_question.getJSONArray("answerVerify");
        if (jsonArrayVerify.length() > 0) {
            answerVerify = WKGson.fromJson(jsonArrayVerify.toString(), new TypeToken<ArrayList<AnswerVerify>>() {
            }.getType());
        }
        option = WKGson.fromJson(jsonData.getString("content"), Proportion.class);
    }

    @Override
    protected void addOptionView() {
        addView(R.layout.v_question_proportion, ll_option_parent);
        ll = (LinearLayout) findViewById(R.id.ll);
        allocationTv = (TextView) findViewById(R.id.tv_max);
        tv_max_item = (TextView) findViewById(R.id.tv_max_item);
        surplusValue = option.getMax();
        s_max = String.valueOf(surplusValue);
        setTotalAllocation(surplusValue);
        originOptions = option.getList();
        // For "loop", no rows are built here, and the view waits for setExtraData to receive
        // loop_list. Any rank other than "loop" or "random" keeps the content order.
        switch (option.getRank()) {
            case "loop":
                QuestionPresenter.getInstance().getOptionList();
                break;
            case "random":
                tempOptions.addAll(originOptions);
                Collections.shuffle(tempOptions);
                setDate2View();
                break;
            default:
                tempOptions.addAll(originOptions);
                setDate2View();
                break;
        }
    }

    @Override
    public void setExtraData(Bundle bundle) {
        // A null bundle falls back to the original order. A bundle without loop_list builds no
        // rows.
        if (bundle == null) {
            tempOptions.addAll(originOptions);
            setDate2View();
        } else {
            if (bundle.containsKey("loop_list")) {
                String s = bundle.getString("loop_list");
                LoopList loopList = WKGson.fromJson(s, LoopList.class);
                ArrayList<String> loop_list = loopList.getList().getOption();
                if (loop_list != null && loop_list.size() > 0) {
                    // Each loop_list entry picks the first option with an equal number, and
                    // entries with no match stay null and are skipped. For example, loop_list
                    // ["3", "1", "9"] over options 1, 2 and 3 shows 3 then 1, and option 2 is not
                    // shown.
                    int size = loop_list.size();
                    ItemChoice[] orderOptions = new ItemChoice[size];
                    for (int i = 0; i < size; i++) {
                        for (int j = 0; j < originOptions.size(); j++) {
                            ItemChoice o = originOptions.get(j);
                            if (loop_list.get(i).equals(o.getNumber())) {
                                orderOptions[i] = o;
                                break;
                            }
                        }
                    }
                    for (ItemChoice orderOption : orderOptions) {
                        if (orderOption != null) {
                            tempOptions.add(orderOption);
                        }
                    }
                }
                // Runs even when loop_list is null or empty, and then builds zero rows.
                setDate2View();
            }
        }
    }

    /**
     * Gives the holder a fresh array sized to tempOptions and appends one row per option. The
     * label then reports how many fields exist.
     */
    private void setDate2View() {
        int size = tempOptions.size();
        holder.setEditText(new EditText[size]);
        for (int i = 0; i < size; i++) {
            ItemChoice option = tempOptions.get(i);
            View optionView = addView(R.layout.v_question_proportion_option, ll);
            TextView tv_name = (TextView) optionView.findViewById(R.id.tv_name);

            tv_name.setText(WKQuestionUiUtil.overwriteRichText(option.getText()));

            EditText editText = (EditText) optionView.findViewById(R.id.et_value);

            holder.addImageView(optionView, option.getImages(), i);
            // Slot i of the holder lines up with tempOptions index i.
            holder.getEditText()[i] = editText;
            editText.setHint(getContext().getString(R.string.please_enter_value));
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setOnFocusChangeListener(new OnFocusChangeListener(editText));
            editText.addTextChangedListener(new OnTextChangeListener(editText));

            editTexts.add(editText);

        }
        tv_max_item.setText(getResources().getString(R.string.total_allocation, editTexts.size()));
    }


    private class OnFocusChangeListener implements View.OnFocusChangeListener {

        private EditText editText;

        OnFocusChangeListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // The field's value is read before anything changes and is used to adjust
            // surplusValue.
            int value = getCurValue();
            editText.setBackground(getResources().getDrawable(R.drawable.et_select_proportion));

            // When this is the only empty field and it gains focus, it is filled with everything
            // remaining, and surplusValue becomes that value.
            if (holder.getEmptyTextSize() == 1 && TextUtils.isEmpty(editText.getText().toString()) && hasFocus) {
                String s = String.valueOf(surplusValue);
                editText.setText(s);
                surplusValue = getCurValue();
            } else if (!hasFocus) {
                surplusValue = surplusValue - value;
            } else {
                // For example, surplusValue 70 and a field holding 30 that gains focus give 70 +
                // 30 = 100, and the label shows 100 - 30 = 70.
                surplusValue = surplusValue + value;
            }
            int alloction = surplusValue - getCurValue();
            setTotalAllocation(alloction);
        }

        /**
         * Also moves the cursor to the end of the text. Empty text counts as 0.
         */
        private int getCurValue() {
            String s_num = editText.getText().toString();
            int value = 0;
            if (!TextUtils.isEmpty(s_num)) {
                editText.setSelection(s_num.length());
                value = Integer.parseInt(s_num);
            }
            return value;
        }
    }

    private class OnTextChangeListener extends ZYTextWatcher {

        private EditText editText;

        OnTextChangeListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int value = 0;
            if (s != null && s.length() > 0) {
                value = Integer.parseInt(s.toString());
                editText.setSelection(s.length());
                // Strips leading zeros: "007" parses to 7, whose length differs, so the text
                // becomes "7". That setText fires this method again with the clean text, so this
                // pass returns early.
                if (String.valueOf(value).length() != s.length()) {
                    String valueS = String.valueOf(value);
                    editText.setText(valueS);
                    return;
                }
            }
            // Caps the input at what remains. With surplusValue 70, typing 80 rewrites the field
            // to "70".
            if (value > surplusValue) {
                value = surplusValue;
                String valueS = String.valueOf(surplusValue);
                editText.setText(valueS);
            }
            setTotalAllocation(surplusValue - value);

            // Re-enables or disables the button on every change.
            holder.checkOptionCompleteness(callback);
        }
    }

    private void setTotalAllocation(int value) {
        // A negative remainder is shown as 0.
        if (value < 0) {
            value = 0;
        }
        String text = getContext().getString(R.string.can_total_allocation, value, option.getUnit());
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // Span bounds are fixed character counts. They line up only when the formatted text's
        // number starts at index 6 and is as long as s_max.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_d)), 0, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 6, 6 + s_max.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_d)), 6 + s_max.length(), text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        allocationTv.setText(spannableString);
    }

    @Override
    public void saveAnswer() {
        if (!judgeValid()) {
            return;
        }
        try {
            JSONObject joData = new JSONObject();
            joData.put("startTime", startTime);
            joData.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            JSONObject jo = new JSONObject();
            // Maps each option's number to its typed value.
            JSONObject list = getJoList();
            jo.put("list", list);
            jo.put("extend", new JSONObject());
            jo.put("data", joData);

            Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
            answer.setOption(jo.toString());
            QuestionPresenter.getInstance().saveAnswer(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty fields are recorded as "0". For example, fields "30" and "" for options numbered 1 and
     * 2 give {"1":"30","2":"0"}. Options with equal numbers overwrite each other.
     */
    private JSONObject getJoList() throws JSONException {
        JSONObject list = new JSONObject();
        int size = tempOptions.size();
        for (int i = 0; i < size; i++) {
            String value_str = holder.getEditText()[i].getText().toString();
            if (TextUtils.isEmpty(value_str)) {
                value_str = "0";
            }
            list.put(tempOptions.get(i).getNumber(), value_str);
        }
        return list;
    }

    /**
     * Fields are summed as ints, and the sum must equal max. For example, with max 100, fields 30,
     * 20 and empty sum to 50, so the error shows and false is returned. A sum of 100 goes on to
     * the answerVerify rules.
     */
    private boolean judgeValid() {
        EditText[] ets = holder.getEditText();
        int totalValue = 0;
        for (EditText et : ets) {
            String s_num = et.getText().toString();
            if (!TextUtils.isEmpty(s_num)) {
                totalValue += Integer.parseInt(s_num);
            }
        }
        if (totalValue != option.getMax()) {
            callback.showErrorMsg(getContext().getString(R.string.valid_error_proportion));
            return false;

        }
        JSONObject jsonObject = null;
        try {
            jsonObject = getJoList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return QuestionPresenter.getInstance().judgeAnswerVerify(answerVerify, jsonObject, new ErrorMsg());
    }

    /**
     * The index refers to editTexts order, which is display order, and the failing field gets the
     * error background.
     */
    private class ErrorMsg implements ErrorMsgCallback {

        @Override
        public void errorMsgCallbackListener(int index) {
            EditText editText = editTexts.get(index);
            editText.setBackground(getResources().getDrawable(R.drawable.et_proportion_error));
        }
    }
}
