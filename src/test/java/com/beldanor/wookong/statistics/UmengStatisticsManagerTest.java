/*
 * Checks Umeng page and event reports by driving real screens and reading the events and pages
 * lists that MobclickAgent records. setUp clears both lists, because they are static and would
 * otherwise carry entries from one test into the next. Each test then checks only the last
 * recorded event. For timed events, the reported value is bounded by a wall-clock span measured
 * around the user's action.
 */
package com.beldanor.wookong.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.constant.Constant;
import com.beldanor.wookong.ui.home.view.HomePageAc;
import com.beldanor.wookong.ui.login.view.RegisterOneStepAc;
import com.beldanor.wookong.ui.login.view.RetrievePasswordAc;
import com.beldanor.wookong.ui.personal.view.project.detail.ProjectDetailAc;
import com.beldanor.wookong.ui.personal.view.setting.SettingAc;
import com.beldanor.wookong.ui.question.QuestionAc;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Page starts/ends and each kind of WKStatistics event reach Umeng (the stand-in) from the screen that fires them. */
@RunWith(RobolectricTestRunner.class)
public class UmengStatisticsManagerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Cleared after startServer, so entries from server setup and from earlier tests are gone.
        MobclickAgent.events.clear();
        MobclickAgent.pages.clear();
    }

    /**
     * Throws when nothing was recorded, which fails the test.
     */
    private MobclickAgent.Event lastEvent() {
        return MobclickAgent.events.get(MobclickAgent.events.size() - 1);
    }

    @Test
    public void screenReportsPageStartAndEnd() {
        // setup runs create, start and resume; the pause that follows produces the page end.
        ActivityController<SettingAc> settings = Robolectric.buildActivity(SettingAc.class).setup();
        settings.pause();
        String cls = SettingAc.class.getName();
        // Order matters: each page call, named relative to the app package, comes before the
        // lifecycle call with the full class name.
        assertEquals(Arrays.asList("pageStart:ui.personal.view.setting.SettingAc", "resume:" + cls,
                "pageEnd:ui.personal.view.setting.SettingAc", "pause:" + cls), MobclickAgent.pages);
    }

    @Test
    public void projectClickOnHomeReportsItsPid() throws Exception {
        HomePageAc home = TestSupport.openHome();
        // Waits for the project row to be bound before clicking it.
        TestSupport.idleUntil(() -> home.findViewById(R.id.lay_question) != null);
        home.findViewById(R.id.lay_question).performClick();

        // The pid in the event must be the same project id that the click put into the detail
        // intent.
        String pid = shadowOf(home).getNextStartedActivity().getStringExtra(Constant.INTENT_KEY_PROJECT_ID);
        MobclickAgent.Event event = lastEvent();
        assertEquals("survey_list", event.id);
        assertEquals(Collections.singletonMap("pid", pid), event.params);
    }

    @Test
    public void userProtocolClickReportsALabel() {
        RegisterOneStepAc register = Robolectric.buildActivity(RegisterOneStepAc.class).setup().get();
        register.findViewById(R.id.tv_user_protocol).performClick();
        MobclickAgent.Event event = lastEvent();
        assertEquals("user_account_register", event.id);
        assertEquals("protocol_click", event.label);
        // An event that carries only a label has no value.
        assertNull(event.value);
    }

    @Test
    public void retrievedPasswordReportsPhoneCodeAndTimeTaken() throws Exception {
        TestSupport.openHome();
        // Granted before the screen opens, so its checks at creation already see the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        // Taken before the screen exists, so the duration the screen reports must fit inside the
        // measured span.
        long opened = System.currentTimeMillis();
        RetrievePasswordAc retrieve = Robolectric.buildActivity(RetrievePasswordAc.class).setup().get();
        ((EditText) retrieve.findViewById(R.id.et_account)).setText(TestSupport.MOBILE);
        retrieve.findViewById(R.id.btn_verification_code).performClick();
        // The server keeps the code it sent; the test reads it from there the way a user would
        // read it from the SMS.
        TestSupport.idleUntil(() -> StandInServer.getSmsCode(TestSupport.MOBILE) != null);
        String code = StandInServer.getSmsCode(TestSupport.MOBILE);
        ((EditText) retrieve.findViewById(R.id.et_verification_code)).setText(code);
        retrieve.findViewById(R.id.btn_next_step).performClick();
        TestSupport.idleUntil(retrieve::isFinishing);
        long taken = System.currentTimeMillis() - opened;

        MobclickAgent.Event event = lastEvent();
        assertEquals("user_account_forgot_password", event.id);
        Map<String, String> params = new HashMap<>();
        params.put("phone", TestSupport.MOBILE);
        params.put("verification_code", code);
        assertEquals(params, event.params);
        // The value is a duration in ms. For example, if 800 ms pass between opening and
        // finishing, any value from 0 to 800 passes.
        assertTrue(event.value + " of " + taken, event.value >= 0 && event.value <= taken);
    }

    @Test
    public void leavingAQuestionnaireReportsTimeSpent() throws Exception {
        TestSupport.login();
        // The extras are given directly, under the keys that ProjectDetailAc reads.
        Intent open = new Intent().putExtra("intent_key_project_id", "101").putExtra("intent_key_project_question_number", "QN101");
        ProjectDetailAc detail = Robolectric.buildActivity(ProjectDetailAc.class, open).setup().get();
        // The title appearing shows that the project detail has arrived.
        TestSupport.idleUntil(() -> ((android.widget.TextView) detail.findViewById(R.id.tv_project_title)).length() > 0);
        // Measured just before joining, so it bounds the time spent in the questionnaire.
        long joined = System.currentTimeMillis();
        detail.findViewById(R.id.ll_project_detail).performClick();
        QuestionAc question = Robolectric.buildActivity(QuestionAc.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TestSupport.idleUntil(() -> !question.getSupportFragmentManager().getFragments().isEmpty());
        // Back asks for confirmation in a dialog; confirming finishes the screen and reports the
        // exit.
        question.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestSupport.idleUntil(question::isFinishing);
        long taken = System.currentTimeMillis() - joined;

        MobclickAgent.Event event = lastEvent();
        assertEquals("survey_exit", event.id);
        // The exit event has no params; its only content is the duration in value.
        assertEquals(Collections.emptyMap(), event.params);
        assertTrue(event.value + " of " + taken, event.value >= 0 && event.value <= taken);
    }
}
