package com.solvemex.erepair.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvemex.erepair.ErepaireApplication;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.volley.ErepaireErrorListener;

/**
 * Base for the app's fragments, as BaseActivity is for its screens: the progress dialog, the
 * default request error handling, and first-launch / saved-state hooks.
 */
public class BaseFragment extends Fragment implements ViewContainer {
  protected Dialog mCommonProgressDialog;

  private Response.ErrorListener mDefaultErrorListener = new ErepaireErrorListener() {
    @Override
    public void onErrorResponse(VolleyError volleyError) {
      super.onErrorResponse(volleyError);
      onRequestError(getErrorMsg());
    }
  };

  /**
   * A fragment created without saved state is launched for the first time; one re-created by
   * the system gets its saved state back.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (savedInstanceState == null) {
      onFirstTimeLaunched();
    } else {
      onRestoreState(savedInstanceState);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    onSaveState(outState);
  }

  protected void onFirstTimeLaunched() {}

  protected void onRestoreState(Bundle savedInstanceState) {}

  protected void onSaveState(Bundle outState) {}

  public void showCommonProgressDialog(String message) {
    mCommonProgressDialog = UIUtils.createProgressDialog(getActivity(), message);
    mCommonProgressDialog.show();
  }

  public void dismissCommonProgressDialog() {
    if (mCommonProgressDialog != null && mCommonProgressDialog.isShowing()) {
      mCommonProgressDialog.dismiss();
      mCommonProgressDialog = null;
    }
  }

  public Response.ErrorListener getDefaultErrorListener() {
    return mDefaultErrorListener;
  }

  protected void onRequestError(String errMsg) {
    UIUtils.showMsg(ErepaireApplication.getAppContext(), errMsg);
    dismissCommonProgressDialog();
  }

  @Override
  public void onDestroy() {
    dismissCommonProgressDialog();
    super.onDestroy();
  }
}
