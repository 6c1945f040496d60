/*
 * A month-and-year question: tapping the date row opens a YearMonthDialog, and a pick stores the
 * year and month, shows them as year年month月 and enables the next button. saveAnswer writes those
 * two values under list, with the view's start time and the current time under data. The last
 * picked year, month and day are kept in static fields, so every instance shares them and they
 * seed the dialog the next time any DateQuestionView opens it.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.zy.utils.ZYDate;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.Date;
import com.beldanor.wookong.custom.widget.YearMonthDialog;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DateQuestionView extends QuestionView {

    private Date date;//选项集合
    private TextView tv;
    private YearMonthDialog yearMonthDialog;

    /**
     * -1 until the first pick; passed to the dialog as its initial selection.
     */
    public static int selected_year = -1;
    public static int selected_month = -1;
    public static int selected_day = -1;

    public DateQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        JSONObject jo_data = jo_question.getJSONObject("data");
        String content = jo_data.getString("content");
        date = WKGson.fromJson(content, Date.class);
    }

    @Override
    protected void addOptionView() {
        setMargin();
        addView(R.layout.v_question_date, ll_option_parent);
        tv = (TextView) findViewById(R.id.tv);
        setViewsClick(tv);//设置日期模块点击事件
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The dialog is created on the first tap and reused on later taps.
        if (yearMonthDialog == null) {
            yearMonthDialog = new YearMonthDialog(getContext());
        }

        // Offers years 1930 through 2017, opening at the last stored pick.
        yearMonthDialog.show(1930, 2017, selected_year, selected_month, selected_day, new YearMonthDialog.OnDateChangeListener() {
            @Override
            public void OnDateChanged(int year, int month, int day_of_month) {
                selected_year = year;
                selected_month = month;
                selected_day = day_of_month;
                DateQuestionView.this.year = String.valueOf(year);
                DateQuestionView.this.month = String.valueOf(month);
                // The day is kept only for reopening the dialog; year 2015 and month 3 display as
                // 2015年3月.
                tv.setText(year + "年" + month + "月");

                callback.setButtonEnable(true);
            }
        });
    }

    private String year;
    private String month;
    /**
     * Captured when the view is constructed, after the parent constructor returns.
     */
    private String startTime = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");

    //保存答案
    @Override
    public void saveAnswer() {
        try {
            JSONObject jo_data = new JSONObject();
            jo_data.put("startTime", startTime);
            jo_data.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

            JSONObject jo_selected = new JSONObject();
            // Values are strings; if no date was picked they are null, and org.json drops null
            // values, which leaves list as an empty object.
            jo_selected.put("year", year);
            jo_selected.put("month", month);

            JSONObject jo_option = new JSONObject();
            jo_option.put("list", jo_selected);
            jo_option.put("extend", new JSONObject());
            jo_option.put("data", jo_data);

            Answer mAnswer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);

            mAnswer.setOption(jo_option.toString());
            mAnswer.setSelectedOption(WKGson.toJson(new ArrayList<String>()));
            mAnswer.setUnselectedOption(WKGson.toJson(new ArrayList<String>()));

            QuestionPresenter.getInstance().saveAnswer(mAnswer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
