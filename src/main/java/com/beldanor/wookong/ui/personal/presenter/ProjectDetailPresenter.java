/*
 * Loads one survey project's details through ProjectModel, which calls back resultSuccess with the
 * JSON. That callback fills the detail view and caches the ids and flags needed to start
 * answering. It also picks either a per-user participation state or a project-wide quota state to
 * style the join button. joinProject later reads that cached state, so it only acts after a
 * successful load; before that both states are null and a tap does nothing. The two formatting
 * helpers turn remaining time and expected duration into display strings.
 */
package com.beldanor.wookong.ui.personal.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.R;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.bean.ProjectInfoList;
import com.beldanor.wookong.bean.SurplusTime;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.personal.model.ProjectModel;
import com.beldanor.wookong.ui.personal.view.project.detail.IProjectDetailView;
import com.beldanor.wookong.util.helper.WKEnum;

public class ProjectDetailPresenter extends WKBasePresenter {
    private IProjectDetailView detailView;
    private ProjectModel projectModel;

    /**
     * Set from the last loaded project and passed unchanged to the view's joinProject, together
     * with question_number, overTime and the two flag strings below.
     */
    private String project_id;
    private String question_number;
    private String isUnlimitedAnswer;
    private String isVerifyQuota;

    private long overTime;
    /**
     * Latest answer time, shown only when the user is in the overCount state.
     */
    private String lastTime;

    /**
     * After a load at most one of these two is non-null, because resultSuccess clears the other.
     * That keeps joinProject from running both switches and opening or warning twice.
     */
    private WKEnum.ParticipateType participateType = null;
    private WKEnum.QuantityState quantityState = null;
    /**
     * Null until a load succeeds; exposed through getEndText.
     */
    private ProjectInfoList.EndText endText;

    /**
     * The view is stored twice: as the detail view for project calls and as iBaseView for the base
     * presenter.
     */
    public ProjectDetailPresenter(IProjectDetailView detailView) {
        this.detailView = detailView;
        iBaseView = detailView;
        projectModel = new ProjectModel();
    }

    /**
     * The presenter is passed as the callback, so results come back through resultSuccess.
     */
    public void getProjectDetail(String questId, String questNumber) {
        projectModel.getProjectDetail(questId, questNumber, this);
    }

    public ProjectInfoList.EndText getEndText() {
        return endText;
    }

    /**
     * Acts on whichever state the last load chose. underway, noParticipate and continueParticipate
     * open the questionnaire with the cached ids. Full, ended, expired or completed states show
     * the state's own text, and overCount shows the last answer time.
     */
    public void joinProject() {
        if (quantityState != null)
            switch (quantityState) {
                case complete:
                case limitFull:
                    showWarningMsg(quantityState.getText());
                    break;
                case underway:
                    detailView.joinProject(project_id, question_number, overTime, isUnlimitedAnswer, isVerifyQuota);
                    break;
            }
        if (participateType != null)
            switch (participateType) {
                case noParticipate://未参加
                case continueParticipate://继续答题
                    detailView.joinProject(project_id, question_number, overTime, isUnlimitedAnswer, isVerifyQuota);
                    break;
                case limitFull://名额已满
                case overtime://过期
                case end://调查结束
                case complete://完成
                    showWarningMsg(participateType.getText());
                    break;
                case overCount://跳出次数过多
                    detailView.showOverTime(lastTime);
                    break;
            }
    }

    /**
     * Only complete passes an icon and a purple text colour; the other states pass 0 and white.
     * overtime and overCount pass true like the two joinable states, while the other grey states
     * pass false.
     */
    private void setJoinBtnStyle(WKEnum.ParticipateType state) {
        switch (state) {
            case noParticipate:
                detailView.setJoinButtonStyle(true, R.string.project_participate, R.color.white, R.drawable.rectangle_btn_purple, 0);
                break;
            case continueParticipate:
                detailView.setJoinButtonStyle(true, R.string.project_continue_participate, R.color.white, R.drawable.rectangle_btn_orange, 0);
                break;
            case limitFull:
                detailView.setJoinButtonStyle(false, R.string.project_full, R.color.white, R.drawable.rectangle_btn_gray, 0);
                break;
            case overtime:
                detailView.setJoinButtonStyle(true, R.string.project_time_out, R.color.white, R.drawable.rectangle_btn_gray, 0);
                break;
            case end:
                detailView.setJoinButtonStyle(false, R.string.project_finish, R.color.white, R.drawable.rectangle_btn_gray, 0);
                break;
            case complete:
                detailView.setJoinButtonStyle(false, R.string.project_completed, R.color.purple, R.drawable.rectangle_btn_purple_ten, R.mipmap.icon_completed_s);
                break;
            case overCount:
                detailView.setJoinButtonStyle(true, R.string.project_over_count_out, R.color.white, R.drawable.rectangle_btn_gray, 0);
                break;
            default:
                detailView.setJoinButtonStyle(false, R.string.finish, R.color.white, R.drawable.rectangle_btn_gray, 0);
                break;
        }
    }

