/*
 * Methods the option presenter needs from its screen: host activity, launching intent, extra-text
 * dialog, closing and row layout. The two keys name intent extras for the choice and the other
 * text.
 */
package com.beldanor.wookong.ui.question.view.child.drop.view.option;

import android.app.Activity;
import android.content.Intent;

import com.beldanor.wookong.bean.question.choice.ItemChoice;

public interface IDropOptionView {

    String INTENT_KEY_DROP_CHOICE = "intent_key_drop_choice";

    String INTENT_KEY_DROP_OTHER = "intent_key_drop_other";

    Activity getActivity();

    void createPresenter();

    void showExtraDialog(ItemChoice itemChoice);

    void close();

    /**
     * Matches Activity.getIntent, so an Activity fulfils it without extra code.
     */
    Intent getIntent();

    int getDropOptionLayoutID();
}
