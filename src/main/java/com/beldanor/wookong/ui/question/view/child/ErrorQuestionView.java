/*
 * A terminal screen shown in place of a question: the constructor hides the stem, shows the error
 * layout, hides the back button and marks the current QNN as answered. Its question hooks do
 * nothing, and a click on btn_back finishes the question activity.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.content.Context;
import android.view.View;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;

import org.json.JSONException;

public class ErrorQuestionView extends QuestionView {

    public ErrorQuestionView(Context context, Callback callback) {
        super(context, callback);
        ll_question_stem.setVisibility(View.GONE);

        addView(R.layout.v_question_error, ll_option_parent);
        if (callback != null) {
            callback.hideBackButton();
        }
        setViewsClickByID(R.id.btn_back);
        WKExtraData.saveCurrentQnnIsAnswer(WKExtraData.getCurrentQNN(), true);

    }

    @Override
    protected void parseOptionJson() throws JSONException {

    }

    @Override
    protected void addOptionView() {

    }

    @Override
    public void saveAnswer() {

    }

    @Override
    public void onClick(View v) {
        // Callback may be null, so it is checked here as in the constructor.
        if (callback != null) {
            callback.finishQuestionAc();
        }
    }
}
