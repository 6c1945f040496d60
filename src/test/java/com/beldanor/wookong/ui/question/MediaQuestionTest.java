/*
 * Covers the media question types of the questionnaire screen. Each test enters a project through
 * its detail screen, answers with photos, a recording or a video, then submits. The submitted
 * answer is checked field by field against the object `StandInServer` received at upload. Camera
 * and gallery come from `MediaStoreStandIn`, which records where the app asks media to be written
 * and lists one gallery photo. Audio comes from a scripted `ShadowAudioRecord` source. Results are
 * delivered back to `QuestionAc` through Robolectric's `receiveResult`, in the order a real device
 * would return them.
 */
package com.beldanor.wookong.ui.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.custom.widget.ShowBigQuestionPicAc;
import com.beldanor.wookong.custom.widget.SlidePicAc;
import com.beldanor.wookong.ui.personal.view.project.detail.ProjectDetailAc;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.zy.photo.ui.PhotoSelectorAc;
import cn.zy.utils.ZYFile;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import standin.StandInServer;

/** Media answers: photos, a recording and a video, each uploaded to OSS and submitted with the answers. */
@RunWith(RobolectricTestRunner.class)
public class MediaQuestionTest {
    /**
     * Set by open and read by every helper, so open must run before any of them.
     */
    private QuestionAc ac;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering under the authority media routes the app's `MediaStore` queries and inserts
        // to `MediaStoreStandIn`, which the camera and gallery flows depend on.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @After
    public void tearDown() {
        // The audio source is static across tests; clearing it keeps the tone generator from
        // feeding later tests that record.
        ShadowAudioRecord.clearSource();
    }

    /** Opens the project's detail screen, taps join and starts the QuestionAc it launches. */
    private void open(String pid) throws Exception {
        // The project id travels as an extra, exactly as the detail screen expects when launched
        // from a list.
        Intent detail = new Intent().putExtra("intent_key_project_id", pid);
        ProjectDetailAc pd = Robolectric.buildActivity(ProjectDetailAc.class, detail).setup().get();
        TextView title = pd.findViewById(R.id.tv_project_title);
        TestSupport.idleUntil(() -> !TextUtils.isEmpty(title.getText()));
        pd.findViewById(R.id.ll_project_detail).performClick();
        ac = Robolectric.buildActivity(QuestionAc.class, shadowOf(pd).getNextStartedActivity()).setup().get();
        waitFor(() -> page().findViewById(R.id.tv_title) != null);
        // The loop pulls off every start-for-result left from earlier screens, so the next call in
        // a test returns the one this screen makes.
        while (shadowOf(ac).getNextStartedActivityForResult() != null) {
            // earlier screens' starts: the next one is this screen's own
        }
    }

