/*
 * Shows a matrix question made of several scales and stores their combined answer. parseOptionJson
 * reads the MatrixScale from the question JSON, and addOptionView lays out the scales by genre.
 * For the paged genres, each saveAnswer call captures the current fragment's holder and moves the
 * ViewSwitcher to the next scale. Once prevIndex has passed the last scale, the next call runs
 * save. save joins every holder's answer into one JSON object and hands it to QuestionPresenter.
 */
package com.beldanor.wookong.ui.question.view.child.scale;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.matrix.MatrixScale;
import com.beldanor.wookong.bean.question.scale.Scale;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.scale.holder.ScaleOptionViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.BipolarViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.RatingViewHolder;
import com.beldanor.wookong.ui.question.view.child.scale.holder.child.SlidingViewHolder;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A matrix of scales; "likert" and "just_right" show one scale at a time in fragments, while other
 * genres show every scale at once.
 */
public class MatrixScaleQuestionView extends QuestionView {

    private ViewSwitcher      vs;
    private View              fl_fg_0;
    private MatrixScale       option;
    private String            genre;
    private ArrayList<Scale>  scales;
    private ScaleOptionViewHolder[] viewHolders;
    private MatrixScaleQuestionFG   prevFG;
    /**
     * Set while a delayed switch to the next scale is pending, so that saveAnswer calls in that
     * window are ignored.
     */
    private boolean                 switching;

    private FragmentManager fragmentManager;

    private Answer answer;

    /**
     * Index of the scale currently shown in paged mode. It starts at 0 and reaches scales.size()
     * once every scale has been answered.
     */
    private int prevIndex;

    public MatrixScaleQuestionView(Context context, Callback callback, FragmentManager fm) {
        super(context, callback);
        fragmentManager = fm;
        answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        // The question's data.content field is itself a JSON string, which is parsed into the
        // MatrixScale.
        option = WKGson.fromJson(jo_question.getJSONObject("data").getString("content"), MatrixScale.class);
    }

    @Override
    protected void addOptionView() {
        genre       = option.getGenre();
        scales      = option.getList();
        int size     = scales.size();
        viewHolders = new ScaleOptionViewHolder[size];

        // For these genres the holder passed in has show called once per scale, each time after a
        // subhead carrying that scale's stem text.
        if (genre.equals("rating")) {
            show(size, new RatingViewHolder(getContext()));

        } else if (genre.equals("sliding")) {
            show(size, new SlidingViewHolder(getContext()));

        } else if (genre.equals("bipolar")) {
            show(size, new BipolarViewHolder(getContext()));

        } else if (genre.equals("likert")) {
            ll_question_stem.setVisibility(GONE);
            addView(R.layout.v_question_matrix_choice, ll_option_parent);
            vs = (ViewSwitcher) findViewById(R.id.vs);
            fl_fg_0 = findViewById(R.id.fl_fg_0);
            // Paged mode starts with the scale at prevIndex, which is 0 on the first layout.
            show(scales.get(prevIndex));

        } else if (genre.equals("just_right")) {
            // Paged like likert; MatrixScaleQuestionFG builds the just-right holder for each scale.
            ll_question_stem.setVisibility(GONE);
            addView(R.layout.v_question_matrix_choice, ll_option_parent);
            vs = (ViewSwitcher) findViewById(R.id.vs);
            fl_fg_0 = findViewById(R.id.fl_fg_0);
            show(scales.get(prevIndex));
        }
    }

    private void show(int size, ScaleOptionViewHolder viewHolder) {
        for (int i = 0; i < size; i++) {

            Scale a_scale = scales.get(i);
            // add subhead
            addView(R.layout.v_question_subhead, ll_option_parent);
            // The subhead just added is the last child, so its tv_subhead is looked up there.
            View subhead = ll_option_parent.getChildAt(ll_option_parent.getChildCount() - 1);
            TextView tv_subhead = (TextView) subhead.findViewById(R.id.tv_subhead);
            tv_subhead.setText(a_scale.getStem().getText());

            viewHolder
                    .setQN(qn)
                    .setQT(qt)
                    .setItemScales(a_scale.getList())
                    .show(ll_option_parent);

            viewHolders[i] = viewHolder;
        }
    }

    private void show(Scale scale) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The earlier scale's fragment is removed in the same transaction that adds the new one,
        // so only one scale fragment stays attached.
        if (prevFG != null) {
            ft.remove(prevFG);
        }

        MatrixScaleQuestionFG fg = MatrixScaleQuestionFG.newInstance(qn, qt, genre, scale);
        // The new fragment goes into whichever frame the switcher is showing now. saveAnswer calls
        // showNext before the delayed show, so the frames alternate: scale 0 goes into fl_fg_0,
        // scale 1 into fl_fg_1, scale 2 back into fl_fg_0.
        if (vs.getCurrentView() == fl_fg_0) {
            ft.add(R.id.fl_fg_0, fg, null);
        } else {
            ft.add(R.id.fl_fg_1, fg, null);
        }

        ft.commit();
        prevFG = fg;
    }

    @Override
    public void saveAnswer() {

        int size = scales.size();

        if (!genre.equals("rating")
            && !genre.equals("sliding")
            && !genre.equals("bipolar")) {

            if (prevIndex < size) {

                // The call is ignored while a switch is pending, or while the fragment has not yet
                // built its holder.
                if (switching || prevFG.getViewHolder() == null) {
                    return;
                }

                // The holder is stored before prevIndex moves on, so slot i holds the answer for
                // scale i. With 3 scales, calls one to three fill slots 0 to 2 and leave prevIndex
                // at 3.
                viewHolders[prevIndex] = prevFG.getViewHolder();

                prevIndex += 1;
                vs.showNext();

                // show the next scale
                if (prevIndex < size) {
                    // A 200 ms delay lets the switcher start its transition before the next
                    // fragment is added; the Runnable shows the scale chosen when it was posted.
                    final Scale next = scales.get(prevIndex);
                    switching = true;
                    vs.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switching = false;
                            MatrixScaleQuestionView.this.show(next);
                        }
                    }, 200);
                }
            } else {
                // Reached on the call after the last scale was captured, when prevIndex equals
                // size.
                save(size);
            }

        } else {
            save(size);
        }
    }

    private void save(int size) {
        try {
            JSONObject jo = new JSONObject();

            for (int i = 0; i < size; i++) {
                // Each scale's genre becomes a key holding its holder's option. Scales with the
                // same genre key overwrite each other, and on a JSONException the answer is not
                // saved.
                jo.put(scales.get(i).getScaleGenre(), viewHolders[i].getAnswer().getOption());
            }

            answer.setOption(jo.toString());
            QuestionPresenter.getInstance().saveAnswer(answer);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
