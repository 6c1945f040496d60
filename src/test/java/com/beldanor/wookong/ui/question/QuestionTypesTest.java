/*
 * The helpers below search the current QuestionView depth-first by class or exact text. They drive
 * seek bars and wheels with synthetic MotionEvents and move the main looper's clock by hand.
 * Robolectric only records pickers opened for a result, so the helpers build those pickers and
 * hand their results back themselves. Every test ends by reading, through replied, the newest
 * reply StandInServer recorded, which it waits to see come from the current project.
 */
package com.beldanor.wookong.ui.question;

import static com.beldanor.wookong.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.zy.views.PaddingRatingBar;
import cn.zy.views.wheel.WheelView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.custom.widget.AddressDialog;
import com.beldanor.wookong.custom.widget.DateTimeDialog;
import com.beldanor.wookong.custom.widget.HourMinuteDialog;
import com.beldanor.wookong.custom.widget.ShowBigQuestionPicAc;
import com.beldanor.wookong.custom.widget.SlidePicAc;
import com.beldanor.wookong.ui.home.view.HomePageAc;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.ui.question.view.child.drop.view.option.DropOptionAc;
import com.beldanor.wookong.ui.question.view.child.drop_multilevel.view.option.MultilevelDropOptionAc;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.galvivia.location.BDLocationManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The question types beyond the questionnaire core: each test opens QuestionAc on a small seed questionnaire
 * (projects 801-811) that starts with the type, answers it through its own views and pickers, sees a wrong answer
 * refused where the type checks one, and reads the answer the finished questionnaire sent to REPLY_ALL.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTypesTest {
    private QuestionAc ac;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private void open(String pid, String qnn) throws Exception {
        // start returns once QuestionAc is built; open also waits until the first question view is
        // on the page.
        start(pid, qnn);
        idleUntil(() -> current() != null);
    }

    /** logs in and opens QuestionAc as ProjectDetailAc does */
    private void start(String pid, String qnn) throws Exception {
        TestSupport.login();
        HomePageAc home = Robolectric.buildActivity(HomePageAc.class).setup().get();
        // The intent comes from the same static call ProjectDetailAc uses, issued from a
        // HomePageAc, and the recorded intent builds QuestionAc.
        QuestionAc.startActivity(home, pid, qnn, 3600, null, false, "0", "1");
        Intent intent = shadowOf(home).getNextStartedActivity();
        ac = Robolectric.buildActivity(QuestionAc.class, intent).setup().get();
        // Drains the for-result intents QuestionAc started while being set up, so picker and
        // returnResult later see only intents started afterwards.
        while (shadowOf(ac).getNextStartedActivityForResult() != null) {
            // the screens opened before this one
        }
    }

    /** the question view on the page now showing */
    private QuestionView current() {
        ViewSwitcher vs = ac.findViewById(R.id.vs);
        // Null until a page holding a QuestionView shows, which open polls for.
        return find((ViewGroup) vs.getCurrentView(), QuestionView.class);
    }

    static <T extends View> T find(View v, Class<T> cls) {
        // Preorder: the view itself is tested before its children, and the first match in child
        // order wins.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** taps Next and lets the next page come up */
    private void next() throws Exception {
        ac.findViewById(R.id.ibtn_next).performClick();
        settle();
    }

    /** lets the page switch (200 ms) finish, as it has by the time a person taps again */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private String stem() {
        return ((TextView) current().findViewById(R.id.tv_title)).getText().toString();
    }

    /** the answers of the one reply the finished questionnaire sent to REPLY_ALL */
    private JsonObject replied(String state) throws Exception {
        String pid = WKExtraData.getCurrentPID();
        // Waits until the newest reply belongs to the current project, so an older reply is not
        // read.
        idleUntil(() -> last().get("project_id").getAsString().equals(pid));
        assertEquals(state, last().get("state").getAsString());
        return last().getAsJsonObject("answer");
    }

    private static JsonObject last() {
        List<JsonObject> all = StandInServer.getReplies();
        return all.get(all.size() - 1);
    }

    private static String list(JsonObject answers, String qn) {
        // toString gives the JSON text, so strings keep their quotes and numbers do not; the scale
        // test's "4 75 6 3 99 8" expects six JSON numbers.
        return answers.getAsJsonObject(qn).get("list").toString();
    }

    static TextView text(View v, String text) {
        // Exact text match, depth-first; the first hit wins.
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
        // A 1000 × 40 layout gives the bar a track for x to map onto, and the touch lands at half
        // height, y 20.
        sb.layout(0, 0, 1000, 40);
        // x runs across the track between the paddings: with no padding, 5/6 lands near 833.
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
        // Next with no point picked is refused, so the stem stays.
        next();
        assertEquals("您对客服的评分", stem());
        ((ViewGroup) find(current(), PaddingRatingBar.class)).getChildAt(3).performClick();
        next();
        find(current(), EditText.class).setText("75");
        next();
        // 5/6 across the bar records 6 for K3, ll_2 gives 3, "说不清" gives 99 and "8" gives 8.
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

    /** the row a grid page asks about */
    private String subhead() {
        return ((TextView) current().findViewById(R.id.tv_subhead)).getText().toString();
    }

    /** mradio, mcheckbox, mscale: one row a page in OPTION_LIST's loop order; too many boxes ticked are refused */
    @Test
    public void gridOneRowAPage() throws Exception {
        open("802", "QN802");
        // The test waits for the row subhead, then lets the page switch finish before tapping.
        idleUntil(() -> current().findViewById(R.id.tv_subhead) != null);
        settle();
        assertTrue(StandInServer.getRequests().contains("GET /topic/circulation-combination/option-list"));
        assertEquals("品牌甲", subhead());
        click("差");
        next();
        assertEquals("品牌乙", subhead());
        click("差");
        // 好 is "1" and 差 "2": 品牌乙's 差 is replaced by 好, giving {"1":"2","2":"1"}.
        click("好");
        next();
        click("外观");
        click("性能");
        click("价格");
        next();
        // A third ticked box breaks the two-box limit, so the stem stays; unticking 价格 leaves
        // ["1","2"].
        assertEquals("以下品牌您关注哪些方面？（最多2项）", stem());
        click("价格");
        next();
        // 较好 records 4 for G3.
        click("较好");
        next();
        JsonObject a = replied("complete");
        assertEquals("{\"1\":\"2\",\"2\":\"1\"} {\"1\":[\"1\",\"2\"]} {\"1\":4}", list(a, "G1") + " " + list(a, "G2") + " " + list(a, "G3"));
    }

    private static void assertList(String expected, JsonObject answers, String qn) {
        // Compares parsed JSON, so key order and spacing in the expected text do not matter.
        assertEquals(JsonParser.parseString(expected), answers.getAsJsonObject(qn).get("list"));
    }

    private List<PaddingRatingBar> ratingBars() {
        List<PaddingRatingBar> out = new ArrayList<>();
        collect(current(), PaddingRatingBar.class, out);
        return out;
    }

    static <T extends View> void collect(View v, Class<T> cls, List<T> out) {
        // Preorder collection, so index 0 is the first view in layout order.
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, out);
    }

    /** matrixscale: a page a row, a rating a column; a row with an unrated column is refused */
    @Test
    public void matrixScaleEveryColumnOfARow() throws Exception {
        open("803", "QN803");
        idleUntil(() -> current().findViewById(R.id.tv_subhead) != null);
        settle();
        assertEquals("品牌甲", subhead());
        ratingBars().get(0).getChildAt(3).performClick();
        next();
        // With only the first column rated, Next is refused and the row stays 品牌甲.
        assertEquals("品牌甲", subhead());
        ratingBars().get(1).getChildAt(1).performClick();
        next();
        assertEquals("品牌乙", subhead());
        ratingBars().get(0).getChildAt(4).performClick();
        ratingBars().get(1).getChildAt(0).performClick();
        next();
        // Keys are row_column and values the tapped child index plus one: child 3 gives 4, child 0
        // gives 1.
        assertList("{\"1_1\":4,\"1_2\":2,\"2_1\":5,\"2_2\":1}", replied("complete"), "X1");
    }

    /** droplistsingle: DropOptionAc, and the "other" option's text dialog that takes no empty text */
    @Test
    public void dropListWithOtherText() throws Exception {
        open("804", "QN804");
        current().findViewById(R.id.tv_drop).performClick();
        DropOptionAc drop = picker(ac, DropOptionAc.class);
        tap(drop, "其他");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sure starts disabled while the extra text is empty.
        assertTrue(!dialog.findViewById(R.id.btn_sure).isEnabled());
        ((EditText) dialog.findViewById(R.id.et_extra)).setText("小米");
        dialog.findViewById(R.id.btn_sure).performClick();
        // The picker must have finished itself after the dialog; its result is then handed to
        // QuestionAc.
        returnResult(ac, drop);
        // The field shows the option's label, while the typed text goes to extend under the option
        // code "3".
        assertEquals("其他，请注明", ((TextView) current().findViewById(R.id.tv_drop)).getText().toString());
        next();
        JsonObject a = replied("complete");
        assertList("\"3\"", a, "D1");
        assertEquals("{\"3\":\"小米\"}", a.getAsJsonObject("D1").get("extend").toString());
    }

    /** the picker QuestionAc opened for a result, built as Android builds it */
    private <T extends Activity> T picker(Activity from, Class<T> cls) throws Exception {
        idleUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        // Peeking leaves the intent queued, so returnResult can take it later with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult pick = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(cls.getName(), pick.intent.getComponent().getClassName());
        T picker = Robolectric.buildActivity(cls, pick.intent).setup().get();
        settle();
        return picker;
    }

    /** hands the finished picker's result back to the screen that opened it */
    private static void returnResult(Activity from, Activity picker) {
        assertTrue(picker.isFinishing());
        // The request intent, result code and data reach the opener as they would when the picker
        // finishes.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void tap(Activity a, String label) throws Exception {
        // Waits for the label because the picker's list may fill after the activity is built.
        idleUntil(() -> text(a.getWindow().getDecorView(), label) != null);
        View v = text(a.getWindow().getDecorView(), label);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** droplistmulti: one MultilevelDropOptionAc a level; the answer assigns a hidden question by 3-character codes */
    @Test
    public void multilevelDropOneLevelAScreen() throws Exception {
        open("805", "QN805");
        current().findViewById(R.id.tv_drop).performClick();
        MultilevelDropOptionAc brands = picker(ac, MultilevelDropOptionAc.class);
        tap(brands, "品牌甲");
        // The series level is started by the brands picker, so its result goes back to brands, not
        // to QuestionAc.
        MultilevelDropOptionAc series = picker(brands, MultilevelDropOptionAc.class);
        assertEquals("系列", ((TextView) series.findViewById(R.id.tv_sub_title)).getText().toString());
        tap(series, "甲·青春");
        // Results go back innermost first: series to brands, then brands to QuestionAc.
        returnResult(brands, series);
        returnResult(ac, brands);
        assertEquals("品牌甲-甲·青春", ((TextView) current().findViewById(R.id.tv_drop)).getText().toString());
        next();
        JsonObject a = replied("complete");
        assertList("[\"100\",\"102\"]", a, "Y1");
        // Y2 never shows as a page, yet the reply holds codes for it.
        assertList("[\"200\",\"201\"]", a, "Y2");
    }

    private String warning() {
        return ((TextView) ac.findViewById(R.id.tv_orange_warning_msg)).getText().toString();
    }

    /** proportion: the parts must add up to max */
    @Test
    public void proportionMustSumToMax() throws Exception {
        open("806", "QN806");
        List<EditText> parts = new ArrayList<>();
        // Parts are collected in layout order.
        collect(current(), EditText.class, parts);
        parts.get(0).setText("60");
        parts.get(1).setText("30");
        next();
        // 60 + 30 = 90 is refused; adding 10 makes 100, which passes.
        assertEquals("各项之和须等于可分配总数", warning());
        parts.get(2).setText("10");
        next();
        assertList("{\"1\":\"60\",\"2\":\"30\",\"3\":\"10\"}", replied("complete"), "P1");
    }

    /** sequence: exactly limitItems ranked; un-ranking one closes the gap */
    @Test
    public void sequenceRanksExactlyLimitItems() throws Exception {
        open("807", "QN807");
        click("价格");
        next();
        // One ranked item out of the two required is refused, and so are three.
        assertEquals("请排序2项", warning());
        click("质量");
        click("物流");
        next();
        assertEquals("最多只能排序2项", warning());
        assertEquals("请选出您最看重的两项并排序", stem());
        click("质量");
        next();
        // Unranking 质量 (rank 2) moves 物流 from rank 3 to 2, so R1 maps option code to rank as
        // {"1":"1","3":"2"}.
        assertList("{\"1\":\"1\",\"3\":\"2\"}", replied("complete"), "R1");
    }

    /** a finger turning a wheel until the wanted row sits in the middle */
    static void spin(WheelView wv, int index) {
        long t = SystemClock.uptimeMillis();
        float y = 0;
        wv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Drags in 5 px steps, upward (negative y) while the wheel is before index and downward
        // while after; the cap of 100000 steps ends a stuck drag, and the assert below then fails.
        for (int i = 0; i < 100000 && wv.getCurrentItem() != index; i++) {
            y += wv.getCurrentItem() < index ? -5 : 5;
            wv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(index, wv.getCurrentItem());
    }

    /** date: the year and month wheels (1930-2017) */
    @Test
    public void dateFromTheWheels() throws Exception {
        open("808", "QN808");
        // Next before a date is picked is refused.
        next();
        assertEquals("您第一次网购是在什么时候？", stem());
        current().findViewById(R.id.tv).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        // Year item = year − 1930, so 2010 is item 80; month item 5 is June.
        spin(wheels.findViewById(R.id.wv_year), 2010 - 1930);
        spin(wheels.findViewById(R.id.wv_month), 5);
        wheels.findViewById(R.id.tv_sure).performClick();
        assertEquals("2010年6月", ((TextView) current().findViewById(R.id.tv)).getText().toString());
        next();
        assertList("{\"year\":\"2010\",\"month\":\"6\"}", replied("complete"), "T1");
    }

    /** date and time: the dialog opens on the hour and minute it is given */
    @Test
    public void dateTimeOpensOnTheGivenTime() {
        String[] time = new String[1];
        DateTimeDialog dialog = new DateTimeDialog(Robolectric.buildActivity(Activity.class).setup().get(),
                new HourMinuteDialog.OnTimeChangeListener() {
                    @Override public void onTimeChanged(int hour, int minute) { }
                    @Override public void onTimeChanged(String t) { time[0] = t; }
                    @Override public void onTimeChanged(int year, int month, int day, int hour, int minute) { }
                });
        // Sure without turning a wheel reports the given values zero-padded: month 6 becomes "06",
        // and 9 and 5 become "09:05".
        dialog.show(2000, 2020, 2010, 6, 15, 9, 5);
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("2010-06-15 09:05", time[0]);
    }

    /** picks row index of the ADDRESS_LIST level the field's AddressDialog loads, once the level has come */
    private void pickRegion(int field, int index) throws Exception {
        current().findViewById(field).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // isCanNext is read by reflection, and the wheel is spun only after it turns true.
        Field loaded = AddressDialog.class.getDeclaredField("isCanNext");
        loaded.setAccessible(true);
        idleUntil(() -> loaded.getBoolean(dialog));
        spin(dialog.findViewById(R.id.wv_address), index);
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    /** address: province, city, district from ADDRESS_LIST plus the detail; an SI rule on it ends the survey */
    @Test
    public void addressLevelByLevel() throws Exception {
        open("809", "QN809");
        current().findViewById(R.id.tv_city).performClick();
        // Tapping city before a province only toasts a request to choose the province.
        assertEquals("请选择省", ShadowToast.getTextOfLatestToast());
        // Indexes 1, 0 and 1 pick 浙江省, 杭州市 and 西湖区, as the codes in the reply show.
        pickRegion(R.id.tv_province, 1);
        pickRegion(R.id.tv_city, 0);
        pickRegion(R.id.tv_district, 1);
        // Next is drawn at 0.3 alpha while the detail is still empty.
        assertEquals(0.3f, ac.findViewById(R.id.fl_next).getAlpha(), 0);
        ((EditText) current().findViewById(R.id.et_detail)).setText("文三路1号");
        next();
        // The SI rule ends the survey with state "screen".
        assertList("{\"province\":{\"330000\":\"浙江省\"},\"city\":{\"330100\":\"杭州市\"},"
                + "\"district\":{\"330106\":\"西湖区\"},\"address\":\"文三路1号\"}", replied("screen"), "A1");
    }

    /** the material page: text with a stem picture, then pictures that keep Next off for showDuration */
    @Test
    public void materialViewersAndCountdown() throws Exception {
        open("811", "QN811");
        // The page switch finishes before the stem picture is tapped.
        settle();
        find(current().findViewById(R.id.nigl), ImageView.class).performClick();
        Intent big = shadowOf(ac).getNextStartedActivity();
        assertEquals(ShowBigQuestionPicAc.class.getName(), big.getComponent().getClassName());
        assertEquals("https://app-api.survey.example/files/cover_blue.png", big.getStringArrayListExtra("urls").get(0));
        next();
        assertEquals("请查看以下图片", stem());
        assertEquals(View.VISIBLE, ac.findViewById(R.id.tv_countdown).getVisibility());
        // Next during the countdown is refused.
        next();
        assertEquals("请查看以下图片", stem());
        List<ImageView> pictures = new ArrayList<>();
        collect(current().findViewById(R.id.ll_image), ImageView.class, pictures);
        // The second picture opens SlidePicAc with both URLs, starting at position 1.
        pictures.get(1).performClick();
        Intent slide = shadowOf(ac).getNextStartedActivityForResult().intent;
        assertEquals(SlidePicAc.class.getName(), slide.getComponent().getClassName());
        assertEquals(2, slide.getStringArrayListExtra(SlidePicAc.KEY_LIST_URL).size());
        assertEquals(1, slide.getIntExtra(SlidePicAc.KEY_CURRENT_POSITION, -1));
        // Three seconds on the clock outlast showDuration, so the next Next goes through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next();
        JsonObject a = replied("complete");
        // Material pages record empty lists.
        assertList("{}", a, "C1");
        assertList("{}", a, "C2");
    }

    /** lbs: with location allowed, the consent dialog, then one GPS fix with its address */
    @Test
    public void lbsFixAfterConsent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.13);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "浙江省杭州市西湖区文三路1号");
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setThoroughfare("文三路");
        address.setSubThoroughfare("1号");
        // The private geocoder of the BDLocationManager instance is primed through its Robolectric
        // shadow, so reverse lookup returns the prepared address.
        Field geocoder = BDLocationManager.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(BDLocationManager.getInstance())).setFromLocation(Collections.singletonList(address));
        // start rather than open, with the fix fed on every poll while waiting for the page.
        start("810", "QN810");
        idleUntil(() -> {
            shadowOf(lm).simulateLocation(fix);
            return current() != null;
        });
        assertEquals("是否允许系统获取您的位置？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv)).getText().toString());
        // After consent, one more fix is fed for the request that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(lm).simulateLocation(fix);
        // the address is looked up off the main thread
        idleUntil(() -> ((TextView) current().findViewById(R.id.tv)).getText().toString().contains("文三路1号"));
        next();
        // The fix keeps being fed until the reply for project 810 appears; its endLatitude is then
        // 30.27.
        idleUntil(() -> {
            shadowOf(lm).simulateLocation(fix);
            return last().get("project_id").getAsString().equals("810");
        });
        JsonObject lbs = replied("complete").getAsJsonObject("L1").getAsJsonObject("list");
        // The reply carries the fix's coordinates plus the prepared address line, locality and
        // thoroughfare.
        assertEquals("30.27 120.13 浙江省杭州市西湖区文三路1号 杭州市 文三路", lbs.get("latitude").getAsString() + " " + lbs.get("longitude").getAsString()
                + " " + lbs.get("address").getAsString() + " " + lbs.get("city").getAsString() + " " + lbs.get("streetName").getAsString());
        assertEquals("30.27", last().getAsJsonObject("locationData").get("endLatitude").getAsString());
    }
}
