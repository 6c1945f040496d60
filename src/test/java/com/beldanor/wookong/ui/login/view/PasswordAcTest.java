/*
 * Covers two ways of setting a new password that both end in SettingPasswordAc. A forgotten
 * password is retrieved with an SMS code through RetrievePasswordAc. A known password is changed
 * from SettingAc through ChangePasswordAc, after the server has checked the old one. Each step
 * clicks, then waits with idleUntil for either a warning text or a started activity before
 * building the next screen with LoginAcTest.next. The outcome is checked both in the UI and in
 * StandInServer's stored user and request log.
 */
package com.beldanor.wookong.ui.login.view;

import static com.beldanor.wookong.ui.login.view.LoginAcTest.logIn;
import static com.beldanor.wookong.ui.login.view.LoginAcTest.next;
import static com.beldanor.wookong.ui.login.view.LoginAcTest.type;
import static com.beldanor.wookong.ui.login.view.LoginAcTest.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.ui.personal.view.setting.SettingAc;
import com.beldanor.wookong.util.helper.WKExtraData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A forgotten password set anew with an SMS code; changing the password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAcTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void forgottenPasswordIsSetAnewWithTheSmsCode() throws Exception {
        // READ_SMS is granted in the shadow application before the retrieval screen exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        TestSupport.openHome();
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        RetrievePasswordAc retrieve = next(login, RetrievePasswordAc.class);
        type(retrieve, R.id.et_account, TestSupport.MOBILE);
        retrieve.findViewById(R.id.btn_verification_code).performClick();
        // The code becomes readable only after the send-code request has been handled.
        TestSupport.idleUntil(() -> StandInServer.getSmsCode(TestSupport.MOBILE) != null);
        String code = StandInServer.getSmsCode(TestSupport.MOBILE);

        // Dropping the first digit leaves a code one digit short, which is refused locally with
        // error_verify_length.
        type(retrieve, R.id.et_verification_code, code.substring(1));
        retrieve.findViewById(R.id.btn_next_step).performClick();
        assertEquals(retrieve.getString(R.string.error_verify_length), warning(retrieve));
        // A code of the right length that is still wrong: it adds one and wraps to six digits, so
        // "123456" becomes "123457" and "999999" becomes "000000". It passes the local check and
        // is refused by the server.
        type(retrieve, R.id.et_verification_code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        retrieve.findViewById(R.id.btn_next_step).performClick();
        TestSupport.idleUntil(() -> "验证码错误或已过期".equals(warning(retrieve)));
        type(retrieve, R.id.et_verification_code, code);
        retrieve.findViewById(R.id.btn_next_step).performClick();
        // peekNextStartedActivity only looks, leaving the intent queued for next() to take.
        TestSupport.idleUntil(() -> shadowOf(retrieve).peekNextStartedActivity() != null);

        SettingPasswordAc setting = next(retrieve, SettingPasswordAc.class);
        type(setting, R.id.et_password, "qwe789");
        type(setting, R.id.et_confirm_password, "qwe789");
        setting.findViewById(R.id.btn_confirm).performClick();
        TestSupport.idleUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
        // The success toast is checked only after the next start has been seen, so it has already
        // been shown.
        assertEquals(setting.getString(R.string.setting_password_success), ShadowToast.getTextOfLatestToast());

        LoginAc again = next(setting, LoginAc.class);
        // The old password is now refused, which shows the new one replaced it.
        logIn(again, TestSupport.MOBILE, TestSupport.PASSWORD);
        TestSupport.idleUntil(() -> "手机号或密码错误".equals(warning(again)));
        logIn(again, TestSupport.MOBILE, "qwe789");
        TestSupport.idleUntil(WKExtraData::isLogin);
    }

    @Test
    public void passwordIsChangedAfterTheServerVerifiedTheOldOne() throws Exception {
        TestSupport.login();
        SettingAc settings = Robolectric.buildActivity(SettingAc.class).setup().get();
        settings.findViewById(R.id.tv_change_password).performClick();
        ChangePasswordAc change = next(settings, ChangePasswordAc.class);
        type(change, R.id.et_password, "654321");
        // "654321" differs from the current password, so the server refuses it and the screen
        // stays open.
        change.findViewById(R.id.btn_next_step).performClick();
        TestSupport.idleUntil(() -> "原密码错误".equals(warning(change)));
        assertFalse(change.isFinishing());

        type(change, R.id.et_password, TestSupport.PASSWORD);
        change.findViewById(R.id.btn_next_step).performClick();
        TestSupport.idleUntil(() -> shadowOf(change).peekNextStartedActivity() != null);
        SettingPasswordAc setting = next(change, SettingPasswordAc.class);
        type(setting, R.id.et_password, "zxc456");
        type(setting, R.id.et_confirm_password, "zxc456");
        setting.findViewById(R.id.btn_confirm).performClick();
        // On this path SettingPasswordAc finishes itself, whereas the retrieval path goes on to
        // LoginAc.
        TestSupport.idleUntil(setting::isFinishing);

        assertEquals("zxc456", StandInServer.getUser(TestSupport.MOBILE).get("password").getAsString());
        // The change is stored on the server, and no request was ever sent to
        // /user/register/seek-password.
        assertFalse(StandInServer.getRequests().contains("POST /user/register/seek-password"));
    }
}
