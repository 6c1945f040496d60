/*
 * Runs a questionnaire-answering screen that the singleton QuestionPresenter drives through the
 * IQuestionView callbacks once initViews hands it this activity. Each new question gets a fresh
 * QuestionFG, added to whichever of two ViewSwitcher frames is showing, and the previous fragment
 * is removed 200 ms later. Data from the presenter, from uploads and from child activities reaches
 * the current fragment as Bundles through setExtraData. The uploadState field is shared by the
 * exit dialogs, the fragment callback and the upload result handlers, which read it to decide
 * whether a successful upload closes the screen.
 */
package com.beldanor.wookong.ui.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.views.RoundProgressBar;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.ProjectInfoList;
import com.beldanor.wookong.custom.widget.OneBtnDialog;
import com.beldanor.wookong.custom.widget.ProgressDialog;
import com.beldanor.wookong.custom.widget.TwoBtnDialog;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.base.view.WKTitleBar;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.Permission;
import com.beldanor.wookong.util.helper.statistics.WKStatistics;

import java.util.ArrayList;
import java.util.Map;

@SetContentView(R.layout.ac_question)
public class QuestionAc extends WKBaseAc implements IQuestionView {

    private static final String TAG = "QuestionAc";

    /**
     * Puts the project settings into the intent extras, which getIntentExtras later exposes to the
     * presenter; over_time is in seconds and is turned into milliseconds by getTimeOutTime.
     */
    public static void startActivity(Context context, String projectId, String questNumber, long overTime, ProjectInfoList.EndText end_text, boolean isContinue, String isUnlimitedAnswer, String isVerifyQuota) {
        Intent intent = new Intent(context, QuestionAc.class);
        intent.putExtra("project_id", projectId); // 项目ID
        intent.putExtra("quest_number", questNumber);// 问卷编号
        intent.putExtra("over_time", overTime); // 超时时间（秒）
        intent.putExtra("end_text", end_text);
        intent.putExtra("is_continue", isContinue);
        intent.putExtra("is_unlimited_answer", isUnlimitedAnswer);
        intent.putExtra("is_verify_quota", isVerifyQuota);
        context.startActivity(intent);
        // The start stamp is taken when the launch is requested, not when the screen appears, and
        // is kept in a static field because this method has no instance; the exit and finish
        // statistics and getAnswerStartTime all read it.
        answerStartTime = System.currentTimeMillis();
    }


    /**
     * Two fragment containers inside the ViewSwitcher, used in turn so the outgoing and incoming
     * questions sit in separate frames.
     */
    @FindView
    private View fl_fg_0, fl_fg_1;
    @FindView
    private ViewSwitcher vs;
    @FindView
    private WKTitleBar tb;
    @FindView
    private FrameLayout fl_next;
    @FindView
    private ImageButton ibtn_next;
    @FindView
    private RoundProgressBar rpb_question;
    @FindView
    private TextView tv_title_left, tv_countdown;

    @Override
    protected void initViews() {
        setViewsClick(tv_title_left, ibtn_next);
        // The next button starts dimmed at 0.3 alpha; the presenter reads this value back through
        // getNextButtonAlpha.
        fl_next.setAlpha(0.3F);
        ibtn_next.setVisibility(View.VISIBLE);
        tv_countdown.setVisibility(View.GONE);
        tb.setRightText(null);

        // init must run before startAnswer so the presenter already holds this view when answering
        // begins.
        QuestionPresenter.getInstance().init(this);
        //开始答题
        QuestionPresenter.getInstance().startAnswer();
    }

    @Override
    public Bundle getIntentExtras() {
        return getIntent().getExtras();
    }


    private static long answerStartTime;


    @Override
    public void onClick(View view) {
        // Any click other than the next button and the right title text counts as an exit request,
        // as does the back key.
        switch (view.getId()) {
            case R.id.ibtn_next:
                // 点击下一题
                QuestionPresenter.getInstance().answerNext();
                break;
            case R.id.tv_title_right:
                // 显示/隐藏逻辑
                if (currFG != null) {
                    currFG.showHideLogicInfo();
                    // The label is set after the toggle, so it names the action the next tap will
                    // perform.
                    tb.setRightText(currFG.getLogicShowState() ? "隐藏逻辑" : "显示逻辑");
                }
                break;
            default:
                if (QuestionPresenter.getInstance().isUnlimitedAnswer())
                    showOrienteeringExitDialog();
                else
                    showExitDialog();
                break;
        }
    }

