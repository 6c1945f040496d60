/*
 * Shows one project's details and lets the user start or continue answering it. initViews reads
 * the project id and question number from the launching intent and asks ProjectDetailPresenter to
 * load the detail. The IProjectDetailView setters then fill the cover, title, award, timing rows,
 * description and join button. A tap on the join area goes to the presenter's joinProject, while
 * joinProject here either sends the user to login or opens QuestionAc and closes this screen. The
 * presenter also formats expected and remaining time and supplies the end text, so it must exist
 * before those setters run.
 */
package com.beldanor.wookong.ui.personal.view.project.detail;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDate;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.ItemImage;
import com.beldanor.wookong.bean.SurplusTime;
import com.beldanor.wookong.custom.widget.OneBtnDialog;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.personal.presenter.ProjectDetailPresenter;
import com.beldanor.wookong.ui.question.QuestionAc;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKIntent;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;
import com.beldanor.wookong.util.helper.statistics.WKStatistics;
import com.beldanor.wookong.util.manager.ImageLoaderManager;

/**
 * @描述 项目详情
 */
@SetContentView(R.layout.ac_project_detail)
public class ProjectDetailAc extends WKBaseAc implements IProjectDetailView {
    @FindView
    private ImageView iv_cover;
    @FindView
    private TextView tv_project_title;
    @FindView
    private TextView tv_award;
    @FindView
    private TextView tv_answer_time;
    /**
     * tv_sample_type and its title row are shared by setRespondentNumber and setRemainingTime, so
     * whichever of the two runs last decides what the row shows.
     */
    @FindView
    private TextView tv_sample_type;
    @FindView
    private TextView tv_sample_type_title;
    @FindView
    private TextView tv_time_type;
    @FindView
    private TextView tv_survey_time;
    @FindView
    private TextView tv_introduce;
    @FindView
    private LinearLayout ll_project_detail;
    @FindView
    private TextView tv_project_detail;

    /**
     * Created in initViews. setExpectedTime, setRemainingTime and joinProject all dereference it,
     * so they must not be called before initViews.
     */
    ProjectDetailPresenter detailPresenter;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.ll_project_detail);
        detailPresenter = new ProjectDetailPresenter(this);
        // Either extra is null when the launching intent lacks it, and it is passed to the
        // presenter unchanged.
        String id = getIntent().getStringExtra("intent_key_project_id");
        String number = getIntent().getStringExtra("intent_key_project_question_number");
        detailPresenter.getProjectDetail(id, number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // setJoinButtonStyle can disable this area, and a disabled view delivers no tap clicks
            // here.
            case R.id.ll_project_detail:
                detailPresenter.joinProject();
                break;
            // iv_title_left and any other id fall through to the base activity's handling.
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void setImageCover(ItemImage image) {
        // A null image or an empty url leaves the cover as it was.
        if (image != null) {
            String url = image.getUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderManager.displayImage(url, iv_cover);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        tv_project_title.setText(checkEmptyText(title));
    }

    @Override
    public void setAward(String ac_semi_polling, String ac_polling) {
        // Points take priority over cash. With ac_semi_polling "5" and ac_polling "2.5",
        // award_integral is shown with 5. With "0" and "2.5", award_yuan is shown with 2.5. If
        // neither is positive, the row is hidden.
        if (!TextUtils.isEmpty(ac_semi_polling) && Integer.parseInt(ac_semi_polling) > 0) {
            tv_award.setText(activity.getString(R.string.award_integral, ac_semi_polling));
        } else if (!TextUtils.isEmpty(ac_polling) && Double.parseDouble(ac_polling) > 0) {
            tv_award.setText(activity.getString(R.string.award_yuan, ac_polling));
        } else {
            tv_award.setVisibility(View.GONE);
        }
    }

    @Override
    public void setExpectedTime(int expectedTime) {
        String time = detailPresenter.getExpectedTime(activity, expectedTime);
        tv_answer_time.setText(checkEmptyText(time));
    }

    @Override
    public void setRespondentNumber(String surplus) {
        tv_sample_type.setText(checkEmptyText(surplus));
        tv_sample_type_title.setText(getString(R.string.remaining_places));
    }

    @Override
    public void setRemainingTime(SurplusTime surplus) {
        String time = detailPresenter.getTimeSurplus(activity,surplus);
        tv_sample_type.setText(time);
        tv_sample_type_title.setText(getString(R.string.remaining_time));
    }

    /**
     * Dates arrive as "yyyy-MM-dd HH:mm:ss" and are shown as "yyyy.MM.dd".
     */
    @Override
    public void setSurveyTime(int properties, String startTime, String endTime) {
        String start = ZYDate.getInstance().changeDateFormat(startTime,
                "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd");
        // A properties value of 1 shows a start–end range under survey_time_text, and 2 shows only
        // the start under start_time_text. Any other value leaves both views as laid out.
        if (properties == 1) {
            String end = ZYDate.getInstance().changeDateFormat(endTime,
                    "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd");
            String time = getString(R.string.survey_time, start, end);
            tv_survey_time.setText(checkEmptyText(time));
            tv_time_type.setText(R.string.survey_time_text);
        } else if (properties == 2) {
            tv_survey_time.setText(start);
            tv_time_type.setText(R.string.start_time_text);
        }
    }

    @Override
    public void setDescription(String description) {
        // The text is empty-checked, then rewritten by WKQuestionUiUtil, then shown.
        String replace = WKQuestionUiUtil.overwriteRichText(checkEmptyText(description));
        tv_introduce.setText(replace);
    }

    @Override
    public void setJoinButtonStyle(boolean clickable, @StringRes int textRes,
                                   @ColorRes int colorRes, @DrawableRes int bgDrawable, @DrawableRes int leftDrawable) {
        // The enabled flag gates join clicks. textRes matters beyond display, because joinProject
        // later compares the shown text against a string.
        ll_project_detail.setEnabled(clickable);
        ll_project_detail.setBackgroundResource(bgDrawable);
        tv_project_detail.setTextColor(getResources().getColor(colorRes));
        tv_project_detail.setText(checkEmptyText(getString(textRes)));
        tv_project_detail.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, 0, 0, 0);
    }


    @Override
    public void joinProject(String projectId, String number, long firstQuestionId, String endText, String endTime) {
        // With no current uid the user is sent to login, and ProjectDetailAc.class is passed along
        // with the request.
        if (TextUtils.isEmpty(WKExtraData.getCurrentUid())) {
            WKIntent.getInstance().go2LoginAc(activity, ProjectDetailAc.class);
        } else {
            boolean canAnswerNor;
            // Whether this is a continuation is decided by the button text. Only when it equals
            // project_continue_participate is canAnswerNor true. Any other text counts as a fresh
            // join and is recorded in statistics.
            if (tv_project_detail.getText().toString().equals(getString(R.string.project_continue_participate))) {
                canAnswerNor = true;
            } else {
                canAnswerNor = false;
                WKStatistics.getInstance().involvedProjectStatistics(activity);
            }
            QuestionAc.startActivity(ProjectDetailAc.this,
                    projectId, number, firstQuestionId, detailPresenter.getEndText(),
                    canAnswerNor, endText, endTime);
            // Finishing after the start means leaving QuestionAc does not return to this screen.
            finish();
        }
    }

    //超过截至时间
    @Override
    public void showOverTime(String date) {
        // The dialog has no title, a last_answer_time message containing the date, and a single
        // got_it button.
        new OneBtnDialog(activity,
                null,
                getString(R.string.last_answer_time, date),
                getString(R.string.got_it)).show();
    }
}
