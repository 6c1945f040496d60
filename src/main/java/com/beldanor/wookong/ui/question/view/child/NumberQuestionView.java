/*
 * Builds one input row per item of a numeric question: a number field for int and float items, or
 * a tappable text view that opens a year-month, date, date-time or hour-minute picker. Tapping a
 * picker row first marks it as selectedView, and the shared dialogs write their result into
 * whichever view is selected, so changeBG must run before each dialog is shown. Any non-empty
 * input enables the button through the callback. On save, each row is checked in order against the
 * data's valid_list and the question's answerVerify rules through the presenter. An answer built
 * from item numbers and their texts is saved only when every row passes.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYTextWatcher;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.AnswerVerify;
import com.beldanor.wookong.bean.valid.ValidAnswer;
import com.beldanor.wookong.custom.widget.DateTimeDialog;
import com.beldanor.wookong.custom.widget.HourMinuteDialog;
import com.beldanor.wookong.custom.widget.YearMonthDayDialog;
import com.beldanor.wookong.custom.widget.YearMonthDialog;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数字题
 */
public class NumberQuestionView extends QuestionView {

    /**
     * Parsed from data.content; its list drives one row per item.
     */
    private com.beldanor.wookong.bean.question.number.Number option;
    private ArrayList<com.beldanor.wookong.bean.question.number.Number.Item> items;
    /**
     * Null when the question's answerVerify array is empty; it is passed as is to the answer
     * check.
     */
    private ArrayList<AnswerVerify> answerVerify;
    /**
     * Parallel to items: index i holds the input view for item i, and that view's tag is the
     * item's number.
     */
    private TextView[] allViews;
    /**
     * The row most recently focused or tapped; picker dialogs write their text into it.
     */
    private TextView selectedView;
    /**
     * Kept as a field because judgeValid reads valid_list from it at save time.
     */
    private JSONObject jo_data;
    /**
     * Each dialog is created on first use and reused after that.
     */
    private DateTimeDialog dateTimeDialog;
    private YearMonthDayDialog yearMonthDayDialog;
    private YearMonthDialog yearMonthDialog;
    private HourMinuteDialog hourMinuteDialog;
    /**
     * Captured when this view is constructed and sent as the answer's start time.
     */
    private String startTime = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");

    /**
     * These are static, so the last picked date and time are shared by all rows and every instance
     * and used to preselect the next dialog; each stays -1 until a dialog reports a value.
     */
    public static int selected_year = -1;
    public static int selected_month = -1;
    public static int selected_day = -1;
    public static int selected_hour = -1;
    public static int selected_minute = -1;


