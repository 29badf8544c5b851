/*
 * Drives registration and login through ServerAPIManager against the server that TestApp runs.
 * Each answer is read through a TestApp.Reply that await() blocks on. The steps depend on one
 * another: a code is requested first, then a wrong code and the issued code are tried for
 * registration, and then logins with a wrong password and the right password follow.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.solvemex.erepair.TestApp;
import com.solvemex.erepair.TestApp.Reply;
import com.solvemex.erepair.business.ServerAPIManager;
import com.solvemex.erepair.model.UserInfo;
import com.solvemex.erepair.volley.NetResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server stand-in through the app's own ServerAPIManager. */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {

    @Before
    public void freshApp() {
        TestApp.reset();
    }

    @Test
    public void registerWithTheIssuedCodeThenLogIn() {
        ServerAPIManager api = ServerAPIManager.getInstance();
        String mobile = "13900000001";
        Reply<NetResult> sent = new Reply<>(NetResult.class);
        api.getVerificationCode(mobile, "1", sent, null);
        assertNotNull(sent.await().data);

        Reply<UserInfo> wrongCode = new Reply<>(UserInfo.class);
        // Picks a code that surely differs from the issued one: 111111 if the issued code is
        // 000000, otherwise 000000.
        api.register(mobile, "secret1", "000000".equals(TestApp.smsCode(mobile)) ? "111111" : "000000", wrongCode, null);
        assertEquals("验证码错误", wrongCode.await().error);

        Reply<UserInfo> registered = new Reply<>(UserInfo.class);
        api.register(mobile, "secret1", TestApp.smsCode(mobile), registered, null);
        assertEquals(mobile, registered.await().data.mobile);
        assertNotNull(registered.data.token);

        Reply<UserInfo> wrongPassword = new Reply<>(UserInfo.class);
        api.login(mobile, "secret2", wrongPassword, null);
        assertEquals("手机号或密码错误", wrongPassword.await().error);

        Reply<UserInfo> loggedIn = new Reply<>(UserInfo.class);
        api.login(mobile, "secret1", loggedIn, null);
        // Login must resolve to the user id that registration created.
        assertEquals(registered.data.uid, loggedIn.await().data.uid);
    }
}
