/*
 * Lets the respondent record a video with the system camera app and uploads it as the answer.
 * refreshViewFile clears the local video_question folder and reserves a new timestamped .mp4 path.
 * The capture intent writes to that path, the play button opens it and saveAnswer uploads it. The
 * view switches between a record prompt (resetView) and a preview with thumbnail, play and
 * re-record buttons, which appears when setExtraData receives a "video" entry. Every tap is
 * ignored unless both the camera and the audio-recording permission checks pass.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYFile;

import com.galvivia.oss.OssHelper;
import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.Video;
import com.beldanor.wookong.ui.question.VideoAc;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoQuestionView extends QuestionView {
    /**
     * Request code passed to startActivityForResult with the capture intent.
     */
    public static final int VIDEO_REQUEST_CODE = 10;
    private static final String DIR_NAME = "video_question";
    private static final String FILENAME = "video";
    private Bitmap bmp;
    private Video video;
    private FrameLayout fl;
    private LinearLayout ll;
    private ImageView iv;
    private ImageButton btn_play;
    private Button btn_record;
    private String path;
    /**
     * Set when the view is constructed and sent as the answer's startTime.
     */
    private String startTime = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");

    public VideoQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        setMargin();
        String content = jo_question.getJSONObject("data").getString("content");
        video = WKGson.fromJson(content, Video.class);
        refreshViewFile();
    }

    private void refreshViewFile() {
        // deleteFile is given the whole folder before a new file named with the current
        // milliseconds is created, so each call yields a fresh name.
        File dir = new File(ZYFile.getInstance().getLocalDir(DIR_NAME));
        ZYFile.getInstance().deleteFile(dir);
        long length = System.currentTimeMillis();
        File video = ZYFile.getInstance().createLocalFile(DIR_NAME, FILENAME + length + ".mp4");
        path = video.getPath();
    }

    @Override
    protected void addOptionView() {
        addView(R.layout.v_question_video, ll_option_parent);
        fl = (FrameLayout) findViewById(R.id.fl);
        ll = (LinearLayout) findViewById(R.id.ll);
        iv = (ImageView) findViewById(R.id.iv);
        btn_play = (ImageButton) findViewById(R.id.btn_play);
        btn_record = (Button) findViewById(R.id.btn_record);
        setViewsClick(ll, btn_play, btn_record);
        resetView();
    }

    @Override
    public void onClick(View view) {
        boolean checkCameraPermission = QuestionPresenter.getInstance().checkCameraPermission();
        boolean recordAudio = QuestionPresenter.getInstance().checkRecordAudioPermission();
        // A tap with either permission missing does nothing.
        if (!checkCameraPermission || !recordAudio) {
            return;
        }

        if (view.getId() == R.id.ll) {
            //回收bitmap
            if (bmp != null) {
                bmp.recycle();
            }
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            //录像时间限制(秒)
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, video.getMax());
            //0 最低质量，1 最高质量
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            //录像文件保存地址
            Uri uri = ZYFile.getInstance().getUri(getContext(), path);
            // Output goes to path, so preview, playback and upload all read the same file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            ((Activity) getContext()).startActivityForResult(intent, VIDEO_REQUEST_CODE);
        } else if (view.getId() == R.id.btn_play) {
            VideoAc.startActivity(getContext(), path);
        } else if (view.getId() == R.id.btn_record) {
            // Re-record returns to the prompt and reserves a new path in place of the previous
            // clip's.
            resetView();
        }
    }

    private void resetView() {
        fl.setBackgroundResource(R.drawable.bg_camera);
        ll.setVisibility(View.VISIBLE);
        iv.setVisibility(View.GONE);
        btn_play.setVisibility(View.GONE);
        btn_record.setVisibility(View.GONE);
        // Both parseOptionJson and resetView call refreshViewFile, so whichever runs last sets
        // path.
        refreshViewFile();
    }

    @Override
    public void setExtraData(Bundle data) {
        if (data != null && data.containsKey("video")) {
            fl.setBackgroundColor(Color.BLACK);
            ll.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            btn_play.setVisibility(View.VISIBLE);
            btn_record.setVisibility(View.VISIBLE);
            // The thumbnail area is a square as wide as the frame; fl must already be laid out, or
            // getWidth returns zero.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fl.getWidth(), fl.getWidth(), Gravity.CENTER);
            iv.setLayoutParams(params);
            //获取视频第一帧图片
            bmp = ThumbnailUtils.createVideoThumbnail(path, 2);
            iv.setImageBitmap(bmp);
            if (callback != null) {
                // A recording enables the submit button, and re-recording does not disable it
                // again.
                callback.setButtonEnable(true);
            }
        }
    }

    @Override
    public void saveAnswer() {
        // No validation runs. The answer is sent only when the file at path exists, and then
        // through uploadFile rather than saveAnswer.
        try {
            //data
            JSONObject jo_data = new JSONObject();
            jo_data.put("startTime", startTime);
            String date = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            jo_data.put("endTime", date);
            JSONObject jo_upload = new JSONObject();
            jo_upload.put("extend", new JSONObject());
            jo_upload.put("data", jo_data);
            Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
            answer.setOption(jo_upload.toString());
            answer.setSelectedOption(WKGson.toJson(new ArrayList<String>()));
            answer.setUnselectedOption(WKGson.toJson(new ArrayList<String>()));
            //上传视频到oss
            File file = new File(path);
            if (file.exists()) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(path);
                String value = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Duration metadata is in milliseconds, and the cast drops the fraction, so
                // "12345" becomes 12.345 and then 12 seconds.
                float duration = Float.parseFloat(value) / 1000;
                int ceil = (int) duration;
                QuestionPresenter.getInstance().uploadFile(ceil, file.length(), answer, OssHelper.FileType.video, path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
