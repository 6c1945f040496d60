/*
 * Fills the profile-editing screen and sends single-field edits to the server. Profile data comes
 * from the locally stored user when one exists. Otherwise it comes from a server fetch, whose
 * reply resultSuccess saves locally before filling the view. Each setter sends nothing when the
 * new value equals the stored one; otherwise it calls userModel.updateUserInfo with its own
 * request code and this presenter as listener. resultSuccess branches on that code to copy the
 * returned field into the local record, post UpdateUserInfoEvent messages on the default EventBus
 * and refresh the view. Gender, education and occupation choices come from ConfigModel and are
 * fetched when first needed.
 */
package com.beldanor.wookong.ui.personal.presenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.bean.ItemImage;
import com.beldanor.wookong.bean.UserInfo;
import com.beldanor.wookong.bean.address.Address;
import com.beldanor.wookong.bean.address.Location;
import com.beldanor.wookong.bean.event.UpdateUserInfoEvent;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.home.model.ConfigModel;
import com.beldanor.wookong.ui.personal.view.edit.IEditDetailsView;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKEnum;
import com.beldanor.wookong.util.helper.WKExtraData;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EditDetailsPresenter extends WKBasePresenter implements Serializable {

    private IEditDetailsView editDetailsView;
    /**
     * Supplies the option arrays for gender, education and occupation. It also turns a chosen text
     * back into its id through getUserDataID for the update requests.
     */
    private ConfigModel configModel;

    public EditDetailsPresenter(IEditDetailsView editDetailsView) {
        this.editDetailsView = editDetailsView;
        this.iBaseView = editDetailsView;
        configModel = new ConfigModel();
    }

    public void getUserInfo() {
        UserInfo userInfo = WKDataBase.U.getLocalUserInfo();
        if (userInfo != null) {
            // The view's setters return the view, so one chain fills every field. The stored
            // authentication number is turned into an AuditType first.
            editDetailsView
                    .setNickname(userInfo.getNick_name())
                    .setSexData(userInfo.getGender())
                    .setAvatar()
                    .setBirthday(userInfo.getBirthday())
                    .setJob(userInfo.getOccupation())
                    .setAddress(Location.getLocation(userInfo.getWkLocation()))
                    .setEducation(userInfo.getEducation())
                    .setAuthentication(WKEnum.AuditType.getAuthenticationState(userInfo.getAuthentication_state()));
        } else {
            // With no local user, the profile is fetched instead, and the view is filled later in
            // the GET_USER_INFO branch of resultSuccess.
            userModel.getUserInfo(this);
        }
    }

    public String[] getProEduList(WKEnum.UserDataType userDataType) {
        String[] list = configModel.getProEduSexArrayData(userDataType);
        // A null array means ConfigModel has no list yet. The fetch is started but null is still
        // returned, so callers must handle null. The list reaches the view later only if the
        // reply's request code is one of the three get-info codes handled in resultSuccess.
        if (list == null) {
            configModel.getProEduSexList(userDataType.getResponseCode(), userDataType, this);
        }
        return list;
    }

    public void setAvatar(String url) {
        // An unchanged avatar URL sends nothing.
        if (url.equals(WKDataBase.U.getUserAvatar())) return;
        // The image is turned into Gson text and read back as an org.json JSONObject so it is sent
        // as a nested object. If that parsing throws, the stack trace is printed and no request is
        // made.
        ItemImage itemImage = new ItemImage(WKExtraData.getCurrentUid(), url, 500, 500);
        try {
            userModel.updateUserInfo(
                    "response_code_update_avatar",
                    null,
                    "avatar",
                    null,
                    new JSONObject(WK.getGson().toJson(itemImage)),
                    this
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setNickname(String nickname) {
        // Requires a stored local user, whose nickname is read directly for the comparison;
        // setSex, setBirthday, setEducation and setJob follow the same rule.
        if (nickname.equals(WKDataBase.U.getLocalUserInfo().getNick_name())) {
            return;
        }
        userModel.updateUserInfo(
                "response_code_update_name",
                null,
                "nick_name",
                null,
                nickname,
                this
        );
    }

    public void setSex(String sex) {
        if (sex.equals(WKDataBase.U.getLocalUserInfo().getGender())) {
            return;
        }
        // Gender is sent both as its text and as the id ConfigModel.getUserDataID gives for that
        // text in the gender list.
        userModel.updateUserInfo(
                "response_code_update_gender",
                "gender_id",
                "gender",
                configModel.getUserDataID(sex, WKEnum.UserDataType.gender),
                sex,
                this
        );
    }

    public void setBirthday(String birthday) {
        if (birthday.equals(WKDataBase.U.getLocalUserInfo().getBirthday())) {
            return;
        }
        userModel.updateUserInfo(
                "response_code_update_birthday",
                null,
                "birthday",
                null,
                birthday,
                this
        );
    }

    /**
     * The location is compared as Gson JSON text against the stored string. No request is sent
     * when there is no local user.
     */
    public void setAddress(Location location) {
        UserInfo userInfo = WKDataBase.U.getLocalUserInfo();
        // The same Gson text is used for the comparison and, parsed into a JSONObject, as the
        // request body. An unchanged location is therefore recognised only if it turns into
        // exactly the stored string.
        String lastLocationJson = WK.getGson().toJson(location);
        if (userInfo != null && !lastLocationJson.equals(userInfo.getWkLocation())) {
            try {
                userModel.updateUserInfo(
                        "response_code_update_address",
                        null,
                        "location",
                        null,
                        new JSONObject(lastLocationJson),
                        this
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setEducation(String education) {
        if (education.equals(WKDataBase.U.getLocalUserInfo().getEducation())) {
            return;
        }
        // As with gender, the education text is sent together with its id from the education list;
        // setJob does the same with the occupation list.
        userModel.updateUserInfo(
                "response_code_update_education",
                "education_id",
                "education",
                configModel.getUserDataID(education, WKEnum.UserDataType.education),
                education,
                this
        );
    }

    public void setJob(String job) {
        if (job.equals(WKDataBase.U.getLocalUserInfo().getOccupation())) {
            return;
        }
        userModel.updateUserInfo(
                "response_code_update_occupation",
                "occupation_id",
                "occupation",
                configModel.getUserDataID(job, WKEnum.UserDataType.occupation),
                job,
                this
        );
    }

    public void setAuthentication(WKEnum.AuditType auditType) {
        // Only the view changes; no request is sent and the local record is left as it is.
        editDetailsView.setAuthentication(auditType);
    }

    public WKEnum.AuditType getAuthenticationType(){
        // The state is read from the stored user on every call, so it matches the last value saved
        // there.
        return WKEnum.AuditType.getAuthenticationState(WKDataBase.U.getLocalUserInfo().getAuthentication_state());
    }

    // 拼接 省 市 区 名称，以空格分隔
    public String getAddress(Location location) {
        StringBuilder builder = new StringBuilder();
        // A null location gives null, and a location with no names gives an empty string. Levels
        // that are missing or have no name are skipped. A space is still written before city and
        // district, so province null, city B, district C yields " B C" with a leading space.
        if (location == null) {
            return null;
        }
        Address province = location.getProvince();
        Address city = location.getCity();
        Address district = location.getDistrict();
        if (province != null && province.getRegion_name() != null) {
            builder.append(province.getRegion_name());
        }
        if (city != null && city.getRegion_name() != null) {
            builder.append(" ");
            builder.append(city.getRegion_name());
        }
        if (district != null && district.getRegion_name() != null) {
            builder.append(" ");
            builder.append(district.getRegion_name());
        }
        return builder.toString();
    }

    @Override
    public void resultSuccess(String requestCode, String result) {
        if (requestCode.equals(WKUrl.getInstance().GET_USER_INFO)) {
            // The reply is stored first, and the saved UserInfo fills the view with the same chain
            // used in getUserInfo.
            UserInfo userInfo = WKDataBase.U.saveUserInfo(result);
            editDetailsView
                    .setNickname(userInfo.getNick_name())
                    .setSexData(userInfo.getGender())
                    .setAvatar()
                    .setBirthday(userInfo.getBirthday())
                    .setJob(userInfo.getOccupation())
                    .setAddress(Location.getLocation(userInfo.getWkLocation()))
                    .setEducation(userInfo.getEducation())
                    .setAuthentication(WKEnum.AuditType.getAuthenticationState(
                            userInfo.getAuthentication_state()
                    ));
        } else if (requestCode.equals("response_code_update_name")) {
            // The reply is read as a partial UserInfo, and only nick_name is copied into the local
            // record before it is saved.
            UserInfo userInfo = WK.getGson().fromJson(result, UserInfo.class);
            UserInfo localUserInfo = WKDataBase.U.getLocalUserInfo();
            if (localUserInfo != null) {
                localUserInfo.setNick_name(userInfo.getNick_name());
                localUserInfo.save();
            }

            // Every update branch posts the perfect_ratio from its reply. Only the nickname and
            // avatar branches also post the changed field itself.
            EventBus.getDefault().post(new UpdateUserInfoEvent("perfect_ratio", userInfo.getPerfect_ratio()));
            EventBus.getDefault().post(new UpdateUserInfoEvent("nick_name", userInfo.getNick_name()));
            editDetailsView.setNickname(userInfo.getNick_name());
        } else if (requestCode.equals("response_code_update_avatar")) {
            UserInfo userInfo = WK.getGson().fromJson(result, UserInfo.class);
            UserInfo localUserInfo = WKDataBase.U.getLocalUserInfo();
            if (localUserInfo != null) {
                // The avatar is stored through saveUserAvatar under the local uid, not on the
                // UserInfo record; setAvatar compares new URLs against getUserAvatar.
                WKDataBase.U.saveUserAvatar(
                        localUserInfo.getUid(), userInfo.getAvatar()
                );
            }

            EventBus.getDefault().post(new UpdateUserInfoEvent("perfect_ratio", userInfo.getPerfect_ratio()));
            EventBus.getDefault().post(new UpdateUserInfoEvent("avatar", userInfo.getAvatar()));
            editDetailsView.setAvatar();
        } else if (requestCode.equals("response_code_update_gender")) {
            UserInfo userInfo = WK.getGson().fromJson(result, UserInfo.class);
            UserInfo localUserInfo = WKDataBase.U.getLocalUserInfo();
            if (localUserInfo != null) {
                localUserInfo.setGender(userInfo.getGender());
                localUserInfo.save();
            }

            EventBus.getDefault().post(new UpdateUserInfoEvent("perfect_ratio", userInfo.getPerfect_ratio()));
            editDetailsView.setSexData(userInfo.getGender());
        } else if (requestCode.equals("response_code_update_birthday")) {
            UserInfo userInfo = WK.getGson().fromJson(result, UserInfo.class);
            UserInfo localUserInfo = WKDataBase.U.getLocalUserInfo();
            if (localUserInfo != null) {
                localUserInfo.setBirthday(userInfo.getBirthday());
                localUserInfo.save();
            }

            EventBus.getDefault().post(new UpdateUserInfoEvent("perfect_ratio", userInfo.getPerfect_ratio()));
            editDetailsView.setBirthday(userInfo.getBirthday());
        } else if (requestCode.equals("response_code_update_address")) {
            UserInfo userInfo = WK.getGson().fromJson(result, UserInfo.class);
            UserInfo localUserInfo = WKDataBase.U.getLocalUserInfo();
            if (localUserInfo != null) {

                JsonObject locationJson;
                // The location is taken from the raw reply as a JSON object rather than from the
                // parsed UserInfo, then stored as its JSON text. A reply with no location object,
                // or one that is not JSON, gives an empty object. The stored text then becomes {},
                // and the view is given the location read from that.
                try {
                    JsonElement element = new JsonParser().parse(result);
                    locationJson = element.getAsJsonObject().get("location").getAsJsonObject();
                } catch (Exception e) {
                    locationJson = new JsonObject();
                }

                localUserInfo.setWkLocation(String.valueOf(locationJson));
                localUserInfo.save();
                // Unlike the other update branches, this view refresh happens only when a local
                // user exists.
                editDetailsView.setAddress(Location.getLocation(localUserInfo.getWkLocation()));
            }

            EventBus.getDefault().post(new UpdateUserInfoEvent("perfect_ratio", userInfo.getPerfect_ratio()));
        } else if (requestCode.equals("response_code_update_education")) {
            UserInfo userInfo = WK.getGson().fromJson(result, UserInfo.class);
            UserInfo localUserInfo = WKDataBase.U.getLocalUserInfo();
            if (localUserInfo != null) {
                localUserInfo.setEducation(userInfo.getEducation());
                localUserInfo.save();
            }

            EventBus.getDefault().post(new UpdateUserInfoEvent("perfect_ratio", userInfo.getPerfect_ratio()));
            editDetailsView.setEducation(userInfo.getEducation());
        } else if (requestCode.equals("response_code_update_occupation")) {
            UserInfo userInfo = WK.getGson().fromJson(result, UserInfo.class);
            UserInfo localUserInfo = WKDataBase.U.getLocalUserInfo();
            if (localUserInfo != null) {
                localUserInfo.setOccupation(userInfo.getOccupation());
                localUserInfo.save();
            }

            EventBus.getDefault().post(new UpdateUserInfoEvent("perfect_ratio", userInfo.getPerfect_ratio()));
            editDetailsView.setJob(userInfo.getOccupation());
        } else if (requestCode.equals("response_code_get_gender_info")) {
            // addInfoList turns the reply into an array of names. A null result leaves the view
            // unchanged, and the education and occupation branches below work the same way.
            String[] sexData = configModel.addInfoList("response_code_get_gender_info", result);
            if (sexData != null) {
                editDetailsView.setSexData(sexData);
            }
        } else if (requestCode.equals("response_code_get_education_info")) {
            String[] educationData = configModel.addInfoList("response_code_get_education_info", result);
            if (educationData != null) {
                editDetailsView.setEducationData(educationData);
            }
        } else if (requestCode.equals("response_code_get_occupation_info")) {
            String[] jobData = configModel.addInfoList("response_code_get_occupation_info", result);
            if (jobData != null) {
                editDetailsView.setJobData(jobData);
            }
        }
    }

    @Override
    public void resultError(String error) {

    }

}
