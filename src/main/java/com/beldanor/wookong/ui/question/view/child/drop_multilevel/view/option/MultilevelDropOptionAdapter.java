/*
 * Lists the options of one level, marks rows that have a sublevel with an arrow icon, and hands
 * clicks to the option presenter. It also remembers the last clicked row so that only that row
 * carries the highlight background.
 */
package com.beldanor.wookong.ui.question.view.child.drop_multilevel.view.option;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.drop.MultilevelLower;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.presenter.option.IMultilevelDropOptionPresenter;
import com.beldanor.wookong.util.adapter.CommonHolder;
import com.beldanor.wookong.util.adapter.SingleCommonAdapter;
import com.beldanor.wookong.util.helper.WKQuestionUiUtil;

import java.util.ArrayList;

public class MultilevelDropOptionAdapter extends SingleCommonAdapter<MultilevelLower> {
    private View previousView;
    private IMultilevelDropOptionPresenter optionPresenter;

    public MultilevelDropOptionAdapter(Activity activity, int resourceId,IMultilevelDropOptionPresenter optionPresenter) {
        super(activity, resourceId);
        this.optionPresenter = optionPresenter;
    }

    @Override
    protected void bindData(CommonHolder holder, MultilevelLower multilevelLower) {
        TextView optionView = (TextView) holder.getView(R.id.tv);
        LinearLayout ll = (LinearLayout) holder.getView(R.id.ll);
        setIntroIcon(optionView,multilevelLower.getLowerList());
        optionView.setText(WKQuestionUiUtil.overwriteRichText(multilevelLower.getLabel()));
        // The row's number is passed as the answer value, while the label is only displayed.
        ll.setOnClickListener(new OnOptionClickListener(multilevelLower.getNumber(), multilevelLower));
    }

    private void setIntroIcon(TextView optionView,ArrayList<MultilevelLower> multilevelLower){
        // A row gets the arrow only when its lower list is non-null, the same test goToNextStep
        // uses to choose between opening a sublevel and answering. Passing 0 removes any drawable
        // left over from a recycled row.
        int introIconId = multilevelLower == null ? 0 : R.mipmap.icon_into;
        optionView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, introIconId, 0);
    }

    private class OnOptionClickListener implements View.OnClickListener {
        private String answer;
        private MultilevelLower multilevelLower;

        public OnOptionClickListener(String answer, MultilevelLower multilevelLower) {
            this.answer = answer;
            this.multilevelLower = multilevelLower;
        }

        @Override
        public void onClick(View view) {
            // The presenter is called before the highlight changes. previousView lives on the
            // adapter, so every row's listener shares it, and resetting it turns the last
            // highlighted row back to white.
            optionPresenter.goToNextStep(answer,multilevelLower);
            if (previousView != null) {
                setBackgroundColor(previousView, R.color.white);
            }
            previousView = view;
            setBackgroundColor(previousView, R.color.bg_p);
        }

        private void setBackgroundColor(View view, int colorId) {
            view.setBackgroundColor(activity.getResources().getColor(colorId));
        }
    }
}
