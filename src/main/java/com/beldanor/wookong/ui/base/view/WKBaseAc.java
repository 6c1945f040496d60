/*
 * Base activity that turns request outcomes into user feedback. Warning codes 10000 and 10001
 * become long toasts. Other warnings go into a plain warning text view if the layout has one, or
 * else into an orange banner that slides down and back up. Request error codes 460 and 461 open a
 * dialog that cannot be cancelled, and its button logs the user out and opens the home page. The
 * activity also locks portrait orientation, relaunches the loading screen in a cleared task when
 * the system restores saved state, shows a loading dialog that is created on first use, and
 * reports page start and end to Umeng analytics on resume and pause.
 */
package com.beldanor.wookong.ui.base.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zy.base.ZYActivity;
import cn.zy.utils.ZYCheckNetwork;

import com.beldanor.wookong.R;
import com.beldanor.wookong.custom.widget.LoadingDialog;
import com.beldanor.wookong.push.UmengPushManager;
import com.beldanor.wookong.ui.loading.view.LoadingAc;
import com.beldanor.wookong.util.SystemAttribute;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKIntent;
import com.beldanor.wookong.util.manager.ImageLoaderManager;
import com.umeng.analytics.MobclickAgent;

public abstract class WKBaseAc extends ZYActivity implements IWKBaseView, ValueAnimator.AnimatorUpdateListener {
    private LoadingDialog progressDialog;

    public TextView tv_warning_msg;
    public TextView tv_orange_warning_msg;

    private AnimatorSet animatorSet;
    private int errorMsgViewHeight;
    public ViewGroup parent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing null means the framework never restores fragments or view state from a saved
        // bundle. A restore instead goes through the branch below, which starts LoadingAc with
        // NEW_TASK and CLEAR_TASK so the app restarts from its loading screen.
        super.onCreate(null);
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, LoadingAc.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
            );
            startActivity(intent);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Either view is null when the current content has no view with that id, which is why
        // showWarningMsg checks each one before using it.
        tv_warning_msg = (TextView) findViewById(R.id.tv_warning_msg);
        tv_orange_warning_msg = (TextView) findViewById(R.id.tv_orange_warning_msg);
        // The orange banner stays hidden until a warning needs it, and the animation then moves it
        // into view.
        if (tv_orange_warning_msg != null)
            tv_orange_warning_msg.setVisibility(View.GONE);
        UmengPushManager.getInstance().onAppStart(activity);

    }

    @Override
    public void showWarningMsg(String msg, int code) {
        // For example, code 10000 shows the no-network string as a toast and ignores msg, while
        // code 0, which the string-resource overload passes, falls to the default branch and shows
        // msg in a view.
        switch (code) {
            case 10000:   //网络断开
                showErrorMsg(getString(R.string.error_no_network));
                break;
            case 10001:
                showErrorMsg(getString(R.string.error_service));
                break;
            default:
                // The plain warning view takes priority and never animates. The orange banner is
                // used only when the layout lacks the plain view, and if the layout has neither
                // view the message is dropped.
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

    @Override
    public void showWarningMsg(@StringRes int id) {
        showWarningMsg(getString(id), 0);
    }

    /**
     * Requires the layout to contain tv_orange_warning_msg, because this method does not check for
     * null.
     */
    public void showOrangeErrorMsg(String msg) {
        tv_orange_warning_msg.setVisibility(View.VISIBLE);
        tv_orange_warning_msg.setText(msg);
        startAnimator();
    }

    private void showErrorMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
    }

    private void startAnimator() {
        // A call while the set is still running only changes the text the caller set; the slide is
        // not restarted.
        if (animatorSet != null && animatorSet.isRunning()) return;

        // Converts 40 dp to pixels, so the value depends on screen density. For example, at a
        // density of 3 this gives 120 px.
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
            // Both animators start at once, but the down animator's 1500 ms delay makes them run
            // in sequence. With a height of 120 px, the value rises from 0 to 120 over 0 to 500
            // ms, then falls from 120 back to 0 between 1500 and 2000 ms.
            animatorSet.playTogether(upAnimator, downAnimator);
        }

        animatorSet.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int currentValue = (int) animation.getAnimatedValue();
        // Moves the banner from one height above its origin down to the origin and back. With a
        // height of 120 px, Y goes from -120 to 0 and back to -120.
        tv_orange_warning_msg.setY(currentValue - errorMsgViewHeight);
    }


    @Override
    public void showLoadingProgress() {
        // The dialog is created once and reused on later calls.
        if (progressDialog == null)
            progressDialog = new LoadingDialog(this);
        progressDialog.show();
    }

    @Override
    public void hintLoadingProgress() {
        // Dismissing only when the dialog is showing makes it safe to call this before
        // showLoadingProgress or to call it twice.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public boolean checkNetwork() {
        return ZYCheckNetwork.isConnected(activity);
    }

    @Override
    public void requestError(String msg, int code) {
        // Only 460 and 461 produce a dialog. Any other code is ignored here, and msg is never
        // shown.
        if (code == 460) {
            showErrorDialog(getString(R.string.error_kick_off_line));
        } else if (code == 461) {
            showErrorDialog(getString(R.string.error_app_timeout));
        }
    }

    private void showErrorDialog(String msg) {
        // The only button clears the login through WKExtraData.loginOut and then opens the home
        // page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(msg).setNegativeButton(R.string.login_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WKExtraData.loginOut();
                WKIntent.getInstance().go2HomePageAc(activity);
            }
        });
        // Because the dialog cannot be cancelled, back or an outside touch cannot close it, so the
        // user has to press the button.
        builder.setCancelable(false);
        builder.show();
    }

    @SuppressWarnings("deprecation")
    public Drawable getDrawableRes(int id) {
        return ContextCompat.getDrawable(this, id);
    }

    public String checkEmptyText(String str) {
        // Null and "" are both replaced with the empty_text string. Any other value, including
        // whitespace, is returned unchanged.
        return TextUtils.isEmpty(str) ? getString(R.string.empty_text) : str;
    }

    @SuppressWarnings("deprecation")
    public void setTextStyle(TextView tv, int style) {
        // setTextAppearance(int) exists only from API 23. On older devices this method does
        // nothing and the view keeps its current style.
        if (Build.VERSION.SDK_INT >= 23) {
            tv.setTextAppearance(style);
        }
    }

    /**
     * 隐藏传入的调试按钮
     */
    public void setDebugBtnVisible(View... view) {
        // Hides each view that is passed; called with no arguments it does nothing.
        for (View v : view) {
            v.setVisibility(View.GONE);
        }
    }


    public void setAvatar(ImageView iv_avatar) {
        String avatar = WKDataBase.U.getUserAvatar();
        // With no stored avatar URL the bundled user_img is shown. Otherwise the image is loaded
        // through ImageLoaderManager.displayCropImage.
        if (TextUtils.isEmpty(avatar)) {
            iv_avatar.setImageResource(R.mipmap.user_img);
        } else {
            ImageLoaderManager.displayCropImage(avatar, iv_avatar);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The local class name serves as the page name, so each subclass is reported as its own
        // page.
        MobclickAgent.onPageStart(this.getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing before the window goes away avoids a
        // leaked-window error.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
