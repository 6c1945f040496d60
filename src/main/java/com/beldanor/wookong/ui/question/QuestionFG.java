/*
 * Hosts one survey question at a time: it picks a question view from the question type string,
 * fills it with the question number, type and JSON, and makes it the only child of the layout
 * inside the scroll view. While its view exists, it listens on the default EventBus for Bundles. A
 * Bundle either carries a filter_words result that decides whether the answer is saved, or is
 * passed on to the current question view. The callback and end texts are handed to each view's
 * constructor, so they must be set before a question is shown.
 */
package com.beldanor.wookong.ui.question;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.zy.base.ZYFragment;
import cn.zy.inject.inter.FindView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.ProjectInfoList;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.AddressQuestionView;
import com.beldanor.wookong.ui.question.view.child.AudioQuestionView;
import com.beldanor.wookong.ui.question.view.child.CaptionQuestionView;
import com.beldanor.wookong.ui.question.view.child.ControlQuestionView;
import com.beldanor.wookong.ui.question.view.child.DateQuestionView;
import com.beldanor.wookong.ui.question.view.child.ErrorQuestionView;
import com.beldanor.wookong.ui.question.view.child.FinishQuestionView;
import com.beldanor.wookong.ui.question.view.child.LBSQuestionView;
import com.beldanor.wookong.ui.question.view.child.MaterialQuestionView;
import com.beldanor.wookong.ui.question.view.child.NumberQuestionView;
import com.beldanor.wookong.ui.question.view.child.QuotaQuestionView;
import com.beldanor.wookong.ui.question.view.child.SequenceQuestionView;
import com.beldanor.wookong.ui.question.view.child.SorryQuestionView;
import com.beldanor.wookong.ui.question.view.child.TextBoxQuestionView;
import com.beldanor.wookong.ui.question.view.child.VideoQuestionView;
import com.beldanor.wookong.ui.question.view.child.choice.ChoiceQuestionView;
import com.beldanor.wookong.ui.question.view.child.drop.view.DropQuestionView;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.view.MultilevelDropQuestionView;
import com.beldanor.wookong.ui.question.view.child.grid.GridQuestionView;
import com.beldanor.wookong.ui.question.view.child.matrix.MatrixGridQuestionView;
import com.beldanor.wookong.ui.question.view.child.photo.PhotoQuestionView;
import com.beldanor.wookong.ui.question.view.child.proportion.ProportionQuestionView;
import com.beldanor.wookong.ui.question.view.child.scale.ScaleQuestionView;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionFG extends ZYFragment {
    @FindView
    private LinearLayout ll;
    /**
     * The question currently shown; null until the first setQuestion2View call, and replaced on
     * every later call.
     */
    private QuestionView questionView;
    /**
     * Shared by every question view created here; setCallback must run before setQuestion2View, or
     * the views receive null.
     */
    private QuestionView.Callback callback;
    /**
     * End texts given to the finish, valid_exit and sorry views; they stay null until setEndText
     * is called with a non-null value.
     */
    private String successEndText, failEndText;
    @FindView
    private ScrollView sv_scroll;

    public QuestionFG() {
    }

    @Override
    protected int getRootViewID() {
        return R.layout.fg_question;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering before the load starts means a Bundle posted while loading can still reach
        // this fragment; onDestroyView undoes it, so events stop when the view is gone.
        EventBus.getDefault().register(this);
        QuestionPresenter.getInstance().loadQuestionFromDB();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a new view for each call, so any state held by the previous question view is dropped
     * along with it.
     */
    public void setQuestion2View(String QN, String QT, String json) {
        questionView = null;
        // QT must not be null, because switching on a null String throws NullPointerException; a
        // type with no matching case leaves questionView null here.
        switch (QT) {
            case "radio":
            case "checkbox":
                questionView = new ChoiceQuestionView(getContext(), callback);
                break;
            case "nps":
            case "scale":
                questionView = new ScaleQuestionView(getContext(), callback);
                break;
            case "number":
                questionView = new NumberQuestionView(getContext(), callback);
                break;
            case "proportion":
                questionView = new ProportionQuestionView(getContext(), callback);
                break;
            case "textbox":
                questionView = new TextBoxQuestionView(getContext(), callback);
                break;
            case "mradio":
            case "mcheckbox":
            case "mscale":
                // Grid and matrix views get the child fragment manager, so any fragments they add
                // belong to this fragment.
                questionView = new GridQuestionView(getContext(), callback, getChildFragmentManager());
                break;
            case "sequence":
                questionView = new SequenceQuestionView(getContext(), callback);
                break;
            case "caption":
                questionView = new CaptionQuestionView(getContext(), callback);
                break;
            case "address":
                questionView = new AddressQuestionView(getContext(), callback);
                break;
            case "lbs":
                questionView = new LBSQuestionView(getContext(), callback);
                break;
            case "image":
                questionView = new PhotoQuestionView(getContext(), callback);
                break;
            case "video":
                questionView = new VideoQuestionView(getContext(), callback);
                break;
            case "audio":
                questionView = new AudioQuestionView(getContext(), callback);
                break;
            case "material":
                questionView = new MaterialQuestionView(getContext(), callback);
                break;
            case "droplistsingle"://点选
                questionView = new DropQuestionView(getContext(), callback);
                break;
            case "droplistmulti"://多级
                questionView = new MultilevelDropQuestionView(getContext(), callback);
                break;
            case "matrixscale":
                questionView = new MatrixGridQuestionView(getContext(), callback, getChildFragmentManager());
                break;
            case "date":
                questionView = new DateQuestionView(getContext(), callback);
                break;
            case "control":
                questionView = new ControlQuestionView(getContext(), callback);
                break;
            case "quota":
                questionView = new QuotaQuestionView(getContext(), callback);
                break;
            case "sorry":
                questionView = new SorryQuestionView(getContext(), callback, failEndText);
                break;
            case "finish":
                // finish and valid_exit share one view class and differ only by the status string
                // passed in; both show the success text.
                questionView = new FinishQuestionView(getContext(), callback, "complete", successEndText);
                break;
            case "valid_exit":
                questionView = new FinishQuestionView(getContext(), callback, "valid_exit", successEndText);
                break;
        }
        // Only a recognised type receives QN, QT and JSON; for an unknown type such as "foo", the
        // fallback error view is built and given none of them.
        if (questionView != null)
            questionView.setQN(QN).setQT(QT).setJson(json);
        else
            questionView = new ErrorQuestionView(getContext(), callback);
        // Clearing first keeps exactly one question view in the layout.
        ll.removeAllViews();
        ll.addView(questionView);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(Bundle bundle) {
        setExtraData(bundle);
    }

    public void setExtraData(Bundle bundle) {
        // Only a Bundle with a filter_words entry takes the word-check path; every other Bundle,
        // including null, goes to the current question view.
        if (bundle != null && bundle.containsKey("filter_words")) {
            String badwords = (String) bundle.get("filter_words");
            JSONObject object = null;
            try {
                // If the text is not valid JSON, object stays null, so the answer is neither saved
                // nor rejected and no message is shown.
                object = new JSONObject(badwords);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (badwords != null && object != null) {
                Iterator it = object.keys();
                String key = null;
                while (it.hasNext()) {
                    key = (String) it.next();
                    try {
                        // Each key is expected to map to an array of matched words; for
                        // {"a":[],"b":["x"]}, key b is non-empty, so the error is shown and the
                        // method returns without saving.
                        if (((JSONArray) object.get(key)).length() > 0) {
                            callback.showErrorMsg("您输入的内容涉嫌违规，无法提交，请重新输入。");
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only when every array is empty or there are no keys, so the answer is
                // saved only after a clean check.
                questionView.saveAnswer();
            }
        } else
            questionView.setExtraData(bundle);
    }

    public void saveAnswer() {
        // A null word list means there is no free text to check, so the answer is saved straight
        // away; otherwise the words go to the presenter and saving is left to that check rather
        // than done here.
        ArrayList<String> textBoxText = questionView.getWords();
        if (textBoxText == null)
            questionView.saveAnswer();
        else
            QuestionPresenter.getInstance().checkFilterWord(textBoxText);
    }

    public void setCallback(QuestionView.Callback callback) {
        this.callback = callback;
    }

    public void showHideLogicInfo() {
        if (questionView != null)
            questionView.showHideLogicInfo();
    }

    public boolean getLogicShowState() {
        // Reports false when no question has been shown yet.
        return questionView != null && questionView.getLogicShowState();
    }

    /**
     * Position 0 jumps to the top at once; any other position is scrolled to smoothly, 100 ms
     * later, on the UI thread.
     */
    public void scroll(final int position) {
        if (position == 0)
            sv_scroll.fullScroll(ScrollView.FOCUS_UP);
        else
            sv_scroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sv_scroll.smoothScrollTo(0, position);
                }
            }, 100);
    }

    public void setEndText(ProjectInfoList.EndText endText) {
        // A null value keeps whatever texts were set before.
        if (endText != null) {
            successEndText = endText.getSuccess();
            failEndText = endText.getFail();
        }
    }
}
