/*
 * Starts each app screen from an Activity, putting into the Intent the extras the target screen
 * reads. Most starts go through ZYActivityAnimation.startMove, while the avatar screens grow out
 * of the tapped view. One lazily created instance holds no state, so the methods can be called in
 * any order. Methods that take a request code hand it to startMove along with the Intent, and the
 * Context overloads cast to Activity, so they need an Activity context.
 */
package com.beldanor.wookong.util.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import cn.zy.utils.ZYActivityAnimation;

import com.beldanor.wookong.bean.question.choice.Choice;
import com.beldanor.wookong.bean.question.drop.MultilevelLower;
import com.beldanor.wookong.constant.Constant;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.custom.widget.ShowBigPicAc;
import com.beldanor.wookong.custom.widget.SlidePicAc;
import com.beldanor.wookong.ui.home.view.HomePageAc;
import com.beldanor.wookong.ui.login.view.ChangePasswordAc;
import com.beldanor.wookong.ui.login.view.LoginAc;
import com.beldanor.wookong.ui.login.view.RegisterTwoStepAc;
import com.beldanor.wookong.ui.login.view.RetrievePasswordAc;
import com.beldanor.wookong.ui.login.view.SettingPasswordAc;
import com.beldanor.wookong.ui.personal.view.PersonalInfoAc;
import com.beldanor.wookong.ui.personal.view.award.AwardAc;
import com.beldanor.wookong.ui.personal.view.edit.EditDetailsAc;
import com.beldanor.wookong.ui.personal.view.project.detail.ProjectDetailAc;
import com.beldanor.wookong.ui.personal.view.setting.child.RelationUsAc;
import com.beldanor.wookong.ui.personal.view.setting.child.WebAc;
import com.beldanor.wookong.ui.question.view.child.drop.view.option.DropOptionAc;
import com.beldanor.wookong.ui.question.view.child.drop.view.option.IDropOptionView;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.view.option.IMultilevelDropOptionView;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.view.option.MultilevelDropOptionAc;

import java.util.ArrayList;

/**
 * 页面跳转：每个 go2XxxAc 打开一个页面，并放入目标页面读取的参数
 */
public class WKIntent {

    private static WKIntent instance;

    /**
     * Lazily created on first call; the class has no fields besides instance, so callers share no
     * state through it.
     */
    public static WKIntent getInstance() {
        if (instance == null) {
            instance = new WKIntent();
        }
        return instance;
    }

