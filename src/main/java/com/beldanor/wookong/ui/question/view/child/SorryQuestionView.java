/*
 * Shows a screen-out message instead of a question. The constructor hides the stem, inflates its
 * layout, uploads a "screen" answer, hides the host's back button and marks the current
 * questionnaire as answered. Text passed as content replaces the layout's failure message after
 * rich-text processing, while null or empty content keeps the layout's text. Once setExtraData
 * gets a "finish" entry, the message block gives way to a back button, and tapping it finishes the
 * question activity through the callback.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import org.json.JSONException;

public class SorryQuestionView extends QuestionView {

    private Button btn_back;
    private TextView tv_fail;
    private LinearLayout ll_txt;

    public SorryQuestionView(Context context, Callback callback, String content) {
        super(context, callback);
        ll_question_stem.setVisibility(View.GONE);
        addView(R.layout.v_question_sorry, ll_option_parent);
        if (callback != null) {
            callback.uploadAnswer("screen");
            callback.hideBackButton();
        }
        setViewsClickByID(R.id.btn_know);
        ll_txt = (LinearLayout) findViewById(R.id.ll_txt);
        tv_fail = (TextView) findViewById(R.id.tv_fail);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        ll_txt.setVisibility(View.VISIBLE);
        // The screen starts with the message visible and the back button hidden, and setExtraData
        // is the only place that reverses this.
        btn_back.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(content)) {
            tv_fail.setText(WKQuestionUiUtil.overwriteRichText(content));
        }


        // 将当前问卷标记为已作答
        WKExtraData.saveCurrentQnnIsAnswer(WKExtraData.getCurrentQNN(), true);
    }


    @Override
    protected void parseOptionJson() throws JSONException {

    }

    @Override
    protected void addOptionView() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_know) {

        } else if (v.getId() == R.id.btn_back) {
            if (callback != null) {
                callback.finishQuestionAc();
            }
        }
    }

    @Override
    public void setExtraData(Bundle bundle) {
        if (bundle.containsKey("finish")) {
            ll_txt.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void saveAnswer() {

    }


}
