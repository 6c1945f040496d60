/*
 * Checks the push setup that happens when the application starts: the configured key, a device
 * token logged under the manager's tag, and one counted start for each activity that is created.
 */
package com.beldanor.wookong.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.ui.personal.view.setting.SettingAc;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app registers for push when it starts, and every screen tells the push agent it started. */
@RunWith(RobolectricTestRunner.class)
public class UmengPushManagerTest {

    @Test
    public void startRegistersDeviceAndEachScreenCountsAStart() throws Exception {
        PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        // Checked before any server or screen exists, so registration must already have happened
        // when the application was created.
        assertEquals("YOUR_UMENG_APP_KEY", UMConfigure.appKey);
        assertNotNull(agent.deviceToken);
        assertTrue(ShadowLog.getLogsForTag("UmengPushManagerTAG").stream()
                .anyMatch(log -> log.msg.equals("deviceToken=" + agent.deviceToken)));

        TestSupport.startServer();
        // Read after startServer, so only the two activities built below are counted: home and
        // settings, one start each, giving the +2.
        int starts = agent.appStartCount;
        TestSupport.openHome();
        Robolectric.buildActivity(SettingAc.class).setup();
        assertEquals(starts + 2, agent.appStartCount);
    }
}
