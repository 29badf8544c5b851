/*
 * Builds a Volley request whose JSON reply is parsed by a shared Gson instance into a caller-given
 * class, with form parameters for POST. Static factories pick GET or POST, and two of them fix the
 * target type to NetResult for use with an ErepaireListener. For POST, the constructor creates a
 * parameter map that setPostParam fills and that Volley reads through getParams when it encodes
 * the body. parseNetworkResponse runs first, and deliverResponse then hands the parsed object to
 * the listener.
 */
package com.solvemex.erepair.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solvemex.erepair.utils.GsonHelper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class GsonRequest<T> extends Request<T> {
	private static final String TAG = "GsonRequest";
	private final Gson gson = GsonHelper.getInstance();
	private final Class<T> clazz;
	private final Response.Listener<T> listener;
	private Map<String, String> mPostParams;

	/**
	 * Goes through the constructor without a method argument, which defaults to GET, so this
	 * builds a GET request.
	 */
	public static GsonRequest<NetResult> get(String url, ErepaireListener listener,
			Response.ErrorListener errorListener) {
		return new GsonRequest<NetResult>(url, NetResult.class,
				listener, errorListener);
	}

	public static GsonRequest<NetResult> post(String url, ErepaireListener listener,
			Response.ErrorListener errorListener) {
		return new GsonRequest<NetResult>(Request.Method.POST, url,
				NetResult.class, listener, errorListener);
	}

	public static <T> GsonRequest<T> get(String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		return new GsonRequest<T>(Request.Method.GET, url, clazz,
				listener, errorListener);
	}

	public static <T> GsonRequest<T> post(String url, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		return new GsonRequest<T>(Request.Method.POST, url, clazz,
				listener, errorListener);
	}

	public GsonRequest(int method, String url, Class<T> clz,
			Response.Listener<T> listener, Response.ErrorListener erErrorListener) {
		super(method, url, erErrorListener);
		// Only POST gets a parameter map; for any other method it stays null, so setPostParam
		// ignores its calls and getParams returns null, which Volley treats as no form body.
		if (method == Request.Method.POST) {
			mPostParams = new HashMap<String, String>();
		}
		clazz = clz;

		this.listener = listener;
	}

	public GsonRequest(String url, Class<T> clz,
			Response.Listener<T> listener, Response.ErrorListener erErrorListener) {
		this(Request.Method.GET, url, clz, listener, erErrorListener);
	}

	/**
	 * Values added before the request is queued are sent; a repeated key overwrites the earlier
	 * value, because the map is a HashMap.
	 */
	public void setPostParam(String key, String value) {
		if (mPostParams != null) {
			mPostParams.put(key, value);
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mPostParams;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> res = null;
		try {
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// An empty reply makes Gson return null, which is reported as an error instead of as a
			// success.
			T o = gson.fromJson(json, clazz);
			if (o != null)
				res = Response.success(o,
						HttpHeaderParser.parseCacheHeaders(response));
			else
				res = Response.error(new VolleyError("response is null"));
		} catch (UnsupportedEncodingException e) {
			res = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {

			// Malformed JSON is reported as a ParseError; unlike the multipart request, nothing is
			// logged here.
			res = Response.error(new ParseError(e));
		}

		return res;
	}

	@Override
	protected void deliverResponse(T t) {
		if (listener != null) {
			listener.onResponse(t);
		}
	}

}
