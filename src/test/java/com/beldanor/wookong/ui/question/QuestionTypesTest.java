package com.beldanor.wookong.ui.question;

import static com.beldanor.wookong.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import cn.zy.views.PaddingRatingBar;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import com.beldanor.wookong.ui.home.view.HomePageAc;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionTypesTest {
    private QuestionAc ac;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        ShadowLog.stream = System.out;
    }

    private QuestionAc open(String pid, String qnn) throws Exception {
        TestSupport.login();
        HomePageAc home = Robolectric.buildActivity(HomePageAc.class).setup().get();
        QuestionAc.startActivity(home, pid, qnn, 3600, null, false, "0", "1");
        Intent intent = shadowOf(home).getNextStartedActivity();
        ac = Robolectric.buildActivity(QuestionAc.class, intent).setup().get();
        idleUntil(() -> current() != null);
        return ac;
    }

    /** the question view on the page now showing */
    private QuestionView current() {
        ViewSwitcher vs = ac.findViewById(R.id.vs);
        return find((ViewGroup) vs.getCurrentView(), QuestionView.class);
    }

    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void dump(View v, String indent) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + text + (v.getVisibility() != View.VISIBLE ? " [hidden]" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    /** taps Next and lets the next page come up */
    private void next() throws Exception {
        ac.findViewById(R.id.ibtn_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private String stem() {
        return ((TextView) current().findViewById(R.id.tv_title)).getText().toString();
    }

    /** the answers of the one reply the finished questionnaire sent to REPLY_ALL */
    private JsonObject replied(String state) throws Exception {
        String pid = WKExtraData.getCurrentPID();
        idleUntil(() -> last().get("project_id").getAsString().equals(pid));
        assertEquals(state, last().get("state").getAsString());
        return last().getAsJsonObject("answer");
    }

    private static JsonObject last() {
        List<JsonObject> all = StandInServer.getReplies();
        return all.get(all.size() - 1);
    }

    private static String list(JsonObject answers, String qn) {
        return answers.getAsJsonObject(qn).get("list").toString();
    }

    static TextView text(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** taps the text the way a finger does: the nearest view around it that takes clicks gets the click */
    private void click(String label) {
        View v = text(current(), label);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** a finger tapping the seek bar at fraction of its width */
    static void tap(SeekBar sb, float fraction) {
        sb.layout(0, 0, 1000, 40);
        float x = sb.getPaddingLeft() + fraction * (1000 - sb.getPaddingLeft() - sb.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        sb.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 20, 0));
    }

    /** scale and nps, every scaleGenre: nothing moves on until a point is picked; each value reaches REPLY_ALL */
    @Test
    public void scaleEveryGenre() throws Exception {
        open("801", "QN801");
        assertEquals("您对客服的评分", stem());
        next();
        assertEquals("您对客服的评分", stem());
        ((ViewGroup) find(current(), PaddingRatingBar.class)).getChildAt(3).performClick();
        next();
        find(current(), EditText.class).setText("75");
        next();
        tap(find(current(), SeekBar.class), 5 / 6f);
        next();
        current().findViewById(R.id.ll_2).performClick();
        next();
        click("说不清");
        next();
        click("8");
        next();
        JsonObject a = replied("complete");
        assertEquals("4 75 6 3 99 8", list(a, "K1") + " " + list(a, "K2") + " " + list(a, "K3") + " " + list(a, "K4")
                + " " + list(a, "K5") + " " + list(a, "K6"));
    }

    @Test
    public void smoke() throws Exception {
        open("102", "QN102");
        idleUntil(() -> true);
        dump(current(), "");
    }
}
