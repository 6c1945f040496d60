/*
 * Exercises the home page against StandInServer through the app's own network code. It covers
 * guest tokens and the renewal of expired user tokens, paging and pull-to-refresh of the project
 * list, and the one-minute heartbeat. It also covers the forced update, whose download is
 * installed only when the signature matches, the hidden search, and the dialogs shown for rejected
 * tokens. Helpers simulate touches and the end of a DownloadManager download, and count the
 * requests the server recorded. The assertions therefore check both what the screen shows and
 * which calls were made, and in what order.
 */
package com.beldanor.wookong.ui.home.view;

import static com.beldanor.wookong.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.ui.login.view.LoginAc;
import com.beldanor.wookong.ui.personal.view.project.detail.ProjectDetailAc;
import com.beldanor.wookong.util.download.DownloadService;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The home page against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomePageAcTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a reset server seed and the release environment.
        TestSupport.startServer();
    }

    /**
     * Unlike TestSupport.login, this doesn't open home first and takes the account as arguments;
     * callers must already hold a token.
     */
    private static void login(String mobile, String password) throws Exception {
        LoginAc ac = Robolectric.buildActivity(LoginAc.class).setup().get();
        ((EditText) ac.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) ac.findViewById(R.id.et_password)).setText(password);
        ac.findViewById(R.id.btn_login).performClick();
        idleUntil(WKExtraData::isLogin);
    }

    /** the titles of the list rows on screen, in order: section titles and project titles */
    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // A row that has neither title view adds nothing to the list.
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_qt_title);
            if (t == null) t = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** a finger dragging the view by dy pixels (negative: up), then lifted */
    private static void drag(View v, int dy) {
        // All events share one down time, as the events of a real gesture do.
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2;
        // The gesture starts 10 px from the edge the finger moves away from, so a drag stays
        // inside the view; an upward drag starts near the bottom.
        int y = dy < 0 ? v.getHeight() - 10 : 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 50 ms apart, each a tenth further than the last: with dy -100 the y
            // values go y-10, y-20, up to y-100.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Two seconds of looper time let flings, scroll animations and posted work settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** scrolls to the last row, then drags the list up once more */
    private static void toEnd(RecyclerView rv) {
        // Once the list reaches its last row, the extra upward drag is the gesture the list
        // answers by asking for more.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drag(rv, -100);
    }

    /** a pull at the top of the list; Robolectric doesn't run the spinner's view animation, whose end calls the listener */
    private static void pull(SwipeRefreshLayout srl) {
        drag(srl, 500);
        // The spinner must already be refreshing before the listener is called by hand.
        assertTrue(srl.isRefreshing());
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
    }

    /**
     * Counts exact method-and-path matches among all requests recorded since the reset.
     */
    private static int count(String request) {
        int n = 0;
        for (String r : StandInServer.getRequests()) if (r.equals(request)) n++;
        return n;
    }

    @Test
    public void guestGetsTokenAndExpiredUserTokenIsRenewed() throws Exception {
        TestSupport.openHome();
        // The guest token that was just fetched is not expired.
        assertFalse(WKExtraData.isTimeOutToken());
        idleUntil(() -> count("GET /tourist/project/all") == 1);
        List<String> calls = StandInServer.getRequests();
        // The guest token request comes before the first project fetch, so the list is requested
        // with a token.
        assertTrue(calls.indexOf("POST /tourist/token/add") < calls.indexOf("GET /tourist/project/all"));

        login(TestSupport.MOBILE, TestSupport.PASSWORD);
        String old = WKExtraData.getCurrentToken();
        // a week later: the token has run out on the device and on the server
        StandInServer.expireToken(old);
        // The stored expiry lies in the past, so the app treats the token as expired when home
        // starts.
        WKExtraData.saveCurrentToken(null, old, "2020-01-01 00:00:00");
        Robolectric.buildActivity(HomePageAc.class).setup();
        // Waits until the renewal has recorded the client info and the user's project list has
        // been fetched once.
        idleUntil(() -> StandInServer.getUser(TestSupport.MOBILE).has("_client") && count("GET /project/project/all") == 1);
        assertNotEquals(old, WKExtraData.getCurrentToken());
        assertFalse(WKExtraData.isTimeOutToken());
        JsonObject client = StandInServer.getUser(TestSupport.MOBILE).getAsJsonObject("_client");
        // The renewal reports the client's platform and the app's version.
        assertEquals("Android", client.get("platform").getAsString());
        assertEquals("2.2.1", client.get("version").getAsString());
        // The token is renewed exactly once, although both the device and the server hold it as
        // expired.
        assertEquals(1, count("POST /user/login/renovate-token"));
    }

    @Test
    public void listPagesRefreshesAfterLoginAndOpensDetail() throws Exception {
        HomePageAc home = TestSupport.openHome();
        RecyclerView rv = home.findViewById(R.id.rlv_recycler);
        // The first page fills the adapter with 20 items.
        idleUntil(() -> rv.getAdapter().getItemCount() == 20);
        assertEquals(Arrays.asList("网购习惯调查", "手机品牌评价"), rows(rv).subList(0, 2));
        View first = rv.getChildAt(0);
        // The first row shows its award and unit and a remaining time; the second row shows its
        // remaining quota instead.
        assertEquals("20", ((TextView) first.findViewById(R.id.tv_award)).getText().toString());
        assertEquals("积分", ((TextView) first.findViewById(R.id.tv_unit)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_qt_time)).getText().toString().startsWith("剩余时间："));
        assertEquals("剩余名额：50", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_qt_time)).getText().toString());

        // to the end of the list: the next page comes, then nothing more
        toEnd(rv);
        // 23 items in all, so the second page added three.
        idleUntil(() -> rv.getAdapter().getItemCount() == 23);
        toEnd(rv);
        // Another reach of the end finds nothing more and only shows a toast.
        idleUntil(() -> "没有更多数据了~".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(rv).contains("夏季出行调查"));

        // logged in, a pull at the top shows the user's projects first
        login("13800000002", "654321");
        // Back to the top, because a pull only starts a refresh when the list can't scroll up any
        // further.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(home.findViewById(R.id.srl_layout));
        // After login, the refresh uses the user's endpoint and the first row becomes the
        // my-projects section.
        idleUntil(() -> count("GET /project/project/all") == 1 && rows(rv).get(0).equals("我的项目"));
        assertEquals(Arrays.asList("我的项目", "居住环境调查", "饮品偏好调查"), rows(rv).subList(0, 3));

        // Row 1 is the first project under the section title; clicking it carries the project id
        // and the questionnaire number.
        rv.getChildAt(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ProjectDetailAc.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("intent_key_project_id"));
        assertEquals("QN103", detail.getStringExtra("intent_key_project_question_number"));
    }

    @Test
    public void heartbeatEveryMinuteCarriesPreviousIdUntilHomeCloses() throws Exception {
        ActivityController<HomePageAc> home = Robolectric.buildActivity(HomePageAc.class).setup();
        // One heartbeat is sent as soon as home opens.
        idleUntil(() -> StandInServer.getActiveLogs().size() == 1);
        // The first reply must be handled before the next beat, or that beat couldn't carry the
        // reply's id.
        long replied = System.currentTimeMillis() + 1000; // the reply reaches the app
        idleUntil(() -> System.currentTimeMillis() > replied);
        // One minute of looper time fires the next scheduled beat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        idleUntil(() -> StandInServer.getActiveLogs().size() == 2);
        List<JsonObject> logs = StandInServer.getActiveLogs();
        assertEquals("", logs.get(0).get("lastId").getAsString());
        // The second beat's lastId is the first beat's id.
        assertEquals(logs.get(0).get("id"), logs.get(1).get("lastId"));

        home.pause().stop().destroy();
        // Two more minutes after destroy add no beats, so the schedule ends with the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(2, StandInServer.getActiveLogs().size());
    }

    private HomePageAc openOutdatedHomeAndDownload() throws Exception {
        // A minimum version above the app's own makes home show the update panel instead of the
        // list.
        StandInServer.setMinVersion("9.0.0");
        HomePageAc home = TestSupport.openHome();
        idleUntil(() -> home.findViewById(R.id.ll_update).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.fl_project_list).getVisibility());
        // Android binds the service
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Robolectric doesn't bind services by itself, so this service's binder is registered as
        // the answer to the home page's bindService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(home, DownloadService.class), service.onBind(new Intent()));
        home.findViewById(R.id.btn_download).performClick();
        // Idling lets the bound service enqueue its DownloadManager request.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** DownloadManager finishes: the file at the request's destination, then the broadcast */
    private static File completeDownload(String packageName, String signature) throws Exception {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        android.database.Cursor c = dm.query(new DownloadManager.Query());
        // Keeps the id of the last row in the cursor.
        long id = 0;
        while (c.moveToNext()) id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals("http://app-download.example/Android/android.apk", shadowOf(request).getUri().toString());
        File apk = new File(shadowOf(request).getDestination().getPath());
        // Writes bytes to the request's destination, so the file exists when the completion is
        // handled.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("apk".getBytes(StandardCharsets.UTF_8));
        }
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The installed app gets one signature and the archive gets the one given, so the app's
        // comparison decides whether to install.
        shadowOf(pm).getInternalMutablePackageInfo("com.beldanor.wookong").signatures = new Signature[] {new Signature("0102")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[] {new Signature(signature)};
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // The completion broadcast carries the download id and is handled during the idle that
        // follows.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return apk;
    }

    @Test
    public void outdatedAppShowsUpdatePanelAndInstallsSignedDownload() throws Exception {
        openOutdatedHomeAndDownload();
        File apk = completeDownload("com.beldanor.wookong", "0102");
        // With the same package and signature, a view intent for the downloaded APK is started.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith(apk.getName()));
    }

    @Test
    public void downloadWithOtherSignatureIsNotInstalled() throws Exception {
        openOutdatedHomeAndDownload();
        completeDownload("com.beldanor.wookong", "0a0b");
        // Same package but a different signature: no activity is started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void searchOpensProjectDetailByNumber() throws Exception {
        HomePageAc home = TestSupport.openHome();
        View search = home.findViewById(R.id.tv_search);
        assertEquals(View.GONE, search.getVisibility()); // a debug button
        // performClick works on a gone view, so the test can still open the search dialog.
        search.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_search).performClick();
        // An empty number is rejected with a toast, and the dialog stays open.
        assertEquals("题目编号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_question_number)).setText("WK102");
        dialog.findViewById(R.id.btn_search).performClick();
        assertFalse(dialog.isShowing());

        Intent intent = shadowOf(home).getNextStartedActivity();
        // The detail loads the project for the number typed into the dialog.
        ProjectDetailAc detail = Robolectric.buildActivity(ProjectDetailAc.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_project_title);
        idleUntil(() -> title.getText().toString().equals("手机品牌评价"));
    }

    /** a POST from another phone; returns the reply's data */
    private static JsonObject postElsewhere(String path, String token, String body) throws Exception {
        // Calls the server directly with a different equipment number, so this session is separate
        // from the app's.
        HttpURLConnection c = (HttpURLConnection) new URL("https://app-api.survey.example" + path + "?_timestamp=1&_version=2.2.1"
                + "&_platform=Android&_token=" + token + "&_equipmentNumber=other-phone").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Fails unless the reply's code is 200.
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(200, reply.get("code").getAsInt());
        return reply.getAsJsonObject("data");
    }

    @Test
    public void tokenErrorsAskToLogInAgainAndLogOut() throws Exception {
        TestSupport.login();
        // Expired on the server only: the app still holds the token, so its next call gets a token
        // error.
        StandInServer.expireToken(WKExtraData.getCurrentToken());
        HomePageAc home = Robolectric.buildActivity(HomePageAc.class).setup().get();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已过期，请重新登录", shadowOf(dialog).getMessage().toString());
        // The dialog isn't cancelable, so the only way out is its button.
        assertFalse(shadowOf(dialog).isCancelable());
        // The negative button logs out and restarts home as a new task.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WKExtraData.isLogin());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePageAc.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Robolectric.buildActivity(HomePageAc.class, next).setup();
        // The restarted home fetches a new guest token.
        idleUntil(() -> !WKExtraData.getCurrentToken().isEmpty());

        login(TestSupport.MOBILE, TestSupport.PASSWORD);
        // Another phone takes a guest token and logs in as the same user, which makes the server
        // reject this device's session.
        String token = postElsewhere("/tourist/token/add", "", "{\"equipmentNumber\":\"other-phone\"}").get("token").getAsString();
        postElsewhere("/user/login/login", token, "{\"mobile\":\"" + TestSupport.MOBILE + "\",\"password\":\"" + TestSupport.PASSWORD + "\"}");
        Robolectric.buildActivity(HomePageAc.class).setup();
        // Waits for a new dialog, not the one from the first half of the test.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertEquals("您的账号已在其他设备登录，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
