/*
 * Defines callbacks through which a model shows progress, checks connectivity and reports each
 * request's outcome by its code.
 */
package com.beldanor.wookong.ui.base.model;

import org.json.JSONObject;

/**
 * 数据返回接口
 * 实现该接口，在Presenter中重写接口方法
 */

public interface WKResultListener {

	void responseSuccess(String code, JSONObject response);

	void responseFailure(String code, int errorCode);

	void showProgressDialog();

	boolean checkNetwork();

}
