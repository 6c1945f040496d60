/*
 * Drives the loading screen through a normal Android start under Robolectric. launch resolves the
 * package's launcher intent and builds that activity, which has already asked for its permissions
 * by the time setup() returns. answerPermissions answers that request: when granting, it first
 * grants the permissions in the shadow application, then delivers the result and drains the main
 * looper. The granted path lets delayed work run and follows the started intent to the home page.
 * The denial paths read the dialog ShadowDialog recorded last, so each button click must come
 * after the answer that raised that dialog.
 */
package com.beldanor.wookong.ui.loading.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.beldanor.wk_permission.R;
import com.beldanor.wk_permission.dialog.DenialPermissionDialog;
import com.beldanor.wk_permission.dialog.DotShowPermissionDialog;
import com.beldanor.wookong.WK;
import com.beldanor.wookong.ui.home.view.HomePageAc;
import com.beldanor.wookong.util.helper.WKExtraData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app starts as Android starts it (launcher from the manifest, the real WK), asks for its permissions and
 * opens the home page; denied permissions show the wk_permission dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingAcTest {
    /**
     * Only the first entry is used, as the permission whose rationale flag the denial test turns
     * on.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Activity launch() throws Exception {
        // getLaunchIntentForPackage returns null when the manifest gives this package no launcher
        // activity; the next line would then fail with a NullPointerException at launch.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.beldanor.wookong");
        // Loading the class named by the intent's component makes the test follow whatever the
        // manifest declares; asSubclass throws ClassCastException if that class is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, resume and visible, so its permission
        // request is already recorded when this returns.
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    /** Answers the pending permission request the way Android delivers it. */
    static void answerPermissions(Activity activity, boolean granted) {
        // The request appears as an activity started for result. getNextStartedActivityForResult
        // removes it from the shadow's queue, so a second call finds the next request; if nothing
        // was requested, the call returns null and dereferencing .intent throws.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every requested permission gets the same answer; a mix of granted and denied is never
        // built here.
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The result array alone does not change what a later permission check sees, so a grant is
        // also recorded in the shadow application.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Hands the answer back as the result of the exact intent that asked, which is how the
        // activity matches it to its request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        // Drains work the result posted to the main looper, such as showing a dialog, before the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsFromLauncherAndOpensHomePage() throws Exception {
        // Asserts that Robolectric created the application class named in the manifest, checked
        // before anything is launched.
        assertTrue(RuntimeEnvironment.getApplication() instanceof WK);
        Activity loading = launch();
        assertTrue(loading instanceof LoadingAc);
        answerPermissions(loading, true);
        // Moving on to the home page is posted for later; idleFor advances the paused main
        // looper's clock by three seconds and runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(HomePageAc.class.getName(), next.getComponent().getClassName());
        assertEquals("wk_release", WKExtraData.getCurEnvironment());
        HomePageAc home = Robolectric.buildActivity(HomePageAc.class, next).setup().get();
        // A fragment must be attached in fl_project_list once home has been set up.
        assertNotNull(home.getSupportFragmentManager().findFragmentById(com.beldanor.wookong.R.id.fl_project_list));
    }

    @Test
    public void deniedPermissionAsksAgainOrFinishes() throws Exception {
        // With the rationale flag set for the first permission, the denial below raises
        // DenialPermissionDialog; the next test leaves it unset, and the same denial raises
        // DotShowPermissionDialog instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        Activity loading = launch();
        answerPermissions(loading, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DenialPermissionDialog);
        // btn_sure makes the activity request the permissions again, which the next line answers.
        dialog.findViewById(R.id.btn_sure).performClick();
        answerPermissions(loading, false); // asked again
        // The second denial raises a new dialog; its cancel button must end the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(loading.isFinishing());
    }

    @Test
    public void permissionDeniedForGoodOpensSettingsAndAsksAgainOnReturn() throws Exception {
        Activity loading = launch();
        answerPermissions(loading, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DotShowPermissionDialog);
        dialog.findViewById(R.id.btn_setting).performClick();

        // The settings page is started for result, so returning from it reaches the activity as a
        // result.
        Intent settings = shadowOf(loading).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Returning from settings with RESULT_CANCELED and no data still makes the activity ask
        // again, so a new request for result is queued.
        shadowOf(loading).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNotNull(shadowOf(loading).getNextStartedActivityForResult());
    }
}
