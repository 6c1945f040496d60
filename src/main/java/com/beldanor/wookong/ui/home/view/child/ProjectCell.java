/*
 * Shows one project as a list cell with its title, cover, status label, award and a time-or-places
 * line, and opens the project detail page on tap. onBindViewHolder reads the held project and
 * picks each text through the private helpers: showProjectAward chooses between points and money,
 * getTimeSurplus turns the remaining time into a day count or an end date, and getLabelState maps
 * the quantity state to a label drawable. The activity supplies strings and drawables, and
 * pageView receives the click.
 */
package com.beldanor.wookong.ui.home.view.child;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvivia.swipe_refresh.base.RVBaseCell;
import com.galvivia.swipe_refresh.base.RVBaseViewHolder;
import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.ProjectInfoList;
import com.beldanor.wookong.bean.SurplusTime;
import com.beldanor.wookong.ui.home.view.IHomePageView;
import com.beldanor.wookong.util.helper.WKEnum;
import com.beldanor.wookong.util.manager.ImageLoaderManager;

/**
 * Each cell binds only the project passed to its constructor; the position argument of
 * onBindViewHolder is not used.
 */
class ProjectCell extends RVBaseCell<ProjectInfoList.ProjectInfo> {

    private ProjectInfoList.ProjectInfo projectInfo;
    private Activity activity;
    private IHomePageView pageView;

    ProjectCell(Activity activity, ProjectInfoList.ProjectInfo projectInfo, IHomePageView pageView) {
        super(projectInfo);
        this.projectInfo = projectInfo;
        this.activity = activity;
        this.pageView = pageView;
    }

    @Override
    public int getItemViewType() {
        // Differs from TitleCell's 7, so the two cell kinds get their own view types.
        return 1;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ad_home_question, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        holder.getTextView(R.id.tv_qt_title).setText(projectInfo.getTitle());

        // The same state string is read twice, here as a participation state and in getLabelState
        // as a quantity state, and each decides a different part of the view.
        WKEnum.ParticipateType state = WKEnum.ParticipateType.getState(projectInfo.getRespondent_quantity_state());
        // A finished or ended project shows its completion time. Only otherwise does the sample
        // type choose between remaining time (type 1) and remaining places (type 2). Any other
        // type leaves the time text as it was.
        if (state == WKEnum.ParticipateType.complete || state == WKEnum.ParticipateType.end) {
            holder.getTextView(R.id.tv_qt_time).setText(activity.getString(R.string.end_time, projectInfo.getComplete_time()));
        } else {
            if (projectInfo.getSample_type() == 1) {
                holder.getTextView(R.id.tv_qt_time).setText(getTimeSurplus(projectInfo.getSurplusTime(), projectInfo.getEnd_time()));
            } else if (projectInfo.getSample_type() == 2) {
                holder.getTextView(R.id.tv_qt_time).setText(activity.getString(R.string.surplus_places, projectInfo.getRespondent_surplus_quantity()));
            }
        }

        showProjectAward(holder, projectInfo.getAward_money(), projectInfo.getAward_integral());

        // Assumes every project has a front cover object.
        ImageLoaderManager.displayImage(projectInfo.getFront_cover().getUrl(), holder.getImageView(R.id.iv_qt_cover));
        holder.getImageView(R.id.iv_label).setImageDrawable(ContextCompat.getDrawable(activity, getLabelState(projectInfo.getRespondent_quantity_state())));
        /**
         * 跳转详情
         */
        holder.getView(R.id.lay_question).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cell can be built with a null pageView, and then taps do nothing.
                        if (pageView != null) {
                            pageView.skipProjectDetailPage(projectInfo);
                        }
                    }
                });
    }

    /**
     * 显示项目奖励
     */
    private void showProjectAward(RVBaseViewHolder holder, String awardMoney, String awardIntegral) {
        // Points win over money. For example, integral "50" with money "2.5" shows 50 with the
        // points unit, while integral "0" with money "2.5" shows 2.5 with the yuan unit. Non-empty
        // values must be numeric or the parse throws. INVISIBLE keeps the award row's space, so
        // cells with and without an award keep the same layout.
        if (!TextUtils.isEmpty(awardIntegral) && Integer.parseInt(awardIntegral) > 0) {
            holder.getView(R.id.ll_award).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_award).setText(awardIntegral);
            holder.getTextView(R.id.tv_unit).setText(activity.getString(R.string.integral));
        } else if (!TextUtils.isEmpty(awardMoney) && Double.parseDouble(awardMoney) > 0) {
            holder.getView(R.id.ll_award).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tv_award).setText(awardMoney);
            holder.getTextView(R.id.tv_unit).setText(activity.getString(R.string.yuan));
        } else {
            holder.getView(R.id.ll_award).setVisibility(View.INVISIBLE);
            holder.getTextView(R.id.tv_award).setText(R.string.zero);
        }
    }

    private String getTimeSurplus(SurplusTime time, String endTime) {
        // endTime must have at least 10 characters. The date shown is its first 10 characters.
        String date = endTime.substring(0, 10);
        if (time == null) {
            return activity.getString(R.string.end_time, date);
        } else {
            int day = time.getDay();
            int hour = time.getHour();
            int minute = time.getMinute();
            // Any part of a day left counts as one day, so 0 days and 5 hours shows 1 day and 3
            // days and 2 hours shows 3. No time left at all, or a null time, falls back to the end
            // date.
            if (day == 0 && (hour > 0 || minute > 0)) {
                return activity.getString(R.string.surplus_time_text) + activity.getString(R.string.surplus_time_day, 1);
            } else if (day > 0) {
                return activity.getString(R.string.surplus_time_text) + activity.getString(R.string.surplus_time_day, time.getDay());
            } else {
                return activity.getString(R.string.end_time, date);
            }
        }
    }

    private int getLabelState(String state) {
        WKEnum.QuantityState curState = WKEnum.QuantityState.getState(state);
        // Only limitFull and underway get their own colours. complete and every other state share
        // the gray label.
        switch (curState) {
            case complete:
                return R.mipmap.label_gray;
            case limitFull:
                return R.mipmap.label_yellow;
            case underway:
                return R.mipmap.label_green;
            default:
                return R.mipmap.label_gray;
        }
    }
}
