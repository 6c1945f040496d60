/*
 * Drives profile editing under Robolectric from the personal centre through each child screen and
 * back, checking both the views and what StandInServer stored. setUp starts the server, logs in,
 * opens PersonalInfoAc and follows its edit button into EditDetailsAc, so `personal` stays alive
 * behind `edit`. The static helpers are the shared steps: settle waits out loading dialogs, pick
 * chooses in a number-picker dialog, startedForResult builds the child from the recorded intent,
 * and returnResult hands the child's result back. takePhoto and crop answer the camera and crop
 * screens. Each change must pass through the child, then the edit screen, then the server, in that
 * order, before anything is asserted.
 */
package com.beldanor.wookong.ui.personal.view.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.zy.photo.ui.PhotoSelectorAc;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.custom.widget.LoadingDialog;
import com.beldanor.wookong.custom.widget.photograph.TailorImageAc;
import com.beldanor.wookong.ui.personal.presenter.EditLiveAddressPresenter;
import com.beldanor.wookong.ui.personal.view.PersonalInfoAc;
import com.beldanor.wookong.ui.personal.view.edit.child.EditLiveAddressAc;
import com.beldanor.wookong.ui.personal.view.edit.child.EditNicknameAc;
import com.beldanor.wookong.ui.personal.view.edit.child.EditRealNameAuthenticationAc;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** Editing the profile from the personal centre; each change reaches the server and comes back to the centre. */
@RunWith(RobolectricTestRunner.class)
public class EditDetailsAcTest {
    /**
     * Kept open behind the edit screen so the tests can read its views and see saved edits reach
     * it without reopening it.
     */
    private PersonalInfoAc personal;
    private EditDetailsAc edit;

    @Before
    public void setUp() throws Exception {
        // The server must be running before login, since login and every screen opened here send
        // requests to it.
        TestSupport.startServer();
        // MediaStore as this targetSdk-28 app sees it (legacy storage: a row may name its _data file); Robolectric's
        // FakeMediaProvider refuses _data as under scoped storage, so the shadow resolver keeps the rows instead.
        ShadowContentResolver.registerProviderInternal("media", null);
        TestSupport.login();
        personal = Robolectric.buildActivity(PersonalInfoAc.class).setup().get();
        // Waits for the personal centre's own requests, so the edit button is clicked on loaded
        // data.
        settle();
        personal.findViewById(R.id.btn_edit_info).performClick();
        // getNextStartedActivity consumes the intent the click recorded, and building from it
        // passes the same extras Android would.
        edit = Robolectric.buildActivity(EditDetailsAc.class, shadowOf(personal).getNextStartedActivity()).setup().get();
    }

