/*
 * Application subclass whose onCreate sets up the map SDK, API manager, preferences and key-value
 * store, then builds the GlobalContext singleton. It registers for push only when a saved login
 * exists, and keeps itself in a static field for code that has no Context.
 */
package com.solvemex.erepair;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.storage.DefaultKeyValueStore;
import com.solvemex.erepair.storage.ErepairePreference;
import com.tencent.android.tpush.XGPushManager;

public class ErepaireApplication extends MultiDexApplication {

	private static Context mAppContext;
	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this);
		ServerAPIManager.init(this);
		ErepairePreference.init(this);
		DefaultKeyValueStore.init(this);
		// Must follow DefaultKeyValueStore.init, because loading GlobalContext runs its
		// constructor, which reads the saved user from that store.
		GlobalContext.init();
		if (GlobalContext.getInstance().isLogin()) {
			XGPushManager.registerPush(this);
		}
		mAppContext = this;
	}

	public static Context getAppContext() {
		return mAppContext;
	}

}