    public NumberQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        // Both valid_list and content live under data, so it is stored before content is read.
        jo_data = jo_question.getJSONObject("data");
        // getJSONArray throws if answerVerify is absent, which aborts parsing.
        JSONArray jsonArray = jo_question.getJSONArray("answerVerify");
        if (jsonArray.length() > 0) {
            answerVerify = WKGson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<AnswerVerify>>() {
            }.getType());
        }
        String json_question = jo_data.getString("content");
        option = WKGson.fromJson(json_question, com.beldanor.wookong.bean.question.number.Number.class);
    }

    @Override
    protected void addOptionView() {
        setMargin();

        items = option.getList();
        int itemCount = items.size();
        allViews = new TextView[itemCount];
        int otherMargin = getResources().getDimensionPixelSize(R.dimen.standard_margin) / 2;
        for (int i = 0; i < itemCount; i++) {
            View view = layoutInflater.inflate(R.layout.v_question_number, null);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Rows after the first get half the standard margin above them.
            if (i > 0) {
                l.setMargins(0, otherMargin, 0, 0);
            }
            view.setLayoutParams(l);
            ll_option_parent.addView(view);

            final TextView tv_label = (TextView) view.findViewById(R.id.tv_label);
            TextView tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            final EditText et = (EditText) view.findViewById(R.id.et);
            final TextView tv = (TextView) view.findViewById(R.id.tv);
            final com.beldanor.wookong.bean.question.number.Number.Item item = items.get(i);
            // An empty or null label hides the label view.
            if (TextUtils.isEmpty(item.getLabel())) {
                tv_label.setVisibility(View.GONE);
            } else {
                tv_label.setVisibility(View.VISIBLE);
                tv_label.setText(item.getLabel());
            }
            final int start_year;
            final int end_year;
            switch (item.getType()) {
                case "float":
                    et.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    tv_unit.setText(item.getUnit());
                    // A float item with zero decimals gets a digits-only keyboard; otherwise the
                    // decimal point is allowed.
                    if (item.getDecimal() == 0) {
                        et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    } else {
                        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }
                    et.setHint(item.getPlaceholder());
                    // The tag carries the item number, which judgeValid sends as the field being
                    // checked.
                    et.setTag(item.getNumber());
                    allViews[i] = et;
                    break;
                case "int":
                    et.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    tv_unit.setText(item.getUnit());
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    et.setHint(item.getPlaceholder());
                    et.setTag(item.getNumber());
                    allViews[i] = et;
                    break;
                case "Y-m":
                    et.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    // Only the year part of min and max bounds the picker, so a min of 1990-01
                    // gives a start year of 1990.
                    start_year = Integer.parseInt(item.getMin().split("-")[0]);
                    end_year = Integer.parseInt(item.getMax().split("-")[0]);
                    tv_unit.setText(null);
                    tv.setHint(item.getPlaceholder());
                    tv.setTag(item.getNumber());
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // changeBG makes tv the selectedView before the dialog opens, so the
                            // dialog's result lands in this row.
                            changeBG(tv);
                            showYearMonthDialog(tv, start_year, end_year);
                        }
                    });
                    allViews[i] = tv;
                    break;
                case "Y-m-d":
                    et.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    start_year = Integer.parseInt(item.getMin().split("-")[0]);
                    end_year = Integer.parseInt(item.getMax().split("-")[0]);
                    tv_unit.setText(null);
                    tv.setHint(item.getPlaceholder());
                    tv.setTag(item.getNumber());
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeBG(tv);
                            showYearMonthDayDialog(tv, start_year, end_year);
                        }
                    });
                    allViews[i] = tv;
                    break;
                case "Y-m-d H:i":
                    et.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    start_year = Integer.parseInt(item.getMin().split("-")[0]);
                    end_year = Integer.parseInt(item.getMax().split("-")[0]);
                    tv_unit.setText(null);
                    tv.setHint(item.getPlaceholder());
                    tv.setTag(item.getNumber());
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeBG(tv);
                            showDateTimeDialog(tv, start_year, end_year);
                        }
                    });
                    allViews[i] = tv;
                    break;
                case "H:i":
                    et.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    // A time-only row has no year range and shows no unit.
                    tv_unit.setText(null);
                    tv.setHint(item.getPlaceholder());
                    tv.setTag(item.getNumber());
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeBG(tv);
                            showHourMinuteDialog(tv);
                        }
                    });
                    allViews[i] = tv;
                    break;
            }
            // Number fields become the selected view when they gain focus, since they have no
            // click listener.
            if (et.getVisibility() == View.VISIBLE) {
                et.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            changeBG(et);
                        }
                    }
                });
                addTextChangedListener(et);
            }
            if (tv.getVisibility() == View.VISIBLE) {
                // Picker rows also enable the button once a dialog writes text into them.
                addTextChangedListener(tv);
            }
        }
    }

    private void showYearMonthDialog(final TextView tv, int start_year, int end_year) {
        if (null == yearMonthDialog) {
            yearMonthDialog = new YearMonthDialog(getContext(), new YearMonthDialog.OnDateChangeListener() {
                @Override
                public void OnDateChanged(int year, int month, int day) {
                    selected_year = year;
                    selected_month = month;
                    selected_day = day;
                    String month_str = String.format(Locale.getDefault(), "%02d", month);
                    selectedView.setText(String.format(Locale.getDefault(), "%d-%s", year, month_str));
                }
            });
        }
        yearMonthDialog.show(start_year, end_year, selected_year, selected_month, selected_day);
    }

    private void showYearMonthDayDialog(final TextView tv, int start_year, int end_year) {
        if (null == yearMonthDayDialog) {
            yearMonthDayDialog = new YearMonthDayDialog(getContext(), new YearMonthDialog.OnDateChangeListener() {
                @Override
                public void OnDateChanged(int year, int month, int day) {
                    selected_year = year;
                    selected_month = month;
                    selected_day = day;
                    String month_str = String.format(Locale.getDefault(), "%02d", month);
                    String day_str = String.format(Locale.getDefault(), "%02d", day);
                    // Year 2020, month 3 and day 5 become 2020-03-05.
                    selectedView.setText(String.format(Locale.getDefault(), "%d-%s-%s", year, month_str, day_str));
                }
            });
        }
        yearMonthDayDialog.show(start_year, end_year, selected_year, selected_month, selected_day);
    }

    private void showDateTimeDialog(final TextView tv, int start_year, int end_year) {
        if (null == dateTimeDialog) {
            dateTimeDialog = new DateTimeDialog(getContext(), new HourMinuteDialog.OnTimeChangeListener() {
                @Override
                public void onTimeChanged(int year, int month, int day, int hour, int minute) {
                    selected_year = year;
                    selected_month = month;
                    selected_day = day;
                    selected_hour = hour;
                    selected_minute = minute;
                }

                @Override
                public void onTimeChanged(int hour, int minute) {
                    selected_hour = hour;
                    selected_minute = minute;
                }

                @Override
                public void onTimeChanged(String time) {
                    selectedView.setText(time);
                }
            });
        }
        // Passing all stored parts reopens the dialog at the last chosen date and time.
        dateTimeDialog.show(start_year, end_year, selected_year, selected_month, selected_day, selected_hour, selected_minute);
    }

    private void showHourMinuteDialog(final TextView tv) {
        if (null == hourMinuteDialog) {
            hourMinuteDialog = new HourMinuteDialog(getContext(), new HourMinuteDialog.OnTimeChangeListener() {
                @Override
                public void onTimeChanged(int hour, int minute) {
                    selected_hour = hour;
                    selected_minute = minute;
                }

                @Override
                public void onTimeChanged(String time) {
                    selectedView.setText(time);
                }

                @Override
                public void onTimeChanged(int year, int month, int day, int hour, int minute) {
                }
            });
        }
        // Called with no arguments, so the stored hour and minute are not passed to this dialog.
        hourMinuteDialog.show();
    }

    /**
     * Moves the focused background from the previously selected view to tv and records tv as the
     * selected view.
     */
    private void changeBG(TextView tv) {
        if (null != selectedView) {
            selectedView.setBackground(getResources().getDrawable(R.drawable.et_normal));
        }
        tv.setBackground(getResources().getDrawable(R.drawable.et_focused));
        selectedView = tv;
    }

    private void addTextChangedListener(TextView et) {
        et.addTextChangedListener(new ZYTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text enables the button; clearing a field later does not disable
                // it.
                if (null != editable && editable.length() > 0) {
                    if (callback != null) {
                        callback.setButtonEnable(true);
                    }
                }
            }
        });
    }

    @Override
    public void saveAnswer() {
        //判断逻辑验证
        boolean isValid = true;
        // Rows are checked in order and the loop stops at the first failure; with no rows, isValid
        // stays true.
        for (TextView allView : allViews) {
            isValid = judgeValid(allView);
            if (!isValid) {
                break;
            }
        }
        // If any row fails, nothing is saved.
        if (isValid) {
            try {
                JSONObject data = new JSONObject();
                data.put("startTime", startTime);
                data.put("endTime", ZYDate.getInstance().getDate(Long.valueOf(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));

                JSONObject jo_option = new JSONObject();
                jo_option.put("list", getJoList());
                jo_option.put("extend", new JSONObject());
                jo_option.put("data", data);

                Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
                answer.setOption(jo_option.toString());
                answer.setSelectedOption(WKGson.toJson(new ArrayList<String>()));
                answer.setUnselectedOption(WKGson.toJson(new ArrayList<String>()));

                QuestionPresenter.getInstance().saveAnswer(answer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keys are item numbers and values are the displayed text as typed or picked, for example
     * 2020-03-05 for a date row.
     */
    private JSONObject getJoList() throws JSONException {
        JSONObject jo_list = new JSONObject();
        for (int i = 0; i < items.size(); i++) {
            jo_list.put(items.get(i).getNumber(), allViews[i].getText().toString());
        }
        return jo_list;
    }


    /**
     * Re-reads valid_list and rebuilds the full answer list on every call, which means once per
     * row during save.
     */
    private boolean judgeValid(TextView allView) {
        JSONObject valid_list = null;
        JSONObject joList = null;
        try {
            valid_list = jo_data.getJSONObject("valid_list");
            joList = getJoList();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When valid_list is missing or empty, the row passes without either check.
        if (null != valid_list && valid_list.length() != 0) {
            ArrayList<String> typeList = new ArrayList<>();//获取校验类型
            Iterator<String> keys = valid_list.keys();
            while (keys.hasNext()) {
                typeList.add(keys.next());
            }

            // in holds only the item number of the row being checked.
            ArrayList<String> ins = new ArrayList<>();
            ins.add(allView.getTag().toString());

            ArrayList<String> values = new ArrayList<>();
            String value = allView.getText().toString();
            // An empty field is checked as 0; dashes, spaces and colons are stripped so that dates
            // and times compare as digit strings, and 2020-03-05 08:30 becomes 202003050830.
            if (TextUtils.isEmpty(value)) {
                value = "0";
            } else {
                if (value.contains("-")) {
                    value = value.replace("-", "");
                }
                if (value.contains(" ")) {
                    value = value.replace(" ", "");
                }
                if (value.contains(":")) {
                    value = value.replace(":", "");
                }
            }
            values.add(value);

            // The type list holds every key of valid_list, so all local rule types are applied to
            // this one value.
            ValidAnswer validAnswer = new ValidAnswer(qn);
            validAnswer.setType(typeList);
            validAnswer.setIn(ins);
            validAnswer.setValue(values);

            // 本地校验,通过返回true,不通过返回false
            boolean judgeValid = QuestionPresenter.getInstance().judgeValid(valid_list.toString(), validAnswer);
            if (judgeValid) {
                //答案校验
                JSONObject answerJson = joList;
                // The answer check covers every row's value, not just this one, and runs only
                // after the local rule passes.
                boolean judgeAsyncValid = QuestionPresenter.getInstance().judgeAnswerVerify(answerVerify, answerJson, null);
                return judgeAsyncValid ? true : false;
            }
            return false;
        }
        return true;
    }


}
