/*
 * Base for the app's screens. On creation it caches the global context and the logged-in user, and
 * registers a local broadcast receiver that finishes the activity on "logout". setContentView puts
 * the layout under a TitleBar unless a subclass returns false from isShowTitleBar. The title
 * setters do nothing when there is no bar. Title-bar clicks and the back key go to the
 * onLeftButtonClick and onRightButtonClick hooks. It also holds one shared progress dialog and a
 * default Volley error listener that reports through onRequestError. onDestroy closes the dialog
 * and unregisters the receiver.
 */
package com.solvemex.erepair.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvemex.erepair.ErepaireApplication;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.TitleBar;
import com.solvemex.erepair.volley.ErepaireErrorListener;

public class BaseActivity extends FragmentActivity {
  public GlobalContext mGlobalContext;
  public UserInfo mCurrentLoginUser;
  protected View mRootLayout;
  protected Dialog mCommonProgressDialog;
  private TitleBar mTitleBar;

  /**
   * Any activity built on this class closes when a local "logout" broadcast is sent; other actions
   * are ignored.
   */
  private BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("logout".equals(action)) {
        finish();
      }
    }
  };

  /**
   * The parent listener's onErrorResponse runs before getErrorMsg is read, and the text goes to
   * onRequestError, which subclasses can override.
   */
  private Response.ErrorListener mDefaultErrorListener = new ErepaireErrorListener() {
    @Override
    public void onErrorResponse(VolleyError volleyError) {
      super.onErrorResponse(volleyError);
      onRequestError(getErrorMsg());
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mGlobalContext = GlobalContext.getInstance();
    // The user is read once at creation; nothing in this class refreshes it afterwards.
    mCurrentLoginUser = mGlobalContext.getLoginUser();
    IntentFilter intentFilter = new IntentFilter("logout");
    LocalBroadcastManager.getInstance(this).registerReceiver(mLogoutReceiver, intentFilter);
  }

  @Override
  public void setContentView(int layoutResID) {
    // isShowTitleBar is consulted here, so an override must answer correctly as soon as
    // setContentView is called.
    if (isShowTitleBar()) {
      setContentViewAppendTitleBar(layoutResID);
    } else {
      super.setContentView(layoutResID);
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }

  /**
   * Builds a vertical LinearLayout with the title bar at titlebar_height on top and the inflated
   * layout filling the rest, then sets it as the content.
   */
  private void setContentViewAppendTitleBar(int layoutResID) {
    LinearLayout linearLayoutRoot = new LinearLayout(this);
    linearLayoutRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    linearLayoutRoot.setOrientation(LinearLayout.VERTICAL);

    mTitleBar = new TitleBar(this);
    mTitleBar.setTitleButtonClickListener(titleBarClickListener);
    LinearLayout.LayoutParams titlebarLayoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        getResources().getDimensionPixelOffset(R.dimen.titlebar_height));
    linearLayoutRoot.addView(mTitleBar, titlebarLayoutParams);

    View contentView = View.inflate(this, layoutResID, null);
    LinearLayout.LayoutParams contentViewLayoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    linearLayoutRoot.addView(contentView, contentViewLayoutParams);

    linearLayoutRoot.setBackgroundColor(getResources().getColor(R.color.global_backgournd));
    mRootLayout = linearLayoutRoot;
    // This calls the View overload rather than the int one, so it does not re-enter the title-bar
    // wrapping.
    setContentView(mRootLayout);
  }

  /**
   * All of the setTitle overloads ignore the call when mTitleBar is null, which is the case
   * without a title bar or before setContentView.
   */
  protected void setTitle(Drawable leftBtnDrawable, String titleStr, Drawable rightTextStr) {
    if (mTitleBar != null) {
      mTitleBar.setTitleBarContent(leftBtnDrawable, titleStr, rightTextStr);
    }
  }
  public void setTitle(String leftBtnStr, String titleStr, String rightTextStr) {
    if (mTitleBar != null) {
      mTitleBar.setTitleBarContent(leftBtnStr, titleStr, rightTextStr);
    }
  }

  public void setTitle(Drawable leftBtnDrawable, String titleStr, String rightTextStr) {
    if (mTitleBar != null) {
      mTitleBar.setTitleBarContent(leftBtnDrawable, titleStr, rightTextStr);
    }
  }



  /**
   * Puts the back arrow on the left and an empty right label.
   */
  public void setTitleHasBack(final String title) {
    setTitle(getResources().getDrawable(R.drawable.title_back), title, "");
  }

  public void setTitleHasBack(final String title, final String rightStr) {
    setTitle(getResources().getDrawable(R.drawable.title_back), title, rightStr);
  }

  public void setTitleRight(final String rightStr) {
    if (mTitleBar != null) {
      mTitleBar.setRightContent(rightStr);
    }
  }

  /**
   * Unlike the setters above, the red-dot methods use mTitleBar without a null check, so the title
   * bar must exist first.
   */
  public void showTitleRedDot() {
    mTitleBar.showRedDot();
  }

  public void hiddenTitleRedDot() {
    mTitleBar.hiddenRedDot();
  }


  /**
   * Keeps the new dialog in mCommonProgressDialog so that dismissCommonProgressDialog and
   * onRequestError can close it later.
   */
  public void showCommonProgressDialog(String message) {
    mCommonProgressDialog = UIUtils.createProgressDialog(this,
      message);
    mCommonProgressDialog.show();
  }

  /**
   * The reference is cleared only when the dialog was showing; a dialog that is no longer showing
   * stays referenced.
   */
  public void dismissCommonProgressDialog() {
    if (mCommonProgressDialog != null && mCommonProgressDialog.isShowing()) {
      mCommonProgressDialog.dismiss();
      mCommonProgressDialog = null;
    }
  }

  public Response.ErrorListener getDefaultErrorListener() {
    return mDefaultErrorListener;
  }

  /**
   * Shows the message with the application context, then closes the progress dialog; subclasses
   * that override this call super to keep both steps.
   */
  protected void onRequestError(String errMsg) {
    UIUtils.showMsg(ErepaireApplication.getAppContext(), errMsg);
    dismissCommonProgressDialog();
  }

  protected boolean isShowTitleBar() {
    return true;
  }

  protected void onLeftButtonClick() {
    finish();
  }

  /**
   * The back key uses the same hook as the title's left button, so overriding onLeftButtonClick
   * changes both.
   */
  @Override public void onBackPressed() {
    onLeftButtonClick();
  }

  protected void onRightButtonClick() {}


  /**
   * Dispatches by view id; clicks from views other than title_left and title_right are ignored.
   */
  private View.OnClickListener titleBarClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v.getId() == R.id.title_left) {
        onLeftButtonClick();
      } else if (v.getId() == R.id.title_right) {
        onRightButtonClick();
      }
    }
  };

  @Override
  protected void onDestroy() {
    // Any dialog that is still showing is closed while the activity's window still exists.
    dismissCommonProgressDialog();
    super.onDestroy();
    // Pairs with the registration in onCreate.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mLogoutReceiver);
  }
}
