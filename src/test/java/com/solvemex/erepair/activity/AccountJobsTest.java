package com.solvemex.erepair.activity;

import static com.solvemex.erepair.Screens.awaitToast;
import static com.solvemex.erepair.Screens.follow;
import static com.solvemex.erepair.Screens.open;
import static com.solvemex.erepair.Screens.tap;
import static com.solvemex.erepair.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.Screens;
import com.solvemex.erepair.TestApp;
import com.solvemex.erepair.activity.shop.ShopMainActivity;
import com.solvemex.erepair.business.ServerParamCenter;
import com.solvemex.erepair.business.UserInfoCenter;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.storage.DefaultKeyValueStore;
import com.solvemex.erepair.storage.ErepairePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void freshApp() {
        // Runs before each test, so the stored login user and server config of an earlier test are
        // not what this test starts with.
        TestApp.reset();
    }

    @Test
    public void registerWithTheTextedCode() {
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.title_right);
        RegisterActivity register = follow(RegisterActivity.class);
        String mobile = TestApp.newMobile();
        type(register, R.id.phone_edit, mobile);
        tap(register, R.id.request_verification_code);
        // awaitSmsCode waits until the server's admin record for this number shows a text not read
        // before, so the code request tap must come first or the wait times out after ten seconds.
        type(register, R.id.verify_code_edit, TestApp.awaitSmsCode(mobile));
        type(register, R.id.password_edit, "secret1");
        tap(register, R.id.clause_check);
        tap(register, R.id.register_button);
        // Registration logs in asynchronously; the main tab screen is only expected once the login
        // has landed.
        TestApp.await(() -> GlobalContext.getInstance().isLogin());
        follow(MainTabActivity.class);
        assertEquals(mobile, GlobalContext.getInstance().getLoginUser().mobile);
    }

    @Test
    public void registerRefusesWrongInputAndOpensTheAgreement() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        // These refusals are read from the latest toast right after each tap, so they come from
        // local checks before any request: five digits count as no phone number, two digits as no
        // code, and an unticked clause box blocks registering.
        tap(register, R.id.register_button);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_edit, "12345");
        tap(register, R.id.request_verification_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_edit, TestApp.newMobile());
        type(register, R.id.verify_code_edit, "12");
        tap(register, R.id.register_button);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.verify_code_edit, "123456");
        type(register, R.id.password_edit, "secret1");
        tap(register, R.id.register_button);
        assertEquals("不同意用户条款和隐私政策，不可以注册哦", ShadowToast.getTextOfLatestToast());
        tap(register, R.id.clause_check);
        tap(register, R.id.register_button);
        // Only this attempt passes every local check and reaches the server, whose refusal of the
        // made-up code arrives later, hence the wait.
        awaitToast("验证码错误");

        TextView clause = register.findViewById(R.id.clause_text);
        Spanned text = (Spanned) clause.getText();
        // The clause text carries clickable spans: the first covers the terms wording, the second
        // opens the privacy page, whose URL is fetched straight from the server to check its
        // content.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("用户条款", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[1].onClick(clause);
        WebBrowserActivity page = follow(WebBrowserActivity.class);
        assertTrue(TestApp.fetch(page.getIntent().getStringExtra("url")).contains("隐私政策"));
    }

    /**
     * Removes the stored login but returns the user, so its mobile number can still be typed into
     * the login screen.
     */
    private static UserInfo loggedOut(UserInfo user) {
        new UserInfoCenter().removeLoginUser();
        return user;
    }

    /**
     * Opens a new login screen on each call and does not wait for the answer; callers await a
     * toast or the login themselves.
     */
    private static void logIn(String mobile, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.account_edit, mobile);
        type(login, R.id.password_edit, password);
        tap(login, R.id.login_button);
    }

    @Test
    public void logInOpensTheMainScreenOfTheUsersRole() {
        UserInfo tech = loggedOut(TestApp.newUser());
        logIn(tech.mobile, "wrong11");
        awaitToast("手机号或密码错误");
        logIn(tech.mobile, "secret1");
        TestApp.await(() -> GlobalContext.getInstance().isLogin());
        follow(MainTabActivity.class);

        // certifyShop leaves the shop logged in, so it must be logged out before the login screen
        // can show where a shop lands.
        UserInfo shop = loggedOut(TestApp.certifyShop(TestApp.newUser()));
        logIn(shop.mobile, "secret1");
        TestApp.await(() -> GlobalContext.getInstance().isLogin());
        follow(ShopMainActivity.class);
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        UserInfo user = loggedOut(TestApp.newUser());
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.forget_password);
        ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
        type(forget, R.id.phone_edit, user.mobile);
        tap(forget, R.id.request_verification_code);
        type(forget, R.id.verify_code_edit, TestApp.awaitSmsCode(user.mobile));
        type(forget, R.id.password_edit, "secret9");
        tap(forget, R.id.modify_button);
        awaitToast("密码重置成功");
        // A successful reset closes the form; the old password is then refused and the new one
        // accepted.
        assertTrue(forget.isFinishing());
        logIn(user.mobile, "secret1");
        awaitToast("手机号或密码错误");
        logIn(user.mobile, "secret9");
        TestApp.await(() -> GlobalContext.getInstance().isLogin());
    }

    @Test
    public void changePasswordFromSettings() {
        UserInfo user = TestApp.newUser();
        SettingsActivity settings = open(SettingsActivity.class);
        ((ViewGroup) settings.findViewById(R.id.first_container)).getChildAt(0).performClick();
        ModifyPasswordActivity modify = follow(ModifyPasswordActivity.class);
        type(modify, R.id.phone_edit, user.mobile);
        tap(modify, R.id.request_verification_code);
        type(modify, R.id.verify_code_edit, TestApp.awaitSmsCode(user.mobile));
        type(modify, R.id.password_edit, "secret8");
        tap(modify, R.id.modify_button);
        awaitToast("修改成功,请重新登录");
        // Changing the password also ends the current login.
        assertFalse(GlobalContext.getInstance().isLogin());
        logIn(user.mobile, "secret8");
        TestApp.await(() -> GlobalContext.getInstance().isLogin());
    }

    @Test
    public void logOutClosesEveryScreenAndForgetsTheUser() {
        TestApp.newUser();
        // Both screens are opened before logging out so the wait below can see each of them
        // finish.
        MainTabActivity main = open(MainTabActivity.class);
        SettingsActivity settings = open(SettingsActivity.class);
        tap(settings, R.id.logout_button);
        Screens.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        TestApp.await(() -> main.isFinishing() && settings.isFinishing());
        follow(LoginActivity.class);
        assertFalse(GlobalContext.getInstance().isLogin());
        // The stored user is gone too, so the next reset, which restores the login user from this
        // key, starts logged out.
        assertNull(DefaultKeyValueStore.getInstance().getObject("login_user", UserInfo.class));
    }

    @Test
    public void switchingRoleOpensTheOtherMainScreenAndTheNextStartKeepsIt() {
        TestApp.certifyShop(TestApp.newUser());
        MainTabActivity main = open(MainTabActivity.class);
        ViewPager pager = main.findViewById(R.id.main_tab_pager);
        // The switch button lives on page index 2; idling lets that page build its views before
        // the lookup.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Button switchButton = main.findViewById(R.id.switch_button);
        assertEquals("切换到店主模式", switchButton.getText().toString());
        switchButton.performClick();
        follow(ShopMainActivity.class);
        assertTrue(main.isFinishing());
        // With the guide turned off the splash screen goes on to a main screen, and it picks the
        // shop one, the role chosen before.
        ErepairePreference.sInstance.setIsShowGuide(false);
        open(SplashActivity.class);
        follow(ShopMainActivity.class);
    }

    @Test
    public void theMainScreenDownloadsAndStoresTheServersParams() {
        TestApp.newUser();
        open(MainTabActivity.class);
        // Parameter type 1 is loaded once the main screen has opened, and the config it carries
        // gives the about page address.
        TestApp.await(() -> ServerParamCenter.Instance.loadServerParamByType(1) != null);
        assertTrue(GlobalContext.getInstance().getServerConfigInfo().aboutUrl.endsWith("html/about.html"));
        SelectCarTypeActivity carTypes = open(SelectCarTypeActivity.class);
        TestApp.await(() -> ServerParamCenter.Instance.loadServerParamByType(4) != null);
        ListView list = carTypes.findViewById(R.id.car_type_list);
        TestApp.await(() -> list.getAdapter().getCount() == 10);
    }
}
