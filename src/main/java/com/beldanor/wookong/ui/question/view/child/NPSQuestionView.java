/*
 * Question view for an NPS scale. It parses the question's JSON into an NPSScale and hands it to
 * an NPSViewHolder that draws the options; on save it takes the holder's answer and passes it to
 * QuestionPresenter.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.content.Context;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.scale.BaseScale;
import com.beldanor.wookong.bean.question.scale.NPSScale;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.NPSViewHolder;
import com.beldanor.wookong.util.helper.WKGson;

import org.json.JSONException;

/**
 * NPS量表
 */
public class NPSQuestionView extends QuestionView {

    private BaseScale baseScale;
    private NPSViewHolder viewHolder;

    public NPSQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        // The scale is stored as a JSON string under data.content, so Gson parses it in a separate
        // step.
        String data = jo_question.getJSONObject("data").getString("content");
        baseScale = WKGson.fromJson(data, NPSScale.class);
    }

    @Override
    protected void addOptionView() {
        setMargin();

        ll_option_parent.setBackgroundResource(R.drawable.bg_option_parent);

        viewHolder = new NPSViewHolder(getContext());
        viewHolder.setQN(qn).setQT(qt).setBaseScale(baseScale).setCallback(callback).show(ll_option_parent);
    }

    @Override
    public void saveAnswer() {
        // viewHolder exists only after addOptionView, so saveAnswer must come after it; if the
        // holder returns a null answer, nothing is saved.
        Answer answer = viewHolder.getAnswer();
        if (answer != null) {
            QuestionPresenter.getInstance().saveAnswer(answer);
        }
    }
}
