package com.beldanor.wookong.ui.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.custom.view.option.OptionTextView;
import com.beldanor.wookong.ui.personal.view.project.detail.ProjectDetailAc;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** J16/J17: answering a questionnaire from the project detail screen, and submitting it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAcTest {
    private QuestionAc ac;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
    }

    /** Opens the project's detail screen, taps join and starts the QuestionAc it launches. */
    private void open(String pid) throws Exception {
        Intent detail = new Intent().putExtra("intent_key_project_id", pid);
        ProjectDetailAc pd = Robolectric.buildActivity(ProjectDetailAc.class, detail).setup().get();
        TextView title = pd.findViewById(R.id.tv_project_title);
        TestSupport.idleUntil(() -> !TextUtils.isEmpty(title.getText()));
        pd.findViewById(R.id.ll_project_detail).performClick();
        Intent next = shadowOf(pd).getNextStartedActivity();
        ac = Robolectric.buildActivity(QuestionAc.class, next).setup().get();
    }

    /** Waits until cond holds, moving the clock past the 200 ms page switch as a person's pace does. */
    private void waitFor(Callable<Boolean> cond) throws Exception {
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.call();
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private View page() {
        return ((ViewSwitcher) ac.findViewById(R.id.vs)).getCurrentView();
    }

    private String text(int id) {
        TextView tv = page().findViewById(id);
        return tv == null ? "" : tv.getText().toString();
    }

    private void waitTitle(String title) throws Exception {
        waitFor(() -> title.equals(text(R.id.tv_title)));
    }

    private OptionTextView option(String text, ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof OptionTextView && text.equals(((OptionTextView) v).getItemChoice().getText())) {
                return (OptionTextView) v;
            }
            if (v instanceof ViewGroup && option(text, (ViewGroup) v) != null) {
                return option(text, (ViewGroup) v);
            }
        }
        return null;
    }

    private void pick(String text) {
        option(text, (ViewGroup) page()).performClick();
    }

    private void type(int id, String s) {
        ((EditText) page().findViewById(id)).setText(s);
    }

    private void next() throws Exception {
        ac.findViewById(R.id.ibtn_next).performClick();
        waitFor(() -> true);
    }

    private String warning() {
        return ((TextView) ac.findViewById(R.id.tv_orange_warning_msg)).getText().toString();
    }

    private JsonObject lastReply() {
        List<JsonObject> replies = StandInServer.getReplies();
        return replies.get(replies.size() - 1);
    }

    @Test
    public void answersWholeQuestionnaireAndSubmits() throws Exception {
        open("140");
        waitTitle("以下问题关于您的饮品消费");
        next();
        waitTitle("您的年龄是否已满18岁？");
        pick("已满18岁");
        next();
        waitTitle("您平时喝哪些饮品？（最多选2项）");
        pick("咖啡");
        pick("茶");
        pick("其他");
        Dialog other = ShadowDialog.getLatestDialog();
        ((EditText) other.findViewById(R.id.et_extra)).setText("豆浆");
        other.findViewById(R.id.btn_sure).performClick();
        next();
        assertEquals("本题最多选2项", warning());
        pick("茶");
        next();
        waitTitle("您的年龄");
        type(R.id.et, "90");
        next();
        assertEquals("不能大于80", warning());
        type(R.id.et, "30");
        next();
        waitTitle("您喝咖啡有几年了？");
        type(R.id.et, "31");
        next();
        assertEquals("该题必须小于30", warning());
        type(R.id.et, "10");
        next();
        waitTitle("您对饮品店有什么建议？");
        type(R.id.et_input, "多开分店");
        next();
        waitFor(() -> page().findViewById(R.id.btn_back) != null && page().findViewById(R.id.btn_back).isShown());

        JsonObject r = lastReply();
        assertEquals("complete", r.get("state").getAsString());
        assertEquals("QN140", r.get("questNumber").getAsString());
        JsonObject a = r.getAsJsonObject("answer");
        assertEquals("1", a.getAsJsonObject("A2").get("list").getAsString());
        assertEquals("[\"1\",\"3\"]", a.getAsJsonObject("A3").get("list").toString());
        assertEquals("豆浆", a.getAsJsonObject("A3").getAsJsonObject("extend").get("3").getAsString());
        assertEquals("30", a.getAsJsonObject("A4").getAsJsonObject("list").get("1").getAsString());
        assertEquals("10", a.getAsJsonObject("A5").getAsJsonObject("list").get("1").getAsString());
        assertEquals("多开分店", a.getAsJsonObject("A6").getAsJsonObject("list").get("1").getAsString());
        page().findViewById(R.id.btn_back).performClick();
        assertTrue(ac.isFinishing());
    }
}
