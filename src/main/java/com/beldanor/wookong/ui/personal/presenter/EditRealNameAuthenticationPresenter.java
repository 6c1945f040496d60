/*
 * Sends a real-name verification request through its own UserModel and records the resulting
 * state. Any successful reply is read as a flat JSON object of integers. Its authentication_state
 * is saved on the stored user and shown on the view as an AuditType.
 */
package com.beldanor.wookong.ui.personal.presenter;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.bean.UserInfo;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.personal.model.UserModel;
import com.beldanor.wookong.ui.personal.view.edit.child.IEditRealNameAuthenticationView;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKEnum;

import java.lang.reflect.Type;
import java.util.HashMap;

public class EditRealNameAuthenticationPresenter extends WKBasePresenter {

    private static final String AUTHENTICATION_STATE = "authentication_state";
    /**
     * This field hides the userModel inherited from WKBasePresenter, so requests go through the
     * instance created in the constructor.
     */
    private UserModel userModel;
    private IEditRealNameAuthenticationView authenticationView;

    public EditRealNameAuthenticationPresenter(IEditRealNameAuthenticationView editRealNameAuthenticationView) {
        userModel = new UserModel();
        authenticationView = editRealNameAuthenticationView;
        iBaseView = editRealNameAuthenticationView;
    }

    public void realNameAuthentication(String name, String idCardNumber) {
        userModel.authentication(null, null, name, idCardNumber, this);
    }

    @Override
    public void resultSuccess(String requestCode, String result) {
        // Every successful reply is handled this way, whatever its request code.
        Type type = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        HashMap<String, Integer> integerHashMap = WK.getGson().fromJson(result, type);
        int authenticationState = integerHashMap.get(AUTHENTICATION_STATE);
        //认证成功后本地数据库存储用户身份认证状态
        UserInfo userInfo = WKDataBase.U.getLocalUserInfo();
        userInfo.setAuthentication_state(authenticationState);
        userInfo.save();
        authenticationView.authentication(WKEnum.AuditType.getAuthenticationState(authenticationState));
    }

    @Override
    public void resultError(String result) {

    }
}
