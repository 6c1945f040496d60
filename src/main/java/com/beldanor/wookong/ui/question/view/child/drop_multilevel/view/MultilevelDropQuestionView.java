/*
 * Multilevel drop-down question, shown as a single tappable text that opens the option picker.
 * Parsing, saving and returned extras go straight to the presenter, which reports the chosen
 * answer back through setAnswer to update the text and the callback's button state.
 */
package com.beldanor.wookong.ui.question.view.child.drop_multilevel.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.presenter.IMultilevelDropPresenter;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.presenter.MultilevelDropPresenterImp;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import org.json.JSONException;

public class MultilevelDropQuestionView extends QuestionView implements IMultilevelDropView {
    private TextView tv_answer;
    private IMultilevelDropPresenter multilevelDropPresenter;

    public MultilevelDropQuestionView(Context context, Callback callback) {
        super(context, callback);
        createPresenter();
    }

    private void createPresenter() {
        multilevelDropPresenter = new MultilevelDropPresenterImp(this);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        multilevelDropPresenter.parseOptionJson(jo_question);
    }

    @Override
    protected void addOptionView() {
        setMargin();
        // Inflates the drop layout into the option container. setAnswer depends on this having run
        // first, because it writes to tv_answer, which is bound only here.
        addView(R.layout.v_drop, ll_option_parent);
        tv_answer = (TextView) findViewById(R.id.tv_drop);
        tv_answer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_drop:
                multilevelDropPresenter.go2MultilevelDropOptionAc(getContext());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public String getQn() {
        return qn;
    }

    @Override
    public String getQt() {
        return qt;
    }

    @Override
    public void setAnswer(String answer) {
        // An empty answer leaves the previous text in place but still disables the button on the
        // next line; for example, null gives setButtonEnable(false).
        if (!TextUtils.isEmpty(answer)) {
            tv_answer.setText(WKQuestionUiUtil.overwriteRichText(answer));
        }
        callback.setButtonEnable(!TextUtils.isEmpty(answer));
    }

    @Override
    public void saveAnswer() {
        multilevelDropPresenter.saveAnswer();
    }

    @Override
    public void setExtraData(Bundle extra) {
        multilevelDropPresenter.setExtraData(extra);
    }
}
