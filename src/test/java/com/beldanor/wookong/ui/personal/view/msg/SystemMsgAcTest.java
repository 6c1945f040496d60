/*
 * Opens the message centre from the personal centre's title button and checks the server's seed
 * messages: one row type per kind, in server order. Scrolling to the end asks for a second, empty
 * page, which must add no rows and leave no load-more cell. The feedback entry must start
 * FeedbackAc. messagesAsked counts message-list requests so the test can tell that a page request
 * actually went out.
 */
package com.beldanor.wookong.ui.personal.view.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.ui.personal.view.PersonalInfoAc;
import com.beldanor.wookong.ui.personal.view.msg.feedback.FeedbackAc;
import com.galvivia.swipe_refresh.cell.LoadMoreCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The message centre lists the server's messages page by page; its feedback entry opens the feedback form. */
@RunWith(RobolectricTestRunner.class)
public class SystemMsgAcTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
    }

    private static long messagesAsked() {
        // Counts every request to the message endpoint, whatever page it asks for; only the change
        // in the count is used.
        return StandInServer.getRequests().stream().filter(r -> r.endsWith("/commonality/message/data")).count();
    }

    @Test
    public void listsTheServersMessages() throws Exception {
        PersonalInfoAc personal = Robolectric.buildActivity(PersonalInfoAc.class).setup().get();
        personal.findViewById(R.id.iv_title_right).performClick();
        SystemMsgAc ac = Robolectric.buildActivity(SystemMsgAc.class, shadowOf(personal).getNextStartedActivity()).setup().get();
        RecyclerView rv = ac.findViewById(R.id.rlv_recycler);
        // Waits for the three items and for laid-out children, because child views are read next.
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() > 0);
        // the seed's three messages: a link row, an image row, a text row
        assertEquals(3, rv.getAdapter().getItemViewType(0));
        // The three types differ and follow the order the server returned the messages in.
        assertEquals(4, rv.getAdapter().getItemViewType(1));
        assertEquals(5, rv.getAdapter().getItemViewType(2));
        assertNotNull(rv.getChildAt(1).findViewById(R.id.iv_cover_img));
        // The image row has a cover and no details link.
        assertNull(rv.getChildAt(1).findViewById(R.id.tv_see_details));
        rv.getChildAt(0).findViewById(R.id.tv_see_details).performClick();
        assertEquals("查看详情", ShadowToast.getTextOfLatestToast());
        // scrolled to the end, the list asks for page 2, which is empty: no message is added twice
        long asked = messagesAsked();
        // smoothScrollBy is what reaches the end and triggers loading more; the large offset
        // passes the end whatever the row heights.
        rv.smoothScrollBy(0, 100000);
        TestSupport.idleUntil(() -> messagesAsked() > asked && "没有更多数据了~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, rv.getAdapter().getItemCount());
        // A second, immediate scroll brings the list's tail into view, so a leftover load-more
        // cell would be among the children checked.
        rv.scrollBy(0, 100000);
        TestSupport.idleUntil(() -> !rv.isLayoutRequested());
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertNotEquals(LoadMoreCell.LOAD_MORE_TYPE, rv.getChildViewHolder(rv.getChildAt(i)).getItemViewType());
        }

        ac.findViewById(R.id.tv_feedback).performClick();
        assertEquals(FeedbackAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
    }
}
