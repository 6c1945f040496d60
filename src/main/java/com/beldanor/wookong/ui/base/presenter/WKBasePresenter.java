/*
 * Handles the model's callbacks as a base presenter. It unwraps the server's JSON envelope and
 * passes the outcome to an optional view and to subclass hooks. A code of 200 sends the data
 * field, as text, to resultSuccess. Any other code, a parse failure or a transport failure reaches
 * the view's warning and error handlers, followed by resultError. Every callback checks iBaseView
 * for null first.
 */
package com.beldanor.wookong.ui.base.presenter;

import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.base.model.WKResultListener;
import com.beldanor.wookong.ui.base.view.IWKBaseView;
import com.beldanor.wookong.ui.home.model.ConfigModel;
import com.beldanor.wookong.ui.personal.model.UserModel;
import com.beldanor.wookong.util.helper.WKExtraData;

import org.json.JSONObject;

public abstract class   WKBasePresenter implements WKResultListener {

	protected IWKBaseView iBaseView;
	protected UserModel userModel;
	protected ConfigModel configModel;

	/**
	 * Each presenter instance creates its own user and config models.
	 */
	public WKBasePresenter() {
		userModel = new UserModel();
		configModel = new ConfigModel();
	}

	protected void showWarningMsg(String msg) {
		if (iBaseView != null) {
			iBaseView.showWarningMsg(msg, 0);
		}
	}

	/**
	 * For token refresh or token-add responses, this stores the returned data as the current
	 * token. An override that does not call super loses this step.
	 */
	public void resultSuccess(String code, String response) {
		if (code.equals(WKUrl.getInstance().USER_TOKEN_RENOVATE)
				|| code.equals(WKUrl.getInstance().TOKEN_ADD)) {
			WKExtraData.saveCurrentToken(response, null, null);
		}
	}

	@Override
	public void responseSuccess(String code, JSONObject response) {
		if (iBaseView != null) {
			iBaseView.hintLoadingProgress();
		}
		int localCode;
		String msg;
		String data;
		// If code, error or data is missing or has the wrong type, the response is treated as code
		// 500 with the message "network error".
		try {
			localCode = response.getInt("code");
			msg = response.getString("error");
			data = response.get("data").toString();
		} catch (Exception e) {
			localCode = 500;
			msg = "network error";
			e.printStackTrace();
			data = "error";
		}
		if (localCode == 200) {
			resultSuccess(code, data);
		} else {
			if (iBaseView != null) {
				iBaseView.showWarningMsg(msg, localCode);
				iBaseView.requestError(code, localCode);
				resultError(code);
			} else {
				resultError(code);
			}
		}
	}

	@Override
	public void responseFailure(String code, int errorCode) {
		if (iBaseView != null) {
			iBaseView.hintLoadingProgress();
			iBaseView.requestError(code, errorCode);
			iBaseView.showWarningMsg(null, errorCode);
		}
		resultError(code);
	}

	public abstract void resultError(String code);

	@Override
	public void showProgressDialog() {
		if (iBaseView != null){
			iBaseView.showLoadingProgress();
		}
	}

	@Override
	public boolean checkNetwork() {
		if (iBaseView != null){
			return iBaseView.checkNetwork();
		}
		return false;
	}
}
