/*
 * Volley error listener that maps the error's class to a user-facing message and stores it for
 * getErrorMsg to read afterwards.
 */
package com.solvemex.erepair.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ErepaireErrorListener implements Response.ErrorListener{
    /**
     * Empty until the first error arrives; each later error overwrites it.
     */
    private String errorMsg = "";
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // General network message, kept when none of the types below match.
        errorMsg = "网络错误, 请检查网络";
        // The branches are tried in order and the first matching type wins; Volley's
        // NoConnectionError is a subclass of NetworkError, so such errors get the NetworkError
        // message.
        if (volleyError instanceof NetworkError) {
            errorMsg = "网络错误，请检查网络设置";
        } else if (volleyError instanceof ServerError) {
            errorMsg = "服务器发生错误，请稍后重试";
        } else if (volleyError instanceof AuthFailureError) {
            errorMsg = "用户验证失败，请重新登录";
        } else if (volleyError instanceof ParseError) {
            errorMsg = "服务器返回数据格式错误";
        } else if (volleyError instanceof NoConnectionError) {
            errorMsg = "无法建立连接，请检查网络设置";
        } else if (volleyError instanceof TimeoutError) {
            errorMsg = "请求超时，请稍后重试";
        }
    }

    public String getErrorMsg(){
        return errorMsg;
    }

}
