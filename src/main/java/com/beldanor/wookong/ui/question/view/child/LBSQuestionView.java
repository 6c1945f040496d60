/*
 * A location question: if the permission check passes, it asks in a non-cancelable dialog whether
 * to allow location; otherwise it saves an answer with no location at once. Allowing starts a
 * BDLocationManager request whose result is stored, shown as street plus street number, and then
 * stopped; refusing saves an answer with no location. Either choice enables the next button.
 * saveAnswer copies the stored location fields, if any, into list alongside the start and end
 * times.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.zy.utils.ZYDate;

import com.galvivia.location.BDLocationManager;
import com.galvivia.location.BDLocationModel;
import com.galvivia.location.LocationListener;
import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.custom.widget.TwoBtnDialog;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.Permission;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LBSQuestionView extends QuestionView {

    private TextView tv;
    private BDLocationModel bdLocation;
    /**
     * Captured when the view is constructed, after the parent constructor returns; sent as
     * data.startTime.
     */
    private String startTime = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    private TwoBtnDialog twoBtnDialog;//位置权限确认框

    public LBSQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {

    }

    @Override
    protected void addOptionView() {
        addView(R.layout.v_question_lbs, ll_option_parent);
        tv = (TextView) findViewById(R.id.tv);
        // When this returns false, no dialog appears and the answer is saved immediately with an
        // empty list.
        if (Permission.getInstance().checkLocationPermission(getContext())) {
            showDialog();
        } else {
            bdLocation = null;
            saveAnswer();
        }

    }

    private void showDialog() {
        // Built once and reused, so its listener and settings are set only on first use.
        if (twoBtnDialog == null) {
            twoBtnDialog = new TwoBtnDialog(getContext(), "是否允许系统获取您的位置？", "拒绝", "允许", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs for both buttons, so the refuse path also shows the lbs_in_location
                    // text before saving.
                    tv.setText(getContext().getString(R.string.lbs_in_location));
                    if (v.getId() == R.id.tv_confirm) {
                        // Choosing allow does not call saveAnswer itself; bdLocation stays null
                        // until onReceiver runs.
                        BDLocationManager.getInstance().startLocation(new LocationListener() {
                            @Override
                            public void onReceiver(BDLocationModel locationModel) {
                                bdLocation = locationModel;
                                // For street "Main Rd" and number "12" the text shows "Main Rd12",
                                // since the two are joined with no separator.
                                String location = bdLocation.getStreet() + bdLocation.getStreetNumber();
                                tv.setText(getContext().getString(R.string.lbs_location_success, location));
                                // Stops after the first result, so only one location is stored.
                                BDLocationManager.getInstance().stopLocation();
                            }
                        });
                    } else if (v.getId() == R.id.tv_cancel) {
                        bdLocation = null;
                        saveAnswer();
                    }

                    // Enabled after either button, including allow before any location has been
                    // received.
                    callback.setButtonEnable(true);
                }
            });
            twoBtnDialog.setCanceledOnTouchOutside(false);
            // The dialog can only be dismissed through one of its two buttons.
            twoBtnDialog.setCancelable(false);
        }
        twoBtnDialog.show();
    }

    @Override
    public void saveAnswer() {
        try {
            JSONObject jo_selected = new JSONObject();
            // A null location leaves list as an empty object.
            if (bdLocation != null) {
                // addrOrigin is a fixed label naming the source of the location fields.
                jo_selected.put("addrOrigin", "BaiduMap");
                jo_selected.put("adCode", bdLocation.getAdCode());//行政规划区代码
                jo_selected.put("longitude", bdLocation.getLongitude());//经度
                jo_selected.put("latitude", bdLocation.getLatitude());//纬度
                jo_selected.put("address", bdLocation.getAddStr());//详细地址
                jo_selected.put("country", bdLocation.getCountry());//国家
                jo_selected.put("countryCode", bdLocation.getCountryCode());//country 的编码
                jo_selected.put("province", bdLocation.getProvince());
                jo_selected.put("city", bdLocation.getCity());
                jo_selected.put("cityCode", bdLocation.getCityCode());
                jo_selected.put("district", bdLocation.getDistrict());
                jo_selected.put("streetName", bdLocation.getStreet());
                jo_selected.put("streetNumber", bdLocation.getStreetNumber());
                jo_selected.put("business", bdLocation.getBusiness());//商圈
                jo_selected.put("pois", bdLocation.getPoiArray()); //周边的热点信息
            }

            JSONObject jo_data = new JSONObject();
            jo_data.put("startTime", startTime);
            jo_data.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

            JSONObject jo_option = new JSONObject();
            jo_option.put("list", jo_selected);
            jo_option.put("extend", new JSONObject());
            jo_option.put("data", jo_data);

            Answer mAnswer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);

            mAnswer.setOption(jo_option.toString());
            // No options exist, so both option lists are serialized empty lists.
            mAnswer.setSelectedOption(WKGson.toJson(new ArrayList<String>()));
            mAnswer.setUnselectedOption(WKGson.toJson(new ArrayList<String>()));

            QuestionPresenter.getInstance().saveAnswer(mAnswer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
