/*
 * Declares the progress dialog and default error listener calls that screens provide to their
 * network requests.
 */
package com.solvemex.erepair.activity;

import com.android.volley.Response;

public interface ViewContainer
{
    void showCommonProgressDialog(String title);
    void dismissCommonProgressDialog();
    Response.ErrorListener getDefaultErrorListener();
}
