/*
 * A control question with no visible option: building it rewrites the question queue through
 * QuestionPresenter instead of collecting input. A non-empty url asks the presenter for a group
 * queue for this qn. Otherwise a content.random value of exactly "random" shuffles the topic
 * numbers into a new queue, and the view then sets change-fragment to false and saves a null
 * answer. saveAnswer does nothing, because addOptionView already passes any answer as null.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.content.Context;
import android.text.TextUtils;

import com.beldanor.wookong.bean.question.Control;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

//控制题
public class ControlQuestionView extends QuestionView {

    private Control content;//选项集合

    public ControlQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        JSONObject jo_data = jo_question.getJSONObject("data");
        String content_str = jo_data.getString("content");

        this.content = WKGson.fromJson(content_str, Control.class);

    }

    @Override
    protected void addOptionView() {
        if (content != null) {
            if (!TextUtils.isEmpty(content.getUrl())) {
                QuestionPresenter.getInstance().getQnGroupQueue(content.getUrl(), qn);
            } else {
                if (!TextUtils.isEmpty(content.getRandom()) && content.getRandom().equals("random")) {
                    // Copies topicNumbers into a new list so the shuffle leaves the parsed content
                    // in its order; a null list gives an empty queue.
                    ArrayList<String> random = new ArrayList<>();
                    if (content.getTopicNumbers() != null)
                        random.addAll(content.getTopicNumbers());
                    Collections.shuffle(random);//随机打乱
                    QuestionPresenter.getInstance().changeQnQueue(random);
                }
                QuestionPresenter.getInstance().setChangeFragment(false);
                QuestionPresenter.getInstance().saveAnswer(null);
            }
        } else {
            //没有控制题
            QuestionPresenter.getInstance().setChangeFragment(false);
            QuestionPresenter.getInstance().saveAnswer(null);
        }
    }

    @Override
    public void saveAnswer() {
    }
}
