/*
 * Process-wide singleton holding the logged-in user, server configuration and in-progress payment
 * details. The instance is created when the class loads, and its constructor reads the saved user
 * under "login_user" from DefaultKeyValueStore, so that store must be set up first. Login state is
 * derived from a non-empty uid and token, and server configuration falls back to built-in defaults
 * when none was set.
 */
package com.solvemex.erepair;

import android.text.TextUtils;

import com.solvemex.erepair.model.ServerConfigInfo;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.storage.DefaultKeyValueStore;

public class GlobalContext 
{
	private static GlobalContext sInstance = new GlobalContext();
	private UserInfo loginUserInfo;
	private ServerConfigInfo serverConfigInfo;

	public static final int PAY_STAGE_PREPAY = 10; //预付款
	public static final int PAY_STAGE_FINISHPAY = 11; //尾款

    /**
     * 支付相关信息
     */
    public int payStage = -1; //支付阶段
    public String taskId; //支付的任务Id
    public String tradeNo; //交易编号

    /**
     * 设置支付信息
     * @param taskId
     * @param tradeNo
     */
    public void initPayInfo(String taskId, String tradeNo) {
        this.taskId = taskId;
        this.tradeNo = tradeNo;
    }

    public static GlobalContext getInstance()
	{
		return sInstance;
	}

	// 调用即触发类加载，创建单例
	public static void init() {
	}
    /**
     * Package-private, so the class-load instance is the one normal path; it may hold null when
     * nothing was saved.
     */
    GlobalContext()
    {
        loginUserInfo = DefaultKeyValueStore.getInstance().getObject("login_user", UserInfo.class);
    }

    /**
     * Changes only the in-memory user; nothing in this class writes it back to the store.
     */
    public void setLoginUser(UserInfo loginUser) {
        this.loginUserInfo = loginUser;
    }

    public UserInfo getLoginUser() {
        return loginUserInfo;
    }

    public String getLoginUid() {
        return loginUserInfo != null ? loginUserInfo.uid : "";
    }

    public String getToken() {
        return loginUserInfo != null ? loginUserInfo.token : "";
    }

    public boolean isLogin() {
        // Both values must be non-empty: for example, a user with a uid but an empty token counts
        // as logged out.
        if( !TextUtils.isEmpty(getLoginUid()) && !TextUtils.isEmpty(getToken())) {
            return true;
        } else {
            return false;
        }
    }

    public void setPayStage(int payStage) {
        this.payStage = payStage;
    }

    public void setServerConfigInfo(ServerConfigInfo serverConfigInfo) {
        this.serverConfigInfo = serverConfigInfo;
    }

    /**
     * Builds defaults on first use when nothing was set.
     */
    public ServerConfigInfo getServerConfigInfo() {
		if (serverConfigInfo == null) {
			serverConfigInfo = new ServerConfigInfo();
			serverConfigInfo.servericePhone = "010-00000000";
			// The pages stand beside the API on the server that BASE_URL names.
			String pages = GlobalConstants.API.BASE_URL.replace("app/v1/", "html/");
			serverConfigInfo.userAgreementUrl = pages + "agreement.html";
			serverConfigInfo.privacyPolicyUrl = pages + "privacy.html";
			serverConfigInfo.aboutUrl = pages + "about.html";
			serverConfigInfo.helpUrl = pages + "help.html";

		}
		return serverConfigInfo;
    }

}
