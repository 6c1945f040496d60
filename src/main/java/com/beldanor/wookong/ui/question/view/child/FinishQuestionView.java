/*
 * The closing screen of a questionnaire: constructing it uploads the answers with the given
 * message through the callback, hides the back button, and shows the ll_txt block with the
 * layout's own back button hidden. setExtraData with a "finish" key swaps to the finished state,
 * showing the upload-finish text and the back button, which then closes the question activity.
 * With or without that key, setExtraData marks the current QNN as answered.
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

public class FinishQuestionView extends QuestionView {

    private LinearLayout ll_txt;
    private Button btn_back;
    private TextView tv_upload_finish;

    public FinishQuestionView(Context context, Callback callback, String message, String finishTip) {
        super(context, callback);

        ll_question_stem.setVisibility(View.GONE);

        addView(R.layout.v_question_finish, ll_option_parent);
        if (callback != null) {
            callback.uploadAnswer(message);
            callback.hideBackButton();
        }

        ll_txt=(LinearLayout) findViewById(R.id.ll_txt);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_upload_finish = (TextView) findViewById(R.id.tv_upload_finish);

        btn_back.setOnClickListener(this);
        ll_txt.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.GONE);
        // An empty or null finishTip keeps the layout's own text; otherwise the tip is passed
        // through WKQuestionUiUtil.overwriteRichText.
        if (!TextUtils.isEmpty(finishTip)) {
            tv_upload_finish.setText(WKQuestionUiUtil.overwriteRichText(finishTip));
        }
    }

    @Override
    public void setExtraData(Bundle extraData) {
        // Without the key the screen stays as the constructor left it, with ll_txt visible and the
        // back button hidden.
        if (extraData.containsKey("finish")) {
            tv_upload_finish.setVisibility(View.VISIBLE);
            ll_txt.setVisibility(View.GONE);
            btn_back.setVisibility(View.VISIBLE);
        }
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
        if (callback != null) {
            callback.finishQuestionAc();
        }
    }
}
