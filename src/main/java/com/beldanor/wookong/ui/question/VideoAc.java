/*
 * Full-screen player for one video file, started with its path in the "path" extra. Playback
 * begins as soon as the views are set up. Tapping the picture pauses playback and shows the play
 * button with an elapsed/total time label; tapping play resumes and hides them again. When the
 * video ends, the same button and label appear.
 */
package com.beldanor.wookong.ui.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.base.view.WKTitleBar;

import java.util.Locale;

/**
 * -------------一款播放视频控件
 */
@SetContentView(R.layout.ac_video)
public class VideoAc extends WKBaseAc {
    @FindView
    private VideoView vv;
    @FindView
    private ImageView iv;
    @FindView
    private ImageButton btn_play;
    @FindView
    private TextView tv;
    @FindView
    private WKTitleBar tb;
    private Bitmap bmp;

    public VideoAc() {
    }

    /**
     * Convenience launcher; the path is read back in initViews through the "path" extra.
     */
    public static void startActivity(Context context, String path) {
        Intent intent = new Intent(context, VideoAc.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setViewsClick(iv, btn_play);
        tb.setOnLeftButtonClickListener(this);
        btn_play.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
        // A missing extra gives a null path to the VideoView.
        vv.setVideoPath(getIntent().getStringExtra("path"));
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the position is usually at the end, so the label shows something
                // like 01:30/01:30.
                btn_play.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                setCurrentPosition(vv.getCurrentPosition(), vv.getDuration());
            }
        });
        vv.start();
    }

    @Override
    public void onClick(View v) {
        // Pausing happens only when the player allows it; otherwise the tap is ignored. Clicks
        // from any other view, such as the title bar's left button, go to the base class.
        if (v.getId() == R.id.iv) {
            if (vv.canPause()) {
                vv.pause();
                btn_play.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                setCurrentPosition(vv.getCurrentPosition(), vv.getDuration());
            }
        } else if (v.getId() == R.id.btn_play) {
            vv.start();
            btn_play.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        } else
            super.onClick(v);
    }

    private void setCurrentPosition(int currentPosition, int total) {
        // Splits milliseconds into whole minutes and seconds; for example, 125000 ms gives 2 and
        // 5, shown as 02:05. Minutes are not wrapped at 60, so long videos show three-digit
        // minutes.
        int currentM = currentPosition / 1000 / 60;
        int currentS = currentPosition / 1000 % 60;
        int totalM = total / 1000 / 60;
        int totalS = total / 1000 % 60;
        tv.setText(String.format(Locale.getDefault(), "%1$02d:%2$02d/%3$02d:%4$02d", currentM, currentS, totalM, totalS));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bmp != null) {
            bmp.recycle();
            bmp = null;
        }
    }

}
