/*
 * Builds the settings screen in code: setupViews creates icon-and-text rows and appends them to
 * three injected containers. The first container gets the password, wallet password, help and
 * feedback rows, the second a cache row, and the third an about row. Five of the six rows start
 * another activity, and the two web rows pass a title and a URL. The cache row clears cache files
 * and replaces its shown size. The logout button asks for confirmation, then sends a logout
 * request with the current uid and token, and mLogoutListener calls UserInfoCenter.logout on
 * success or shows the server message on a business error.
 */
package com.solvemex.erepair.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.business.UserInfoCenter;
import com.solvemex.erepair.config.CacheFileConfig;
import com.solvemex.erepair.storage.ErepairePreference;
import com.solvemex.erepair.utils.UIUtils;
import com.solvemex.erepair.view.IconAndTextItemView;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.volley.ErepaireListener;
import com.solvemex.erepair.volley.NetResult;
import com.umeng.fb.FeedbackAgent;

public class SettingsActivity extends BaseActivity {

    @InjectView(R.id.first_container)
    VerticalContainer mFirstContainer;

    @InjectView(R.id.second_container)
    VerticalContainer mSecondContainer;

    @InjectView(R.id.third_container)
    VerticalContainer mThirdContainer;

    /**
     * The rows are kept as fields, but only mClearCacheItemView is used again after creation, to
     * update its shown size.
     */
    private IconAndTextItemView mModifyPwdItemView;
    private IconAndTextItemView mModifyWalletPwdItemView;
    private IconAndTextItemView mHelpCenterItemView;
    private IconAndTextItemView mFeedBackItemView;

    private IconAndTextItemView mClearCacheItemView;

    private IconAndTextItemView mAboutErepaireItemView;

    /**
     * Handles the reply to the request sent in logout. Both callbacks close the progress dialog
     * that logout opened.
     */
    private ErepaireListener<NetResult> mLogoutListener = new ErepaireListener<NetResult>(NetResult.class) {
        @Override
        public void onSuccess(NetResult result) {
            dismissCommonProgressDialog();
            // Local logout runs only after the server confirms it. A business error leaves local
            // login state untouched by this listener.
            UserInfoCenter.logout();
        }

        @Override
        public void onBusinessError(String errCode, String errMsg) {
            dismissCommonProgressDialog();
            UIUtils.showMsg(SettingsActivity.this, errMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Views must be injected before setupViews appends rows to the containers.
        ButterKnife.inject(this);
        setTitleHasBack(getString(R.string.settings));
        setupViews();
    }

    private void setupViews() {
        //第一个
        mModifyPwdItemView = new IconAndTextItemView(this);
        mModifyPwdItemView.setTitle(getString(R.string.modify_password));
        mModifyPwdItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, ModifyPasswordActivity.class);
                startActivity(intent);
            }
        });
        mFirstContainer.appendView(mModifyPwdItemView);

        mModifyWalletPwdItemView = new IconAndTextItemView(this);
        mModifyWalletPwdItemView.setTitle(getString(R.string.modify_wallet_pwd));
        mModifyWalletPwdItemView.setContentHint(getString(R.string.protect_money_security));
        mModifyWalletPwdItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, WalletPwdNaviActivity.class);
                startActivity(intent);
            }
        });
        mFirstContainer.appendView(mModifyWalletPwdItemView);

        mHelpCenterItemView = new IconAndTextItemView(this);
        mHelpCenterItemView.setTitle(getString(R.string.settings_help_center));
        mHelpCenterItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据不同模式选择不同的帮助链接
                int roleMode = ErepairePreference.sInstance.getCurrentMode();
                String helpUrl;
                // Only TECH mode gets helpUrl. Every other mode value falls back to shopHelpUrl.
                if (roleMode == GlobalConstants.MODE.TECH) {
                    // The URL comes from GlobalContext's server config and is read at tap time,
                    // not when the row is built. The about row does the same.
                    helpUrl = GlobalContext.getInstance().getServerConfigInfo().helpUrl;
                } else {
                    helpUrl = GlobalContext.getInstance().getServerConfigInfo().shopHelpUrl;
                }
                // The about row uses the same "title" and "url" extra keys for WebBrowserActivity.
                Intent intent = new Intent(SettingsActivity.this, WebBrowserActivity.class);
                intent.putExtra("title", getString(R.string.settings_help_center));
                intent.putExtra("url", helpUrl);

                startActivity(intent);
            }
        });
        mFirstContainer.appendView(mHelpCenterItemView);

        mFeedBackItemView = new IconAndTextItemView(this);
        mFeedBackItemView.setTitle(getString(R.string.feedback));
        mFeedBackItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettingsActivity.this, FeedBackActivity.class);
                // A new FeedbackAgent is built on each tap and given the welcome text. The id of
                // its default conversation is then passed to FeedBackActivity as
                // "conversation_id".
                FeedbackAgent agent = new FeedbackAgent(SettingsActivity.this);
                agent.setWelcomeInfo(getString(R.string.feedback_welcome_info));
                String description = agent.getDefaultConversation().getId();
                intent.putExtra("conversation_id", description);
                startActivity(intent);

            }
        });
        mFirstContainer.appendView(mFeedBackItemView);

        //第二个
        mClearCacheItemView = new IconAndTextItemView(this);
        mClearCacheItemView.setTitle(getString(R.string.clear_cache));
        // The size is formatted to one decimal place in the default locale with MB appended; for
        // example, a size of 2.36 shows as "2.4MB".
        mClearCacheItemView.setContent(String.format("%.1f", CacheFileConfig.getCacheSize()) + "MB");
        mClearCacheItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheFileConfig.clearCache();
                // The shown size is replaced with fixed text rather than measured again after
                // clearing.
                mClearCacheItemView.setContent("0M");
            }
        });
        mSecondContainer.appendView(mClearCacheItemView);

        //第三个
        mAboutErepaireItemView = new IconAndTextItemView(this);
        mAboutErepaireItemView.setTitle(getString(R.string.about_solvemex));
        mAboutErepaireItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, WebBrowserActivity.class);
                intent.putExtra("title", getString(R.string.about_solvemex));
                intent.putExtra("url", GlobalContext.getInstance().getServerConfigInfo().aboutUrl);

                startActivity(intent);
            }
        });
        mThirdContainer.appendView(mAboutErepaireItemView);

    }

    @OnClick(R.id.logout_button)
    void showLogoutConfirm() {
        // In the confirmation dialog, OK dismisses it and starts logout, while Cancel only
        // dismisses it, so no request is sent.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.logout));
        builder.setMessage(getString(R.string.logout_warning));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    private void logout() {
        // The progress dialog stays up until mLogoutListener handles the reply.
        showCommonProgressDialog("正在退出");
        // mGlobalContext is inherited rather than declared here. The uid and token are read at the
        // moment the request is sent.
        ServerAPIManager.getInstance().logout(mGlobalContext.getLoginUid(), mGlobalContext.getToken(),
                mLogoutListener,
                getDefaultErrorListener());
    }

}
