/*
 * A logged-in user follows home's avatar to PersonalInfoAc. The test checks the profile values the
 * server returned, then follows the avatar again to ShowBigPicAc and waits for the served image.
 * Both screens fill in asynchronously, so each check first polls with TestSupport.idleUntil.
 */
package com.beldanor.wookong.ui.personal.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.custom.widget.ShowBigPicAc;
import com.beldanor.wookong.ui.home.view.HomePageAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A logged-in user opens the personal centre from home's avatar; the avatar opens the big picture. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoAcTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void opensFromHomeAvatarWithServerData() throws Exception {
        TestSupport.login();
        HomePageAc home = Robolectric.buildActivity(HomePageAc.class).setup().get();
        home.findViewById(R.id.iv_title_login).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalInfoAc.class.getName(), next.getComponent().getClassName());

        PersonalInfoAc ac = Robolectric.buildActivity(PersonalInfoAc.class, next).setup().get();
        TextView name = ac.findViewById(R.id.tv_user_name);
        // The name comes from the server, so the test waits for it before reading the other
        // fields.
        TestSupport.idleUntil(() -> "小悟".contentEquals(name.getText()));
        // 7 profile fields, 6 filled in the seed (occupation empty)
        assertEquals("资料完善度86%", ((TextView) ac.findViewById(R.id.tv_perfect_degree)).getText().toString());
        // Both the text and the bar show 6/7, which is 85.7%, as 86, so the value is rounded
        // rather than cut down to 85.
        assertEquals(86, ((ProgressBar) ac.findViewById(R.id.pb_information)).getProgress());
        // A fresh user has no projects and no points yet.
        assertEquals("0", ((TextView) ac.findViewById(R.id.tv_project)).getText().toString());
        assertEquals("0", ((TextView) ac.findViewById(R.id.tv_integral)).getText().toString());
        assertEquals("ID：10001", ((TextView) ac.findViewById(R.id.tv_user_id)).getText().toString());

        ac.findViewById(R.id.riv_user_avatar).performClick();
        Intent big = shadowOf(ac).getNextStartedActivity();
        assertEquals(ShowBigPicAc.class.getName(), big.getComponent().getClassName());
        // The image loads after setup() returns, so the check below polls for it.
        ImageView pic = Robolectric.buildActivity(ShowBigPicAc.class, big).setup().get().findViewById(R.id.iv_big_pic);
        // the served avatar.png is 64 px wide, the loading placeholder 48 px
        TestSupport.idleUntil(() -> pic.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 64);
    }
}
