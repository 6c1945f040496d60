/*
 * Gives the user 21 award records by answering survey 103 repeatedly with ProjectAcTest's helpers.
 * It then checks the 210-point balance on PersonalInfoAc and AwardAc and pages through
 * AwardDetailAc's history. rows counts award rows by view type, pagesAsked counts list requests in
 * StandInServer's log, and scrollToEnd scrolls until exactly one more page has been requested.
 * Finally it opens the type filter popup and picks a type.
 */
package com.beldanor.wookong.ui.personal.view.award;

import static com.beldanor.wookong.ui.personal.view.project.ProjectAcTest.answer;
import static com.beldanor.wookong.ui.personal.view.project.ProjectAcTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.ui.personal.view.PersonalInfoAc;
import com.beldanor.wookong.ui.personal.view.award.detail.AwardDetailAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The balance, the award history page by page, the type filter popup. */
@RunWith(RobolectricTestRunner.class)
public class AwardAcTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with the server up and the user logged in.
        TestSupport.startServer();
        TestSupport.login();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** the award rows (view type 6), without the load-more row */
    private static int rows(RecyclerView rv) {
        int n = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Only view type 6 counts as an award row; the load-more row and any other type are
            // skipped.
            if (rv.getAdapter().getItemViewType(i) == 6) {
                n++;
            }
        }
        return n;
    }

    private static long pagesAsked() {
        // Counts every request for the award list, whatever page it asks for.
        return StandInServer.getRequests().stream().filter(r -> r.endsWith("/user/monetary/list")).count();
    }

    /** Scrolls to the end of the list as a finger does (the load-more row appears on the way) until a page is asked for. */
    private static void scrollToEnd(RecyclerView rv) throws Exception {
        long asked = pagesAsked();
        // Tries at most three flings and stops as soon as a new page has been requested.
        for (int i = 0; i < 3 && pagesAsked() == asked; i++) {
            // 100000 px is far more than the list's height, so one fling reaches the end.
            rv.smoothScrollBy(0, 100000);
            TestSupport.idleUntil(() -> rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            // Waits up to 50 × 20 ms, one second per fling, for the request to be logged.
            for (int w = 0; w < 50 && pagesAsked() == asked; w++) {
                Thread.sleep(20); // the request leaves on Volley's thread
            }
        }
        // Exactly one new page request is allowed: none means the end was never reached, and two
        // means a duplicate load.
        assertEquals(asked + 1, pagesAsked());
    }

    @Test
    public void showsBalanceAndPagesTheHistory() throws Exception {
        // 居住环境调查 (10 积分) may be answered again and again: 21 completed answers, one more than a page
        answer("103", "S3", "address", "{\"list\":{\"province\":\"浙江省\"}}");
        // 21 completions at 10 points each give the 210 points checked below.
        for (int i = 0; i < 21; i++) {
            submit("103", "complete");
        }
        PersonalInfoAc personal = Robolectric.buildActivity(PersonalInfoAc.class).setup().get();
        // The points total arrives asynchronously, so the test waits for 210 before going on.
        TestSupport.idleUntil(() -> text(personal.getWindow().getDecorView(), R.id.tv_integral).equals("210"));
        personal.findViewById(R.id.ll_award).performClick();
        Intent next = shadowOf(personal).getNextStartedActivity();
        AwardAc award = Robolectric.buildActivity(AwardAc.class, next).setup().get();
        assertEquals("210", text(award.getWindow().getDecorView(), R.id.tv_balance));

        award.findViewById(R.id.tv_title_right).performClick();
        next = shadowOf(award).getNextStartedActivity();
        assertEquals(AwardDetailAc.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window, so the RecyclerView lays out rows that getChildAt can
        // return.
        AwardDetailAc detail = Robolectric.buildActivity(AwardDetailAc.class, next).setup().visible().get();
        RecyclerView rv = detail.findViewById(R.id.rlv_recycler);
        // The first page holds 20 of the 21 records.
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 20);
        View row = rv.getChildAt(0);
        assertEquals("完成调查《居住环境调查》", text(row, R.id.tv_award_name));
        assertEquals("+ 10", text(row, R.id.tv_award_value));
        // The time text is expected to start with a four-digit year beginning with "20".
        assertTrue(text(row, R.id.tv_award_time).startsWith("20"));

        scrollToEnd(rv);
        // The first scroll loads the second page, which adds the one remaining record.
        TestSupport.idleUntil(() -> rows(rv) == 21);
        scrollToEnd(rv);
        // The second scroll asks for a page that comes back empty, and the app reports it with
        // this toast.
        TestSupport.idleUntil(() -> "没有更多数据了~".equals(ShadowToast.getTextOfLatestToast()));
        // The empty page adds no rows.
        assertEquals(21, rows(rv));

        CheckBox filter = detail.findViewById(R.id.cb_title_right);
        filter.performClick();
        // Looks up the most recent popup the application showed, which is the filter.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.rb_award_integral).performClick();
        // Choosing a type writes its name into the filter, closes the popup and unticks the
        // filter.
        assertEquals("积分", filter.getText().toString());
        assertFalse(popup.isShowing());
        assertFalse(filter.isChecked());
    }
}