    /**
     * Each poll advances the main looper by 100 ms, so delayed posts such as page switches and
     * progress updates can run between checks.
     */
    private void waitFor(Callable<Boolean> cond) throws Exception {
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.call();
        });
    }

    private View page() {
        return ((ViewSwitcher) ac.findViewById(R.id.vs)).getCurrentView();
    }

    private boolean nextEnabled() {
        // The next button is dimmed rather than disabled; full opacity is the only sign that the
        // page accepts its answer.
        return ac.findViewById(R.id.fl_next).getAlpha() == 1f;
    }

    /** Taps next and waits for the submitted questionnaire; returns the answer of qn as the server stored it. */
    private JsonObject nextAndSubmit(String qn) throws Exception {
        // The reply count is captured before the tap, so the wait ends only on a new reply, not
        // one left from earlier.
        int before = StandInServer.getReplies().size();
        ac.findViewById(R.id.ibtn_next).performClick();
        waitFor(() -> StandInServer.getReplies().size() > before);
        List<JsonObject> replies = StandInServer.getReplies();
        JsonObject reply = replies.get(replies.size() - 1);
        assertEquals("complete", reply.get("state").getAsString());
        // Only the answer for the named question is returned; the state check above already
        // confirms the upload was a completed questionnaire.
        return reply.getAsJsonObject("answer").getAsJsonObject(qn);
    }

    /** The OSS object behind an answer's url, e.g. https://wk-platform.oss-cn-hangzhou.aliyuncs.com/material/audio/x.mp3 */
    private static byte[] ossObject(String url) {
        String host = url.substring(url.indexOf("://") + 3, url.indexOf('/', 8));
        String key = url.substring(url.indexOf('/', 8) + 1);
        // The bucket is the host's first label: a host of b.h yields bucket b.
        return StandInServer.getOssObject(host.substring(0, host.indexOf('.')), key);
    }

    /** What the camera does with ACTION_IMAGE_CAPTURE: writes a JPEG where the media store entry of EXTRA_OUTPUT points. */
    public static String takePhoto(int w, int h) throws Exception {
        // The path comes from the app's own insert into the media store, so the photo lands
        // exactly where the app will look for it.
        return writeJpeg(MediaStoreStandIn.inserted, w, h);
    }

    private static String writeJpeg(String path, int w, int h) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The bitmap's pixels are never drawn; only its size matters, because the test later
            // reads width and height from the upload.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }

    /** The device's media store: keeps the file of an inserted entry (camera output) and lists one gallery photo. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Both fields are static and shared with the test. `photo` must be set before the gallery
         * opens, and `inserted` is only valid after the app has inserted an entry.
         */
        static String photo;
        static String inserted;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row holding the gallery photo's path, whatever the uri or
            // selection, so the gallery always lists exactly that one picture.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{photo});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Keeps the file path the app asked the entry to point at; that is where the camera is
            // assumed to write its output.
            inserted = values.getAsString(MediaStore.Images.Media.DATA);
            // The returned uri is the inserted one with id 1, the form the app would receive from
            // a real media store.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private RecyclerView grid() {
        return page().findViewById(R.id.rv_parent);
    }

    /** Taps the add cell and picks in the GetPictureDialog it opens; returns what the dialog started. */
    private Intent addPhoto(int button) throws Exception {
        RecyclerView rv = grid();
        // The add cell is always the last child of the grid, after any photos already added.
        rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.ll_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is looked up by the tag it was shown with, since its instance is not
        // exposed by the activity.
        DialogFragment dialog = (DialogFragment) ac.getFragmentManager().findFragmentByTag("");
        dialog.getDialog().findViewById(button).performClick();
        // The chosen button starts camera or gallery for a result; that intent is returned so the
        // result can be sent back against it.
        return shadowOf(ac).getNextStartedActivityForResult().intent;
    }

    private int photoCount() {
        int n = 0;
        for (int i = 0; i < grid().getChildCount(); i++) {
            // A cell counts as a photo only when its image is visible; the add cell keeps its
            // image hidden, so it is not counted.
            n += grid().getChildAt(i).findViewById(R.id.iv).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void takesAndPicksPhotosDeletesOneAndUploads() throws Exception {
        open("924");
        // With no photo yet, the page's answer is incomplete and next stays dimmed.
        assertFalse(nextEnabled());
        grid().getChildAt(0).findViewById(R.id.ll_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) ac.getFragmentManager().findFragmentByTag("");
        picker.getDialog().findViewById(R.id.btn_cancel).performClick(); // 取消 closes the dialog
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must dismiss the picker fully, or the next call to `addPhoto` would find the old
        // dialog.
        assertFalse(picker.isAdded());
        Intent camera = addPhoto(R.id.btn_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        takePhoto(400, 300);
        // A null data intent matches what a camera returns when given `EXTRA_OUTPUT`; the app then
        // has to find the photo through the media store entry.
        shadowOf(ac).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> photoCount() == 1);
        assertTrue(nextEnabled());

        // The gallery photo is 200x100, so it can be told apart from the 400x300 camera photo in
        // the upload.
        MediaStoreStandIn.photo = writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "g.jpg").getPath(), 200, 100);
        Intent gallery = addPhoto(R.id.btn_gallery);
        PhotoSelectorAc selector = Robolectric.buildActivity(PhotoSelectorAc.class, gallery).setup().get();
        GridView gv = selector.findViewById(R.id.gv_photos);
        // `performItemClick` needs an item view, so the adapter builds one for position 0, the
        // only photo the media store lists.
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
        selector.findViewById(R.id.tv_sure).performClick();
        // The selector's own result code and data are forwarded, so the chosen paths reach
        // `QuestionAc` as they would on a device.
        shadowOf(ac).receiveResult(gallery, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        waitFor(() -> photoCount() == 2);
        assertEquals(2, grid().getChildCount()); // piece 2: no add cell left

        // the first photo opens the slide viewer at 1/2; page on and delete the gallery photo
        grid().getChildAt(0).findViewById(R.id.iv).performClick();
        // The slide viewer is started for a result, so deletions made in it come back to the grid
        // when it closes.
        Intent slide = shadowOf(ac).getNextStartedActivityForResult().intent;
        SlidePicAc viewer = Robolectric.buildActivity(SlidePicAc.class, slide).setup().get();
        TextView title = viewer.findViewById(R.id.tv_title_center);
        assertEquals("1/2", title.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.vp_big_view)).setCurrentItem(1);
        assertEquals("2/2", title.getText().toString());
        viewer.findViewById(R.id.tv_title_right).performClick();
        // Deleting asks for confirmation; only after confirm does the counter drop from 2/2 to
        // 1/1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("1/1", title.getText().toString());
        viewer.findViewById(R.id.tv_title_left).performClick();
        // Closing the viewer sets a result with the remaining photos, which the grid uses to
        // rebuild itself.
        shadowOf(ac).receiveResult(slide, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // One photo plus the add cell gives two children again, proving the add cell came back
        // after the delete.
        waitFor(() -> photoCount() == 1 && grid().getChildCount() == 2);

        JsonObject answer = nextAndSubmit("P1");
        JsonArray list = answer.getAsJsonArray("list");
        assertEquals(1, list.size());
        JsonObject photo = list.get(0).getAsJsonObject();
        assertEquals("jpg", photo.get("format").getAsString());
        // 400 by 300 are the camera photo's dimensions, which shows the deleted photo was the
        // gallery one, as intended.
        assertEquals("400", photo.get("width").getAsString());
        assertEquals("300", photo.get("height").getAsString());
        // The stated size must equal the byte length of the object actually stored, so the upload
        // sent the whole file.
        assertEquals(photo.get("size").getAsInt(), ossObject(photo.get("url").getAsString()).length);
    }

    @Test
    public void recordsMp3UntilMaxAndUploadsIt() throws Exception {
        // the microphone: a 440 Hz tone, delivered at the pace a real one does
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter persists across reads, so consecutive buffers continue one sine
            // wave instead of restarting it.
            private long t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // The sleep paces delivery at 16000 samples per second: a read of 1600 samples
                    // blocks for 1600 * 1000 / 16000 = 100 ms.
                    Thread.sleep(size * 1000L / 16000);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++, t++) {
                    // With an amplitude of 8000, the samples stay well inside the 16-bit range, so
                    // the cast never wraps.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 16000));
                }
                return size;
            }
        });
        open("925");
        // The 30-second limit shown here is the span the looper is advanced by below.
        assertEquals("录音时长最多 30 秒", ((TextView) page().findViewById(R.id.tv_max)).getText().toString());
        page().findViewById(R.id.ibtn_record).performClick();
        assertEquals(View.VISIBLE, page().findViewById(R.id.ibtn_stop).getVisibility());
        // The recording thread reads in real time, so a real second passes to let it capture
        // samples and write the first encoded frames.
        Thread.sleep(1000);
        // at max the recorder stops and completes the file: nothing is added after this
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The recorder writes into the audio_question directory, and the only file there is this
        // test's recording.
        File mp3 = new File(ZYFile.getInstance().getLocalDir("audio_question")).listFiles()[0];
        byte[] bytes = Files.readAllBytes(mp3.toPath());
        // an MPEG audio frame: 11 sync bits, then MPEG-2 layer III
        assertEquals(0xFF, bytes[0] & 0xFF);
        // The mask drops the lowest bit, the protection flag, which may be set either way in a
        // valid frame.
        assertEquals(0xF2, bytes[1] & 0xFE);
        page().findViewById(R.id.ibtn_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page().findViewById(R.id.ibtn_play).getVisibility());
        assertTrue(nextEnabled());
        // The duration is registered only after the file exists, because the metadata is keyed by
        // the file's path.
        ShadowMediaMetadataRetriever.addMetadata(mp3.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1024");

        JsonObject answer = nextAndSubmit("A1");
        JsonObject item = answer.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("mp3", item.get("format").getAsString());
        // 1024 ms is reported as a duration of 1, so the answer carries whole seconds.
        assertEquals(1, item.get("duration").getAsInt());
        // The stored object must match the recorded file byte for byte, so the mp3 is uploaded as
        // written.
        assertTrue(java.util.Arrays.equals(bytes, ossObject(item.get("url").getAsString())));
    }

    @Test
    public void stemImagesOpenInBigViewerWithTitles() throws Exception {
        open("924");
        // Project 924's first page carries two stem images in this group, in the order the
        // question lists them.
        ViewGroup stemImages = page().findViewById(R.id.nigl);
        assertEquals(2, stemImages.getChildCount());
        // Tapping the second image opens the viewer at that index, so its counter starts at 2/2,
        // not 1/2.
        stemImages.getChildAt(1).performClick();
        Intent big = shadowOf(ac).getNextStartedActivity();
        ShowBigQuestionPicAc viewer = Robolectric.buildActivity(ShowBigQuestionPicAc.class, big).setup().get();
        TextView counter = viewer.findViewById(R.id.tv);
        assertEquals("2/2", counter.getText().toString());
        assertEquals("题干", ((TextView) viewer.findViewById(R.id.tv_title_center)).getText().toString());
        ViewPager pager = viewer.findViewById(R.id.vp_big_view);
        assertEquals(2, pager.getAdapter().getCount());
        // Paging back to the first image updates the counter, showing it follows the pager rather
        // than the starting index.
        pager.setCurrentItem(0);
        assertEquals("1/2", counter.getText().toString());
    }

    @Test
    public void recordsVideoWithCameraPlaysAndUploadsIt() throws Exception {
        open("926");
        // The camera frame is the inner view of the frame layout; tapping it starts video capture
        // for a result.
        page().findViewById(R.id.fl).findViewById(R.id.ll).performClick(); // the camera frame
        Intent camera = shadowOf(ac).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The intent caps capture at 15 seconds, the limit this video question sets for the
        // camera.
        assertEquals(15, camera.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        // the camera writes the recording where the media store entry of EXTRA_OUTPUT points
        String path = MediaStoreStandIn.inserted;
        byte[] video = "ftypmp42 recorded video".getBytes();
        Files.write(new File(path).toPath(), video);
        // The recorded duration of 12800 ms is registered for the output path; the answer later
        // reports it as 12.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "12800");
        shadowOf(ac).receiveResult(camera, Activity.RESULT_OK, null);
        // Once a recording exists, the play button appears and the page counts as answered.
        assertEquals(View.VISIBLE, page().findViewById(R.id.btn_play).getVisibility());
        assertTrue(nextEnabled());

        page().findViewById(R.id.btn_play).performClick();
        VideoAc player = Robolectric.buildActivity(VideoAc.class, shadowOf(ac).getNextStartedActivity()).setup().get();
        ShadowVideoView vv = shadowOf((VideoView) player.findViewById(R.id.vv));
        // The player is pointed at the file the camera wrote, not at a copy.
        assertEquals(path, vv.getVideoPath());
        assertEquals(ShadowVideoView.START, vv.getCurrentVideoState());

        JsonObject item = nextAndSubmit("V1").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("mp4", item.get("format").getAsString());
        assertEquals(12, item.get("duration").getAsInt());
        assertEquals(video.length, item.get("size").getAsInt());
        // The bytes stored in the bucket equal those written by the camera, and the size field
        // equals their length.
        assertTrue(java.util.Arrays.equals(video, ossObject(item.get("url").getAsString())));
    }
}
