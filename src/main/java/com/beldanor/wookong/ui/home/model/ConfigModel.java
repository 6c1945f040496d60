/*
 * Builds request parameters for the home screen, token and device calls and sends them through the
 * inherited get and post helpers, passing on the caller's WKResultListener. It also caches the
 * occupation, education and gender lists as parallel name and id arrays. addInfoList fills them
 * from a JSON reply; after that, getProEduSexArrayData returns the names and getUserDataID maps a
 * chosen name back to its id. Address lists come from rootAddress when it can answer, and from the
 * server otherwise. getInstance lazily creates one instance and reuses it.
 */
package com.beldanor.wookong.ui.home.model;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.bean.ProEduSexInfoList;
import com.beldanor.wookong.bean.address.Address;
import com.beldanor.wookong.bean.address.Composite;
import com.beldanor.wookong.constant.Constant;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.model.WKBaseModel;
import com.beldanor.wookong.ui.base.model.WKResultListener;
import com.beldanor.wookong.ui.personal.presenter.EditLiveAddressPresenter;
import com.beldanor.wookong.util.helper.WKEnum;
import com.beldanor.wookong.util.helper.WKExtraData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigModel extends WKBaseModel {
    /**
     * For each list type, addInfoList writes the name array and the id array together, so index i
     * of one matches index i of the other; all of them stay null until that type has been loaded.
     */
    private String[] professionData;// 职业
    private String[] professionID;
    private String[] eduData;// 学历
    private String[] eduID;
    private String[] genderData;// 性别
    private String[] genderID;
    /**
     * getAddressList consults this address tree before going to the network; while it is null,
     * every address request goes to the server.
     */
    public Composite rootAddress;

    private static ConfigModel instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ConfigModel getInstance() {
        if (instance == null) {
            instance = new ConfigModel();
        }
        return instance;
    }

    public void getProjectList(String pageNumber, String pageSize, String offset, String type, WKResultListener listener) {
        HashMap<String, String> data = new HashMap<>();
        // The uid is sent only for a logged-in user with a non-empty uid, and the same test below
        // picks the logged-in endpoint over the tourist one, so the two choices agree.
        if (WKExtraData.isLogin() && !TextUtils.isEmpty(WKExtraData.getCurrentUid()))
            data.put("uid", WKExtraData.getCurrentUid());
        data.put("page", pageNumber);
        data.put("offset",offset);
        data.put("type",type);
        data.put("size", pageSize);

        if (WKExtraData.isLogin() && !TextUtils.isEmpty(WKExtraData.getCurrentUid()))
            get(null, WKUrl.getInstance().PROJECT_LIST, data, listener, false);
        else
            get(null, WKUrl.getInstance().TOURIST_PROJECT_LIST, data, listener, false);
    }

    public void updateClient(WKResultListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", WKExtraData.getCurrentUid());
            jsonObject.put("platfrom", "Android");
            jsonObject.put("version", Constant.VERSION);
            jsonObject.put("model", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The post is sent even if building the body threw, and it carries whatever fields were
        // added before the exception.
        post(WKUrl.getInstance().UPDATE_CLIENT, jsonObject.toString(), listener);
    }

    public void getToken(WKResultListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("equipmentNumber", WK.getUniqueID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(WKUrl.getInstance().TOKEN_ADD, jsonObject.toString(), listener);
    }

    public void refreshToken(WKResultListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", WKExtraData.getCurrentUid());
            jsonObject.put("token", WKExtraData.getCurrentToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(WKUrl.getInstance().USER_TOKEN_RENOVATE, jsonObject.toString(), listener);
    }

    public void getProEduSexList(String tag, WKEnum.UserDataType type, WKResultListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type.getValue());
        get(tag, WKUrl.getInstance().GET_DATA_LIST, map, listener);
    }

    /**
     * Returns the cached names for the given type, or null when addInfoList has not loaded that
     * type yet.
     */
    public String[] getProEduSexArrayData(WKEnum.UserDataType userDataType) {
        String[] datas;
        switch (userDataType) {
            case occupation:
                datas = professionData;
                if (datas != null) {
                    return datas;
                }
                break;
            case education:
                datas = eduData;
                if (datas != null) {
                    return datas;
                }
                break;
            case gender:
                datas = genderData;
                if (datas != null) {
                    return datas;
                }
                break;
        }
        return null;
    }

    /**
     * Maps the type string to a list type, parses the JSON reply, stores its names and ids in
     * reply order, then returns the names. For an occupation reply listing {id 7, name A} then {id
     * 9, name B}, professionData becomes [A, B] and professionID becomes [7, 9]. An unknown type
     * or an empty string returns null and leaves the caches untouched.
     */
    public String[] addInfoList(String type, String ProEduList) {
        WKEnum.UserDataType userDataType = WKEnum.UserDataType.getUserDataType(type);
        if(userDataType != null && !TextUtils.isEmpty(ProEduList)){
            ProEduSexInfoList proEduSexInfoList = WK.getGson().fromJson(ProEduList, new TypeToken<ProEduSexInfoList>() {}.getType());
            ArrayList<String> value = new ArrayList<>();
            ArrayList<String> key = new ArrayList<>();
            for (int i=0; i<proEduSexInfoList.getList().size();i++){
                String name = proEduSexInfoList.getList().get(i).getName();
                String id = proEduSexInfoList.getList().get(i).getId();
                value.add(name);
                key.add(id);
            }
            switch (userDataType) {
                case occupation:
                    professionData = value.toArray(new String[0]);
                    professionID = key.toArray(new String[0]);
                    return professionData;
                case education:
                    eduData = value.toArray(new String[0]);
                    eduID = key.toArray(new String[0]);
                    return eduData;
                case gender:
                    genderData = value.toArray(new String[0]);
                    genderID = key.toArray(new String[0]);
                    return genderData;
            }
        }
        return null;
    }

    /**
     * Returns the id at the same index as the first name equal to value, which relies on
     * addInfoList having filled both arrays together. Returns null when the type is not loaded or
     * no name matches.
     */
    public String getUserDataID(String value, WKEnum.UserDataType userDataType) {
        String[] datas;
        String[] ids;
        switch (userDataType) {
            case occupation:
                datas = professionData;
                ids = professionID;
                break;
            case education:
                datas = eduData;
                ids = eduID;
                break;
            case gender:
                datas = genderData;
                ids = genderID;
                break;
            default:
                datas = null;
                ids = null;
                break;
        }
        if (datas != null && ids != null) {
            for (int i = 0; i < datas.length; i++) {
                if (datas[i].equals(value))
                    return ids[i];
            }
        }
        return null;
    }

    /**
     * The answer arrives through one of two callbacks. A hit in rootAddress goes at once to
     * addressListener, while a miss (operation returning null) or an absent tree starts a server
     * request whose reply goes to listener.
     */
    public void getAddressList(String tag, int provinceId, int cityId, EditLiveAddressPresenter.AddressListener addressListener, WKResultListener listener) {
        if (rootAddress != null) {
            ArrayList<Address> addressList = rootAddress.operation(rootAddress, provinceId, cityId);
            if (addressList == null)
                getAddressDataList(tag, provinceId, cityId, listener);
            else
                addressListener.responseSuccess(addressList);
        } else {
            getAddressDataList(tag, provinceId, cityId, listener);
        }
    }

    public void getAddressDataList(String tag, int provinceId, int cityId, WKResultListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // The caller's tag is sent as questNumber, and both region codes are sent as decimal
        // strings, so a city id of 0 goes out as "0".
        params.put("questNumber", tag);
        params.put("province_region_code", String.valueOf(provinceId));
        params.put("prefecture_region_code", String.valueOf(cityId));
        get(WKUrl.getInstance().ADDRESS_LIST, params, listener);
    }

    /**
     * lastID is left out when it is null or empty, as it is before any earlier reply has supplied
     * an id.
     */
    public void setActiveLogAdd(String lastID, WKResultListener listener) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(lastID)) {
            params.put("lastId", lastID);
        }
        get(WKUrl.getInstance().ACTIVE_LOG_ADD, params, listener);
    }

}
