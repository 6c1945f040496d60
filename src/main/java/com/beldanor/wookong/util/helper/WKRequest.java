/*
 * Volley request that parses the reply into a JSONObject for the listener; a reply that is not a
 * JSON object, or has an unknown charset, becomes a ParseError for the error listener instead.
 */
package com.beldanor.wookong.util.helper;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import com.beldanor.wookong.WK;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 网络请求：body 以 JSON（application/json）发送，回复按 JSON 对象交给 listener。
 * 以 WK 为 tag，WKBaseModel.clearRequest 按它取消。
 */
public class WKRequest extends JsonRequest<JSONObject> {

    public WKRequest(int method, String url, String body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        // Every request gets the same application object as tag, so one cancel by that tag stops
        // all pending requests at once.
        setTag(WK.getInstance());
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to PROTOCOL_CHARSET,
            // which JsonRequest sets to UTF-8, when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // parseCacheHeaders builds the cache entry from the response headers, so Volley's
            // cache follows the server's caching rules.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
