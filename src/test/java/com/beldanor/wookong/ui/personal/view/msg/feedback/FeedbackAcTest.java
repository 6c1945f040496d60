/*
 * Fills the feedback form with text and three local photos and checks exactly what the server
 * receives. The first grid cell opens the picture dialog, and its gallery start is answered with
 * three JPEGs written by photo; the form uploads each, and the grid then holds their URLs. The
 * second photo is opened in SlidePicAc, deleted and the viewer closed, and its result is fed back.
 * The feedback must carry the text and the two remaining URLs in order. Intents that cross
 * activities go through parcelled, so each side works on its own copy as on a device.
 */
package com.beldanor.wookong.ui.personal.view.msg.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.GridView;

import cn.zy.photo.model.PhotoModel;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.custom.widget.SlidePicAc;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Feedback with three photos picked from the gallery, one removed again in the big-picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAcTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
        // Storage permissions are granted so the gallery button can proceed without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String photo(String name) throws Exception {
        // Files go in the cache dir; reusing a name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small 40x30 JPEG is enough to give a decodable photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** An intent as another activity gets it: written to a parcel and read back, so no list is shared. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // Writing and reading back copies every extra, so removing a photo in SlidePicAc cannot
        // change a list FeedbackAc still holds.
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; without it createFromParcel would read from the end
        // of the data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Recycled only after the copy has been read out.
        parcel.recycle();
        return copy;
    }

    private static String key(String url) {
        // The key is everything after the first ".com/", whose length is 5; a URL without that
        // marker gives indexOf -1 and so a substring from index 4.
        return url.substring(url.indexOf(".com/") + 5);
    }

    @Test
    public void sendsTextAndPhotosLessTheRemovedOne() throws Exception {
        FeedbackAc ac = Robolectric.buildActivity(FeedbackAc.class).setup().get();
        GridView grid = ac.findViewById(R.id.gv_photos);
        // While the grid is empty, position 0 is the add cell.
        grid.performItemClick(null, 0, 0);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(ac).getNextStartedActivityForResult();
        // The picker is told to allow at most 3 photos.
        assertEquals(3, pick.intent.getIntExtra("key_max_photo_count", 0));
        ArrayList<PhotoModel> picked = new ArrayList<>();
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            picked.add(new PhotoModel(photo(name)));
        }
        // The result code 0x70 is passed as given; "key_photos" carries the picked PhotoModel
        // list.
        shadowOf(ac).receiveResult(pick.intent, 0x70, new Intent().putExtra("key_photos", picked));
        // Waits until the third cell holds a URL: a count of 3 alone could also mean two photos
        // plus the add cell.
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() == 3 && grid.getAdapter().getItem(2) != null);
        List<String> urls = new ArrayList<>();
        // Every shown URL must name an object that exists in the wk-platform bucket.
        for (int i = 0; i < 3; i++) {
            urls.add((String) grid.getAdapter().getItem(i));
            assertNotNull(StandInServer.getOssObject("wk-platform", key(urls.get(i))));
        }

        // the second photo is opened big and deleted
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult big = shadowOf(ac).getNextStartedActivityForResult();
        SlidePicAc slide = Robolectric.buildActivity(SlidePicAc.class, parcelled(big.intent)).setup().get();
        slide.findViewById(R.id.tv_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The left title closes the viewer, which sets the result read below.
        slide.findViewById(R.id.tv_title_left).performClick();
        shadowOf(ac).receiveResult(big.intent, shadowOf(slide).getResultCode(), parcelled(shadowOf(slide).getResultIntent()));
        assertEquals(3, grid.getAdapter().getCount()); // two photos and the add button
        // The former third photo has moved into position 1.
        assertEquals(urls.get(2), grid.getAdapter().getItem(1));

        ((EditText) ac.findViewById(R.id.et_feedback)).setText("答题页面的图片加载有点慢");
        ac.findViewById(R.id.btn_update).performClick();
        // Submitting is asynchronous, so the test waits on the server's feedback list.
        TestSupport.idleUntil(() -> StandInServer.getFeedback().size() == 1);
        JsonObject sent = StandInServer.getFeedback().get(0);
        assertEquals("10001", sent.get("uid").getAsString());
        assertEquals("答题页面的图片加载有点慢", sent.get("content").getAsString());
        JsonArray images = sent.getAsJsonArray("image_data");
        // Order matters: the first and third URLs, without the deleted one.
        assertArrayEquals(new String[] {urls.get(0), urls.get(2)},
                new String[] {images.get(0).getAsString(), images.get(1).getAsString()});
        // Size is checked separately because the array comparison above reads only two elements.
        assertEquals(2, images.size());
    }
}
