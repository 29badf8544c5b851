/*
 * Robolectric tests of how the app starts from its splash screen. Each test begins with a reset
 * app, builds the splash activity, advances the main looper to let its delayed start run, and
 * reads which screen was started. One path covers a first run through the guide to login; the
 * other covers a stored shop user reaching the shop main screen.
 */
package com.solvemex.erepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.solvemex.erepair.activity.GuideActivity;
import com.solvemex.erepair.activity.LoginActivity;
import com.solvemex.erepair.activity.SplashActivity;
import com.solvemex.erepair.activity.shop.ShopMainActivity;
import com.solvemex.erepair.business.UserInfoCenter;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.storage.ErepairePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshApp() {
        TestApp.reset();
    }

    /**
     * Advances simulated time by two seconds so delayed posts run, then takes the next started
     * intent, or null if none.
     */
    private static Intent nextScreen(Activity from) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideAndThenTheLoginScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent guideIntent = nextScreen(splash);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The page is selected and the looper idled so the pager creates the last page before its
        // button is looked up.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the pager's last child as the page just added, and taps its enter button.
        pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.enter_app).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(guide).getComponent().getClassName());
        // Leaving through the guide must switch the guide off for later starts.
        assertEquals(false, ErepairePreference.sInstance.isShowGuide());
    }

    @Test
    public void aStoredShopUserOpensTheShopMainScreen() {
        UserInfo user = new UserInfo("门店", null);
        user.uid = "1";
        user.token = "token";
        new UserInfoCenter().saveUserInfo(user);
        ErepairePreference.sInstance.setIsShowGuide(false);
        ErepairePreference.sInstance.saveRoleMode(GlobalConstants.MODE.SHOP);

        // Pausing and stopping before the delay passes must keep the splash from opening any
        // screen.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
        assertNull(nextScreen(left.get()));
        // Coming back to the foreground must resume the start and open the shop screen for the
        // stored shop role.
        left.restart().resume();
        Intent main = nextScreen(left.get());
        assertEquals(ShopMainActivity.class.getName(), main.getComponent().getClassName());
        // Building the shop screen checks that it starts with the stored user.
        Robolectric.buildActivity(ShopMainActivity.class, main).setup();
    }
}
