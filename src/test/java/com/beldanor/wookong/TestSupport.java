/*
 * Helpers shared by the Robolectric tests. startServer prepares the server and the environment.
 * idleUntil pumps the main looper until a condition holds. openHome and login drive the real
 * activities to reach a guest session or a logged-in one. login depends on openHome having
 * obtained a token first, and every wait goes through idleUntil.
 */
package com.beldanor.wookong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import com.beldanor.wookong.ui.home.view.HomePageAc;
import com.beldanor.wookong.ui.login.view.LoginAc;
import com.beldanor.wookong.util.helper.WKExtraData;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import standin.StandInServer;

/** What the tests share: the stand-in server, waiting for replies on the main looper, logging in as a person does. */
public final class TestSupport {
    /**
     * Credentials of the seed user, used by login and by tests that sign in themselves.
     */
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "123456";

    private TestSupport() {
    }

    /** Starts the stand-in server (once per JVM), reloads its seed and points the app at it as LoadingAc does. */
    public static void startServer() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        WK.setEnvironment("wk_release");
    }

    /** Idles the main looper (Volley, UIL and OSS deliver there) until cond holds; fails after 15 s. */
    public static void idleUntil(Callable<Boolean> cond) throws Exception {
        // The deadline is fixed before the loop. The condition is checked after each idle, so a
        // condition that is already true returns without sleeping.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            // The test fails only once the deadline has passed and the condition is still false.
            // The 20 ms sleep gives background threads time to deliver before the next idle.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Opens the home page, which gets a guest token from the server, as every session starts. */
    public static HomePageAc openHome() throws Exception {
        HomePageAc home = Robolectric.buildActivity(HomePageAc.class).setup().get();
        // Waits for the token to arrive, not for the page's content.
        idleUntil(() -> !TextUtils.isEmpty(WKExtraData.getCurrentToken()));
        return home;
    }

    /** Logs in through LoginAc with the seed user, after home gave the session its token. */
    public static void login() throws Exception {
        openHome();
        LoginAc ac = Robolectric.buildActivity(LoginAc.class).setup().get();
        ((EditText) ac.findViewById(R.id.et_account)).setText(MOBILE);
        ((EditText) ac.findViewById(R.id.et_password)).setText(PASSWORD);
        ac.findViewById(R.id.btn_login).performClick();
        // isLogin turns true once the login reply has been handled on the main looper.
        idleUntil(WKExtraData::isLogin);
        shadowOf(ac).getNextStartedActivity(); // the home page login opens: consumed, so tests see only what they start
    }
}
