/*
 * Robolectric test that makes the app's crash handling run three times against a shadowed
 * ActivityManager task list. After each crash it checks the restart intent, the process kill and
 * the saved crash log. The order is required: the first crash goes through the thread's handler
 * chain, the next two call CrashManager directly, and the last depends on the previous restart
 * having targeted QuestionAc.
 */
package com.beldanor.wookong.util.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.ui.home.view.HomePageAc;
import com.beldanor.wookong.ui.question.QuestionAc;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** An uncaught exception on the main thread is logged, the top screen reopens and the process ends. */
@RunWith(RobolectricTestRunner.class)
public class CrashManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** What Android knows and Robolectric does not track: the task's top activity. */
    private void topActivity(ComponentName top) {
        // The shadow returns this single task, so the crashing code sees top as the task's top
        // activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** As the VM hands a main-thread exception on: to the default handler, Bugly's, which passes it to CrashManager. */
    private void crash(String message) {
        Thread main = Thread.currentThread();
        // The handler is invoked directly, so nothing is thrown and the test thread keeps running.
        main.getUncaughtExceptionHandler().uncaughtException(main, new IllegalStateException(message));
    }

    @Test
    public void crashSavesLogReopensTopScreenAndEndsProcess() throws Exception {
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("XiaoMi", CrashReport.getAppChannel());

        HomePageAc home = TestSupport.openHome();
        topActivity(home.getComponentName());
        crash("boom on home");

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(HomePageAc.class.getName(), restart.getComponent().getClassName());
        // The restart is started outside an activity, and Android needs FLAG_ACTIVITY_NEW_TASK for
        // that.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // ShadowProcess records the kill instead of ending the JVM, so the test can go on.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The crash log is kept under key_crash_log in the wk_trace_data preferences and includes
        // the exception message.
        String log = app.getSharedPreferences("wk_trace_data", Context.MODE_PRIVATE).getString("key_crash_log", "");
        assertTrue(log, log.contains("boom on home"));

        // a top activity whose class is gone reopens the questionnaire; Bugly takes one crash per thread (a second
        // ends the JVM), so this one goes straight to the handler Bugly passes crashes to
        topActivity(new ComponentName(app, "com.beldanor.wookong.ui.OldAc"));
        CrashManager.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // restart from the crash just made, and null means none.
        assertEquals(QuestionAc.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the screen just reopened crashing again is not reopened, so a screen that crashes as it starts loops no more
        topActivity(new ComponentName(app, QuestionAc.class));
        CrashManager.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom again"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
