/*
 * Question view that records an MP3 answer of limited length and lets the user play it back, reset
 * it and submit it as an uploaded file. A CountDownTimer drives the progress bar while recording,
 * and a java.util.Timer polls the MediaPlayer during playback; both feed setProgress, which posts
 * to the view's handler. One stop button ends either recording or playback, and the submit button
 * is enabled once a take reaches the play state. Each reset switches to a new file path, so a new
 * take never writes into the earlier file. saveAnswer reads the recording's duration and hands the
 * file to QuestionPresenter for upload.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zy.mp3.MP3Recorder;
import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYFile;

import com.galvivia.oss.OssHelper;
import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.Audio;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioQuestionView extends QuestionView implements View.OnClickListener {
    private static final String FILENAME = "audio";
    private static final String DIR_NAME = "audio_question";
    private TextView tv_hint;
    private TextView tv_max;
    private int maxLength;//录音时间毫秒
    private String path;//录音文件
    private Timer playTimer;

    private CountDownTimer recordTimer;
    private String startTime = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");

    private Button btn_reset;
    private ProgressBar pb;
    private ImageButton ibtn_start;
    private ImageButton ibtn_stop;
    private ImageButton ibtn_play;

    private MediaPlayer mp3Player;
    private MP3Recorder mp3Recorder;

    public AudioQuestionView(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        Audio audio = WKGson.fromJson(jo_question.getJSONObject("data").getString("content"), Audio.class);
        // The limit arrives in seconds and is stored in milliseconds: 60 becomes 60000, which
        // serves as both the countdown length and the progress maximum.
        maxLength = audio.getMax() * 1000;// 转成毫秒
        refreshViewFile();
    }

    /**
     * Creates a file named audio plus the current millisecond time with .mp3; this runs at parse
     * time and again on every reset.
     */
    private void refreshViewFile() {
        path = ZYFile.getInstance().createLocalFile(DIR_NAME, FILENAME + System.currentTimeMillis() + ".mp3").getPath();
    }


    @Override
    protected void addOptionView() {
        setMargin();

        addView(R.layout.v_question_audio, ll_option_parent);

        tv_max = findViewById(R.id.tv_max);
        pb = findViewById(R.id.pb);
        ibtn_start = findViewById(R.id.ibtn_record);
        ibtn_stop = findViewById(R.id.ibtn_stop);
        ibtn_play = findViewById(R.id.ibtn_play);
        tv_hint = findViewById(R.id.tv_hint);
        btn_reset = findViewById(R.id.btn_reset);

        setViewsClick(ibtn_start, ibtn_stop, ibtn_play, btn_reset);

        // Starting state: only the record button is visible.
        ibtn_start.setVisibility(VISIBLE);
        ibtn_stop.setVisibility(GONE);
        ibtn_play.setVisibility(GONE);
        btn_reset.setVisibility(GONE);

        tv_max.setText(String.format(Locale.getDefault(), "录音时长最多 %d 秒", maxLength / 1000));
    }

    /**
     * Posted to the view's handler because the play timer calls this from a background thread; the
     * maximum is only updated when it changes.
     */
    private void setProgress(final int progress, final int max) {
        tv_max.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (pb.getMax() != max) {
                    pb.setMax(max);
                }
                pb.setProgress(progress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every button is ignored until the record-audio permission check passes.
        if (!QuestionPresenter.getInstance().checkRecordAudioPermission()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ibtn_record:
                startRecord();
                break;
            case R.id.ibtn_stop:
                // Stop serves both recording and playback; stopRecord and stopPlay each do nothing
                // for the part that is not running.
                showPlay();
                stopRecord();
                stopPlay();
                btn_reset.setClickable(true);
                break;
            case R.id.ibtn_play:
                startPlay();
                btn_reset.setClickable(false);//播放时禁止重置
                break;
            case R.id.btn_reset:
                // Discards the current take by moving to a new path and returns to the starting
                // state, with submit disabled until a new take is stopped.
                stopRecord();
                stopPlay();
                refreshViewFile();

                tv_hint.setText("点击开始录音");
                ibtn_start.setVisibility(VISIBLE);
                ibtn_stop.setVisibility(GONE);
                ibtn_play.setVisibility(GONE);
                btn_reset.setVisibility(GONE);
                callback.setButtonEnable(false);
                break;
        }
    }


    /**
     * Shows the stop button and keeps submit disabled while recording.
     */
    private void startRecord() {
        tv_hint.setText("停止");

        ibtn_start.setVisibility(GONE);
        ibtn_stop.setVisibility(VISIBLE);
        ibtn_play.setVisibility(GONE);
        btn_reset.setVisibility(GONE);

        if (callback != null) {
            callback.setButtonEnable(false);
        }

        try {
            // stopRecord clears the recorder, so each take gets a new MP3Recorder bound to the
            // current path.
            if (mp3Recorder == null) {
                mp3Recorder = new MP3Recorder(path);
            }
            mp3Recorder.start();
            if (recordTimer == null) {
                // Ticks every 100 ms, and the progress shown is the elapsed time: with a 60000
                // limit and 45000 left, the bar shows 15000. When time runs out, only the recorder
                // and timers stop; the play button appears once stop is pressed.
                recordTimer = new CountDownTimer(maxLength, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        setProgress((int) (maxLength - millisUntilFinished), maxLength);
                    }

                    @Override
                    public void onFinish() {
                        stopRecord();
                    }
                };

            }
            recordTimer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels and clears both timers and the recorder, so repeated calls, or calls when nothing is
     * running, do nothing further.
     */
    private void stopRecord() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }

        if (mp3Recorder != null) {
            mp3Recorder.stop();
            mp3Recorder = null;
        }
        if (playTimer != null) {
            playTimer.purge();
            playTimer.cancel();
            playTimer = null;
        }
    }


    /**
     * Builds a new MediaPlayer on every play and prepares it synchronously from path; the stop
     * button ends playback, and reset is shown but not clickable.
     */
    private void startPlay() {
        tv_hint.setText("停止");

        ibtn_start.setVisibility(GONE);
        ibtn_stop.setVisibility(VISIBLE);
        ibtn_play.setVisibility(GONE);
        btn_reset.setVisibility(VISIBLE);

        if (callback != null) {
            callback.setButtonEnable(false);
        }

        try {
            mp3Player = new MediaPlayer();
            mp3Player.setDataSource(path);
            // When playback ends, the view returns to the play state and reset becomes clickable
            // again.
            mp3Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    showPlay();
                    btn_reset.setClickable(true);
                }
            });

            mp3Player.prepare();
            mp3Player.start();

            if (playTimer == null) {
                playTimer = new Timer();
            }
            // Polls position and duration every 100 ms; holding the lock on this view keeps
            // stopPlay from releasing the player between the null check and the reads.
            playTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (AudioQuestionView.this) {
                        if (mp3Player != null) {
                            setProgress(mp3Player.getCurrentPosition(), mp3Player.getDuration());
                        }
                    }
                }
            }, 0, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same lock as the polling task, so the player is stopped, released and cleared as
     * one step.
     */
    private void stopPlay() {
        synchronized (this) {
            if (mp3Player != null) {
                mp3Player.stop();
                mp3Player.release();
                mp3Player = null;
            }
        }
    }


    /**
     * Posted to the view's handler; it switches to the play state, enables submit, resets the
     * progress bar and cancels the polling timer.
     */
    private void showPlay() {
        tv_max.getHandler().post(new Runnable() {
            @Override
            public void run() {
                tv_hint.setText("播放");

                ibtn_start.setVisibility(View.GONE);
                ibtn_stop.setVisibility(View.GONE);
                ibtn_play.setVisibility(View.VISIBLE);
                btn_reset.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.setButtonEnable(true);
                }
                setProgress(0, 0);
                if (playTimer != null) {
                    playTimer.purge();
                    playTimer.cancel();
                    playTimer = null;
                }
            }
        });
    }

    @Override
    public void saveAnswer() {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("startTime", startTime);
            dataJson.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

            JSONObject optionJson = new JSONObject();
            optionJson.put("extend", new JSONObject());
            optionJson.put("data", dataJson);

            Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
            answer.setOption(optionJson.toString());
            answer.setSelectedOption(WKGson.toJson(new ArrayList<>()));
            answer.setUnselectedOption(WKGson.toJson(new ArrayList<>()));

            File file = new File(path);
            if (file.exists()) {
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                retr.setDataSource(path);
                // Duration metadata is in milliseconds and is cut down to whole seconds, so
                // "12345" gives 12.
                int length = (int) (Float.parseFloat(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
                // The presenter gets the length in seconds, the file size in bytes, the answer and
                // the local path for the audio upload.
                QuestionPresenter.getInstance().uploadFile(length, file.length(), answer, OssHelper.FileType.audio, path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
