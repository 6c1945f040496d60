/*
 * Shows a scale-type question and saves its answer. parseOptionJson reads the scale genre and
 * parses the question's content object into a Scale. addOptionView then builds the holder for that
 * genre, hands it the Scale and lets it draw the options inside ll_option_parent. saveAnswer asks
 * that holder for the picked value and sends it, with start and end times, to QuestionPresenter.
 * Each method uses the field the one before it set, so they must run in that order.
 */
package com.beldanor.wookong.ui.question.view.child.scale;

import android.content.Context;

import cn.zy.utils.ZYDate;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.scale.Scale;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.scale.holder.ScaleOptionViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.BipolarViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.JustRightViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.LikertViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.NPSViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.RatingViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.SlidingViewHolder;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import org.json.JSONException;
import org.json.JSONObject;

public class ScaleQuestionView extends QuestionView {
    // 题型： rating, sliding, bipolar, likert,
    // just_right, NPS
    private String genre;

    private Scale scale;

    /**
     * The one genre-specific holder that addOptionView creates; saveAnswer reads the picked value
     * from it.
     */
    private ScaleOptionViewHolder holder;

    public ScaleQuestionView(Context context, QuestionView.Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        JSONObject jo_data = jo_question.getJSONObject("data");
        JSONObject jo_content = jo_data.getJSONObject("content");

        genre = jo_content.getString("scaleGenre");
        // getString hands back the content object as JSON text, so Gson parses the same content
        // the genre came from into a Scale.
        String json = jo_data.getString("content");

        scale = WKGson.fromJson(json, Scale.class);
    }

    @Override
    protected void addOptionView() {
        // holder is used right after the switch, so genre must equal one of these six case
        // strings.
        switch (genre) {
            case "rating":
                // Each holder gets a null jo_valid and ll_option_parent as its root, so its
                // options are built inside this view's option area.
                holder = new RatingViewHolder(getContext(), qn, qt, null, callback, ll_option_parent);
                break;
            case "sliding":
                holder = new SlidingViewHolder(getContext(), qn, qt, null, callback, ll_option_parent);
                break;
            case "bipolar":
                holder = new BipolarViewHolder(getContext(), qn, qt, null, callback, ll_option_parent);
                break;
            case "likert":
                holder = new LikertViewHolder(getContext(), qn, qt, null, callback, ll_option_parent);
                break;
            case "just_right":
                holder = new JustRightViewHolder(getContext(), qn, qt, null, callback, ll_option_parent);
                break;
            case "NPS":
                // Within this switch only the NPS case gives the option area a background before
                // its holder draws into it.
                ll_option_parent.setBackgroundResource(R.drawable.bg_option_parent);
                holder = new NPSViewHolder(getContext(), qn, qt, null, callback, ll_option_parent);
        }
        holder.setScale(scale);
        holder.addOptionView();
    }

    @Override
    public void saveAnswer() {
        JSONObject jo_answer = new JSONObject();
        try {
            // getListAnswer is null until something is picked, and JSONObject.put removes the key
            // for a null value, so the list key is then absent.
            jo_answer.put("list", holder.getListAnswer());

            JSONObject jo_data = new JSONObject();
            jo_data.put("startTime", startTime);
            // endTime is taken when the answer is saved, formatted as yyyy-MM-dd HH:mm:ss;
            // startTime is the inherited field.
            jo_data.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

            jo_answer.put("data", jo_data);

        } catch (JSONException e) {
            // A JSON failure is only printed; the answer below is still saved with whatever fields
            // were put before it.
            e.printStackTrace();
        }
        // The answer is keyed by the current user and questionnaire from WKExtraData plus this
        // question's qn and qt, and the JSON above becomes its option text.
        Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
        answer.setOption(jo_answer.toString());
        QuestionPresenter.getInstance().saveAnswer(answer);
    }

}
