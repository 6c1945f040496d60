/*
 * Checks that logging out from the settings screen ends the session. A logged-in user taps the
 * log-out entry, and the test waits until `WKExtraData` reports no login. It then checks that the
 * exit request reached `StandInServer` and that the stored token was cleared. Finally it starts
 * the home screen from the launched intent and checks that it offers login again, even after a new
 * token arrives.
 */
package com.beldanor.wookong.ui.personal.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.ui.home.view.HomePageAc;
import com.beldanor.wookong.util.helper.WKExtraData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Logging out from the settings ends the session and home shows the login text again. */
@RunWith(RobolectricTestRunner.class)
public class SettingAcLogOutTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts the server afresh, so the request log checked below holds only this
        // test's calls.
        TestSupport.startServer();
    }

    @Test
    public void logOutEndsTheSessionAndHomeOffersLoginAgain() throws Exception {
        // Logging in first gives the log-out button a session to end; without it the exit request
        // would have nothing to close.
        TestSupport.login();
        SettingAc settings = Robolectric.buildActivity(SettingAc.class).setup().get();
        settings.findViewById(R.id.tv_out_login).performClick();
        // Log-out finishes asynchronously, so the assertions below only run once the login flag
        // has actually dropped.
        TestSupport.idleUntil(() -> !WKExtraData.isLogin());

        assertTrue(StandInServer.getRequests().contains("POST /user/login/exit"));
        assertTrue(TextUtils.isEmpty(WKExtraData.getCurrentToken()));
        // The settings screen itself launches home after log-out; the intent it recorded is taken
        // from the shadow rather than from a real activity stack.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomePageAc.class.getName(), next.getComponent().getClassName());
        // Home is built from the very intent settings started, so any extras that log-out put on
        // it reach the new screen.
        HomePageAc home = Robolectric.buildActivity(HomePageAc.class, next).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_title_login).getVisibility());
        // Home fetches a fresh token on its own after log-out. The check that follows shows that
        // holding a token is not the same as being logged in.
        TestSupport.idleUntil(() -> !TextUtils.isEmpty(WKExtraData.getCurrentToken()));
        assertFalse(WKExtraData.isLogin());
    }
}
