/*
 * Fragment counterpart of the base activity. It finds the same two warning views inside the
 * fragment's own view, maps warning codes and request error codes the same way, and runs the same
 * slide-down banner animation. Unlike the activity, its loading-progress methods do nothing, and
 * it does no orientation, push or analytics work.
 */
package com.beldanor.wookong.ui.base.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zy.base.ZYFragment;
import cn.zy.utils.ZYCheckNetwork;

import com.beldanor.wookong.R;
import com.beldanor.wookong.util.SystemAttribute;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKIntent;

public abstract class WKBaseFg extends ZYFragment implements IWKBaseView, ValueAnimator.AnimatorUpdateListener {
    public TextView tv_warning_msg;
    public TextView tv_orange_warning_msg;

    private AnimatorSet animatorSet;
    private int errorMsgViewHeight;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lookup runs on the fragment's inflated view, so each field is null when that layout
        // has no view with the matching id.
        tv_warning_msg = (TextView) view.findViewById(R.id.tv_warning_msg);
        tv_orange_warning_msg = (TextView) view.findViewById(R.id.tv_orange_warning_msg);
        if (tv_orange_warning_msg != null)
            tv_orange_warning_msg.setVisibility(View.GONE);
    }

    @Override
    public void showWarningMsg(String msg, int code) {
        switch (code) {
            case 10000:
                showErrorMsg(getString(R.string.error_no_network));
                break;
            case 10001:
                showErrorMsg(getString(R.string.error_service));
                break;
            default:
                // As in the activity, the plain view wins. The banner is used only when the plain
                // view is absent, and the message is dropped when both are absent.
                if (tv_warning_msg != null) {
                    tv_warning_msg.setVisibility(View.VISIBLE);
                    tv_warning_msg.setText(msg);
                } else if (tv_orange_warning_msg != null) {
                    tv_orange_warning_msg.setVisibility(View.VISIBLE);
                    tv_orange_warning_msg.setText(msg);
                    startAnimator();
                }
                break;
        }
    }

    private void showErrorMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requires the fragment layout to contain tv_orange_warning_msg, because this method does not
     * check for null.
     */
    public void showOrangeErrorMsg(String msg) {
        tv_orange_warning_msg.setVisibility(View.VISIBLE);
        tv_orange_warning_msg.setText(msg);
        startAnimator();
    }

    private void startAnimator() {
        // A call during a running animation only updates the text. The set is built once and then
        // reused, running 500 ms down, 1000 ms pause and 500 ms up.
        if (animatorSet != null && animatorSet.isRunning()) return;

        errorMsgViewHeight = SystemAttribute.dp2px(activity, 40);
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            ValueAnimator upAnimator = ValueAnimator.ofInt(0, errorMsgViewHeight);
            ValueAnimator downAnimator = ValueAnimator.ofInt(errorMsgViewHeight, 0);
            upAnimator.setDuration(500);
            downAnimator.setStartDelay(1500);
            downAnimator.setDuration(500);
            upAnimator.addUpdateListener(this);
            downAnimator.addUpdateListener(this);
            animatorSet.playTogether(upAnimator, downAnimator);
        }

        animatorSet.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int currentValue = (int) animation.getAnimatedValue();
        // Same offset as in the activity: Y runs from minus the 40 dp height up to 0 and back.
        tv_orange_warning_msg.setY(currentValue - errorMsgViewHeight);
    }

    /**
     * Left empty, so calls from presenters have no visible effect unless a subclass overrides
     * them.
     */
    @Override
    public void showLoadingProgress() {
    }

    @Override
    public void hintLoadingProgress() {
    }

    @Override
    public void showWarningMsg(@StringRes int id) {
        showWarningMsg(getString(id), 0);
    }

    @Override
    public boolean checkNetwork() {
        return ZYCheckNetwork.isConnected(getActivity());
    }

    @Override
    public void requestError(String msg, int code) {
        // Only codes 460 and 461 show the logout dialog; any other code is ignored.
        if (code == 460) {
            showErrorDialog(getString(R.string.error_kick_off_line));
        } else if (code == 461) {
            showErrorDialog(getString(R.string.error_app_timeout));
        }
    }

    private void showErrorDialog(String msg) {
        // The builder uses the activity field from ZYFragment as its context, and the button logs
        // out and opens the home page from that same activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg).setNegativeButton(R.string.login_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WKExtraData.loginOut();
                WKIntent.getInstance().go2HomePageAc(activity);
            }
        });
        // The dialog cannot be cancelled, so the only way to close it is through the logout
        // button.
        builder.setCancelable(false);
        builder.show();
    }

}
