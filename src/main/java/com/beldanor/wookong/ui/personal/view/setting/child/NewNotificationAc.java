/*
 * Lets the user turn notification voice and shake on or off, and keeps each choice in the private
 * "new_notification" preferences under the keys "voice" and "shake". initViews opens the
 * preferences first, because the toggle listeners and checkNotify all use sp. It then attaches the
 * listeners and finally restores the saved states.
 */
package com.beldanor.wookong.ui.personal.view.setting.child;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.custom.view.ToggleButton.ToggleButton;
import com.beldanor.wookong.ui.base.view.WKBaseAc;

/**
 * @描述：新消息通知设置页面
 */
@SetContentView(R.layout.ac_new_notification)
public class NewNotificationAc extends WKBaseAc {
    @FindView
    private ToggleButton switch_voice;
    @FindView
    private ToggleButton switch_shake;

    @FindView
    private LinearLayout layout_voice_shake;

    private SharedPreferences sp;

    @Override
    protected void initViews() {
        // This must precede every other step, since the listeners and checkNotify dereference sp.
        sp = getSharedPreferences("new_notification", MODE_PRIVATE);
        setViewsClickByID(R.id.iv_title_left);
        changeNotifyStateListener();
        changeVoiceStateListener();
        changeShakeStateListener();
        checkNotify();
    }

    /**
     * Toggling shows a toast and stores the state, which checkNotify restores.
     */
    private void changeShakeStateListener() {
        switch_shake.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // apply() writes in the background, and the value is saved before the toast
                // appears.
                sp.edit().putBoolean("shake", on).apply();
                if (on) {
                    showToast(getString(R.string.setting_show_toast_new_notification_shake_on));
                } else {
                    showToast(getString(R.string.setting_show_toast_new_notification_shake_off));
                }
            }
        });
    }

    private void changeVoiceStateListener() {
        switch_voice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The voice switch mirrors the shake switch, stored under "voice" and with its own
                // pair of toasts.
                sp.edit().putBoolean("voice", on).apply();
                if (on) {

                    showToast(getString(R.string.setting_show_toast_new_notification_voice_on));
                } else {
                    showToast(getString(R.string.setting_show_toast_new_notification_voice_off));
                }
            }
        });
    }

    /**
     * Every time the screen opens, the voice/shake section is shown and each switch is on unless
     * it was turned off before.
     */
    private void checkNotify() {
        layout_voice_shake.setVisibility(View.VISIBLE);
        // A missing key defaults to true, so a first visit shows both switches on. A stored false
        // only skips setToggleOn, which leaves the switch in its layout state.
        if (sp.getBoolean("voice", true)) switch_voice.setToggleOn();
        if (sp.getBoolean("shake", true)) switch_shake.setToggleOn();
    }

    private void changeNotifyStateListener() {

    }

}
