/*
 * Runs under Robolectric on an app that is reset before each test. It checks that the singleton
 * key-value store gives back a stored UserInfo by key and gives null once that key is deleted. It
 * also checks that the shared preference object starts at role mode 0 and keeps a saved role mode
 * and guide flag.
 */
package com.solvemex.erepair.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.solvemex.erepair.TestApp;
import com.solvemex.erepair.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Before
    public void freshApp() {
        TestApp.reset();
    }

    @Test
    public void keyValueStoreGivesBackWhatWasPutAndForgetsDeletedKeys() {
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
        ErepairePreference pref = ErepairePreference.sInstance;
        // This holds only if the reset left no role mode saved.
        assertEquals(0, pref.getCurrentMode());
        pref.saveRoleMode(1);
        pref.setIsShowGuide(false);
        assertEquals(1, pref.getCurrentMode());
        assertFalse(pref.isShowGuide());
    }
}
