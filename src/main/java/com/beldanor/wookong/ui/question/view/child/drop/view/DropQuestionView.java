/*
 * Renders a drop-style question as one tappable answer line and hands parsing, word lists, saving
 * and extra data to a presenter built over this view. A tap on that line asks the presenter to
 * open the option screen. The presenter answers through go2DropOptionAc, which starts that screen
 * with DROP_REQUEST_CODE. setAnswer writes a chosen answer into the line and sets the host's
 * button state from it.
 */
package com.beldanor.wookong.ui.question.view.child.drop.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.drop.presenter.DropPresenterImp;
import com.beldanor.wookong.ui.question.view.child.drop.presenter.IDropPresenter;
import com.beldanor.wookong.util.helper.WKIntent;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class DropQuestionView extends QuestionView implements IDropQuestionView{

    private IDropPresenter dropPresenter;

    private TextView tv_answer;

    public DropQuestionView(Context context, Callback mCallback) {
        super(context, mCallback);
        createPresenter();
    }

    private void createPresenter(){
        dropPresenter = new DropPresenterImp(this);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        // Passes the inherited question JSON to the presenter; a JSONException from parsing
        // propagates to the caller.
        dropPresenter.parseOptionJson(jo_question);
    }

    @Override
    protected void addOptionView() {
        // Inflates v_drop into the option container and keeps its tv_drop; tv_answer stays null
        // until this runs, so setAnswer with non-empty text needs it to have happened first.
        setMargin();
        addView(R.layout.v_drop,ll_option_parent);
        tv_answer = (TextView) findViewById(R.id.tv_drop);
        tv_answer.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        // Only tv_drop is handled here; any other id falls back to the base class click handling.
        switch (v.getId()) {
            case R.id.tv_drop:
                dropPresenter.go2DropOptionAc(getContext());
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void go2DropOptionAc(Choice choice,String currQuestionRefStr) {
        // The request code lets the returned result be matched to this question type.
        WKIntent.getInstance().go2DropOptionAc(getContext(),currQuestionRefStr,choice,IDropQuestionView.DROP_REQUEST_CODE);
    }

    @Override
    public ArrayList<String> getWords() {
        return dropPresenter.getWords();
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
    public void setAnswer(String text){
        // Empty or null text leaves the shown text unchanged, yet the next line still disables the
        // button, so setAnswer("") keeps the old text but turns the button off.
        if (!TextUtils.isEmpty(text)){
            tv_answer.setText(WKQuestionUiUtil.overwriteRichText(text));
        }
        callback.setButtonEnable(!TextUtils.isEmpty(text));
    }

    @Override
    public void saveAnswer() {
        dropPresenter.saveAnswer();
    }

    @Override
    public void setExtraData(Bundle extra) {
        dropPresenter.setExtraData(extra);
    }
}
