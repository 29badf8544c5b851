package com.solvemex.erepair;

import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.storage.DefaultKeyValueStore;
import com.solvemex.erepair.storage.ErepairePreference;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric makes a new application for each test but keeps the app's static singletons: this
 * points them at the new application, as a fresh process would have them.
 */
public final class TestApp {
    private TestApp() {
    }

    public static void reset() {
        ErepairePreference.sInstance = null;
        ErepairePreference.init(RuntimeEnvironment.getApplication());
        GlobalContext.getInstance().setLoginUser(DefaultKeyValueStore.getInstance().getObject("login_user", UserInfo.class));
        GlobalContext.getInstance().setServerConfigInfo(null);
    }
}
