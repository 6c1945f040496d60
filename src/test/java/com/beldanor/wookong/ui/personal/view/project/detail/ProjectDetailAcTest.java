/*
 * Opens ProjectDetailAc for seed projects, first as a guest and then as a logged-in user. It
 * checks the fields read from the server and what tapping the join row does. open builds the
 * activity and waits until the title is filled, so every assertion runs on loaded data; the string
 * overload builds the intent with the two extras the screen reads. A guest's join opens LoginAc,
 * and after login the detail reopened from LoginAc's next intent starts QuestionAc with the
 * project's extras and finishes itself. The join label follows the quota for guests and the user's
 * own participation once logged in.
 */
package com.beldanor.wookong.ui.personal.view.project.detail;

import static com.beldanor.wookong.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.ui.login.view.LoginAc;
import com.beldanor.wookong.ui.question.QuestionAc;
import com.beldanor.wookong.util.helper.WKExtraData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Project detail from the server's data; joining opens login or the questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailAcTest {

    @Before
    public void setUp() throws Exception {
        // No login here, so each test starts as a guest.
        TestSupport.startServer();
    }

    /** opens the detail as go2ProjectDetailAc does and waits for the server's data */
    private static ProjectDetailAc open(Intent intent) throws Exception {
        ProjectDetailAc ac = Robolectric.buildActivity(ProjectDetailAc.class, intent).setup().get();
        // An empty title means the server's answer has not been shown yet.
        idleUntil(() -> text(ac, R.id.tv_project_title).length() > 0);
        return ac;
    }

    private static ProjectDetailAc open(String projectId, String questNumber) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), ProjectDetailAc.class)
                .putExtra("intent_key_project_id", projectId).putExtra("intent_key_project_question_number", questNumber));
    }

    private static String text(ProjectDetailAc ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProjectAndJoinsAfterLogin() throws Exception {
        TestSupport.openHome();
        ProjectDetailAc guest = open("101", "QN101");
        assertEquals("网购习惯调查", text(guest, R.id.tv_project_title));
        assertEquals("20积分", text(guest, R.id.tv_award));
        assertEquals("约8分钟", text(guest, R.id.tv_answer_time));
        assertEquals("剩余时间", text(guest, R.id.tv_sample_type_title));
        // Remaining time depends on today's date, so only the unit suffix is checked.
        assertTrue(text(guest, R.id.tv_sample_type).endsWith("天"));
        assertEquals("2024.01.01 - 2035.12.31", text(guest, R.id.tv_survey_time));
        assertEquals("本调查约需5分钟，感谢您的参与。", text(guest, R.id.tv_introduce));
        assertEquals("参与调研", text(guest, R.id.tv_project_detail));

        // For a guest the join row starts LoginAc instead of the questionnaire.
        guest.findViewById(R.id.ll_project_detail).performClick();
        Intent toLogin = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginAc.class.getName(), toLogin.getComponent().getClassName());
        LoginAc login = Robolectric.buildActivity(LoginAc.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(TestSupport.MOBILE);
        ((EditText) login.findViewById(R.id.et_password)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // LoginAc finishes once login succeeds; waiting on that makes sure its next started intent
        // has been recorded.
        idleUntil(login::isFinishing);

        // The activity LoginAc starts next is the detail again, so the user returns to the same
        // project.
        ProjectDetailAc user = open(shadowOf(login).getNextStartedActivity());
        user.findViewById(R.id.ll_project_detail).performClick();
        Intent question = shadowOf(user).getNextStartedActivity();
        assertEquals(QuestionAc.class.getName(), question.getComponent().getClassName());
        assertEquals("101", question.getStringExtra("project_id"));
        assertEquals("QN101", question.getStringExtra("quest_number"));
        // over_time is a long extra whose value comes from the project's data.
        assertEquals(3600L, question.getLongExtra("over_time", 0));
        // A fresh start, not a resume.
        assertFalse(question.getBooleanExtra("is_continue", true));
        assertEquals("0", question.getStringExtra("is_unlimited_answer"));
        assertEquals("1", question.getStringExtra("is_verify_quota"));
        // The detail finishes once the questionnaire starts.
        assertTrue(user.isFinishing());
    }

    @Test
    public void joinButtonFollowsQuotaAndParticipation() throws Exception {
        TestSupport.openHome();
        // guests: the quota state
        assertEquals("已结束", text(open("105", "QN106"), R.id.tv_project_detail));
        ProjectDetailAc full = open("106", "QN106");
        assertEquals("名额已满", text(full, R.id.tv_project_detail));
        // A full project disables the whole join row.
        assertFalse(full.findViewById(R.id.ll_project_detail).isEnabled());
        ProjectDetailAc places = open("102", "QN102");
        // With places left, the sample title switches from remaining time to remaining places.
        assertEquals("剩余名额", text(places, R.id.tv_sample_type_title));
        assertEquals("50", text(places, R.id.tv_sample_type));
        assertEquals("2.50元", text(places, R.id.tv_award));

        // a user: the own participation
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // Waits on WKExtraData's login flag, since this login screen was not opened from a detail.
        idleUntil(WKExtraData::isLogin);
        // For this user, the project that is full for guests shows the user's own completed state.
        assertEquals("已完成", text(open("106", "QN106"), R.id.tv_project_detail));
        assertEquals("项目已结束", text(open("105", "QN106"), R.id.tv_project_detail));
        ProjectDetailAc resume = open("103", "QN103");
        assertEquals("继续参与", text(resume, R.id.tv_project_detail));
        resume.findViewById(R.id.ll_project_detail).performClick();
        Intent question = shadowOf(resume).getNextStartedActivity();
        // A resume sets is_continue and passes a shorter time than the fresh start above.
        assertTrue(question.getBooleanExtra("is_continue", false));
        assertEquals(1800L, question.getLongExtra("over_time", 0));

        ProjectDetailAc spent = open("107", "QN106");
        assertEquals("答题次数已用完", text(spent, R.id.tv_project_detail));
        // Tapping an exhausted project shows a dialog whose tv repeats the label with the last
        // answer time.
        spent.findViewById(R.id.ll_project_detail).performClick();
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.tv);
        assertEquals("答题次数已用完，最后答题时间：2024-03-04 10:02:00", hint.getText().toString());
    }
}
