/*
 * Lets the user pick a province, city and area and returns the presenter's result for those three
 * names as the activity result. On start it asks the presenter for address data with codes 0, 0,
 * then restores any stored location from the local user info and requests further data keyed by
 * the stored province and city codes. Tapping a level opens a single-choice dialog filled from the
 * matching presenter list. Choosing a different value clears the lower levels and requests new
 * data keyed by the codes chosen so far. The city and area dialogs open only once the level above
 * has a value in its field.
 */
package com.beldanor.wookong.ui.personal.view.edit.child;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.UserInfo;
import com.beldanor.wookong.bean.address.Location;
import com.beldanor.wookong.custom.view.EnableButton;
import com.beldanor.wookong.custom.widget.SingleChoiceDialog;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.personal.presenter.EditLiveAddressPresenter;
import com.beldanor.wookong.util.helper.WKDataBase;

/**
 * 修改所在地
 */
@SetContentView(R.layout.ac_edit_address)
public class EditLiveAddressAc extends WKBaseAc {

    /** 选择地址返回码 */
    public static final int REQUEST_CODE_ADDRESS = 1;
    /**
     * Extra key under which the result of presenter.submitAddress is returned.
     */
    public static final String INTENT_KEY_LOCATION = "intent_key_location";

    @FindView
    private TextView tv_province;
    @FindView
    private TextView tv_city;
    @FindView
    private TextView tv_area;
    @FindView
    private EnableButton btn_save;

    /**
     * Supplies the region name lists shown in the dialogs and maps chosen names back to region
     * codes.
     */
    private EditLiveAddressPresenter presenter;

    /** 所选省份 */
    private String province;
    /** 所选城市 */
    private String city;
    /** 所选地区 */
    private String area;

    @Override
    protected void initViews() {
        // Only the province and city views are handed to the save button; the area view is not.
        btn_save.setEnableType(tv_province, tv_city);
        setViewsClickByID(R.id.iv_title_left, R.id.tv_province, R.id.tv_city, R.id.tv_area, R.id.btn_save);
        presenter = new EditLiveAddressPresenter(this);
        initData();
    }

    private void initData() {
        // Issued before the stored location is read, so it runs even when no local user info
        // exists and the method returns early.
        presenter.getAddressData(0, 0);
        UserInfo localUserInfo = WKDataBase.U.getLocalUserInfo();
        if (localUserInfo == null) return;
        Location location = Location.getLocation(localUserInfo.getWkLocation());
        // Each level is restored independently, so a stored city without a province would still be
        // shown; the city branch reads the province code only when a province is present.
        if (location != null && location.getProvince() != null) {
            province = location.getProvince().getRegion_name();
            tv_province.setText(province);
            presenter.getAddressData(location.getProvince().getRegion_code(), 0);
        }
        if (location != null && location.getCity() != null) {
            city = location.getCity().getRegion_name();
            tv_city.setText(city);
            if (location.getProvince() != null) {
                presenter.getAddressData(location.getProvince().getRegion_code(), location.getCity().getRegion_code());
            }
        }
        if(location != null && location.getDistrict() != null) {
            area = location.getDistrict().getRegion_name();
            tv_area.setText(area);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reads back the displayed texts rather than the fields, so what is saved is exactly
            // what the user sees, trimmed.
            case R.id.btn_save:
                String provinceText = String.valueOf(tv_province.getText()).trim();
                String cityText = String.valueOf(tv_city.getText()).trim();
                String areaText = String.valueOf(tv_area.getText()).trim();
                // The launching intent is reused as the result intent, so any extras it already
                // carried go back with the location.
                Intent intent = getIntent();
                intent.putExtra(INTENT_KEY_LOCATION, presenter.submitAddress(provinceText, cityText, areaText));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_province:
                // The field is refreshed from the label so that both the dialog's preselection and
                // the change check below compare against what is shown.
                province = tv_province.getText().toString();
                SingleChoiceDialog dialog = new SingleChoiceDialog(this);
                dialog.show(province, presenter.getProvinceAddress(), new SingleChoiceDialog.OnSelectChangeListener() {
                    @Override
                    public void OnSelectChanged(String region) {
                        // Picking the same province again does nothing, so the city and area the
                        // user already chose are kept.
                        if (!region.equals(EditLiveAddressAc.this.province)) {
                            tv_province.setText(region);
                            EditLiveAddressAc.this.province = region;
                            // City and area belong to the old province, so they are blanked before
                            // data for the new province is requested.
                            tv_city.setText(getString(R.string.empty_text));
                            tv_area.setText(getString(R.string.empty_text));
                            presenter.getAddressData(presenter.getProvinceCode(EditLiveAddressAc.this.province), 0);
                        }
                    }
                });
                break;
            case R.id.tv_city:
                // The province field stays null until a province is restored or picked, so the
                // city dialog cannot open before that.
                if (!TextUtils.isEmpty(province)) {
                    city = tv_city.getText().toString();

                    SingleChoiceDialog cityDialog = new SingleChoiceDialog(this);
                    cityDialog.show(city, presenter.getCityAddress(), new SingleChoiceDialog.OnSelectChangeListener() {
                        @Override
                        public void OnSelectChanged(String region) {
                            if (!region.equals(EditLiveAddressAc.this.city)) {
                                tv_city.setText(region);
                                EditLiveAddressAc.this.city = region;
                                // Only the area is cleared here; the province stays because the
                                // city was chosen within it.
                                tv_area.setText(getString(R.string.empty_text));
                                presenter.getAddressData(presenter.getProvinceCode(EditLiveAddressAc.this.province), presenter.getCityCode(EditLiveAddressAc.this.city));
                            }
                        }
                    });
                }
                break;
            case R.id.tv_area:
                // The area dialog needs a city in the field, set either from the stored location
                // or by the city dialog.
                if (!TextUtils.isEmpty(city)) {
                    area = tv_area.getText().toString();

                    SingleChoiceDialog areaDialog = new SingleChoiceDialog(this);
                    areaDialog.show(area, presenter.getAreaAddress(), new SingleChoiceDialog.OnSelectChangeListener() {
                        @Override
                        public void OnSelectChanged(String region) {
                            if (!region.equals(EditLiveAddressAc.this.area)) {
                                tv_area.setText(region);
                                EditLiveAddressAc.this.area = region;
                            }
                        }
                    });
                }
                break;
            default:
                super.onClick(view);
        }
    }
}
