/*
 * Drives two screens end to end after a real login. The first test opens the full-size avatar
 * viewer from the profile and closes it with a tap. The second follows the identity-card photo
 * from the camera through cropping to the upload. Each step builds the next activity from the
 * intent the previous one recorded, because Robolectric records started activities instead of
 * launching them.
 */
package com.beldanor.wookong.custom.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.custom.widget.photograph.TailorImageAc;
import com.beldanor.wookong.ui.personal.view.PersonalInfoAc;
import com.beldanor.wookong.ui.personal.view.edit.child.EditRealNameAuthenticationAc;
import com.beldanor.wookong.ui.question.MediaQuestionTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The avatar viewer from the profile, and cropping an identity-card photo before its upload. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    @Before
    public void setUp() throws Exception {
        // The server is started first so that the login below gets answers.
        TestSupport.startServer();
        TestSupport.login();
    }

    @Test
    public void avatarOpensFullSizeAndTapCloses() throws Exception {
        PersonalInfoAc personal = Robolectric.buildActivity(PersonalInfoAc.class).setup().get();
        personal.findViewById(R.id.riv_user_avatar).performClick();
        Intent next = shadowOf(personal).getNextStartedActivity();
        ShowBigPicAc big = Robolectric.buildActivity(ShowBigPicAc.class, next).setup().get();
        ImageView iv = big.findViewById(R.id.iv_big_pic);
        // the seed user's avatar.png (64 px) replaces the placeholder
        TestSupport.idleUntil(() -> ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 64);
        iv.performClick();
        // A tap on the image finishes the viewer.
        assertTrue(big.isFinishing());
    }

    @Test
    public void cardPhotoIsCroppedThenUploaded() throws Exception {
        // These permissions are granted up front so that the screen's permission checks pass and
        // the camera path can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the test's MediaStore provider under the media authority, so the media queries
        // the screen makes get answers.
        Robolectric.setupContentProvider(MediaQuestionTest.MediaStoreStandIn.class, "media");
        EditRealNameAuthenticationAc ac = Robolectric.buildActivity(EditRealNameAuthenticationAc.class).setup().get();
        // Drains every start already recorded, so the next start read is the one the camera button
        // makes.
        while (shadowOf(ac).getNextStartedActivityForResult() != null) {
            // earlier screens' starts
        }
        ac.findViewById(R.id.iv_card_front).performClick();
        // Idling lets the dialog fragment's transaction commit before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) ac.getFragmentManager().findFragmentByTag("");
        dialog.getDialog().findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(ac).getNextStartedActivityForResult().intent;
        // Writes a 320 x 206 photo where the camera would, before the camera's result is
        // delivered.
        MediaQuestionTest.takePhoto(320, 206);
        shadowOf(ac).receiveResult(camera, Activity.RESULT_OK, null);

        // the crop screen shows the photo; confirming returns the cropped file
        Intent crop = shadowOf(ac).getNextStartedActivityForResult().intent;
        TailorImageAc tailor = Robolectric.buildActivity(TailorImageAc.class, crop).setup().get();
        ImageView giv = tailor.findViewById(R.id.giv_img);
        // Waits until the crop screen has loaded the photo at its full 320 px width.
        TestSupport.idleUntil(() -> giv.getDrawable().getIntrinsicWidth() == 320);
        View screen = tailor.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888))); // a frame on the display
        // Confirming crops the image and sets the result intent that holds the path of the cropped
        // file.
        tailor.findViewById(R.id.tv_sure).performClick();
        Intent result = shadowOf(tailor).getResultIntent();
        Bitmap cropped = BitmapFactory.decodeFile(result.getStringExtra(TailorImageAc.RESULT_KEY_TAILOR_PATH));
        assertEquals(tailor.findViewById(R.id.sv_tailor).getWidth(), cropped.getWidth()); // the strip of the shade: full width,
        assertEquals(cropped.getWidth() / 2, cropped.getHeight()); // half as high
        // Hands the crop screen's result code and intent back to the card screen, which then
        // starts the upload.
        shadowOf(ac).receiveResult(crop, shadowOf(tailor).getResultCode(), result);

        TextView state = ac.findViewById(R.id.tv_card_front_type);
        // The label changes to the success text only after the upload's result has been handled on
        // the main looper.
        TestSupport.idleUntil(() -> "正面上传成功".equals(state.getText().toString()));
    }
}
