/*
 * Makes click and text listeners for single-choice option rows and forwards their events to an
 * IBaseChoicePresenter. Every OnClickListener from one instance shares preOptionTextView, so
 * checking one row unchecks the row checked before it. A click records the option, refreshes the
 * next button and runs validation; typing passes the text on as the other option's custom text and
 * refreshes the next button.
 */
package com.beldanor.wookong.ui.question.view.child.choice;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.beldanor.wookong.bean.question.choice.ItemChoice;
import com.beldanor.wookong.custom.view.OptionTextView;
import com.beldanor.wookong.ui.question.view.child.choice.presenter.IBaseChoicePresenter;

public class ChoiceOptionListener {
    private IBaseChoicePresenter choicePresenter;
    /**
     * Shared by all click listeners created by this instance, because OnClickListener is an inner
     * class.
     */
    private OptionTextView preOptionTextView;

    public ChoiceOptionListener(IBaseChoicePresenter choicePresenter) {
        this.choicePresenter = choicePresenter;
    }

    public OnClickListener getOnClickListener(OptionTextView optionTextView, ItemChoice option) {
        return new OnClickListener(optionTextView, option);
    }

    public OnTextChangeListener getOnTextChangeListener() {
        return new OnTextChangeListener();
    }

    public class OnTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, so the presenter always holds the full current text rather than
            // the change alone.
            choicePresenter.setOtherOptionCustomText(s.toString());
            choicePresenter.setNextBtnEnable();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public class OnClickListener implements View.OnClickListener {
        private ItemChoice option;
        private OptionTextView optionTextView;

        public OnClickListener(OptionTextView optionTextView, ItemChoice option) {
            this.option = option;
            this.optionTextView = optionTextView;
        }

        @Override
        public void onClick(View view) {
            // Clicking the row that is already checked does nothing; it cannot be unchecked by
            // clicking again.
            if (preOptionTextView == optionTextView) return;

            if (preOptionTextView != null) {
                preOptionTextView.setChecked(false);// 把上一次选中的item变为不选中
            }
            optionTextView.setChecked(true);// 把当前item变为选中
            preOptionTextView = optionTextView;// 记录当前选中的item

            // Recording happens after the check states change, so the next button and validation
            // below see the new selection.
            choicePresenter.recordAnswer(option);

            choicePresenter.setNextBtnEnable();
            choicePresenter.checkValid();
        }
    }
}
