/*
 * Drives the SMS-code login screen and the password screen through their views, then checks what
 * the app stores and what it shows. askCode is the first step most tests share. It ticks the
 * agreement, types a phone, asks for a code and returns once the code button's label ends in "s".
 * The tests then read the code StubServer recorded for that phone, so each test uses its own
 * number to keep those codes apart. A login is judged by the token kept in the "user" preferences.
 */
package com.dradelio.hjbus.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.dradelio.hjbus.AppTestSupport;
import com.dradelio.hjbus.R;
import com.dradelio.hjbus.home.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.StubServer;

/** Login by SMS code: the code the server sends logs the merchant in; a wrong code or bad input is refused. The password screen goes on once its terms are agreed. */
public class LoginPhoneActivityTest extends AppTestSupport {

    /**
     * Ticks agreeBtn before anything else, because badInputIsRefusedBeforeAnyRequest shows the
     * screen refusing input until the agreement is ticked.
     */
    private static LoginPhoneActivity askCode(String phone) {
        LoginPhoneActivity screen = launch(LoginPhoneActivity.class);
        tap(screen, R.id.agreeBtn);
        type(screen, R.id.login_phoneP, phone);
        tap(screen, R.id.login_getcode);
        waitUntil(() -> text(screen, R.id.login_getcode).endsWith("s"));
        return screen;
    }

    @Test
    public void codeFromServerLogsIn() {
        LoginPhoneActivity screen = askCode("13710000001");
        // While the code request is pending, the get-code button is not clickable, so it cannot
        // fire a second request.
        assertFalse(screen.findViewById(R.id.login_getcode).isClickable());

        // Reads back the code StubServer recorded for this phone, so the test never needs to know
        // the code in advance.
        type(screen, R.id.login_code, StubServer.lastCode("13710000001"));
        tap(screen, R.id.login_commit);
        waitUntil(screen::isFinishing);
        // A non-empty token in the "user" preferences is the sign that the login went through.
        assertFalse(SPUtils.getInstance("user").getString("token").isEmpty());
        // the push alias the server gave, kept by the push service stand-in
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("alias", "").startsWith("buss_"));
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        LoginPhoneActivity screen = askCode("13710000002");
        String code = StubServer.lastCode("13710000002");
        // Types a six-digit code that always differs from the real one: if the server sent 000000,
        // it types 111111, and otherwise 000000.
        type(screen, R.id.login_code, code.equals("000000") ? "111111" : "000000");
        tap(screen, R.id.login_commit);
        waitUntil(() -> "验证码错误或已失效".equals(latestToast()));
        // The screen stays open and the token stays empty, so a refused code leaves no login
        // behind.
        assertFalse(screen.isFinishing());
        assertEquals("", SPUtils.getInstance("user").getString("token"));
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        // Each refusal is checked right after its tap, with no wait. At the end, lastCode returns
        // null, which shows that no code was ever requested for this phone.
        LoginPhoneActivity screen = launch(LoginPhoneActivity.class);
        type(screen, R.id.login_phoneP, "13710000003");
        type(screen, R.id.login_code, "123456");
        tap(screen, R.id.login_commit);
        assertEquals("请阅读并勾选相关协议", latestToast());

        tap(screen, R.id.agreeBtn);
        type(screen, R.id.login_phoneP, "");
        tap(screen, R.id.login_getcode);
        assertEquals("请输入手机号", latestToast());
        // 12710000003 has the right length but starts with 12, and the screen rejects it as a
        // malformed number.
        type(screen, R.id.login_phoneP, "12710000003");
        tap(screen, R.id.login_getcode);
        assertEquals("请输入正确的手机号", latestToast());
        type(screen, R.id.login_phoneP, "13710000003");
        type(screen, R.id.login_code, "");
        tap(screen, R.id.login_commit);
        assertEquals("请输入验证码", latestToast());
        assertNull(StubServer.lastCode("13710000003"));
    }

    @Test
    public void passwordScreenGoesOnOnceAgreed() {
        LoginActivity screen = launch(LoginActivity.class);
        tap(screen, R.id.agreeBtn);
        tap(screen, R.id.loginBtn);
        // No credentials are typed, yet HomeActivity is started once the terms are agreed.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
