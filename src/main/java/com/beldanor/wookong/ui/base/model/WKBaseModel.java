/*
 * Performs every HTTP call through one lazily created Volley queue. Both the get and post
 * overloads default the request code to the URL, then append shared query parameters: timestamp,
 * version, platform, current token, aid and device id. GET also appends the body map as query
 * parameters, and POST sends the body as a string. request notifies the listener in a fixed order:
 * it shows progress, checks the network, and then reports success or failure using the same code.
 * clearRequest stops and drops the queue, so the next request starts a new one.
 */
package com.beldanor.wookong.ui.base.model;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import com.beldanor.wookong.WK;
import com.beldanor.wookong.constant.Constant;
import com.beldanor.wookong.tools.LogTools;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WKBaseModel implements IWKBaseModel {

	protected static final String TAG = "WKBaseModel";
	private RequestQueue requestQueue;

	public void get(String url, Map<String, String> body, WKResultListener resultListener) {
		get(null, url, body, resultListener);
	}

	public void get(String responseCode, String url, Map<String, String> body, WKResultListener resultListener) {
		get(responseCode, url, body, resultListener, true);
	}

	/**
	 * The code is taken from the raw URL before parameters are added, so listeners see a stable
	 * key that does not change with the timestamp.
	 */
	public void get(String code, String url, Map<String, String> body, WKResultListener resultListener, boolean isImpress) {
		if (TextUtils.isEmpty(code)){
			code = url;
		}
		// For "h/x" with body {p: "a b"}, the result is
		// "h/x?_timestamp=…&_equipmentNumber=…&p=a%20b".
		String redirectURL = getEncryptionRes(url);
		redirectURL = getURL(redirectURL, body);
		LogTools.d(TAG, "get: url === " + redirectURL);
		// body may be null here, as getURL accepts null.
		LogTools.d(TAG, "get: body === " + String.valueOf(body));
		// method 0 = GET
		request(0, code, redirectURL, null, resultListener, isImpress);
	}

	public void post(String url, String body, WKResultListener resultListener) {
		post(null, url, body, resultListener);
	}

	public void post(String code, String url, String body, WKResultListener resultListener) {
		post(code, url, body, resultListener, true);
	}

	public void post(String code, String url, String body, WKResultListener resultListener, boolean isImpress) {
		if (TextUtils.isEmpty(code)){
			code = url;
		}
		url = getEncryptionRes(url);
		LogTools.d(TAG, "post: url === " + url);
		LogTools.d(TAG, "post: body === " + body);
		// method 1 = POST
		request(1, code, url, body, resultListener, isImpress);
	}

	@Override
	public void request(int method, final String code, String url, String body, final WKResultListener resultListener,
			boolean isImpress) {
		// The queue is built on first use, or again after clearRequest has set it to null.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(WK.getInstance());
		}
		// Progress is shown before the network check, so the failure callback also has to hide it.
		if (isImpress) {
			resultListener.showProgressDialog();
		}
		// 10000 marks "no network": the request is never queued and no Volley callback fires.
		if (!resultListener.checkNetwork()) {
			resultListener.responseFailure(code, 10000);
			return;
		}
		WKRequest request = new WKRequest(method, url, body, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogTools.d(TAG, "onResponse === " + response.toString());
				resultListener.responseSuccess(code, response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The raw error body is logged only when the server returned one.
				if (error.networkResponse != null && error.networkResponse.data != null) {
					String errorMsg = new String(error.networkResponse.data);
					LogTools.d(TAG, "onErrorResponse === " + errorMsg);
				}
				// Every Volley error, including timeouts and HTTP error statuses, reaches the
				// listener as 10001.
				resultListener.responseFailure(code, 10001);
			}
		});
		requestQueue.add(request);
	}

	@Override
	public void clearRequest() {
		if (requestQueue != null) {
			requestQueue.stop();
			// Cancels only the queued requests whose tag equals WK.getInstance().
			requestQueue.cancelAll(WK.getInstance());
			// Setting the field to null makes the next request() build a fresh queue instead of
			// adding to the stopped one.
			requestQueue = null;
		}
	}

	private String getEncryptionRes(String url) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(url);
		urlBuilder.append("?");
		urlBuilder.append("_timestamp=");
		urlBuilder.append(System.currentTimeMillis());
		urlBuilder.append("&_version=");
		urlBuilder.append(Constant.VERSION);
		urlBuilder.append("&_platform=Android");
		urlBuilder.append("&_token=");
		urlBuilder.append(WKExtraData.getCurrentToken());
		urlBuilder.append("&_aid=");
		urlBuilder.append(WKExtraData.getQuestionAid());
		urlBuilder.append("&_equipmentNumber=");
		urlBuilder.append(WK.getUniqueID());
		return urlBuilder.toString();
	}

	private String getURL(String url, Map<String, String> body) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(url);
		if (body != null && body.size() > 0) {
			// Because getEncryptionRes always adds "?", a GET URL already contains one here. Each
			// entry therefore starts with "&", and values are percent-encoded while keys are not.
			if (!url.contains("?")) {
				urlBuilder.append("?");
			}
			for (Map.Entry<String, String> entry : body.entrySet()) {
				urlBuilder.append("&");
				urlBuilder.append(entry.getKey());
				urlBuilder.append("=");
				urlBuilder.append(Uri.encode(entry.getValue()));
			}
		}
		return urlBuilder.toString();
	}

}
