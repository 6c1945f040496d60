/*
 * Static helpers that start or finish an Activity and then replace its transition with a slide
 * pair or a scale pair. Every overload funnels into start or finish. REQUEST_CODE_NULL makes start
 * use startActivity instead of startActivityForResult, and the finish overloads that take no
 * intent skip setResult.
 */
package cn.zy.utils;

import android.app.Activity;
import android.content.Intent;

import cn.zy.R;

public class ZYActivityAnimation {
    /**
     * 平移进出场动画 request code
     */
    public static final int REQUEST_CODE_NULL = -455;

    /**
     * 平移进出场动画 result code
     */
    public static final int RESULT_CODE_NULL = -456;

    /**
     * Move startActivity
     */
    public static void startMove(Activity activity, Class<?> cls) {
        // Uses the slide pair: enter from the right, old screen fades and scales out.
        startMove(activity, new Intent(activity, cls));
    }

    /**
     * Move startActivity
     */
    public static void startMove(Activity activity, Intent intent) {
        startMove(activity, intent, REQUEST_CODE_NULL);
    }

    /**
     * Move startActivity
     */
    public static void startMove(Activity activity, Intent intent, int requestCode) {
        // 平移开启 页面
        start(activity, intent, requestCode, R.anim.trans_right_in, R.anim.alpha_scale_out, false);
    }

    /**
     * Scale startActivity
     */
    public static void startScale(Activity activity, Class<?> cls) {
        startScale(activity, new Intent(activity, cls));
    }

    /**
     * Scale startActivity
     */
    public static void startScale(Activity activity, Intent intent) {
        startScale(activity, intent, REQUEST_CODE_NULL);
    }

    /**
     * Scale startActivity
     */
    public static void startScale(Activity activity, Intent intent, int requestCode) {
        // 渐变增大开启 页面
        start(activity, intent, requestCode, R.anim.alpha_scale_in, 0, false);
    }

    /**
     * startActivity
     */
    public static void start(Activity activity, Intent intent, int requestCode, int enterAnim, int exitAnim, boolean isFinish) {
        // Any other request code, including other negative values, goes through
        // startActivityForResult.
        if (REQUEST_CODE_NULL == requestCode) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        // Every overload here passes false, so only direct callers can close the current activity
        // on the way out.
        if (isFinish) {
            activity.finish();
        }
        // Must follow startActivity or finish so it applies to that transition; 0 means no
        // animation for that side.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Move Finish Activity
     */
    public static void finishMove(Activity activity) {
        finishMove(activity, null, RESULT_CODE_NULL);
    }

    /**
     * Move Finish Activity
     */
    public static void finishMove(Activity activity, Intent intent, int resultCode) {
        // 渐变消失关闭 页面
        finish(activity, intent, resultCode, R.anim.alpha_scale_in, R.anim.trans_right_out);
    }

    /**
     * Scale Finish Activity
     */
    public static void finishScale(Activity activity) {
        finishScale(activity, null, RESULT_CODE_NULL);
    }

    /**
     * Scale Finish Activity
     */
    public static void finishScale(Activity activity, Intent intent, int resultCode) {
        // 渐变缩小关闭 页面
        finish(activity, intent, resultCode, 0, R.anim.alpha_scale_out);
    }

    /**
     * Finish Activity
     */
    public static void finish(Activity activity, Intent intent, int resultCode, int enterAnim, int exitAnim) {

        // With a null intent the result is left as it was and resultCode is ignored.
        if (null != intent) {
            activity.setResult(resultCode, intent);
        }
        activity.finish();
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}
