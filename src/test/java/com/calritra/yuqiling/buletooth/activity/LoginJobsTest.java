/*
 * Tests SMS-code login in LoginActivity and sign-up in RegisterActivity under Robolectric against
 * a reset BackendServer. Each test types into the layout's EditTexts, clicks a button and reads
 * the outcome from toasts, the loginInfo preferences, UserPrefs or the next started activity.
 * Input the client rejects is checked right after the click, while the server's replies (sending,
 * checking or refusing codes) arrive asynchronously and are awaited. Countdowns are advanced by
 * idling the main looper for a given span of looper time.
 */
package com.calritra.yuqiling.buletooth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calritra.yuqiling.AppReset;
import com.calritra.yuqiling.Await;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.UserPrefs;
import com.calritra.yuqiling.host.BackendServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in with an SMS code (LoginActivity) and the legacy sign-up (RegisterActivity). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String PHONE = "13800138000";
    private BackendServer server;
    private Application app;
    /**
     * Opened in mode 0, the private mode, under the same name the activities write to, so the test
     * reads their stored values directly.
     */
    private SharedPreferences loginInfo;

    @Rule
    public final AppReset appReset = new AppReset();

    @Before
    public void startBackend() {
        server = BackendServer.start();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        loginInfo = app.getSharedPreferences("loginInfo", 0);
    }

    /**
     * The fields are filled before any click; an empty code means the test fetches or omits it
     * later.
     */
    private LoginActivity login(String phone, String code) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_username)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(code);
        return login;
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text already satisfies
     * the wait; the tests reset ShadowToast before expecting a repeated message.
     */
    private static void awaitToast(String text) {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsCodeRequestStartsTheSixtySecondCountdown() {
        LoginActivity login = login(PHONE, "");
        Button get = login.findViewById(R.id.getbutton);
        get.performClick();
        awaitToast("验证码已发送");
        assertNotNull(server.lastSmsCode(PHONE));
        // One second in, the button shows 59 seconds and cannot be clicked; after sixty more it is
        // clickable again with the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", get.getText().toString());
        assertFalse(get.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", get.getText().toString());
        assertTrue(get.isClickable());
    }

    @Test
    public void loginWithPhoneAndCodeSavesTheMemberAndOpensBinding() {
        LoginActivity login = login(PHONE, "");
        login.findViewById(R.id.getbutton).performClick();
        Await.until(() -> server.lastSmsCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(server.lastSmsCode(PHONE));
        login.findViewById(R.id.btn_login_login).performClick();
        // The progress dialog is up as soon as the click sends the request and is gone once the
        // login has finished.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Await.until(login::isFinishing);
        assertLoggedIn(login);
        // The phone number is stored under activityindex and 60 under getVOLTAGE.
        assertEquals(PHONE, loginInfo.getString("activityindex", ""));
        assertEquals(60, loginInfo.getInt("getVOLTAGE", 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A login counts as complete when QuitActivity is opened, memberId matches the server's member
     * for the phone, loginactivity is 1 and the push alias in jpush_stand_in preferences equals
     * the member id.
     */
    private void assertLoggedIn(LoginActivity login) {
        assertEquals(QuitActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        String memberId = loginInfo.getString("memberId", "");
        assertEquals(server.member(PHONE), memberId);
        assertEquals("1", loginInfo.getString("loginactivity", ""));
        assertEquals(memberId, app.getSharedPreferences("jpush_stand_in", 0).getString("alias", ""));
    }

    @Test
    public void loginWithoutCodeSavesTheSameMember() {
        // Asking the server first creates the member, so an equal stored id shows that the
        // code-less login reused it instead of making another.
        String earlier = server.member(PHONE);
        LoginActivity login = login(PHONE, "");
        login.findViewById(R.id.text_login_unbind).performClick();
        Await.until(login::isFinishing);
        assertLoggedIn(login);
        assertEquals(earlier, loginInfo.getString("memberId", ""));
    }

    @Test
    public void firstBackWarnsAndTheLoginSuccessBroadcastCloses() {
        // a second press within 2 s (wall time) calls System.exit, which would end the test run
        LoginActivity login = login("", "");
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.tuner168.bodyguards.utils.LoginUtils.ACTION_LOGIN_SUCCESS"));
        // Idling delivers the local broadcast, whose receiver finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void badPhoneOrCodeGiveTheCodesOwnMessages() {
        // A ten-digit number fails the client check for both buttons, before any request; the code
        // button stays clickable.
        LoginActivity login = login("1380013800", "123456");
        login.findViewById(R.id.getbutton).performClick();
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.getbutton).isClickable());
        login.findViewById(R.id.btn_login_login).performClick();
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edit_login_username)).setText(PHONE);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("");
        login.findViewById(R.id.btn_login_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // server rules: no code sent yet, then a wrong code
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("000000");
        // The server refuses a code for a number that has none yet.
        login.findViewById(R.id.btn_login_login).performClick();
        awaitToast("请先获取验证码");
        login.findViewById(R.id.getbutton).performClick();
        awaitToast("验证码已发送");
        // Choosing whichever of 000000 and 111111 differs from the real code guarantees a wrong
        // code.
        String wrong = server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(wrong);
        login.findViewById(R.id.btn_login_login).performClick();
        awaitToast("验证码错误");
        // The progress dialog is closed again after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the server refuses a code for, and a member with, a malformed number
        ((EditText) login.findViewById(R.id.edit_login_username)).setText("23800138000");
        // The reset clears the toast left by the earlier step, so awaitToast waits for the
        // server's reply to this click.
        ShadowToast.reset();
        login.findViewById(R.id.getbutton).performClick();
        awaitToast("手机号码格式不正确");
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.edit_login_username)).setText("");
        login.findViewById(R.id.text_login_unbind).performClick();
        awaitToast("手机号码格式不正确");
        assertFalse(login.isFinishing());
        // The failed logins leave memberId unset, so the empty default comes back.
        assertEquals("", loginInfo.getString("memberId", ""));
    }

    /**
     * Fills phone, password, repeated password and captcha in that order before any click.
     */
    private RegisterActivity register(String phone, String password, String again, String code) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.edit_register_user)).setText(phone);
        ((EditText) register.findViewById(R.id.edit_register_password)).setText(password);
        ((EditText) register.findViewById(R.id.edit_register_again_password)).setText(again);
        ((EditText) register.findViewById(R.id.edit_register_verification_code)).setText(code);
        return register;
    }

    @Test
    public void registerGetsACaptchaRegistersAndLogsIn() {
        RegisterActivity register = register(PHONE, "secret", "secret", "");
        TextView get = register.findViewById(R.id.text_register_get_verification_code);
        get.performClick();
        // The captcha button is disabled once the request succeeds; one second later the 30-second
        // countdown shows 29.
        Await.until(() -> !get.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("29秒后重新获取", get.getText().toString());

        ((EditText) register.findViewById(R.id.edit_register_verification_code)).setText(server.lastCaptcha(PHONE));
        register.findViewById(R.id.btn_register_register).performClick();
        // A non-zero age in the stored user shows registration has been saved.
        Await.until(() -> UserPrefs.getUser2(app).getAge() != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app logs in 1 s after registering
        Await.until(register::isFinishing);
        assertEquals(HomePageActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, UserPrefs.getUser2(app).getNickname());
        assertEquals("secret", UserPrefs.getUser2(app).getPassword());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // server rule: no captcha for a number already registered
        RegisterActivity again = register(PHONE, "", "", "");
        again.findViewById(R.id.text_register_get_verification_code).performClick();
        awaitToast("该手机号已注册");
        assertTrue(again.findViewById(R.id.text_register_get_verification_code).isEnabled());
    }

    @Test
    public void registerErrorsShowTheCodesMessages() {
        RegisterActivity register = register("", "", "", "");
        // Each row holds phone, password, repeat, captcha and the expected toast; the rows fill
        // one more field each, so they check the validation order, with the first failing field
        // giving the message.
        String[][] cases = {
                {"", "", "", "", "请输入手机号码"},
                {"12345", "", "", "", "手机号码格式不正确"},
                {PHONE, "", "", "", "请输入密码"},
                {PHONE, "a", "", "", "请再次输入密码"},
                {PHONE, "a", "b", "", "两次输入的密码不一致"},
                {PHONE, "a", "a", "", "请输入验证码"},
        };
        // No row reaches the server, so each toast is checked right after the click without
        // waiting.
        for (String[] c : cases) {
            ((EditText) register.findViewById(R.id.edit_register_user)).setText(c[0]);
            ((EditText) register.findViewById(R.id.edit_register_password)).setText(c[1]);
            ((EditText) register.findViewById(R.id.edit_register_again_password)).setText(c[2]);
            ((EditText) register.findViewById(R.id.edit_register_verification_code)).setText(c[3]);
            register.findViewById(R.id.btn_register_register).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) register.findViewById(R.id.edit_register_user)).setText("12345");
        register.findViewById(R.id.text_register_get_verification_code).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        // server rule: a wrong captcha
        ((EditText) register.findViewById(R.id.edit_register_user)).setText(PHONE);
        ((EditText) register.findViewById(R.id.edit_register_verification_code)).setText("x");
        register.findViewById(R.id.btn_register_register).performClick();
        awaitToast("验证码错误");
        assertFalse(register.isFinishing());
    }
}