    /** waits until every request a screen made is answered (its loading dialog is gone) */
    static void settle() throws Exception {
        // Only a LoadingDialog that is still showing blocks, so an open picker or confirmation
        // dialog counts as settled.
        TestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    /** picks a value in the SingleChoiceDialog on top and confirms it */
    static void pick(String value) throws Exception {
        // Settles first because a picker's list may come from the server and is only filled once
        // that request is answered.
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker picker = d.findViewById(R.id.numberPicker);
        // The list index is used as the picker value, which assumes a minimum of 0; a value not in
        // the list gives indexOf -1, so callers must pass an entry exactly as displayed.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(value));
        d.findViewById(R.id.tv_sure).performClick();
        // Settles again because confirming may send the choice to the server.
        settle();
    }

    /** opens the screen that from started for result */
    static <T extends Activity> T startedForResult(Activity from, Class<T> cls) {
        // Each call consumes one pending start-for-result, so it must be called exactly once per
        // click that starts a child.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Fails here, with the class names, when the click opened a different screen.
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /** hands the finished child's result back to from, as Android does */
    static void returnResult(Activity from, Activity child) {
        // receiveResult matches child.getIntent() to the pending request, which is why the child
        // has to be built from the started intent itself, as startedForResult does.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static String text(Activity ac, int id) {
        return ((TextView) ac.findViewById(id)).getText().toString();
    }

    @Test
    public void fieldsReachServerAndPersonalCentre() throws Exception {
        // nickname: an empty one can't be saved
        edit.findViewById(R.id.ll_nickname).performClick();
        EditNicknameAc nick = startedForResult(edit, EditNicknameAc.class);
        EditText et = nick.findViewById(R.id.et_nickname);
        // The seed user's current nickname is prefilled, showing the child received it.
        assertEquals("小悟", et.getText().toString());
        et.setText("");
        assertFalse(nick.findViewById(R.id.btn_save).isEnabled());
        et.setText("悟空");
        nick.findViewById(R.id.btn_save).performClick();
        // The child only sets its result; edit sees it once it is handed back, and settle then
        // waits for any resulting request before the personal centre is read.
        returnResult(edit, nick);
        settle();
        assertEquals("悟空", text(personal, R.id.tv_user_name));

        // occupation, the one empty field of the seed user, from the server's list
        edit.findViewById(R.id.ll_job).performClick();
        pick("自由职业");
        assertEquals("自由职业", text(edit, R.id.tv_job));
        // Filling the one empty field brings the personal centre's completeness label to 100%.
        assertEquals("资料完善度100%", text(personal, R.id.tv_perfect_degree));
        // the same choice again sends nothing
        int requests = StandInServer.getRequests().size();
        edit.findViewById(R.id.ll_job).performClick();
        pick("自由职业");
        // Comparing the total request count catches any request at all, not only an occupation
        // update.
        assertEquals(requests, StandInServer.getRequests().size());

        // birthday: the picker keeps the age within 18..65
        edit.findViewById(R.id.ll_birthday).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        DatePicker dp = d.findViewById(R.id.datePicker);
        // DatePicker keeps its bounds in epoch millis, so the bound is converted through the
        // default zone before it is compared with today minus 18 years.
        assertEquals(LocalDate.now().minusYears(18), Instant.ofEpochMilli(dp.getMaxDate()).atZone(ZoneId.systemDefault()).toLocalDate());
        // 1900-01-01 lies far past the 65-year bound; DatePicker months start at 0, so 0 is
        // January.
        dp.updateDate(1900, 0, 1);
        d.findViewById(R.id.tv_sure).performClick();
        settle();
        String oldest = LocalDate.now().minusYears(65).toString();
        // The shown birthday is the bound itself in ISO yyyy-MM-dd form, for example today minus
        // 65 years, not the 1900 date that was set.
        assertEquals(oldest, text(edit, R.id.tv_birthday));

        // live address, three levels from the server
        edit.findViewById(R.id.ll_address).performClick();
        EditLiveAddressAc address = startedForResult(edit, EditLiveAddressAc.class);
        // The presenter is read by reflection because the waits below need its region arrays,
        // which fill only after the server answers.
        EditLiveAddressPresenter regions = ReflectionHelpers.getField(address, "presenter");
        // Waiting for the province list first keeps pick from choosing in an empty picker.
        TestSupport.idleUntil(() -> Arrays.asList(regions.getProvinceAddress()).contains("广东省"));
        // The seed user's current province is shown before anything is picked.
        assertEquals("浙江省", text(address, R.id.tv_province));
        address.findViewById(R.id.tv_province).performClick();
        pick("广东省");
        // Each level's list loads only after the level above is picked, so every pick is followed
        // by a wait for the next list.
        TestSupport.idleUntil(() -> Arrays.asList(regions.getCityAddress()).contains("深圳市"));
        // another province clears the city, and an address without a city can't be saved
        assertEquals("", text(address, R.id.tv_city));
        assertFalse(address.findViewById(R.id.btn_save).isEnabled());
        address.findViewById(R.id.tv_city).performClick();
        pick("深圳市");
        TestSupport.idleUntil(() -> Arrays.asList(regions.getAreaAddress()).contains("南山区"));
        address.findViewById(R.id.tv_area).performClick();
        pick("南山区");
        address.findViewById(R.id.btn_save).performClick();
        returnResult(edit, address);
        settle();
        // The address row joins province, city and district names with single spaces.
        assertEquals("广东省 深圳市 南山区", text(edit, R.id.tv_address));

        // The stored user must hold every value the screens showed.
        JsonObject u = StandInServer.getUser(TestSupport.MOBILE);
        assertEquals("悟空", u.get("nick_name").getAsString());
        // The occupation is stored as the id the server's list pairs with the chosen name, not as
        // the name.
        assertEquals("4", u.get("occupation_id").getAsString());
        assertEquals(oldest, u.get("birthday").getAsString());
        JsonObject district = u.getAsJsonObject("location").getAsJsonObject("district");
        // The district is checked by its region code alone.
        assertEquals(440305, district.get("region_code").getAsInt());
    }

    /** answers the camera started by GetPictureDialog: the photo lands where the MediaStore row it made points */
    static void takePhoto(Activity ac) throws Exception {
        // Takes the start GetPictureDialog made and fails unless it is an image-capture intent.
        ShadowActivity.IntentForResult camera = shadowOf(ac).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture target is the newest row inserted through the shadow resolver; setUp left
        // the media authority to that resolver, so the row keeps its DATA path.
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(ac.getContentResolver()).getInsertStatements();
        String path = rows.get(rows.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA);
        // Files.copy fails when the target exists, so every photo needs a fresh path; the source
        // path is relative to the working directory.
        Files.copy(new File("stubs/files/avatar.png").toPath(), new File(path).toPath());
        // RESULT_OK with an empty intent, so the app has to read the photo from the file it named,
        // not from result extras.
        shadowOf(ac).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void avatarFromCameraIsUploadedAndShown() throws Exception {
        // Granted before the click so the picture dialog can go straight on to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.ll_avatar).performClick();
        // Runs queued main-thread work so the picture dialog exists before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        // Read before the photo is taken, so the wait below ends only once the server holds a
        // different avatar URL.
        String old = StandInServer.getUser(TestSupport.MOBILE).getAsJsonObject("avatar").get("url").getAsString();
        takePhoto(edit);
        // Waits on the server, not on dialogs, because the upload starts only after the camera
        // result is received.
        TestSupport.idleUntil(() -> !old.equals(StandInServer.getUser(TestSupport.MOBILE).getAsJsonObject("avatar").get("url").getAsString()));
        settle();

        String url = StandInServer.getUser(TestSupport.MOBILE).getAsJsonObject("avatar").get("url").getAsString();
        String prefix = "https://wk-platform.oss-cn-hangzhou.aliyuncs.com/";
        assertTrue(url, url.startsWith(prefix + "avatar/"));
        // The object key is the URL minus the bucket prefix; the bytes must decode as a bitmap, so
        // an empty or broken upload fails here.
        byte[] stored = StandInServer.getOssObject("wk-platform", url.substring(prefix.length()));
        assertNotNull(BitmapFactory.decodeByteArray(stored, 0, stored.length));
        // the personal centre loads the new avatar through the event
        TestSupport.idleUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    /** the crop screen GetPictureDialog opens: shown (loaded and drawn) as on the device, then confirmed */
    static void crop(Activity from) throws Exception {
        TailorImageAc tailor = startedForResult(from, TailorImageAc.class);
        // The path extra becomes a file URI because that is the key the memory cache is searched
        // by below.
        String image = Uri.fromFile(new File(tailor.getIntent().getStringExtra(TailorImageAc.INTENT_KEY_IMAGE_PATH))).toString();
        TestSupport.idleUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(image, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        View root = tailor.getWindow().getDecorView();
        // Draws the decor view onto an offscreen bitmap of its own size, so the crop view has been
        // measured, loaded and drawn as on a device before it is confirmed.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        tailor.findViewById(R.id.tv_sure).performClick();
        // Must run before the next crop, since each call takes the next start-for-result from
        // `from`.
        returnResult(from, tailor);
    }

    @Test
    public void realNameAuthenticationUploadsBothSides() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.ll_authentication).performClick();
        EditRealNameAuthenticationAc auth = startedForResult(edit, EditRealNameAuthenticationAc.class);
        // Submit starts disabled and only enables once both sides are done, which the wait further
        // down relies on.
        assertFalse(auth.findViewById(R.id.btn_submit).isEnabled());

        // front: a picture of the device's gallery
        File card = new File(auth.getExternalFilesDir(null), "card.png");
        Files.copy(new File("stubs/files/avatar.png").toPath(), card.toPath());
        // A one-row cursor holding only the DATA column answers the photo selector's query on
        // external images.
        RoboCursor gallery = new RoboCursor();
        gallery.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        gallery.setResults(new Object[][] {{card.getPath()}});
        shadowOf(auth.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery);
        auth.findViewById(R.id.iv_card_front).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        PhotoSelectorAc selector = startedForResult(auth, PhotoSelectorAc.class);
        GridView grid = selector.findViewById(R.id.gv_photos);
        // Selects position 0, the only gallery row.
        grid.performItemClick(null, 0, 0);
        selector.findViewById(R.id.tv_sure).performClick();
        returnResult(auth, selector);
        crop(auth);

        // back: a photo from the camera
        auth.findViewById(R.id.iv_card_reverse).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        // takePhoto reads the newest MediaStore insert, which is the one this camera click made.
        takePhoto(auth);
        crop(auth);

        // Uploads follow each crop, so the test waits for submit to enable rather than for a
        // loading dialog.
        TestSupport.idleUntil(() -> auth.findViewById(R.id.btn_submit).isEnabled());
        assertEquals("正面上传成功", text(auth, R.id.tv_card_front_type));
        auth.findViewById(R.id.btn_submit).performClick();
        settle();
        // The result is handed back only after submit's request has settled, so the status read
        // next reflects the server.
        returnResult(edit, auth);
        assertEquals("审核中", text(edit, R.id.tv_authentication));

        JsonObject u = StandInServer.getUser(TestSupport.MOBILE);
        // Submission leaves the user at authentication state 1, matching the status the edit
        // screen shows.
        assertEquals(1, u.get("authentication_state").getAsInt());
        String prefix = "https://wk-platform.oss-cn-hangzhou.aliyuncs.com/";
        // Each side must be stored under the user/ prefix and exist in the bucket.
        for (String side : new String[] {"id_card_front", "id_card_back"}) {
            String url = u.getAsJsonObject("_authentication").get(side).getAsString();
            assertTrue(url, url.startsWith(prefix + "user/"));
            assertNotNull(StandInServer.getOssObject("wk-platform", url.substring(prefix.length())));
        }
    }
}
