/*
 * View contract for one option screen. It takes the list adapter, shows the back arrow and
 * subtitle, and names the intent extra that carries the level tree.
 */
package com.beldanor.wookong.ui.question.view.child.drop_multilevel.view.option;

import android.support.v7.widget.RecyclerView;

import com.beldanor.wookong.ui.question.view.child.drop.view.option.IDropOptionView;

public interface IMultilevelDropOptionView extends IDropOptionView {
    String INTENT_KEY_MULTILEVEL_DROP = "intent_key_multilevel_drop";

    void setDropAdapter(RecyclerView.Adapter adapter);

    void showBackButton();

    void setMultilevelTitle(String topTitle);

    @Override
    int getDropOptionLayoutID();
}
