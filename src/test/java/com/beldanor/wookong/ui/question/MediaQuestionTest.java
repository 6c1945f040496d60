package com.beldanor.wookong.ui.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.ui.personal.view.project.detail.ProjectDetailAc;
import com.google.gson.JsonObject;

import cn.zy.utils.ZYFile;

import java.io.File;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import standin.StandInServer;

/** J16 media answers: photos, a recording and a video, each uploaded to OSS and submitted with the answers. */
@RunWith(RobolectricTestRunner.class)
public class MediaQuestionTest {
    private QuestionAc ac;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    /** Opens the project's detail screen, taps join and starts the QuestionAc it launches. */
    private void open(String pid) throws Exception {
        Intent detail = new Intent().putExtra("intent_key_project_id", pid);
        ProjectDetailAc pd = Robolectric.buildActivity(ProjectDetailAc.class, detail).setup().get();
        TextView title = pd.findViewById(R.id.tv_project_title);
        TestSupport.idleUntil(() -> !TextUtils.isEmpty(title.getText()));
        pd.findViewById(R.id.ll_project_detail).performClick();
        ac = Robolectric.buildActivity(QuestionAc.class, shadowOf(pd).getNextStartedActivity()).setup().get();
        waitFor(() -> page().findViewById(R.id.tv_title) != null);
    }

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
        return ac.findViewById(R.id.fl_next).getAlpha() == 1f;
    }

    /** Taps next and waits for the submitted questionnaire; returns the answer of qn as the server stored it. */
    private JsonObject nextAndSubmit(String qn) throws Exception {
        int before = StandInServer.getReplies().size();
        ac.findViewById(R.id.ibtn_next).performClick();
        waitFor(() -> StandInServer.getReplies().size() > before);
        List<JsonObject> replies = StandInServer.getReplies();
        JsonObject reply = replies.get(replies.size() - 1);
        assertEquals("complete", reply.get("state").getAsString());
        return reply.getAsJsonObject("answer").getAsJsonObject(qn);
    }

    /** The OSS object behind an answer's url, e.g. https://wk-platform.oss-cn-hangzhou.aliyuncs.com/material/audio/x.mp3 */
    private static byte[] ossObject(String url) {
        String host = url.substring(url.indexOf("://") + 3, url.indexOf('/', 8));
        String key = url.substring(url.indexOf('/', 8) + 1);
        return StandInServer.getOssObject(host.substring(0, host.indexOf('.')), key);
    }

    @Test
    public void recordsMp3UntilMaxAndUploadsIt() throws Exception {
        // the microphone: a 440 Hz tone, delivered at the pace a real one does
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private long t;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / 16000);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++, t++) {
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 16000));
                }
                return size;
            }
        });
        open("925");
        assertEquals("录音时长最多 30 秒", ((TextView) page().findViewById(R.id.tv_max)).getText().toString());
        page().findViewById(R.id.ibtn_record).performClick();
        assertEquals(View.VISIBLE, page().findViewById(R.id.ibtn_stop).getVisibility());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the recorder stops at max
        page().findViewById(R.id.ibtn_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page().findViewById(R.id.ibtn_play).getVisibility());
        assertTrue(nextEnabled());

        File mp3 = null;
        for (File f : java.util.Objects.requireNonNull(new File(ZYFile.getInstance().getLocalDir("audio_question")).listFiles())) {
            mp3 = f;
        }
        byte[] bytes = Files.readAllBytes(mp3.toPath());
        // an MPEG audio frame: 11 sync bits, then MPEG-2 layer III
        assertEquals(0xFF, bytes[0] & 0xFF);
        assertEquals(0xF2, bytes[1] & 0xFE);
        ShadowMediaMetadataRetriever.addMetadata(mp3.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1024");

        JsonObject answer = nextAndSubmit("A1");
        JsonObject item = answer.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("mp3", item.get("format").getAsString());
        assertEquals(1, item.get("duration").getAsInt());
        assertTrue(java.util.Arrays.equals(bytes, ossObject(item.get("url").getAsString())));
    }
}
