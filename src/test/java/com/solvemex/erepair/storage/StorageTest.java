package com.solvemex.erepair.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.solvemex.erepair.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageTest {

    @Test
    public void keyValueStoreGivesBackWhatWasPutAndForgetsDeletedKeys() {
        DefaultKeyValueStore.init(RuntimeEnvironment.getApplication());
        DefaultKeyValueStore store = DefaultKeyValueStore.getInstance();
        UserInfo user = new UserInfo("nick", null);
        user.uid = "42";
        user.token = "t";
        store.putObject("login_user", user);
        assertEquals("42", store.getObject("login_user", UserInfo.class).uid);
        store.delete("login_user");
        assertNull(store.getObject("login_user", UserInfo.class));
    }

    @Test
    public void preferenceKeepsTheRoleModeAndTheGuideFlag() {
        ErepairePreference.init(RuntimeEnvironment.getApplication());
        ErepairePreference pref = ErepairePreference.sInstance;
        assertEquals(0, pref.getCurrentMode());
        pref.saveRoleMode(1);
        pref.setIsShowGuide(false);
        assertEquals(1, pref.getCurrentMode());
        assertFalse(pref.isShowGuide());
    }
}
