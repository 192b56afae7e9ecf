/*
 * Robolectric tests of NetWorkUtils against the local server named by the accelerator.baseUrl
 * system property. Each call reports into a TestEnv.Result, which the test polls with await until
 * done is set. The tests check that a refused request reaches the failure callback with the
 * server's message, that the token header decides which user a request is for, and that a
 * transport error reaches the error callback. The error is made by stopping the server.
 */
package com.britevel.accelerator.http;

import static com.britevel.accelerator.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.britevel.accelerator.TestEnv;
import com.britevel.accelerator.TestEnv.Result;
import com.britevel.accelerator.entity.LoginEntity;
import com.britevel.accelerator.entity.VIPEntity;
import com.britevel.accelerator.utils.SPUtil;
import com.google.gson.JsonObject;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilsTest {

    @Test
    public void wrongCodeReachesOnFailWithTheServersMessage() {
        JsonObject body = new JsonObject();
        body.addProperty("mail", "wrong@example.com");
        Result<String> sent = new Result<>();
        NetWorkUtils.getEmailCode(body, sent);
        await(() -> sent.done);
        String code = TestEnv.codeSentTo("wrong@example.com");
        // The real code is read from what was sent, and the other of two fixed values is chosen so
        // the login is sure to be wrong; a sent 000000 gives 111111, any other code gives 000000.
        body.addProperty("verifyCode", code.equals("000000") ? "111111" : "000000");
        Result<LoginEntity> login = new Result<>();
        NetWorkUtils.emailLogin(body, login);
        await(() -> login.done);
        assertNull(login.data);
        assertEquals("Wrong verification code", login.failed.getMessage());
    }

    @Test
    public void tokenHeaderSelectsTheLoggedInUser() {
        Result<VIPEntity> anonymous = new Result<>();
        NetWorkUtils.getVipInfo(new JsonObject(), anonymous);
        await(() -> anonymous.done);
        // Without a logged-in user the request is refused with the expired-login message, which
        // arrives as the failure's message.
        assertEquals("登录过期，请重新登录", anonymous.failed.getMessage());

        TestEnv.login("vip@example.com");
        Result<VIPEntity> vip = new Result<>();
        NetWorkUtils.getVipInfo(new JsonObject(), vip);
        await(() -> vip.done);
        // A new account has bought nothing, so it is not a member and carries the newcomer flag.
        assertEquals(0, vip.data.getVipStatus());
        assertEquals("Newcomer discount", vip.data.getUserFlag());
        // Clears the login this test stored.
        SPUtil.setObject(RuntimeEnvironment.getApplication(), "login", null);
    }

    @Test
    public void networkErrorReachesOnErrorString() throws Exception {
        TestEnv.server().stop();
        try {
            Result<String> sent = new Result<>();
            NetWorkUtils.getVerCode("13800000000", "86", sent);
            await(() -> sent.done);
            assertNull(sent.data);
            assertNotNull(sent.error);
        } finally {
            // Restarting in finally, on the port taken from accelerator.baseUrl, keeps the server
            // at the same address for the other tests even when an assertion fails.
            TestEnv.server().start(URI.create(System.getProperty("accelerator.baseUrl")).getPort());
        }
    }
}
