/*
 * Wraps the user-related requests. Reads use GET with uid in a parameter map, while updates and
 * identity verification send a JSON body by POST. Every request reads the current uid at call
 * time.
 */
package com.beldanor.wookong.ui.personal.model;

import com.beldanor.wookong.constant.Constant;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.model.WKBaseModel;
import com.beldanor.wookong.ui.base.model.WKResultListener;
import com.beldanor.wookong.util.helper.WKExtraData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @doc 用户信息的model
 */
public class UserModel extends WKBaseModel {

    /**
     * 获取用户信息
     */
    public void getUserInfo(WKResultListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", WKExtraData.getCurrentUid());
        get(WKUrl.getInstance().GET_USER_INFO, params, listener);
    }

    /**
     * 修改一项用户信息；编码类字段（性别、学历、职业）同时以 idKey 发送其 id。
     * 回复按 code 区分。
     */
    public void updateUserInfo(String code, String idKey, String key, String idValue, Object value, WKResultListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", WKExtraData.getCurrentUid());
            // value is an Object, so numbers and strings keep their own JSON type in the body.
            json.put(key, value);
            // A null idKey skips the id, so idValue is ignored for plain fields.
            if (idKey != null) {
                json.put(idKey, idValue);
            }
        } catch (JSONException e) {
            // The error is only printed; the body built so far is still posted below.
            e.printStackTrace();
        }
        post(code, WKUrl.getInstance().UPDATE_USER_INFO, json.toString(), listener);
    }

    /**
     * 实名认证：身份证正反面照片地址（姓名、身份证号为空时不发送）
     */
    public void authentication(String name, String idCardNumber, String frontImgUrl, String backImgUrl, WKResultListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", WKExtraData.getCurrentUid());
            // org.json's put with a null value removes the key, so a null name or ID number is
            // left out of the body.
            json.put("name", name);
            json.put("id_card_number", idCardNumber);
            json.put("id_card_front", frontImgUrl);
            json.put("id_card_back", backImgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(WKUrl.getInstance().AUTHENTICATION, json.toString(), listener);
    }

    /**
     * 系统消息列表
     */
    public void getMsgList(String pageNumber, WKResultListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", WKExtraData.getCurrentUid());
        params.put("page", pageNumber);
        // Same fixed page size as the award list.
        params.put("size", Constant.LOADING_SIZE);
        get(WKUrl.getInstance().COMMONALITY_MESSAGE, params, listener);
    }
}
