/*
 * Question view for picking a province, a city and a district through one shared AddressDialog,
 * with an optional free-text detail field. The parsed Address decides whether the detail field is
 * shown. When range is street the field is hidden and picking a district enables the submit
 * button; otherwise the button follows whether the detail text is non-empty. Each level keeps the
 * chosen region id in its tag and the name as its text, and changing a higher level clears every
 * level below it. saveAnswer turns those tags and texts into the option JSON and passes the Answer
 * to QuestionPresenter.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYTextWatcher;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.Address;
import com.beldanor.wookong.custom.widget.AddressDialog;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressQuestionView extends QuestionView implements View.OnClickListener {
    private Address address;

    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_district;
    private EditText et_detail;

    /**
     * This class keeps its own start time, set when the instance is created; saveAnswer writes it
     * as startTime.
     */
    private String startTime = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    private AddressDialog addressDialog;

    public AddressQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        // Reads data.content as a JSON string and maps it to Address.
        address = WKGson.fromJson(jo_question.getJSONObject("data").getString("content"), Address.class);
    }

    @Override
    protected void addOptionView() {
        setMargin();

        addView(R.layout.v_question_address, ll_option_parent);

        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_district = (TextView) findViewById(R.id.tv_district);
        et_detail = (EditText) findViewById(R.id.et_detail);

        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_district.setOnClickListener(this);

        // The comparison is exact and case-sensitive, and getRange must return a non-null value.
        if (address.getRange().equals("street")) {
            et_detail.setVisibility(GONE);
        } else {
            et_detail.setVisibility(VISIBLE);
            // The watcher also runs when a new selection clears the field with setText(null),
            // which disables the button again.
            et_detail.addTextChangedListener(new ZYTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null && s.length() > 0) {
                        callback.setButtonEnable(true);
                    } else {
                        callback.setButtonEnable(false);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_province:
                // The top level is requested with "0" as both the parent id and the level.
                showAddressDialog("0", "0", tv_province);
                break;
            case R.id.tv_city:
                // Each lower level needs the level above it chosen first; otherwise a toast is
                // shown and no dialog opens.
                if (TextUtils.isEmpty(tv_province.getText())) {
                    Toast.makeText(getContext(), "请选择省", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The province id stored in the tag becomes the parent id for the city list.
                showAddressDialog(tv_province.getTag().toString(), "0", tv_city);
                break;
            case R.id.tv_district:
                if (TextUtils.isEmpty(tv_city.getText())) {
                    Toast.makeText(getContext(), "请选择市", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes the province id and the city id as the dialog's first two arguments.
                showAddressDialog(tv_province.getTag().toString(),tv_city.getTag().toString(), tv_district);
                break;
        }
    }

    /**
     * Reuses one dialog that is created on first use; the context must be an Activity for the cast
     * to succeed.
     */
    private void showAddressDialog(String parentId,String level, TextView target){
        if(addressDialog==null){
            addressDialog = new AddressDialog((Activity) getContext());
        }
        addressDialog.show(parentId,level, new AddressDialog.OnAddressSelectedListener() {
            @Override
            public void onSelected(String id, String name) {
                if (target.getId() == R.id.tv_province) {
                    // Picking the same name again changes nothing. A new choice stores the id,
                    // clears the city and the district, and locks the detail field until a
                    // district is chosen.
                    if (TextUtils.isEmpty(target.getText())
                            || !target.getText().toString().equals(name)) {
                        target.setTag(id);
                        target.setText(name);

                        tv_city.setTag(null);
                        tv_city.setText(null);

                        tv_district.setTag(null);
                        tv_district.setText(null);

                        et_detail.setEnabled(false);
                        et_detail.setText(null);
                        callback.setButtonEnable(false);
                    }
                } else if (target.getId() == R.id.tv_city) {
                    if (TextUtils.isEmpty(target.getText())
                            || !target.getText().toString().equals(name)) {
                        target.setTag(id);
                        target.setText(name);

                        tv_district.setTag(null);
                        tv_district.setText(null);

                        et_detail.setEnabled(false);
                        et_detail.setText(null);
                        callback.setButtonEnable(false);
                    }
                } else if (target.getId() == R.id.tv_district) {
                    if (TextUtils.isEmpty(target.getText())
                            || !target.getText().toString().equals(name)) {
                        target.setTag(id);
                        target.setText(name);

                        // The detail field becomes editable and empty. The button is enabled here
                        // only when no detail text is needed; otherwise the watcher enables it
                        // once text is typed.
                        et_detail.setEnabled(true);
                        et_detail.setText(null);

                        if(et_detail.getVisibility()==GONE){
                            callback.setButtonEnable(true);
                        }else{
                            callback.setButtonEnable(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void saveAnswer() {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("startTime", startTime);
            dataJson.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

            JSONObject provinceJson = new JSONObject();
            provinceJson.put(tv_province.getTag().toString(), tv_province.getText().toString());
            JSONObject cityJson = new JSONObject();
            cityJson.put(tv_city.getTag().toString(), tv_city.getText().toString());
            JSONObject districtJson = new JSONObject();
            districtJson.put(tv_district.getTag().toString(), tv_district.getText().toString());

            JSONObject listJson = new JSONObject();
            listJson.put("province", provinceJson);
            listJson.put("city", cityJson);
            listJson.put("district", districtJson);
            if(!TextUtils.isEmpty(et_detail.getText())){
                listJson.put("address",et_detail.getText().toString());
            }

            JSONObject optionJson = new JSONObject();
            optionJson.put("list", listJson);
            optionJson.put("extend", new JSONObject());
            optionJson.put("data", dataJson);

            Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
            answer.setOption(optionJson.toString());
            // Both the selected and the unselected options are sent as empty JSON arrays.
            answer.setSelectedOption(WKGson.toJson(new ArrayList<>()));
            answer.setUnselectedOption(WKGson.toJson(new ArrayList<>()));

            QuestionPresenter.getInstance().saveAnswer(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
