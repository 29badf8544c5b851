/*
 * Sends a Volley request whose body is a multipart form built with Apache's MultipartEntity, then
 * parses the JSON reply with a shared Gson instance into the caller's class. Callers create the
 * request through a constructor or a static factory. They add text parts with setPostParam and
 * file parts with addFile before queueing it. Volley later calls getBodyContentType and getBody,
 * which both read the same entity, so the boundary in the header matches the one in the body.
 * Parsed objects reach the listener through deliverResponse, and failures reach the error
 * listener.
 */
package com.solvemex.erepair.volley;

import android.util.Log;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class GsonMultipartRequest<T> extends Request<T> {
	private static final String TAG = "GsonMultipartRequest";
	private final Gson gson = GsonHelper.getInstance();
	private final Class<T> clazz;
	private final Response.Listener<T> listener;
	private String mDataKey;
	private MultipartEntity multipartParams = null;
	private boolean mIsNetResult;

	/**
	 * Creates the empty multipart entity that setPostParam and addFile append to; clazz must not
	 * be null, since equals is called on it here.
	 */
	public GsonMultipartRequest(int method, String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mIsNetResult = false;
		this.clazz = clazz;
		this.listener = listener;
		if (clazz.equals(NetResult.class)) {
			mIsNetResult = true;
		}
		multipartParams = new MultipartEntity();
	}

	public GsonMultipartRequest(String url, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(Request.Method.POST, url, clazz, listener, errorListener);
	}

	/**
	 * Builds a POST request with the given target class; the overload below also stores the data
	 * key through setDataKey.
	 */
	public static <T> GsonMultipartRequest<T> get(String url,
			Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		return new GsonMultipartRequest<T>(Request.Method.POST, url, clazz,
				listener, errorListener);
	}

	public static <T> GsonMultipartRequest<T> get(String url,
			String dataKey, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {

		GsonMultipartRequest<T> request = new GsonMultipartRequest<T>(
				Request.Method.POST, url, clazz, listener, errorListener);
		request.setDataKey(dataKey);
		return request;
	}

	/**
	 * Adds a text part encoded as UTF-8; if building the part throws UnsupportedEncodingException,
	 * the trace is printed and the field is left out of the body without the caller being told.
	 */
	public void setPostParam(String key, String value) {
		try {
			multipartParams.addPart(key, new StringBody(value,
					Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void addFile(String key, String filePath) {
		addFile(key, new File(filePath));
	}

	/**
	 * FileBody reads the file only when getBody writes the entity, so the file must still exist
	 * when the request is sent, not just when it is added.
	 */
	public void addFile(String key, File file) {
		multipartParams.addPart(key, new FileBody(file));
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();

		// Volley's base request returns an immutable empty map when no headers are set; that case
		// and null are replaced with a new HashMap, while a non-empty map is returned as it is.
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<String, String>();
		}

		return headers;
	}

	@Override
	public String getBodyContentType() {
		// The value carries the boundary the entity generated, e.g. multipart/form-data;
		// boundary=..., and it must match the boundary that getBody writes.
		return multipartParams.getContentType().getValue();
	}

	/**
	 * The whole body, files included, is built in memory as one byte array. On an IOException the
	 * trace is printed and the request fails with an error.
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			multipartParams.writeTo(bos);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AuthFailureError("could not write multipart body", e);
		}
		return bos.toByteArray();
	}

	public void setDataKey(String key) {
		mDataKey = key;
	}

	public void setIsNetResult(boolean isNetResult) {
		mIsNetResult = isNetResult;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {

		Response<T> res = null;
		try {
			// Decodes the bytes with the charset named in the Content-Type header, or with
			// Volley's default charset when the header names none.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));

			// Gson returns null for an empty body, so a blank reply becomes the "response is null"
			// error rather than a success carrying null.
			T o = gson.fromJson(json, clazz);
			if (o != null)
				res = Response.success(o,
						HttpHeaderParser.parseCacheHeaders(response));
			else
				res = Response.error(new VolleyError(
						"response is null"));
		} catch (UnsupportedEncodingException e) {
			res = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			Log.e("json", "JsonSyntaxException", e);
			res = Response.error(new ParseError(e));
		}

		return res;
	}

	@Override
	protected void deliverResponse(T t) {
		// A null listener simply drops the parsed result.
		if (listener != null)
			listener.onResponse(t);
	}
}
