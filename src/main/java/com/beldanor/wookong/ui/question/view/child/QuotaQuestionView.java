/*
 * Shows a fixed end screen for a respondent who falls outside a quota. On construction it hides
 * the question stem, inflates its layout into the option area, uploads a "quota_exit" answer and
 * hides the host's back button. A "finish" entry passed to setExtraData swaps the message block
 * for a back button. Tapping that button asks the callback to finish the question activity, while
 * parsing, option building and saving do nothing.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.question.view.QuestionView;

import org.json.JSONException;

public class QuotaQuestionView extends QuestionView {

    private Button btn_back;
    private LinearLayout ll_txt;

    public QuotaQuestionView(Context context, Callback callback) {
        super(context, callback);
        ll_question_stem.setVisibility(View.GONE);
        addView(R.layout.v_question_quota, ll_option_parent);
        if (callback != null) {
            callback.uploadAnswer("quota_exit");
            callback.hideBackButton();
        }
        ll_txt = (LinearLayout) findViewById(R.id.ll_txt);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        ll_txt.setVisibility(View.VISIBLE);
        // The back button starts hidden, and setExtraData is the only place that shows it.
        btn_back.setVisibility(View.GONE);
    }

    @Override
    protected void parseOptionJson() throws JSONException {

    }

    @Override
    protected void addOptionView() {

    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.finishQuestionAc();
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
