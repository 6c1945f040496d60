/*
 * End-to-end Robolectric tests of QuestionAc on questionnaires served by StandInServer. Every test
 * enters through ProjectDetailAc and drives the pages with helpers that search the ViewSwitcher's
 * current page. The same helpers move the main looper's clock forward by hand. Tests then check
 * the last reply the server recorded, the requests it saw, or the answers kept locally in
 * WKDataBase. Together they cover validation messages, jumps, leaving and resuming, starting over,
 * screening out, quota exits, a failed request, an unknown question type and the answer time
 * limit. A test destroys the controller kept by open before it opens the project again.
 */
package com.beldanor.wookong.ui.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.zy.views.RoundProgressBar;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.custom.view.option.OptionTextView;
import com.beldanor.wookong.ui.personal.view.project.detail.ProjectDetailAc;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Answering a questionnaire from the project detail screen, and submitting it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAcTest {
    private ActivityController<QuestionAc> controller;
    private QuestionAc ac;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
    }

    /** Opens the project's detail screen, taps join and starts the QuestionAc it launches. */
    private void open(String pid) throws Exception {
        open(pid, null);
    }

    /** verifyQuota, when given, stands for the project's verify_quota */
    private void open(String pid, String verifyQuota) throws Exception {
        // The detail screen is built from the project id extra and polled until its title is
        // filled before join is tapped.
        Intent detail = new Intent().putExtra("intent_key_project_id", pid);
        ProjectDetailAc pd = Robolectric.buildActivity(ProjectDetailAc.class, detail).setup().get();
        TextView title = pd.findViewById(R.id.tv_project_title);
        TestSupport.idleUntil(() -> !TextUtils.isEmpty(title.getText()));
        pd.findViewById(R.id.ll_project_detail).performClick();
        Intent next = shadowOf(pd).getNextStartedActivity();
        // Overrides the launch intent's is_verify_quota extra before QuestionAc is built, as
        // quotaExitWithoutQuotaCheckGoesOn does with "0".
        if (verifyQuota != null) next.putExtra("is_verify_quota", verifyQuota);
        controller = Robolectric.buildActivity(QuestionAc.class, next).setup();
        ac = controller.get();
    }

    /** Waits until cond holds, moving the clock past the 200 ms page switch as a person's pace does. */
    private void waitFor(Callable<Boolean> cond) throws Exception {
        TestSupport.idleUntil(() -> {
            // Each poll moves the clock 100 ms, so timed work keeps running while the condition is
            // checked; with an always-true condition, as next uses, that is one poll plus the 300
            // ms below, 400 ms in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.call();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private View page() {
        // The ViewSwitcher holds two pages and shows one; every page lookup here goes through the
        // one showing.
        return ((ViewSwitcher) ac.findViewById(R.id.vs)).getCurrentView();
    }

    private String text(int id) {
        TextView tv = page().findViewById(id);
        // An empty string instead of null when the page lacks the view lets polls pass over pages
        // of other types.
        return tv == null ? "" : tv.getText().toString();
    }

    private void waitTitle(String title) throws Exception {
        waitFor(() -> title.equals(text(R.id.tv_title)));
    }

    private OptionTextView option(String text, ViewGroup root) {
        // Depth-first search by choice text; the first match in child order is returned, and null
        // means none.
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof OptionTextView && text.equals(((OptionTextView) v).getItemChoice().getText())) {
                return (OptionTextView) v;
            }
            // On a match, the subtree is searched a second time to return it, and both searches
            // find the same view.
            if (v instanceof ViewGroup && option(text, (ViewGroup) v) != null) {
                return option(text, (ViewGroup) v);
            }
        }
        return null;
    }

    private void pick(String text) throws Exception {
        waitFor(() -> option(text, (ViewGroup) page()) != null); // the option order may still be on its way
        option(text, (ViewGroup) page()).performClick();
    }

    private void type(int id, String s) {
        ((EditText) page().findViewById(id)).setText(s);
    }

    private void next() throws Exception {
        ac.findViewById(R.id.ibtn_next).performClick();
        // Returns once the clock has moved on even when Next was refused, so callers check the
        // warning or the title themselves.
        waitFor(() -> true);
    }

    private String warning() {
        // The warning bar belongs to the activity, not to the page.
        return ((TextView) ac.findViewById(R.id.tv_orange_warning_msg)).getText().toString();
    }

    /** An end screen shows its back button once the upload has answered. */
    private void waitEndScreen() throws Exception {
        waitFor(() -> page().findViewById(R.id.btn_back) != null && page().findViewById(R.id.btn_back).isShown());
    }

    private String dialogText() {
        // Reads the tv text of the dialog Robolectric saw shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv)).getText().toString();
    }

    private JsonObject lastReply() {
        List<JsonObject> replies = StandInServer.getReplies();
        // Throws IndexOutOfBoundsException while the server has no reply.
        return replies.get(replies.size() - 1);
    }

    /** The device reports a GPS fix, as the one-shot location requests at load and upload wait for. */
    private void fix(double lat, double lng) throws Exception {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // The fix goes through Robolectric's shadow of the activity's LocationManager, then the
        // clock moves on so listeners can react.
        shadowOf((LocationManager) ac.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        waitFor(() -> true);
    }

    @Test
    public void answersWholeQuestionnaireAndSubmits() throws Exception {
        // Permission is granted before open, since the first fix below is meant for the request
        // made at load.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open("140");
        // This fix is the start location, later checked as startLatitude "30.25".
        fix(30.25, 120.15);
        waitTitle("以下问题关于您的饮品消费");
        assertEquals(0, ((RoundProgressBar) ac.findViewById(R.id.rpb_question)).getProgress());
        next();
        waitTitle("您的年龄是否已满18岁？");
        pick("已满18岁");
        next();
        waitTitle("您平时喝哪些饮品？（最多选2项）");
        pick("咖啡");
        next();
        // One pick on this question is refused with a minimum of two.
        assertEquals("本题最少选2项", warning());
        pick("其他");
        // Picking 其他 opens its text dialog; cancelling leaves the option without text, which the
        // next Next refuses.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        next();
        assertEquals("请填写其他请注明内容", warning());
        // tv_other reopens the text dialog for the option already picked.
        option("其他", (ViewGroup) page()).findViewById(R.id.tv_other).performClick();
        Dialog other = ShadowDialog.getLatestDialog();
        ((EditText) other.findViewById(R.id.et_extra)).setText("豆浆");
        other.findViewById(R.id.btn_sure).performClick();
        pick("茶");
        next();
        // A third pick breaks the maximum of two; tapping 茶 again unticks it, leaving 咖啡 and 其他.
        waitFor(() -> "本题最多选2项".equals(warning()));
        pick("茶");
        next();
        waitTitle("您的年龄");
        type(R.id.et, "90");
        next();
        // 90 exceeds the question's maximum of 80.
        assertEquals("不能大于80", warning());
        type(R.id.et, "30");
        next();
        waitTitle("您喝咖啡有几年了？");
        type(R.id.et, "31");
        next();
        // 31 breaks this question's rule of staying under 30.
        assertEquals("该题必须小于30", warning());
        type(R.id.et, "10");
        next();
        waitTitle("您对饮品店有什么建议？");
        RoundProgressBar ring = ac.findViewById(R.id.rpb_question);
        assertEquals(6, ring.getMax());
        // On the last question the ring shows 5 of 6.
        assertEquals(5, ring.getProgress());
        type(R.id.et_input, "好");
        next();
        // Text under two characters shows tv_error on the page itself, not the warning bar.
        waitFor(() -> "最少2个字".equals(text(R.id.tv_error)));
        type(R.id.et_input, "不要赌博");
        next();
        // A flagged phrase is refused through the warning bar.
        waitFor(() -> "您输入的内容涉嫌违规，无法提交，请重新输入。".equals(warning()));
        type(R.id.et_input, "多开分店");
        next();
        waitFor(() -> page().findViewById(R.id.tv_upload_finish) != null);
        // Once the upload screen shows, a second fix supplies the end location, so endLongitude is
        // 120.16 while startLatitude keeps 30.25.
        fix(30.26, 120.16);
        waitEndScreen();

        JsonObject r = lastReply();
        JsonObject loc = r.getAsJsonObject("locationData");
        assertEquals("30.25", loc.get("startLatitude").getAsString());
        assertEquals("120.16", loc.get("endLongitude").getAsString());
        // Only the first ten characters of the two timestamps are compared, so start and
        // completion must fall on the same date.
        assertEquals(r.get("completeTime").getAsString().substring(0, 10), r.get("startTime").getAsString().substring(0, 10));
        assertEquals("complete", r.get("state").getAsString());
        assertEquals("QN140", r.get("questNumber").getAsString());
        assertTrue(StandInServer.getRequests().contains("GET /topic/circulation-combination/option-list"));
        JsonObject a = r.getAsJsonObject("answer");
        // Single choices are string codes and multiple choices arrays: A3 holds 咖啡 as "1" and 其他
        // as "3", with its text under extend "3"; number and text answers map key "1" to the
        // value.
        assertEquals("1", a.getAsJsonObject("A2").get("list").getAsString());
        assertEquals("[\"1\",\"3\"]", a.getAsJsonObject("A3").get("list").toString());
        assertEquals("豆浆", a.getAsJsonObject("A3").getAsJsonObject("extend").get("3").getAsString());
        assertEquals("30", a.getAsJsonObject("A4").getAsJsonObject("list").get("1").getAsString());
        assertEquals("10", a.getAsJsonObject("A5").getAsJsonObject("list").get("1").getAsString());
        assertEquals("多开分店", a.getAsJsonObject("A6").getAsJsonObject("list").get("1").getAsString());
        page().findViewById(R.id.btn_back).performClick();
        assertTrue(ac.isFinishing());
    }

    private void dialogClick(int id) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        waitFor(() -> true);
    }

    private List<Answer> localAnswers() {
        return WKDataBase.A.getAllAnswer(WKExtraData.getCurrentUid(), "QN140");
    }

    @Test
    public void jumpsLeavesAndContinuesWhereItStopped() throws Exception {
        open("140");
        waitTitle("以下问题关于您的饮品消费");
        next();
        waitTitle("您的年龄是否已满18岁？");
        pick("已满18岁");
        next();
        waitTitle("您平时喝哪些饮品？（最多选2项）");
        pick("都不喝");
        pick("咖啡");
        // The question offers four options.
        assertEquals(4, ((ViewGroup) option("咖啡", (ViewGroup) page()).getParent()).getChildCount());
        pick("都不喝");
        pick("都不喝");
        // After this sequence of picks 咖啡 must be unticked; the reply later shows only "4".
        assertFalse(option("咖啡", (ViewGroup) page()).isChecked());
        next();
        // This answer jumps past A4 and A5 straight to the suggestion question.
        waitTitle("您对饮品店有什么建议？");

        // Back asks to exit; confirming finishes the activity, records an abandon reply and posts
        // to all-unfinished.
        ac.onBackPressed();
        assertEquals(ac.getString(R.string.exit_answer_title), dialogText());
        dialogClick(R.id.tv_confirm);
        waitFor(ac::isFinishing);
        JsonObject r = lastReply();
        assertEquals("abandon", r.get("state").getAsString());
        assertTrue(StandInServer.getRequests().contains("POST /answer/reply/all-unfinished"));
        assertEquals("[\"4\"]", r.getAsJsonObject("answer").getAsJsonObject("A3").get("list").toString());
        // The old activity is torn down before the project is reopened.
        controller.pause().stop().destroy();

        open("140");
        // Reopening offers to continue, and confirming returns to the suggestion page with three
        // answers stored locally.
        assertEquals(ac.getString(R.string.continue_answer_title), dialogText());
        dialogClick(R.id.tv_confirm);
        waitTitle("您对饮品店有什么建议？");
        assertEquals(3, localAnswers().size());
        type(R.id.et_input, "多开分店");
        next();
        waitEndScreen();
        r = lastReply();
        assertEquals("complete", r.get("state").getAsString());
        assertEquals("[\"4\"]", r.getAsJsonObject("answer").getAsJsonObject("A3").get("list").toString());
        // The completed reply keeps the jump: A3 is still ["4"] and A4 is absent.
        assertFalse(r.getAsJsonObject("answer").has("A4"));
    }

    @Test
    public void startsAgainThenScreensOut() throws Exception {
        open("140");
        waitTitle("以下问题关于您的饮品消费");
        next();
        waitTitle("您的年龄是否已满18岁？");
        // Next without a pick is refused, so the title stays.
        next();
        assertEquals("您的年龄是否已满18岁？", text(R.id.tv_title));
        controller.pause().stop().destroy();
        // One answer is stored locally after leaving.
        assertEquals(1, localAnswers().size());

        open("140");
        // Cancelling the continue dialog starts over and empties the stored answers.
        dialogClick(R.id.tv_cancel);
        waitTitle("以下问题关于您的饮品消费");
        assertEquals(0, localAnswers().size());
        next();
        waitTitle("您的年龄是否已满18岁？");
        pick("未满18岁");
        next();
        waitEndScreen();
        // Under 18 screens the respondent out, with the fail text and a "screen" reply.
        assertEquals("很抱歉，您不符合本次调查的条件。", text(R.id.tv_fail));
        assertEquals("screen", lastReply().get("state").getAsString());
    }

    @Test
    public void unlimitedProjectRestartsFromExitDialog() throws Exception {
        open("103");
        waitTitle("以下问题关于您的居住环境");
        next();
        waitTitle("请阅读以下材料");
        ac.onBackPressed();
        // This project's exit dialog has its own title, and its cancel button restarts from the
        // first page with nothing stored for QN103.
        assertEquals(ac.getString(R.string.orienteering_exit_answer_title), dialogText());
        dialogClick(R.id.tv_cancel);
        waitTitle("以下问题关于您的居住环境");
        assertEquals(0, WKDataBase.A.getAllAnswer(WKExtraData.getCurrentUid(), "QN103").size());
        next();
        waitTitle("请阅读以下材料");
    }

    @Test
    public void failedLoopOrderShowsOptionsAsGiven() throws Exception {
        open("140");
        waitTitle("以下问题关于您的饮品消费");
        // With the token expired, the options still show, as the test's name says in the order
        // given, and a timeout alert appears.
        StandInServer.expireToken(WKExtraData.getCurrentToken());
        next();
        waitTitle("您的年龄是否已满18岁？");
        waitFor(() -> option("未满18岁", (ViewGroup) page()) != null);
        assertEquals(ac.getString(R.string.error_app_timeout), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void unknownQuestionTypeShowsErrorScreen() throws Exception {
        open("142");
        waitEndScreen();
        // The error text is the first child of the back button's parent, and QN142 stays marked as
        // the questionnaire being answered.
        assertEquals("问卷加载失败", ((TextView) ((ViewGroup) page().findViewById(R.id.btn_back).getParent()).getChildAt(0)).getText().toString());
        assertTrue(WKExtraData.isCurrentQnnAnswer("QN142"));
        page().findViewById(R.id.btn_back).performClick();
        assertTrue(ac.isFinishing());
    }

    @Test
    public void timedOutAnswerShowsDialogAndCloses() throws Exception {
        open("141");
        waitTitle("您每天吃早餐吗？");
        // 2.1 s of real time passes before answering; Next then shows the overtime dialog, whose
        // button closes the activity with no stored answers.
        Thread.sleep(2100);
        pick("偶尔吃");
        next();
        assertEquals(ac.getString(R.string.overtime_answer_title), dialogText());
        dialogClick(R.id.btn);
        assertTrue(ac.isFinishing());
        assertEquals(0, WKDataBase.A.getAllAnswer(WKExtraData.getCurrentUid(), "QN106").size());
    }

    private void answerFirst(String title, String choice) throws Exception {
        waitTitle(title);
        pick(choice);
        next();
    }

    /** QN104 up to the end: circulation groups in the server's order, a random pair, then L12 unless answer_multi hides it. */
    private JsonObject answerQN104(String age, String job) throws Exception {
        open("104");
        // Gender, age and the job question come first; job is null where the questionnaire is
        // expected to hide that question.
        answerFirst("您的性别", "男");
        answerFirst("您的年龄段", age);
        if (job != null) answerFirst("您的职业", job);
        for (String t : new String[] {"您喜欢喝果汁吗？", "您喜欢喝茶吗？", "您喜欢喝咖啡吗？"}) answerFirst(t, "喜欢");
        answerFirst("品牌B奶茶的口味如何？", "好");
        answerFirst("品牌A奶茶的口味如何？", "好");
        answerFirst("品牌A奶茶的价格如何？", "合适");
        String prev = "";
        for (int i = 0; i < 2; i++) {
            String before = prev;
            // The pair comes in either order; each round waits for a weekly or usual question that
            // differs from the one just answered, so the page being left is not read again.
            waitFor(() -> text(R.id.tv_title).matches("您(每周|通常).*") && !text(R.id.tv_title).equals(before));
            prev = text(R.id.tv_title);
            // Weekly questions get "1-2次", the other one "门店".
            pick(prev.startsWith("您每周") ? "1-2次" : "门店");
            next();
        }
        if (job != null) answerFirst("您上班时会喝咖啡提神吗？", "会");
        waitEndScreen();
        JsonObject r = lastReply();
        assertEquals("complete", r.get("state").getAsString());
        return r.getAsJsonObject("answer");
    }

    @Test
    public void assignHidesAQuestionAndAnswerMultiSkipsAnother() throws Exception {
        JsonObject a = answerQN104("18-25岁", null);
        // Age 18-25 is coded "1"; without the job answer, L12 is left out of the reply.
        assertEquals("1", a.getAsJsonObject("L3").get("list").getAsString());
        assertFalse(a.has("L12"));
    }

    @Test
    public void answerMultiKeepsQuestionWhenConditionFails() throws Exception {
        JsonObject a = answerQN104("26-40岁", "上班族");
        // With 26-40 and 上班族 the answer_multi condition fails, so L12 is asked and answered "1".
        assertEquals("2", a.getAsJsonObject("L3").get("list").getAsString());
        assertEquals("1", a.getAsJsonObject("L12").get("list").getAsString());
    }

    @Test
    public void fullQuotaEndsWithQuotaScreen() throws Exception {
        open("104");
        answerFirst("您的性别", "女");
        waitEndScreen();
        // Choosing 女 makes a quota check request, and the full quota ends the survey with
        // quota_exit.
        assertTrue(StandInServer.getRequests().contains("POST /topic/quota/quota-verify"));
        assertEquals("quota_exit", lastReply().get("state").getAsString());
    }

    @Test
    public void quotaExitWithoutQuotaCheckGoesOn() throws Exception {
        // With is_verify_quota "0", the same choice makes no check and moves on to the age
        // question.
        open("104", "0");
        answerFirst("您的性别", "女");
        waitTitle("您的年龄段");
        assertFalse(StandInServer.getRequests().contains("POST /topic/quota/quota-verify"));
    }

    @Test
    public void validExitEndsWithFinishScreen() throws Exception {
        open("104");
        answerFirst("您的性别", "男");
        answerFirst("您的年龄段", "41岁及以上");
        waitEndScreen();
        // 41岁及以上 ends the survey with a valid_exit reply.
        assertEquals("valid_exit", lastReply().get("state").getAsString());
    }
}
