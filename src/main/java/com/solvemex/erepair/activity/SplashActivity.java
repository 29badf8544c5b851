/*
 * Shows the splash layout, then routes the user. When the guide flag is set it goes straight to
 * the guide. Otherwise, after a one-second delay, it goes to the login page, the technician tab
 * page or the shop main page. The delayed jump is a single Runnable posted on mHandler, removed in
 * onStop and posted again in onRestart. Leaving the splash therefore cancels the jump, and
 * returning restarts the full second.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.shop.ShopMainActivity;
import com.solvemex.erepair.storage.ErepairePreference;

public class SplashActivity extends BaseActivity {

    private Handler mHandler = new Handler();

    private Runnable enterRunnable = new Runnable() {

        @Override
        public void run() {
            if (mGlobalContext.isLogin()) {
                int roleMode = ErepairePreference.sInstance
                        .getCurrentMode();
                // 模式 0 进入主标签页，其他进入店铺主页
                if (roleMode == GlobalConstants.MODE.TECH) {
                    Intent intent = new Intent(SplashActivity.this,
                            MainTabActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashActivity.this,
                            ShopMainActivity.class);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(SplashActivity.this,
                        LoginActivity.class);
                startActivity(intent);
            }

            // Every branch ends here, so the splash is removed from the back stack once the next
            // screen starts.
            finish();
        }
    };

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        boolean showGuide = ErepairePreference.sInstance.isShowGuide();
        if (showGuide) {
            Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
            // The guide branch finishes at once and never posts the runnable.
            finish();
        } else {
            mHandler.postDelayed(enterRunnable, 1000);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mHandler.postDelayed(enterRunnable, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacks(enterRunnable);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }
}
