/*
 * Supplies the province, city and district choices for the live-address editor and turns chosen
 * names back into region codes. getAddressData picks the level from its two codes: both 0 loads
 * provinces, a province code with 0 loads cities, and both set loads districts. The list arrives
 * either through the AddressListener callback or through resultSuccess, which also links it into
 * the Composite tree held in ConfigModel.rootAddress. Both paths end in saveAddress, which
 * replaces the list for that level. The name getters and code lookups read those three lists, and
 * submitAddress combines three lookups into a Location.
 */
package com.beldanor.wookong.ui.personal.presenter;

import com.google.gson.reflect.TypeToken;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.bean.address.Address;
import com.beldanor.wookong.bean.address.AddressList;
import com.beldanor.wookong.bean.address.Composite;
import com.beldanor.wookong.bean.address.Location;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.presenter.WKBasePresenter;
import com.beldanor.wookong.ui.base.view.IWKBaseView;
import com.beldanor.wookong.ui.home.model.ConfigModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 获取地址及接口给fragment提供使用
 */

public class EditLiveAddressPresenter extends WKBasePresenter {

    public EditLiveAddressPresenter(IWKBaseView iBaseView) {
        this.iBaseView = iBaseView;
    }

    /**
     * Callback handed to ConfigModel.getAddressList; the list it delivers is stored the same way
     * as a reply in resultSuccess.
     */
    public interface AddressListener {
        void responseSuccess(ArrayList<Address> addressArrayList);
    }

    //获取地址的容器
    private ArrayList<Address> provinceAddressList = new ArrayList<>();
    private ArrayList<Address> cityAddressList = new ArrayList<>();
    private ArrayList<Address> areaAddressList = new ArrayList<>();

    /**
     * @param p_code 省级行政码
     * @param code   市级行政码
     */
    public void getAddressData(final int p_code, final int code) {
        // p_code and code are final so the anonymous listener can capture them and route the list
        // to the right level.
        ConfigModel.getInstance().getAddressList(null, p_code, code, new AddressListener() {
            @Override
            public void responseSuccess(ArrayList<Address> addressArrayList) {
                saveAddress(p_code, code, addressArrayList);
            }
        }, this);
    }

    /**
     * @return 返回 省级 数据
     */
    public String[] getProvinceAddress() {
        ArrayList<String> data_province = new ArrayList<>();
        for (int i = 0; i < provinceAddressList.size(); i++) {
            data_province.add(provinceAddressList.get(i).getRegion_name());
        }
        return data_province.toArray(new String[0]);
    }

    /**
     * @param address 选中的地址
     * @return 返回选中的 省级 行政码
     */
    public int getProvinceCode(String address) {
        // Returns the code of the first entry whose name matches, or 0 when none does. A 0 passed
        // on to getAddressData would be read as the province level; the city and area lookups
        // behave the same way.
        for (int i = 0; i < provinceAddressList.size(); i++) {
            Address addressObj = provinceAddressList.get(i);
            if (addressObj.getRegion_name().equals(address)) {
                return addressObj.getRegion_code();
            }
        }
        return 0;
    }

    /**
     * @return 返回 省级对应的 市级数据
     */
    public String[] getCityAddress() {
        ArrayList<String> data_city = new ArrayList<>();
        for (int i = 0; i < cityAddressList.size(); i++) {
            data_city.add(cityAddressList.get(i).getRegion_name());
        }
        return data_city.toArray(new String[0]);
    }

    /**
     * @param address 选中的地址
     * @return 返回选中的 市级 行政码
     */
    public int getCityCode(String address) {
        for (int i = 0; i < cityAddressList.size(); i++) {
            Address addressObj = cityAddressList.get(i);
            if (addressObj.getRegion_name().equals(address)) {
                return addressObj.getRegion_code();
            }
        }
        return 0;
    }

    /**
     * @return 返回 市级对应的 区数据
     */
    public String[] getAreaAddress() {
        ArrayList<String> data_area = new ArrayList<>();
        for (int i = 0; i < areaAddressList.size(); i++) {
            data_area.add(areaAddressList.get(i).getRegion_name());
        }
        return data_area.toArray(new String[0]);
    }

    /**
     * @param address 选中的地址
     * @return 返回选中的 区级 行政码
     */
    public int getAreaCode(String address) {
        for (int i = 0; i < areaAddressList.size(); i++) {
            Address addressObj = areaAddressList.get(i);
            if (addressObj.getRegion_name().equals(address)) {
                return addressObj.getRegion_code();
            }
        }
        return 0;
    }

    /**
     * 组建地址对象
     */
    public Location submitAddress(String province, String city, String area) {
        // Each name is looked up in the current list of its own level. A name missing from that
        // list keeps its text but gets code 0.
        Address provinceAddress = new Address(getProvinceCode(province), province);
        Address cityAddress = new Address(getCityCode(city), city);
        Address areaAddress = new Address(getAreaCode(area), area);
        return new Location(provinceAddress, cityAddress, areaAddress);
    }

    @Override
    public void resultSuccess(String requestCode, String result) {
        if (requestCode.equals(WKUrl.getInstance().ADDRESS_LIST)) {
            Type type = new TypeToken<AddressList>() {
            }.getType();
            AddressList addressList = WK.getGson().fromJson(result, type);
            ArrayList<Address> list = addressList.getList();
            // An empty list is ignored, leaving the three stored lists and the tree unchanged.
            if (list.size() > 0) {
                Address address = list.get(0);
                // The level comes from the first entry's parent codes, using the same rule as
                // saveAddress: both 0 means provinces, only the province code set means cities,
                // and otherwise districts.
                int p_code = address.getProvince_region_code();
                int code = address.getPrefecture_region_code();
                if (p_code == 0 && code == 0) {  //第一次存储 需要引用传值，省级中包含 市，区
                    // A province list replaces the whole tree. City and district lists are
                    // attached under their parent only when that parent exists. Otherwise they are
                    // stored in the flat list but not in the tree.
                    ConfigModel.getInstance().rootAddress = new Composite(list);
                } else if (p_code != 0 && code == 0) {
                    if (ConfigModel.getInstance().rootAddress != null)
                        ConfigModel.getInstance().rootAddress.add(p_code, new Composite(list));
                } else {
                    Composite p_composite = null;
                    if (ConfigModel.getInstance().rootAddress != null)
                        p_composite = ConfigModel.getInstance().rootAddress.getChild(p_code);
                    if (p_composite != null) p_composite.add(code, new Composite(list));
                }
                saveAddress(p_code, code, list);
            }
        }
    }

    /**
     * Only the list for the given level is replaced. After a new province is loaded, the district
     * list keeps the previous city's districts until districts are loaded again.
     */
    private void saveAddress(int p_code, int code, ArrayList<Address> list) {
        if (p_code == 0 && code == 0) {
            provinceAddressList.clear();
            provinceAddressList.addAll(list);
        } else if (p_code != 0 && code == 0) {
            cityAddressList.clear();
            cityAddressList.addAll(list);
        } else {
            areaAddressList.clear();
            areaAddressList.addAll(list);
        }
    }

    @Override
    public void resultError(String result) {

    }
}
