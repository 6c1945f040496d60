/*
 * Binds one participation record to a row of the my-projects list: the cover image, the title, the
 * reward, and a status area whose content depends on the record's status string. Each bind first
 * resets the reward and time text to the gray style and the status dot to gray. The status switch
 * then overrides what each status needs, because the RecyclerView reuses row views and a row would
 * otherwise keep the previous record's look. Taps on the row, and on the button in the
 * continue_participate state, are reported to the IProjectView listener with the project id and
 * quest number.
 */
package com.beldanor.wookong.ui.personal.view.project.child;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivia.swipe_refresh.base.RVBaseCell;
import com.galvivia.swipe_refresh.base.RVBaseViewHolder;
import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.ParticipationList;
import com.beldanor.wookong.bean.SurplusTime;
import com.beldanor.wookong.ui.personal.view.project.IProjectView;
import com.beldanor.wookong.util.manager.ImageLoaderManager;

/**
 * 功能：我的项目列表Cell
 */

class ParticipationCell extends RVBaseCell<ParticipationList.ParticipationInfo> {
    /**
     * May be null; every click handler checks it before calling.
     */
    private IProjectView listener;
    private Activity activity;
    /**
     * The record this cell draws. The click handlers read it when tapped, so they always act on
     * this cell's record.
     */
    private ParticipationList.ParticipationInfo participationInfo;

    ParticipationCell(Activity activity, IProjectView listener, ParticipationList.ParticipationInfo participationInfo) {
        super(participationInfo);
        this.activity = activity;
        this.listener = listener;
        this.participationInfo = participationInfo;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_project, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        ParticipationList.ProjectInfo project_info = participationInfo.getProject_info();
        // A cover is loaded only when both the cover object and its URL are present. Otherwise the
        // app icon becomes the background and the image is cleared, so a reused row does not show
        // another project's picture.
        if (project_info.getFront_cover() != null && !TextUtils.isEmpty(project_info.getFront_cover().getUrl())) {
            ImageLoaderManager.displayImage(project_info.getFront_cover().getUrl(), (ImageView) holder.getView(R.id.iv_qt_cover));
        } else {
            holder.getView(R.id.iv_qt_cover).setBackgroundResource(R.mipmap.app_icon);
            ((ImageView) holder.getView(R.id.iv_qt_cover)).setImageDrawable(null);
        }
        holder.getTextView(R.id.tv_qt_title).setText(project_info.getTitle());
        showProjectAward(holder, participationInfo.getAward_money(), participationInfo.getAward_integral());
        // Resets both texts to gray on every bind; only the two open states below switch them to
        // yellow.
        setTextAppearance(holder.getTextView(R.id.tv_qt_award), R.style.text_style_gray);
        setTextAppearance(holder.getTextView(R.id.tv_qt_time), R.style.text_style_gray);
        holder.getTextView(R.id.tv_qt_type).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.circle_point_gray_5, 0, 0, 0);

