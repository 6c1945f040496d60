/*
 * Checks both tabs of ProjectAc against projects the user completed, left, or was screened out of.
 * answer stores an answer through WKDataBase.A, and submit uploads through QuestionModel after
 * setting the current project and questionnaire in WKExtraData, so answers must be stored before
 * their project is submitted. Each test then builds ProjectAc and reads rows through list. The
 * first tab holds unfinished projects with their join state, the second finished ones with their
 * reward state.
 */
package com.beldanor.wookong.ui.personal.view.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.constant.Constant;
import com.beldanor.wookong.ui.base.model.WKResultListener;
import com.beldanor.wookong.ui.personal.view.project.detail.ProjectDetailAc;
import com.beldanor.wookong.ui.question.model.QuestionModel;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKExtraData;

import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The projects a user submitted or left show in the two tabs of "my projects" with their states. */
@RunWith(RobolectricTestRunner.class)
public class ProjectAcTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
    }

    /** Stores an answer to a question of the project's questionnaire, as answering it does. */
    public static void answer(String pid, String qn, String type, String option) {
        // Keyed by the current uid and the questionnaire number "QN" + pid, the same form submit
        // sets as current.
        Answer answer = new Answer(WKExtraData.getCurrentUid(), "QN" + pid, qn, type);
        answer.setOption(option);
        // Stored locally only; nothing reaches the server until submit.
        WKDataBase.A.saveAnswer(answer);
    }

    /** Uploads the stored answers to a project the way the questionnaire does on its end. */
    public static void submit(String pid, String state) throws Exception {
        // uploadQuestionAnswer takes only the state and a listener, so the project and
        // questionnaire are set as current first, and they remain set afterwards.
        WKExtraData.saveCurrentPID(pid);
        WKExtraData.saveCurrentQNN("QN" + pid);
        // A one-element array lets the listener write the outcome: 0 means no answer yet, 200
        // success, anything else the failure code, so an errorCode of 0 would keep the wait going.
        final int[] code = {0};
        new QuestionModel().uploadQuestionAnswer(state, new WKResultListener() {
            public void responseSuccess(String c, JSONObject response) {
                code[0] = 200;
            }

            public void responseFailure(String c, int errorCode) {
                code[0] = errorCode;
            }

            public void showProgressDialog() {
            }

            // Reports the network as present so the request is always made.
            public boolean checkNetwork() {
                return true;
            }
        });
        TestSupport.idleUntil(() -> code[0] != 0);
        assertEquals(200, code[0]);
    }

    private static RecyclerView list(ProjectAc ac, int page, int rowView) throws Exception {
        ViewPager pager = ac.findViewById(R.id.vp_project);
        pager.setCurrentItem(page);
        TestSupport.idleUntil(() -> true);
        // Reads the view of the page's fragment; this is the shown page only if getItem hands back
        // the fragment the pager already holds.
        View tab = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
        RecyclerView rv = tab.findViewById(R.id.rlv_recycler);
        // Waits for a first row holding rowView, which tells a loaded list (tv_qt_title) apart
        // from the empty placeholder (tv_empty).
        TestSupport.idleUntil(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(rowView) != null);
        return rv;
    }

    @Test
    public void listsSubmittedAndLeftProjectsAndContinues() throws Exception {
        // Project 101 gets one radio answer before it is submitted as complete; 102 is left with
        // no answers.
        answer("101", "Q1", "radio", "{\"list\":\"1\"}");
        submit("101", "complete");
        submit("102", "abandon");
        List<JsonObject> replies = StandInServer.getReplies();
        // The last two replies the server received, in submit order.
        assertEquals("complete", replies.get(replies.size() - 2).get("state").getAsString());
        assertEquals("abandon", replies.get(replies.size() - 1).get("state").getAsString());

        ProjectAc ac = Robolectric.buildActivity(ProjectAc.class).setup().get();
        RecyclerView unfinished = list(ac, 0, R.id.tv_qt_title);
        assertEquals(1, unfinished.getAdapter().getItemCount());
        View row = unfinished.getChildAt(0);
        assertEquals("手机品牌评价", ((TextView) row.findViewById(R.id.tv_qt_title)).getText().toString());
        assertEquals("2.50元", ((TextView) row.findViewById(R.id.tv_qt_award)).getText().toString());
        TextView cont = row.findViewById(R.id.btn_qt_type);
        // Unfinished rows show a continue button.
        assertEquals(View.VISIBLE, cont.getVisibility());
        assertEquals("继续参与", cont.getText().toString());
        cont.performClick();
        Intent next = shadowOf(ac).getNextStartedActivity();
        assertEquals(ProjectDetailAc.class.getName(), next.getComponent().getClassName());
        // The button passes the project id and its questionnaire number, built as "QN" + id.
        assertEquals("102", next.getStringExtra(Constant.INTENT_KEY_PROJECT_ID));
        assertEquals("QN102", next.getStringExtra(Constant.INTENT_KEY_PROJECT_QUESTION_NUMBER));

        RecyclerView complete = list(ac, 1, R.id.tv_qt_title);
        assertEquals(1, complete.getAdapter().getItemCount());
        row = complete.getChildAt(0);
        assertEquals("网购习惯调查", ((TextView) row.findViewById(R.id.tv_qt_title)).getText().toString());
        assertEquals("20积分", ((TextView) row.findViewById(R.id.tv_qt_award)).getText().toString());
        assertEquals("奖励已发放", ((TextView) row.findViewById(R.id.tv_qt_type)).getText().toString());
        // Finished rows hide the continue button.
        assertEquals(View.GONE, row.findViewById(R.id.btn_qt_type).getVisibility());
        // The completion time varies with the run, so only its label and leading digits are
        // checked.
        assertTrue(((TextView) row.findViewById(R.id.tv_qt_time)).getText().toString().startsWith("完成时间：20"));
    }

    @Test
    public void showsEmptyListThenFullAndScreenedStates() throws Exception {
        // A user with no projects sees a single row holding the empty placeholder.
        RecyclerView empty = list(Robolectric.buildActivity(ProjectAc.class).setup().get(), 0, R.id.tv_empty);
        assertEquals("暂无参与的项目", ((TextView) empty.getChildAt(0).findViewById(R.id.tv_empty)).getText().toString());

        submit("106", "abandon"); // 早餐习惯调查 is full: its one place went to another user
        // A screened-out project lands in the finished tab.
        submit("104", "screen");
        ProjectAc ac = Robolectric.buildActivity(ProjectAc.class).setup().get();
        View row = list(ac, 0, R.id.tv_qt_title).getChildAt(0);
        assertEquals("早餐习惯调查", ((TextView) row.findViewById(R.id.tv_qt_title)).getText().toString());
        TextView full = row.findViewById(R.id.btn_qt_type);
        assertEquals("名额已满，仍有机会", full.getText().toString());
        // The full-quota button is shown but disabled.
        assertFalse(full.isEnabled());
        // Unfinished rows show remaining time instead of a completion time.
        assertTrue(((TextView) row.findViewById(R.id.tv_qt_time)).getText().toString().startsWith("剩余"));

        row = list(ac, 1, R.id.tv_qt_title).getChildAt(0);
        assertEquals("饮品偏好调查", ((TextView) row.findViewById(R.id.tv_qt_title)).getText().toString());
        assertEquals("已完成", ((TextView) row.findViewById(R.id.tv_qt_type)).getText().toString());
    }
}
