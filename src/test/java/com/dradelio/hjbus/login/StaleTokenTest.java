/*
 * Makes the kept token stale by logging the same phone in twice and writing the first token back.
 * It then opens the home screen and expects the expired-login toast and a start of
 * LoginPhoneActivity.
 */
package com.dradelio.hjbus.login;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.home.HomeActivity;

import org.junit.Test;

/** A request with a token the server no longer knows answers "07" and sends the merchant to the login screen. */
public class StaleTokenTest extends AppTestSupport {

    @Test
    public void staleTokenLeadsToLogin() {
        String stale = loginAs("13710000020");
        loginAs("13710000020"); // logged in again elsewhere: the first token is dropped
        SPUtils.getInstance("user").put("token", stale);

        launch(HomeActivity.class);
        waitUntil(() -> "登录已失效，请重新登录".equals(latestToast()));
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
