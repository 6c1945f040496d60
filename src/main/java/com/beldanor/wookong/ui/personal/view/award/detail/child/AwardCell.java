/*
 * Draws one award history row with its name, time and point change. Each field falls back to a
 * default when it is missing or empty, and the value is shown with a sign.
 */
package com.beldanor.wookong.ui.personal.view.award.detail.child;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvivia.swipe_refresh.base.RVBaseCell;
import com.galvivia.swipe_refresh.base.RVBaseViewHolder;
import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.AwardDetailList;

public class AwardCell extends RVBaseCell<AwardDetailList.AwardDetail> {

    private AwardDetailList.AwardDetail awardDetail;

    AwardCell(AwardDetailList.AwardDetail awardDetail) {
        super(awardDetail);
        this.awardDetail = awardDetail;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_award_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        // Defaults for a null record or an empty field: a fixed name, no time and zero points.
        String award_name = "项目奖励";
        String award_time = "";
        String award_value = "0";
        if (awardDetail != null) {
            if (!TextUtils.isEmpty(awardDetail.getContent())) {
                award_name = awardDetail.getContent();
            }
            if (!TextUtils.isEmpty(awardDetail.getCreated_at())) {
                award_time = awardDetail.getCreated_at();
            }
            if (!TextUtils.isEmpty(awardDetail.getAward_integral())) {
                award_value = awardDetail.getAward_integral();
            }
        }

        holder.getTextView(R.id.tv_award_name).setText(award_name);
        holder.getTextView(R.id.tv_award_time).setText(award_time);
        // The value is parsed as an int, so the zero default shows as "+ 0".
        holder.getTextView(R.id.tv_award_value).setText(addSymbol(award_value));
    }

    private String addSymbol(String award_value) {
        // For example, "20" gives "+ 20" and "-15" gives "- 15"; negating as a long keeps
        // Integer.MIN_VALUE as "- 2147483648" instead of overflowing back to a negative.
        int intValue = Integer.parseInt(award_value);
        if (intValue >= 0) {
            return "+ " + intValue;
        } else {
            return "- " + (-(long) intValue);
        }
    }

    @Override
    public int getItemViewType() {
        return 6;
    }
}