        // The whole row opens the detail page, whatever the status.
        holder.getView(R.id.ll_project_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.skipProjectDetailPage(participationInfo.getProject_id(), participationInfo.getQuestNumber());
                }
            }
        });

        // An empty status, or one not listed below, skips the switch, so only the gray defaults
        // set above apply.
        String projectStatus = participationInfo.getProjectStatus();
        if (!TextUtils.isEmpty(projectStatus)) {
            switch (projectStatus) {
                // The project is still open to the user: yellow text, the remaining time, and an
                // enabled button that opens the same detail page as the row.
                case "continue_participate":
                    setTextAppearance(holder.getTextView(R.id.tv_qt_award), R.style.text_style_yellow);
                    setTextAppearance(holder.getTextView(R.id.tv_qt_time), R.style.text_style_yellow);
                    SurplusTime surplusTime = participationInfo.getSurplusTime();
                    String time = getTimeSurplus(surplusTime);
                    holder.getTextView(R.id.tv_qt_time).setText(activity.getString(R.string.surplus_time, time));
                    holder.getTextView(R.id.tv_qt_type).setVisibility(View.GONE);
                    holder.getView(R.id.btn_qt_type).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_qt_type).setEnabled(true);
                    holder.getButton(R.id.btn_qt_type).setText(activity.getString(R.string.project_continue_participate));
                    holder.getView(R.id.btn_qt_type).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.skipProjectDetailPage(participationInfo.getProject_id(), participationInfo.getQuestNumber());
                            }
                        }
                    });
                    break;
                // The quota is full. The row looks like continue_participate, but the button is
                // disabled and no click listener is set on it here.
                case "limit_full":
                    setTextAppearance(holder.getTextView(R.id.tv_qt_award), R.style.text_style_yellow);
                    setTextAppearance(holder.getTextView(R.id.tv_qt_time), R.style.text_style_yellow);
                    time = getTimeSurplus(participationInfo.getSurplusTime());
                    holder.getTextView(R.id.tv_qt_time).setText(activity.getString(R.string.surplus_time, time));
                    holder.getTextView(R.id.tv_qt_type).setVisibility(View.GONE);
                    holder.getView(R.id.btn_qt_type).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_qt_type).setEnabled(false);
                    holder.getButton(R.id.btn_qt_type).setText(activity.getString(R.string.project_full_have_chance));
                    break;
                // The remaining cases are closed states: the text label replaces the button, and
                // the time line shows an end, last-answer or completion time.
                case "overtime":
                    holder.getTextView(R.id.tv_qt_type).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_qt_type).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_qt_type).setText(activity.getString(R.string.project_time_out));
                    holder.getTextView(R.id.tv_qt_time).setText(activity.getString(R.string.end_time, project_info.getEnd_time()));
                    break;
                case "over_count":
                    holder.getTextView(R.id.tv_qt_type).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_qt_type).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_qt_type).setText(activity.getString(R.string.project_over_count));
                    // TextUtils.isEmpty is true for null too, so a missing latest answer time is
                    // formatted as an empty string.
                    holder.getTextView(R.id.tv_qt_time).setText(activity.getString(R.string.over_count, TextUtils.isEmpty(project_info.getLatest_answer_time()) ? "" : project_info.getLatest_answer_time()));
                    break;
                case "end":
                    holder.getTextView(R.id.tv_qt_type).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_qt_type).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_qt_type).setText(activity.getString(R.string.finish));
                    holder.getTextView(R.id.tv_qt_time).setText(activity.getString(R.string.end_time, project_info.getEnd_time()));
                    break;
                // Both completed states show the record's completion time, not the project's end
                // time.
                case "screen":
                    holder.getTextView(R.id.tv_qt_type).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_qt_type).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_qt_type).setText(activity.getString(R.string.completed));
                    holder.getTextView(R.id.tv_qt_time).setText(activity.getString(R.string.complete_time, participationInfo.getComplete_at()));
                    break;
                case "award_complete":
                    holder.getTextView(R.id.tv_qt_type).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_qt_type).setVisibility(View.GONE);
                    holder.getTextView(R.id.tv_qt_type).setText(activity.getString(R.string.award_granted));
                    holder.getTextView(R.id.tv_qt_time).setText(activity.getString(R.string.complete_time, participationInfo.getComplete_at()));
                    break;
            }
        }
    }

    /**
     * 设置TextAppearance，仅在Android M及以上生效
     */
    private void setTextAppearance(TextView textView, int resid) {
        // TextView.setTextAppearance(int) exists only from API 23, so below that the call is
        // skipped. Older devices keep the layout's style and never switch to yellow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(resid);
        }
    }

    private String getTimeSurplus(SurplusTime surplusTime) {
        int day = surplusTime.getDay();
        int hour = surplusTime.getHour();
        int minute = surplusTime.getMinute();
        // Rounds a remainder under one day up. For example, 0 days and 5 hours gives the fixed
        // one-day text, while 3 days and 5 hours gives the day string with 3 and drops the hours.
        // 0 days, 0 hours and 0 minutes gives the day string with 0.
        if (day == 0 && (hour > 0 || minute > 0)) {
            return "1天";
        } else {
            return activity.getString(R.string.surplus_time_day, surplusTime.getDay());
        }
    }

    /**
     * 显示赏金
     */
    private void showProjectAward(RVBaseViewHolder holder, String awardMoney, String awardIntegral) {
        // Points take priority over money: an integral of "20" with money of "5.00" shows the
        // points text. The integral is parsed as a whole number and the money as a decimal, and a
        // value is shown only when it is above zero. Neither means the award line is hidden.
        if (!TextUtils.isEmpty(awardIntegral) && Integer.parseInt(awardIntegral) > 0) {
            holder.getTextView(R.id.tv_qt_award).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_qt_award).setText(activity.getString(R.string.award_integral, awardIntegral));
        } else if (!TextUtils.isEmpty(awardMoney) && Double.parseDouble(awardMoney) > 0) {
            holder.getTextView(R.id.tv_qt_award).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_qt_award).setText(activity.getString(R.string.award_yuan, awardMoney));
        } else {
            holder.getTextView(R.id.tv_qt_award).setVisibility(View.GONE);
        }
    }

    /**
     * Every ParticipationCell reports the same view type.
     */
    @Override
    public int getItemViewType() {
        return 2;
    }

}
