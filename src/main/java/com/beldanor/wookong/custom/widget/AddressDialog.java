/*
 * Bottom dialog that fetches the regions for a province and city code over HTTP and shows their
 * names on a single wheel. show stores the codes and calls request. request builds a URL with
 * shared query fields and sends it through a lazily created Volley queue. On a response it fills
 * both the addresses list and the wheel in the same order, so the sure button can map the wheel's
 * current index back to a region code and name for the listener. dismiss stops and drops the
 * queue, so the next request builds a new one.
 */
package com.beldanor.wookong.custom.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.zy.base.ZYDialog;
import cn.zy.views.wheel.WheelView;
import cn.zy.views.wheel.helpers.OneWheelHelper;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import com.beldanor.wookong.R;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.bean.address.Address;
import com.beldanor.wookong.bean.address.AddressList;
import com.beldanor.wookong.constant.Constant;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;
import com.beldanor.wookong.util.helper.WKRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**************************************
 * 地址选择框
 **************************************/
public class AddressDialog extends ZYDialog {

    private WheelView wv_address;
    private OneWheelHelper oneWheelHelper;
    private RequestQueue requestQueue;
    /**
     * Codes of the last request; show compares them with its arguments to skip refetching when the
     * same province and city come again and a non-empty list is already held.
     */
    private String provinceCode = "-1", cityCode = "-1";
    /**
     * Cleared at the start of every request and set only when a response yields at least one
     * region, so sure is ignored while loading, after an empty result and after a failed parse.
     */
    private boolean isCanNext = true;// 标记，是否可以点击提交按钮

    /**
     * Regions from the latest response, index-aligned with the names on the wheel.
     */
    private ArrayList<Address> addresses;

    public AddressDialog(Activity activity) {
        super(activity, R.style.animation_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_address);
        setGravityBottom();
        setViewsClickByID(R.id.tv_cancel, R.id.tv_sure);

        wv_address = (WheelView) findViewById(R.id.wv_address);
        // The wheel starts with three blank entries, which stay until the first response replaces
        // them.
        oneWheelHelper = new OneWheelHelper(activity, wv_address, new String[]{"", "", ""}, null, 10);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Stays inert until a non-empty list has loaded; with an empty list, getCurrentItem() may still
        // point past the end.
        if (v.getId() == R.id.tv_sure && onAddressSelectedListener != null && isCanNext) {
            // The wheel index is used directly as an index into addresses; this holds only because
            // setContents received names built from this same list.
            int currentItem = oneWheelHelper.getCurrentItem();
            String regionCode = String.valueOf(addresses.get(currentItem).getRegion_code());
            String region_name = addresses.get(currentItem).getRegion_name();
            onAddressSelectedListener.onSelected(regionCode, region_name);
        }
    }

    /**
     * The dialog is shown and the listener replaced before the cache check, so a repeat call with
     * the same codes re-shows the old list but reports to the new listener.
     */
    public void show(String provinceCode, String cityCode, OnAddressSelectedListener l) {
        super.show();
        onAddressSelectedListener = l;
        // Example: calling show("11", "1101", l) twice, after the first response delivered 5
        // regions, makes the second call return here without a request.
        if (this.provinceCode.equals(provinceCode)
                && this.cityCode.equals(cityCode)
                && addresses != null && addresses.size() != 0) {
            return;
        }
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        request();
    }

    private void request() {
        isCanNext = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("questNumber", WKExtraData.getCurrentQNN());
        params.put("province_region_code", provinceCode);
        params.put("prefecture_region_code", cityCode);
        // The shared fields already add a '?', so getURL appends each param after a '&', giving
        // "...&_equipmentNumber=X&questNumber=Q&...".
        String url = getURL(getEncryptionRes(WKUrl.getInstance().ADDRESS_LIST), params);
        // Method 0 is GET in Volley's Request.Method. The error listener is null, so a failed
        // request leaves isCanNext false and the previous list in place.
        WKRequest jsonObjectRequest = new WKRequest(0, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The "data" field is a JSON string parsed into AddressList; if it is missing,
                    // the JSONException is only logged and addresses and the wheel keep their old
                    // contents.
                    String data = response.getString("data");
                    addresses = WKGson.fromJson(data, AddressList.class).getList();
                    int size = addresses.size();
                    String[] addressNames = new String[size];
                    for (int i = 0; i < addressNames.length; i++) {
                        Address address = addresses.get(i);
                        addressNames[i] = address.getRegion_name();
                    }
                    oneWheelHelper.setContents(addressNames);
                    isCanNext = size > 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
        // Created lazily here and set to null in dismiss, so every show after a dismiss gets a new
        // queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(WK.getInstance());
        }
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Appends the query fields shared by requests: the current time in milliseconds, the app
     * version, the platform, the session token and the device id.
     */
    private String getEncryptionRes(String mainRes) {
        StringBuilder builder = new StringBuilder(mainRes);
        builder.append("?_timestamp=").append(String.valueOf(System.currentTimeMillis()))
                .append("&_version=").append(Constant.VERSION)
                .append("&_platform=").append("Android")
                .append("&_token=").append(WKExtraData.getCurrentToken())
                .append("&_equipmentNumber=").append(WK.getUniqueID());
        return builder.toString();
    }

    /**
     * Appends each param as "&key=value", adding '?' first only when the URL has none, so "a"
     * becomes "a?&k=v". A null or empty map returns the URL unchanged; param order follows HashMap
     * iteration and is not fixed.
     */
    private String getURL(String url, HashMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        if (params != null && params.size() > 0) {
            if (!url.contains("?")) {
                builder.append("?");
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append("&");
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping and cancelling drops any in-flight address request, and clearing the field
        // makes request create a new queue next time.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue.cancelAll(WK.getInstance());
            requestQueue = null;
        }
    }

    /**
     * 地址选择监听器
     */
    public interface OnAddressSelectedListener {
        void onSelected(String addressCode, String addressName);
    }

    private OnAddressSelectedListener onAddressSelectedListener;
}
