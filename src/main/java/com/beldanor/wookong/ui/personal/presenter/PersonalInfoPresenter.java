/*
 * Fetches the user profile from the server on each getUserInfo call, without reading the local
 * record first, and shows it on the personal page. The reply is saved locally first, and the saved
 * UserInfo then fills the view through its chained setters.
 */
package com.beldanor.wookong.ui.personal.presenter;

import com.beldanor.wookong.bean.UserInfo;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.personal.view.IPersonalView;
import com.beldanor.wookong.util.helper.WKDataBase;

public class PersonalInfoPresenter extends WKBasePresenter {

    private IPersonalView personalView;

    public PersonalInfoPresenter(IPersonalView personalView) {
        this.personalView = personalView;
        this.iBaseView = personalView;
    }

    public void getUserInfo(){
        userModel.getUserInfo(this);
    }

    @Override
    public void resultSuccess(String requestCode, String result) {
        if(requestCode.equals(WKUrl.getInstance().GET_USER_INFO)){
            UserInfo userInfo = WKDataBase.U.saveUserInfo(result);
            // Nothing is shown when saving yields no user, and replies with other request codes
            // are ignored.
            if(userInfo != null){
                personalView
                        .setAvatar()
                        .setNickname(userInfo.getNick_name())
                        .setPerfectRatio(userInfo.getPerfect_ratio())
                        .setParticipateCount(userInfo.getParticipate_count())
                        .setAward("award 10")
                        .setIntegral(userInfo.getIntegral())
                        .setUid(userInfo.getUid())
                        .setMsgNum(50);
            }
        }
    }

    @Override
    public void resultError(String result) {

    }
}
