/*
 * List adapter over strings whose rows each show the same fixed name, time and value text.
 */
package com.beldanor.wookong.ui.personal.view.award.detail;

import android.app.Activity;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.util.adapter.CommonHolder;
import com.beldanor.wookong.util.adapter.SingleCommonAdapter;

public class AwardDetailAd extends SingleCommonAdapter<String> {
    public AwardDetailAd(Activity activity, int resLayoutId) {
        super(activity, resLayoutId);
    }

    @Override
    protected void bindData(CommonHolder holder, String bean) {
        ((TextView) holder.getView(R.id.tv_award_name)).setText("项目奖励");
        ((TextView) holder.getView(R.id.tv_award_time)).setText("2016-4-5 10:00");
        ((TextView) holder.getView(R.id.tv_award_value)).setText("+ 20");
    }
}
