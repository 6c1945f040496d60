/*
 * Renders single-choice options as a vertical stack of OptionTextViews and bridges the presenter
 * to the question callback. createPresenter wires this view to a SingleChoicePresenterImp.
 */
package com.beldanor.wookong.ui.question.view.child.choice.view.single.view;

import android.content.Context;
import android.text.Html;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.custom.view.OptionTextView;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.choice.ChoiceOptionListener;
import com.beldanor.wookong.ui.question.view.child.choice.presenter.IBaseChoicePresenter;
import com.beldanor.wookong.ui.question.view.child.choice.view.BaseChoiceView;
import com.beldanor.wookong.ui.question.view.child.choice.view.single.presenter.ISingleChoicePresenter;
import com.beldanor.wookong.ui.question.view.child.choice.view.single.presenter.SingleChoicePresenterImp;

import java.util.ArrayList;

public class SingleChoiceView extends BaseChoiceView implements ISingleChoiceView {

    /**
     * Assigned in createPresenter while the base class's field initializer runs. Because it has no
     * initializer here, that assignment persists.
     */
    private ISingleChoicePresenter singleChoicePresenter;

    public SingleChoiceView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    public IBaseChoicePresenter createPresenter() {
        return (singleChoicePresenter = new SingleChoicePresenterImp(this));
    }


    @Override
    public void addOptionInfo(ArrayList<ItemChoice> option) {
        // A null or empty list adds no views and leaves the margin and background unchanged.
        if (null != option && option.size() > 0) {
            setMargin();
            ll_option_parent.setBackgroundResource(R.drawable.bg_option_parent);
            // One listener shared by every option reports clicks and text changes to the
            // presenter.
            ChoiceOptionListener optionListener = new ChoiceOptionListener(singleChoicePresenter);
            for (int index = 0; index < option.size(); index++) {
                ItemChoice option_single = option.get(index);
                // Position picks the shape: three options give top, middle and bottom. A lone
                // option is index 0, so it gets top even though it is also last.
                OptionTextView otv_option_single = new OptionTextView(getContext(),
                        index == 0 ?
                                OptionTextView.SiteType.top :
                                index == option.size() - 1 ?
                                        OptionTextView.SiteType.bot : OptionTextView.SiteType.middle);
                // The editable option shows the fixed "other" string in place of its own text.
                // Other options render their text as HTML.
                otv_option_single.setText(option_single.getEdit() == 1 ? getResources().getString(R.string.other) : Html.fromHtml(option_single.getText()));
                otv_option_single.setImageView(option_single.getImages());
                otv_option_single.setOtherOption(option_single.getEdit() == 1);
                // Every option except the last draws a bottom divider. For three options, indices
                // 0 and 1 show one.
                otv_option_single.showBotLine(index != option.size() - 1);
                otv_option_single.setOnClickListener(optionListener.getOnClickListener(otv_option_single, option_single));
                otv_option_single.setOnTextChangeListener(optionListener.getOnTextChangeListener());
                ll_option_parent.addView(otv_option_single);
            }
        }
    }

    @Override
    public String getQn() {
        return qn;
    }
    @Override
    public String getQt() {
        return qt;
    }

    @Override
    public void setNextBtnEnable(boolean b) {
        // Forwards to the QuestionView callback, which owns the actual next button.
        callback.setButtonEnable(b);
    }
}
