/*
 * Base Volley listener for requests that return a NetResult envelope. On success it converts the
 * envelope's data into the requested model class with Gson and passes the result to onSuccess.
 * Failures go to onBusinessError, except error code "7", which runs the app's logout and login
 * handling instead. Transport errors call onError, which shows the Volley message and may be
 * overridden.
 */
package com.solvemex.erepair.volley;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.solvemex.erepair.ErepaireApplication;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.activity.LoginActivity;
import com.solvemex.erepair.business.UserInfoCenter;
import com.solvemex.erepair.utils.GsonHelper;
import com.solvemex.erepair.utils.UIUtils;

public abstract class ErepaireListener<T> implements Response.Listener<NetResult>, Response.ErrorListener {
    /**
     * Target type for the data payload; passing NetResult.class hands over the whole envelope
     * without conversion.
     */
    private Class<T> dataClass;

    public ErepaireListener(Class<T> model) {
        this.dataClass = model;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.onError(volleyError);
    }

    @Override
    public void onResponse(NetResult netResult) {
        if (netResult.isSuccess()) {
            if (dataClass == NetResult.class) {
                // This unchecked cast holds because T is NetResult in this branch.
                onSuccess((T) netResult);
            } else {
                JsonElement dataJson = netResult.getData();
                T result = GsonHelper.getInstance().fromJson(dataJson, dataClass);
                onSuccess(result);
            }

        } else {
            // Code "7" is handled here and never reaches onBusinessError. Calling equals on the
            // literal keeps a null error code from throwing.
            if ("7".equals(netResult.getErrorCode())) {
                // If the user is logged in, this logs out through UserInfoCenter and shows a
                // message. Otherwise it sends a local "logout" broadcast and opens LoginActivity.
                if (GlobalContext.getInstance().isLogin()) {
                    UserInfoCenter.logout();
                    UIUtils.showMsg(ErepaireApplication.getAppContext(), "登录失效，请重新登录");
                } else {
                    Intent intent = new Intent("logout");
                    LocalBroadcastManager.getInstance(ErepaireApplication.getAppContext()).sendBroadcast(intent);
                    Intent toIntent = new Intent(ErepaireApplication.getAppContext(), LoginActivity.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity.
                    toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ErepaireApplication.getAppContext().startActivity(toIntent);
                    UIUtils.showMsg(ErepaireApplication.getAppContext(), "请登录");
                }
            } else {
                this.onBusinessError(netResult.getErrorCode(), netResult.getErrMsg());
            }

        }
    }

    public void onError(VolleyError volleyError) {
        UIUtils.showMsg(ErepaireApplication.getAppContext(), volleyError.getMessage());
    }

    public abstract void onSuccess(T data);

    public abstract void onBusinessError(String errorCode, String errMsg);
}