    /**
     * Set to the reason for each upload just before the presenter is asked to upload;
     * uploadAnswerSuccess finishes the activity only for "abandon" or "over_time".
     */
    private String uploadState;


    private TwoBtnDialog continueDialog;

    @Override
    public void onBackPressed() {
        if (QuestionPresenter.getInstance().isUnlimitedAnswer())
            showOrienteeringExitDialog();
        else
            showExitDialog();
    }

    /**
     * Both exit dialog methods share this field, so whichever dialog is built first is the one
     * shown on every later exit request.
     */
    private TwoBtnDialog exitDialog;

    private void showExitDialog() {
        // Once hideBackButton has hidden the left title, exiting closes the screen at once with no
        // dialog and no upload.
        if (tv_title_left.getVisibility() == View.VISIBLE) {
            if (exitDialog == null) {
                exitDialog = new TwoBtnDialog(this, getString(R.string.exit_answer_title), getString(R.string.cancel), getString(R.string.sure_exit), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_confirm:
                                // After a timeout the activity closes without sending an abandon
                                // upload.
                                if (QuestionPresenter.getInstance().isAnswerTimeOut()) {
                                    finish();
                                    return;
                                }
                                uploadState = "abandon";
                                QuestionPresenter.getInstance().uploadQuestionAnswer(uploadState);
                                // Exit statistics cover the span from the launch stamp to now.
                                WKStatistics.getInstance().exitStatistics(activity, answerStartTime, System.currentTimeMillis());
                                break;
                            case R.id.tv_cancel:
                            default:
                                exitDialog.dismiss();
                                break;
                        }
                    }
                });
            }
            exitDialog.show();
        } else {
            finish();
        }
    }


    /**
     * Variant for unlimited answering: its left button restarts answering through againAnswer
     * instead of just dismissing, and any other view dismisses.
     */
    private void showOrienteeringExitDialog() {
        if (tv_title_left.getVisibility() == View.VISIBLE) {
            if (exitDialog == null) {
                exitDialog = new TwoBtnDialog(this, getString(R.string.orienteering_exit_answer_title), getString(R.string.again_answer), getString(R.string.sure_exit), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                QuestionPresenter.getInstance().againAnswer();
                                break;
                            case R.id.tv_confirm:
                                if (QuestionPresenter.getInstance().isAnswerTimeOut()) {
                                    finish();
                                    return;
                                }
                                uploadState = "abandon";
                                QuestionPresenter.getInstance().uploadQuestionAnswer(uploadState);
                                WKStatistics.getInstance().exitStatistics(activity, answerStartTime, System.currentTimeMillis());
                                break;
                            default:
                                exitDialog.dismiss();
                                break;
                        }
                    }
                });
            }
            exitDialog.show();
        } else {
            finish();
        }
    }

    // 上一个FG
    private QuestionFG prevFG;
    // 当前FG
    private QuestionFG currFG;

    /**
     * Builds and shows the next question page. The progress ring counts answered questions as
     * total minus current, so total 10 with current 7 shows 3 of 10.
     */
    private Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            int size = QuestionPresenter.getInstance().getQNTotalCount();//总题数
            int answerNow = QuestionPresenter.getInstance().getQNCurrentCount();
            rpb_question.setMax(size);
            rpb_question.setProgress(size - answerNow);

            // prevFG stays null until the first delayed removal step runs, so the first question
            // goes into the frame already on screen without switching.
            if (prevFG != null)
                vs.showNext();
            // The outgoing fragment is captured here because currFG is reassigned just below and
            // the removal runs later.
            final QuestionFG oldFG = currFG;
            currFG = new QuestionFG();
            currFG.setEndText(QuestionPresenter.getInstance().getEnd_text());
            currFG.setCallback(new QuestionView.Callback() {
                @Override
                public void setButtonEnable(boolean enable) {
                    // Enabling restores full alpha and the button and hides the countdown;
                    // disabling only dims, leaving any countdown in place.
                    if (enable) {
                        fl_next.setAlpha(1.0F);
                        ibtn_next.setVisibility(View.VISIBLE);
                        tv_countdown.setVisibility(View.GONE);
                    } else {
                        fl_next.setAlpha(0.3F);
                    }
                }

                @Override
                public void countdown(long countdown) {
                    // Negative values are ignored; the first non-negative tick swaps the next
                    // button for the countdown text.
                    if (countdown >= 0) {
                        if (tv_countdown.getVisibility() == View.GONE) {
                            ibtn_next.setVisibility(View.GONE);
                            tv_countdown.setVisibility(View.VISIBLE);
                        }
                        tv_countdown.setText(String.valueOf(countdown));
                    }
                }

                @Override
                public void hideBackButton() {
                    // Hiding the left title also changes exit behaviour, since both exit dialogs
                    // check its visibility.
                    fl_next.setVisibility(View.GONE);
                    tv_title_left.setVisibility(View.GONE);
                }

                @Override
                public void uploadAnswer(String from) {
                    uploadState = from;
                    QuestionPresenter.getInstance().uploadQuestionAnswer(uploadState);
                }

                @Override
                public void finishQuestionAc() {
                    WKStatistics.getInstance().finishStatistics(activity, answerStartTime, System.currentTimeMillis());
                    finish();
                }

                @Override
                public void showErrorMsg(String msg) {
                    if (!TextUtils.isEmpty(msg))
                        showOrangeErrorMsg(msg);
                }

                @Override
                public void scroll(int offset) {
                    // Delegates to whatever fragment is current at call time, which after a later
                    // switch may not be the one that set this callback.
                    currFG.scroll(offset);
                }
            });
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The new fragment goes into the frame the switcher is displaying now, after any
            // showNext above.
            if (vs.getCurrentView() == fl_fg_0) {
                ft.add(R.id.fl_fg_0, currFG, null);
            } else {
                ft.add(R.id.fl_fg_1, currFG, null);
            }
            // Allowing state loss keeps the commit from throwing if it runs after the activity
            // state was saved.
            ft.commitAllowingStateLoss();

            // The old fragment stays attached for 200 ms after the new one is added; prevFG is set
            // only then, which lets later calls switch frames.
            vs.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (oldFG != null) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.remove(oldFG);
                        ft.commitAllowingStateLoss();
                    }
                    prevFG = currFG;
                }
            }, 200);
        }
    };

    /**
     * When the presenter needs no new page, the question is loaded from the database into the
     * current fragment instead; a new page is always built on the UI thread.
     */
    @Override
    public void nextQuestion() {
        // 需要切换Fragment时新建题目页，否则从数据库加载
        if (QuestionPresenter.getInstance().isChangeFragment()) {
            runOnUiThread(nextQuestionRunnable);
        } else {
            QuestionPresenter.getInstance().loadQuestionFromDB();
        }
    }


    @Override
    public void setQuestion2View(String questionId, String quest_number, String type) {
        currFG.setQuestion2View(questionId, quest_number, type);
    }

    @Override
    public void afterJudgeValid(Map<String, String> judgeValidReturnMap) {
        Bundle extraData = new Bundle();
        extraData.putString("judge_valid", judgeValidReturnMap.get("msg"));
        extraData.putString("msgIndex", judgeValidReturnMap.get("index"));
        currFG.setExtraData(extraData);
    }

    @Override
    public void uploadAnswerSuccess() {
        // An abandoned or timed-out upload closes the screen; any other reason, such as a normal
        // finish, is passed to the fragment under "finish".
        if (uploadState.equals("abandon") || uploadState.equals("over_time")) {
            finish();
        } else {
            Bundle extraData = new Bundle();
            extraData.putString("finish", uploadState);
            currFG.setExtraData(extraData);
        }

    }

    @Override
    public void uploadAnswerFail() {
        Bundle extraData = new Bundle();
        extraData.putString("finish", uploadState);
        if (null != currFG)
            currFG.setExtraData(extraData);
    }

    @Override
    public void setOptionList(String json) {
        // A null list is passed on as a null Bundle, not as an empty one.
        if (json == null) {
            currFG.setExtraData(null);
        } else {
            Bundle extraData = new Bundle();
            extraData.putString("loop_list", json);
            currFG.setExtraData(extraData);
        }
    }

    @Override
    public void setFilterWords(String words) {
        // Same null handling as setOptionList, under the "filter_words" key.
        if (words == null) {
            currFG.setExtraData(null);
        } else {
            Bundle extraData = new Bundle();
            extraData.putString("filter_words", words);
            currFG.setExtraData(extraData);
        }
    }

    @Override
    public boolean checkPermission(String[] permission) {
        // Returns the Permission helper's answer for these permissions with this activity as
        // context.
        return Permission.getInstance().requestSelfPermissions(activity, permission);
    }

    @Override
    public void showProgressDialog(final int currentSize, final int totalSize) {
        // Posted to the UI thread because callers may run elsewhere. The first call only creates
        // and shows the dialog without setting progress; later calls while it is showing update
        // it, so (1,5) then (2,5) shows the dialog and then sets 2 of 5.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null)
                    progressDialog = new ProgressDialog(activity);
                if (progressDialog.isShowing()) {
                    progressDialog.setProgress(currentSize, totalSize);
                } else {
                    progressDialog.show();
                }
            }
        });
    }

    private ProgressDialog progressDialog;

    @Override
    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when the dialog was never created or is already hidden.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    @Override
    public float getNextButtonAlpha() {
        return fl_next.getAlpha();
    }

    @Override
    public void saveAnswer() {
        currFG.saveAnswer();
    }

    private OneBtnDialog overTimeDialog;

    @Override
    public long getTimeOutTime() {
        // Converts the seconds extra to milliseconds, so 600 becomes 600000; a missing extra gives
        // 0.
        return getIntent().getLongExtra("over_time", 0) * 1000;
    }

    @Override
    public long getAnswerStartTime() {
        return answerStartTime;
    }

    @Override
    public void showOverTimeDialog() {
        // Created once and reused; its only button closes the activity.
        if (overTimeDialog == null)
            overTimeDialog = new OneBtnDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, getString(R.string.overtime_answer_title), getString(R.string.got_it));
        overTimeDialog.show();
    }

    @Override
    public void showContinueDialog() {
        if (continueDialog == null)
            continueDialog = new TwoBtnDialog(this, getString(R.string.continue_answer_title), getString(R.string.again_answer), getString(R.string.continue_answer), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_cancel:
                            QuestionPresenter.getInstance().againAnswer();
                            break;
                        case R.id.tv_confirm:
                            QuestionPresenter.getInstance().continueAnswer();
                            break;
                    }
                }
            });
        // Touches outside cannot dismiss it, so the user must choose one of the two buttons.
        continueDialog.setCanceledOnTouchOutside(false);
        continueDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Maps each request code to a Bundle for the current fragment: 10 marks a finished video,
        // 17 and 19 a finished photo with an optional uri, 11 a drop-down answer, 12 multilevel
        // drop-down data, and 100 with result 102 a list of photo urls.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            Bundle extraData = new Bundle();
            extraData.putString("video", "finish");
            currFG.setExtraData(extraData);
        } else if ((requestCode == 17 || requestCode == 19) && resultCode == Activity.RESULT_OK) {
            Bundle extraData = new Bundle();
            if (data != null && data.getData() != null) {
                extraData.putString("uri", data.getData().toString());
            }
            // The "photo" flag is set even when no uri came back, so the fragment learns the
            // capture step ended either way.
            extraData.putString("photo", "finish");
            currFG.setExtraData(extraData);
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            Bundle extraData = new Bundle();
            extraData.putSerializable("drop_extra_data_key", data.getSerializableExtra("drop_answer_data_key"));
            currFG.setExtraData(extraData);
        } else if (requestCode == 12) {
            Bundle extraData = new Bundle();
            // The multilevel answer is passed only on RESULT_OK, while the option data is passed
            // for any result code.
            if (resultCode == Activity.RESULT_OK)
                extraData.putSerializable("multilevel_drop_answer_key", data.getSerializableExtra("multilevel_drop_answer_key"));
            extraData.putSerializable("multilevel_drop_option_data_key", data.getSerializableExtra("multilevel_drop_option_data_key"));
            currFG.setExtraData(extraData);
        } else if (requestCode == 100 && resultCode == 102) {
            // This branch matches the custom result code 102 rather than RESULT_OK.
            ArrayList<String> result = data.getStringArrayListExtra("key_list_url");
            Bundle extra = new Bundle();
            extra.putSerializable("photos", result);
            currFG.setExtraData(extra);
        }
    }

}