    /**
     * 首页：清空任务栈（启动页、登录页等不会自己关闭）
     */
    public void go2HomePageAc(Activity activity) {
        Intent intent = new Intent(activity, HomePageAc.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the current task before home opens,
        // so Back from home leaves the app instead of returning to an earlier screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ZYActivityAnimation.startMove(activity, intent);
    }

    /**
     * 登录成功后跳到 clazz，当前页面的参数（如项目 id）一并带过去
     */
    public void go2LoginAc(Activity activity, Class<?> clazz) {
        Intent intent = new Intent(activity, LoginAc.class);
        intent.putExtras(activity.getIntent());
        // The jump class is put after the copy, so it replaces any extra under the same key from
        // the current screen; a Class travels as a Serializable extra.
        intent.putExtra(Constant.INTENT_KEY_LOGIN_JUMP_CLASS, clazz);
        ZYActivityAnimation.startMove(activity, intent);
    }

    public void go2RetrievePasswordAc(Activity activity, boolean isGo2Login) {
        Intent intent = new Intent(activity, RetrievePasswordAc.class);
        // The same flag key is read in the password-setting step, so the retrieve flow can carry
        // the flag into go2SettingPasswordAc.
        intent.putExtra(Constant.INTENT_KEY_IS_GO2_LOGIN, isGo2Login);
        ZYActivityAnimation.startMove(activity, intent);
    }

    public void go2SettingPasswordAc(Activity activity, String phone, String oldPsd, String code, boolean isGo2Login) {
        Intent intent = new Intent(activity, SettingPasswordAc.class);
        intent.putExtra(Constant.INTENT_KEY_PHONE, phone);
        intent.putExtra(Constant.INTENT_KEY_OLD_PASSWORD, oldPsd);
        // The verification code uses the same key as in the register step, so both screens read it
        // the same way.
        intent.putExtra(Constant.INTENT_VERIFICATION_CODE, code);
        intent.putExtra(Constant.INTENT_KEY_IS_GO2_LOGIN, isGo2Login);
        ZYActivityAnimation.startMove(activity, intent);
    }

    /**
     * 用户协议
     */
    public void go2UserProtocolAc(Activity activity) {
        // The literal is the title shown by the web screen, passed through go2WebView.
        go2WebView(activity, WKUrl.getInstance().USER_PROTOCOL, "用户协议");
    }

    public void go2RegisterTwoAc(Activity activity, String phone, String areaCode, String code) {
        Intent intent = new Intent(activity, RegisterTwoStepAc.class);
        intent.putExtra(Constant.INTENT_KEY_PHONE, phone);
        intent.putExtra(Constant.INTENT_KEY_AREA_CODE, areaCode);
        intent.putExtra(Constant.INTENT_VERIFICATION_CODE, code);
        ZYActivityAnimation.startMove(activity, intent);
    }

    public void go2ChangePasswordAc(Activity activity, String phone) {
        Intent intent = new Intent(activity, ChangePasswordAc.class);
        intent.putExtra(Constant.INTENT_KEY_PHONE, phone);
        ZYActivityAnimation.startMove(activity, intent);
    }

    public void go2ProjectDetailAc(Activity activity, String projectId, String questNumber) {
        Intent intent = new Intent(activity, ProjectDetailAc.class);
        intent.putExtra(Constant.INTENT_KEY_PROJECT_ID, projectId);
        intent.putExtra(Constant.INTENT_KEY_PROJECT_QUESTION_NUMBER, questNumber);
        ZYActivityAnimation.startMove(activity, intent);
    }

    /**
     * 个人中心，从头像放大进入
     */
    public void go2PersonalAc(Activity activity, View avatar) {
        startFromView(activity, new Intent(activity, PersonalInfoAc.class), avatar);
    }

    /**
     * 头像大图，从头像放大进入
     */
    public void go2ShowBigPicAc(Activity activity, View avatar) {
        startFromView(activity, new Intent(activity, ShowBigPicAc.class), avatar);
    }

    private void startFromView(Activity activity, Intent intent, View view) {
        // makeScaleUpAnimation starts the new screen as a rectangle at the view's top-left corner,
        // offset 0,0, with the view's width and height, and grows it to full size; the view must
        // already be laid out, or its size is 0.
        activity.startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
    }

    public void go2AwardAc(Activity activity) {
        // These overloads pass only a Class, for screens that read no extras.
        ZYActivityAnimation.startMove(activity, AwardAc.class);
    }

    public void go2EditDetailsAc(Activity activity) {
        ZYActivityAnimation.startMove(activity, EditDetailsAc.class);
    }

    public void go2RelationUsAc(Activity activity) {
        ZYActivityAnimation.startMove(activity, RelationUsAc.class);
    }

    public void go2WebView(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebAc.class);
        // The keys are WebAc's own constants, so the sender and the reader use the same names.
        intent.putExtra(WebAc.WEB_URL, url);
        intent.putExtra(WebAc.WEB_TITLE, title);
        ZYActivityAnimation.startMove(activity, intent);
    }

    /**
     * 图片浏览，结果（101 未改动 / 102 有删除）带回 key_list_url
     */
    public void go2SlidePicAc(Activity activity, ArrayList<String> urls, boolean isDelete, int position, int requestCode) {
        Intent intent = new Intent(activity, SlidePicAc.class);
        intent.putStringArrayListExtra(SlidePicAc.KEY_LIST_URL, urls);
        intent.putExtra(SlidePicAc.KEY_IS_DELETE, isDelete);
        // Position is the index in urls shown first, e.g. 2 opens the third picture.
        intent.putExtra(SlidePicAc.KEY_CURRENT_POSITION, position);
        ZYActivityAnimation.startMove(activity, intent, requestCode);
    }

    public void go2DropOptionAc(Context context, String otherText, Choice choice, int requestCode) {
        Intent intent = new Intent(context, DropOptionAc.class);
        // Choice is put as a Serializable or Parcelable extra, with the text for the other option
        // alongside it.
        intent.putExtra(IDropOptionView.INTENT_KEY_DROP_CHOICE, choice);
        intent.putExtra(IDropOptionView.INTENT_KEY_DROP_OTHER, otherText);
        // The cast throws ClassCastException if context is not an Activity, e.g. an application
        // context.
        ZYActivityAnimation.startMove((Activity) context, intent, requestCode);
    }

    public void go2MultilevelDropOptionAc(Context context, MultilevelLower multilevelLower, int requestCode) {
        Intent intent = new Intent(context, MultilevelDropOptionAc.class);
        intent.putExtra(IMultilevelDropOptionView.INTENT_KEY_MULTILEVEL_DROP, multilevelLower);
        // Same cast as above; the multilevel data travels as a single extra under the option
        // view's key.
        ZYActivityAnimation.startMove((Activity) context, intent, requestCode);
    }
}
