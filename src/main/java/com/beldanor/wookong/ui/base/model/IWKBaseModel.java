/*
 * Defines the contract for models that send requests to a result listener and can cancel them.
 */
package com.beldanor.wookong.ui.base.model;

public interface IWKBaseModel {

	void request(int method, String code, String url, String body, WKResultListener resultHandler, boolean isImpress);

	void clearRequest();
}
