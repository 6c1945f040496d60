/*
 * Shows the user's personal page: widgets are bound by the FindView annotations, and a
 * PersonalInfoPresenter loads the user info and fills them through the IPersonalView setters.
 * Clicks open the message, project, award, setting, edit and avatar screens. After the first load,
 * changes made elsewhere arrive as UpdateUserInfoEvent posts on EventBus, which is registered in
 * initViews and unregistered in onDestroy. Scrolling fades in the small avatar in the title bar.
 */
package com.beldanor.wookong.ui.personal.view;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.views.RoundImageView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.event.UpdateUserInfoEvent;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.personal.presenter.PersonalInfoPresenter;
import com.beldanor.wookong.ui.personal.view.award.AwardAc;
import com.beldanor.wookong.ui.personal.view.msg.SystemMsgAc;
import com.beldanor.wookong.ui.personal.view.project.ProjectAc;
import com.beldanor.wookong.ui.personal.view.setting.SettingAc;
import com.beldanor.wookong.util.helper.WKIntent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SetContentView(R.layout.ac_personal)
public class PersonalInfoAc extends WKBaseAc implements IPersonalView {
    @FindView
    private TextView tv_project, tv_award, tv_integral, tv_setting, tv_user_id, tv_user_name, tv_perfect_degree;
    @FindView
    private ProgressBar pb_information;
    @FindView
    private ImageView iv_point, iv_title_left;
    @FindView
    private RoundImageView iv_title_center, riv_user_avatar;
    @FindView
    private ScrollView sv_scroll;
    @FindView
    private Button btn_edit_info;
    @FindView
    private LinearLayout layout_user_avatar;
    private PersonalInfoPresenter infoPresenter;

    @Override
    protected void initViews() {
        // iv_title_left has no case of its own in onClick, so it falls to the default branch,
        // which acts as back.
        setViewsClickByID(R.id.iv_title_left, R.id.iv_title_right, R.id.riv_user_avatar,
                R.id.btn_edit_info, R.id.ll_project, R.id.ll_award, R.id.ll_integral, R.id.tv_setting);
        iv_title_left.setImageResource(R.mipmap.icon_back);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the title
        // avatar keeps its initial alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sv_scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Alpha is the scroll distance divided by the header height, clamped to 0..1.
                    // Scrolling 150 px past a 300 px header gives 0.5, and anything beyond 300 px
                    // gives full opacity.
                    float percent = (float) scrollY / layout_user_avatar.getHeight();
                    iv_title_center.setAlpha(percent > 1 ? 1 : (percent < 0 ? 0 : percent));
                }
            });
        }
        infoPresenter = new PersonalInfoPresenter(this);
        infoPresenter.getUserInfo();
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when the activity is not already registered.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed page and releases the activity from
        // EventBus.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:
                startAc(SystemMsgAc.class, false);
                break;
            case R.id.ll_project:
                startAc(ProjectAc.class, false);
                break;
            case R.id.ll_award:
                startAc(AwardAc.class, false);
                break;
            // The integral row goes through WKIntent.go2AwardAc instead of startAc, unlike the
            // award row.
            case R.id.ll_integral:
                WKIntent.getInstance().go2AwardAc(activity);
                break;
            case R.id.btn_edit_info:
                WKIntent.getInstance().go2EditDetailsAc(activity);
                break;
            case R.id.riv_user_avatar:
                WKIntent.getInstance().go2ShowBigPicAc(activity, riv_user_avatar);
                break;
            case R.id.tv_setting:
                startAc(SettingAc.class, false);
                break;
            // Reached by the back arrow iv_title_left, the only registered id without its own
            // case.
            default:
                onBackPressed();
                break;
        }
    }

    /**
     * Loads the same avatar into both the title-bar image and the large header image.
     */
    @Override
    public IPersonalView setAvatar() {
        setAvatar(iv_title_center);
        setAvatar(riv_user_avatar);
        return this;
    }

    @Override
    public IPersonalView setUid(String uid) {
        // checkEmptyText is applied before formatting, so a missing uid still renders through the
        // id template.
        tv_user_id.setText(getString(R.string.id, checkEmptyText(uid)));
        return this;
    }

    @Override
    public IPersonalView setNickname(String nickname) {
        tv_user_name.setText(checkEmptyText(nickname));
        return this;
    }

    /**
     * The same ratio fills both the percentage text and the progress bar.
     */
    @Override
    public IPersonalView setPerfectRatio(int ratio) {
        tv_perfect_degree.setText(getString(R.string.perfect_degree, ratio));
        pb_information.setProgress(ratio);
        return this;
    }

    @Override
    public IPersonalView setParticipateCount(int count) {
        tv_project.setText(String.valueOf(count));
        return this;
    }

    @Override
    public IPersonalView setAward(String award) {
        tv_award.setText(checkEmptyText(award));
        return this;
    }

    @Override
    public IPersonalView setIntegral(int integral) {
        tv_integral.setText(String.valueOf(integral));
        return this;
    }

    /**
     * Zero hides the dot as well as -1. INVISIBLE keeps the dot's layout space, so neighbouring
     * views do not shift.
     */
    @Override //消息已看有-1,值变成-1时view需要变成INVISIBLE
    public IPersonalView setMsgNum(int msgNum) {
        iv_point.setVisibility(msgNum > 0 ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Dispatches on the event's type string. perfect_ratio and participate_count values are cast
     * to Integer, so any other value type throws ClassCastException. integral and unknown types
     * change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//事件发送后自动触发该方法
    public void onUserInfoUpdate(UpdateUserInfoEvent event) {
        switch (event.getInfoType()) {
            case "avatar":
                setAvatar();
                break;
            case "nick_name":
                setNickname(event.getInfoValue().toString());
                break;
            case "perfect_ratio":
                setPerfectRatio((Integer) event.getInfoValue());
                break;
            case "participate_count":
                setParticipateCount((Integer) event.getInfoValue());
                break;
            case "award":
                setAward(event.getInfoValue().toString());
                break;
            case "integral":
                break;
        }
    }
}
