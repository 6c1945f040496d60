/*
 * Tests logging in through LoginAc, opened from home's title and from a project's join button. The
 * static helpers here are reused by the other login and password tests. logIn fills both fields
 * and clicks, and the caller then waits with TestSupport.idleUntil for the reply, which arrives
 * asynchronously. warning reads the one text view that carries both local and server errors. next
 * pops one recorded start, checks its target and builds that activity from the intent, so each
 * call consumes exactly one start.
 */
package com.beldanor.wookong.ui.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.ui.home.view.HomePageAc;
import com.beldanor.wookong.ui.personal.view.project.detail.ProjectDetailAc;
import com.beldanor.wookong.util.helper.WKExtraData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Logging in with phone and password, from home and from a project's join. */
@RunWith(RobolectricTestRunner.class)
public class LoginAcTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins from the state TestSupport.startServer sets
        // up.
        TestSupport.startServer();
    }

    static void type(Activity ac, int id, String text) {
        ((EditText) ac.findViewById(id)).setText(text);
    }

    static String warning(Activity ac) {
        // The login screens show both local validation errors and server replies in
        // tv_warning_msg, so one helper covers both kinds.
        return ((TextView) ac.findViewById(R.id.tv_warning_msg)).getText().toString();
    }

    /** the activity the given one started, built as Android would */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // This removes the intent from the queue. If nothing was started it returns null, and the
        // next line then fails with a NullPointerException rather than a mismatch.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static LoginAc logIn(LoginAc login, String mobile, String password) {
        type(login, R.id.et_account, mobile);
        type(login, R.id.et_password, password);
        // Only clicks; any request is answered later, so callers must wait before asserting on the
        // result.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void logsInFromHomeAndHomeShowsTheUser() throws Exception {
        HomePageAc home = TestSupport.openHome();
        home.findViewById(R.id.tv_title_login).performClick();
        LoginAc login = next(home, LoginAc.class);
        logIn(login, TestSupport.MOBILE, TestSupport.PASSWORD);
        // The login flag is set only after the reply is handled, so the test polls instead of
        // asserting at once.
        TestSupport.idleUntil(WKExtraData::isLogin);

        // This uid is the one expected for TestSupport.MOBILE.
        assertEquals("10001", WKExtraData.getCurrentUid());
        HomePageAc after = next(login, HomePageAc.class);
        assertEquals(View.GONE, after.findViewById(R.id.tv_title_login).getVisibility());
        assertEquals(View.VISIBLE, after.findViewById(R.id.fl_avatar).getVisibility());
    }

    @Test
    public void shortInputIsRefusedLocallyAndAWrongPasswordByTheServer() throws Exception {
        TestSupport.openHome();
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        // "1380000000" has ten digits, one short of an eleven-digit number such as
        // TestSupport.MOBILE, so the length check refuses it.
        logIn(login, "1380000000", TestSupport.PASSWORD);
        assertEquals(login.getString(R.string.error_account_length), warning(login));
        // Five characters fall below the six-character minimum.
        logIn(login, TestSupport.MOBILE, "12345");
        assertEquals("密码长度为6-30位", warning(login)); // the rule checkPsd and the server keep
        // Neither refused attempt produced a login request in the server's log.
        assertFalse(StandInServer.getRequests().contains("POST /user/login/login"));

        // Seven characters pass the length check, so this password reaches the server, which
        // refuses it.
        logIn(login, TestSupport.MOBILE, "1234567");
        TestSupport.idleUntil(() -> StandInServer.getRequests().contains("POST /user/login/login"));
        TestSupport.idleUntil(() -> "手机号或密码错误".equals(warning(login)));
        assertFalse(WKExtraData.isLogin());
        // A failed login starts no activity.
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }

    @Test
    public void loginFromAProjectsJoinReturnsToThatProject() throws Exception {
        TestSupport.openHome();
        // The question-number extra is supplied as an empty string.
        Intent open = new Intent().putExtra("intent_key_project_id", "101").putExtra("intent_key_project_question_number", "");
        ProjectDetailAc detail = Robolectric.buildActivity(ProjectDetailAc.class, open).setup().get();
        // The title fills in only once the project detail has loaded, so the click below acts on a
        // loaded page.
        TestSupport.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_project_title)).length() > 0);
        // The user is not logged in, so joining opens LoginAc instead.
        detail.findViewById(R.id.ll_project_detail).performClick();
        LoginAc login = next(detail, LoginAc.class);
        logIn(login, TestSupport.MOBILE, TestSupport.PASSWORD);
        TestSupport.idleUntil(WKExtraData::isLogin);

        // After logging in from a join, LoginAc starts ProjectDetailAc again and carries the
        // project id back to it.
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(ProjectDetailAc.class.getName(), back.getComponent().getClassName());
        assertEquals("101", back.getStringExtra("intent_key_project_id"));
    }
}