    /**
     * Used for users who have not joined. Only underway gets the purple participate style, and
     * complete shares the generic finish text with the default branch.
     */
    private void setJoinBtnStyle(WKEnum.QuantityState state) {
        switch (state) {
            case underway:
                detailView.setJoinButtonStyle(true, R.string.project_participate, R.color.white, R.drawable.rectangle_btn_purple, 0);
                break;
            case complete:
                detailView.setJoinButtonStyle(false, R.string.finish, R.color.white, R.drawable.rectangle_btn_gray, 0);
                break;
            case limitFull:
                detailView.setJoinButtonStyle(false, R.string.project_full, R.color.white, R.drawable.rectangle_btn_gray, 0);
                break;
            default:
                detailView.setJoinButtonStyle(false, R.string.finish, R.color.white, R.drawable.rectangle_btn_gray, 0);
                break;
        }
    }

    public String getTimeSurplus(Activity context, SurplusTime surplusTime) {
        int day = surplusTime.getDay();//倒计时天数
        int hour = surplusTime.getHour();//倒计时小时
        int minute = surplusTime.getMinute();//倒计时分钟
        // With no full day left but some hours or minutes remaining, the method returns the string
        // "1": day 0, hour 3 gives "1". Otherwise the day count goes through the surplus_time_day
        // format, so day 0 with nothing left formats 0.
        if (day == 0 && (hour > 0 || minute > 0)) return "1";
        return context.getString(R.string.surplus_time_day, surplusTime.getDay());
    }

    public String getExpectedTime(Activity activity, int timeLong) {
        // Three bands: below 1 gives the minimum text, 1 to 15 is formatted into expected_time (10
        // gives the value 10), and above 15 gives the maximum text (20 gives expected_time_max).
        if (timeLong < 1) return activity.getString(R.string.expected_time_min);
        if (timeLong <= 15)
            return activity.getString(R.string.expected_time, timeLong);
        return activity.getString(R.string.expected_time_max);
    }

    /**
     * Parses the model's JSON as a ProjectInfo and caches the fields joinProject needs before
     * updating the view.
     */
    @Override
    public void resultSuccess(String tag, String data) {
        ProjectInfoList.ProjectInfo info = WK.getGson().fromJson(data, new TypeToken<ProjectInfoList.ProjectInfo>() {
        }.getType());
        project_id = info.getProject_id();
        question_number = info.getQuestNumber();
        isUnlimitedAnswer = info.getApp_unlimited_answer();
        isVerifyQuota = info.getVerify_quota();
        overTime = info.getOverTime();
        lastTime = info.getLatest_answer_time();
        endText = info.getAnswerEndText();

        detailView.setTitle(info.getTitle());
        detailView.setImageCover(info.getFront_cover());
        detailView.setAward(info.getAward_integral(), info.getAward_money());
        detailView.setExpectedTime(info.getExpected_time());
        // sample_type 1 shows remaining time and 2 shows the remaining respondent quota; any other
        // value shows neither. setSurveyTime still receives the type either way.
        if (info.getSample_type() == 1) {
            detailView.setRemainingTime(info.getSurplusTime());
        } else if (info.getSample_type() == 2) {
            detailView.setRespondentNumber(info.getRespondent_surplus_quantity());
        }
        detailView.setSurveyTime(info.getSample_type(), info.getStart_time(), info.getEnd_time());
        detailView.setDescription(info.getDescription());

        // An empty user participation state means the user has not joined, so the project-wide
        // quota state drives the button. Otherwise the user's own state does.
        if (TextUtils.isEmpty(info.getUser_participate_state())) {
            participateType = null;
            quantityState = WKEnum.QuantityState.getState(info.getRespondent_quantity_state());
            setJoinBtnStyle(quantityState);
        } else {
            quantityState = null;
            participateType = WKEnum.ParticipateType.getState(info.getUser_participate_state());
            setJoinBtnStyle(participateType);
        }
    }

    @Override
    public void resultError(String msg) {

    }
}
