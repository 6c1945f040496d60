/*
 * Shows a material prompt as text pages, a column of images or an audio/video area, chosen by the
 * type in the question's content. It then starts a countdown that reports the remaining seconds to
 * the callback and enables the button when it ends. parseOptionJson must run before addOptionView,
 * because addOptionView reads the parsed option's type, items and duration. On the audio path, a
 * Visualizer attached to the player's session feeds FFT frames into the chart, and completion
 * releases both. Saving sends an answer that carries only start and end times and empty lists.
 */
package com.beldanor.wookong.ui.question.view.child;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import cn.zy.utils.ZYDate;
import cn.zy.views.AudioChartView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.Material;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;
import com.beldanor.wookong.util.helper.WKIntent;
import com.beldanor.wookong.util.manager.ImageLoaderManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 材料题
 */
public class MaterialQuestionView extends QuestionView implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Parsed from the question's data.content and null until parseOptionJson runs.
     */
    private Material option;
    private VideoView vv;
    private AudioChartView acv;
    private Context context;
    private Visualizer visualizer;
    /**
     * Set after the first layout pass builds the images, so later layout changes do not add them
     * again.
     */
    private boolean once;


    public MaterialQuestionView(Context context, Callback callback) {
        super(context, callback);
        this.context = context;
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        // The material JSON is stored as a string under data.content, so it is read as text and
        // then parsed by Gson rather than walked as a JSONObject.
        JSONObject jo_data = jo_question.getJSONObject("data");
        String json_question = jo_data.getString("content");
        option = WKGson.fromJson(json_question, Material.class);
    }

    @Override
    protected void addOptionView() {
        setMargin();
        addView(R.layout.v_question_material, ll_option_parent);

        final LinearLayout ll_label = (LinearLayout) findViewById(R.id.ll_label);
        LinearLayout ll_image = (LinearLayout) findViewById(R.id.ll_image);
        LinearLayout ll_audio_video = (LinearLayout) findViewById(R.id.ll_audio_video);
        acv = (AudioChartView) findViewById(R.id.acv);
        vv = (VideoView) findViewById(R.id.vv);

        // Only audio, image and text are matched; any other value falls to the default branch,
        // which wires the same play button as audio but shows the VideoView instead of the chart.
        String type = option.getType();
        switch (type) {
            case "audio":
                findViewById(R.id.ibtn_play).setOnClickListener(this);
                ll_label.setVisibility(View.GONE);
                ll_image.setVisibility(View.GONE);
                ll_audio_video.setVisibility(View.VISIBLE);
                acv.setVisibility(View.VISIBLE);
                vv.setVisibility(View.GONE);
                break;
            case "image":
                ll_label.setVisibility(View.GONE);
                ll_image.setVisibility(View.VISIBLE);
                ll_audio_video.setVisibility(View.GONE);
                showImages(ll_image);
                break;
            case "text":
                ll_label.setVisibility(View.VISIBLE);
                ll_image.setVisibility(View.GONE);
                ll_audio_video.setVisibility(View.GONE);
                showText(ll_label);
                break;
            default:
                findViewById(R.id.ibtn_play).setOnClickListener(this);
                ll_label.setVisibility(View.GONE);
                ll_image.setVisibility(View.GONE);
                ll_audio_video.setVisibility(View.VISIBLE);
                acv.setVisibility(View.GONE);
                vv.setVisibility(View.VISIBLE);
                break;
        }

        // The duration is given in seconds and converted to milliseconds, with one tick per
        // second; for showDuration 5 the timer runs 5000 ms.
        new CountDownTimer(option.getShowDuration() * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if (null != callback) {
                    // Integer division truncates, so 4999 ms remaining is reported as 4.
                    callback.countdown(l / 1000);
                }
            }

            @Override
            public void onFinish() {
                if (null != callback) {
                    // The button is enabled here only after the material has been shown for the
                    // full duration.
                    callback.setButtonEnable(true);
                }
            }
        }.start();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showText(LinearLayout ll_label) {
        // Consecutive pages are separated by half the standard margin; the first page gets no top
        // margin.
        int otherMargin = getResources().getDimensionPixelSize(R.dimen.standard_margin) / 2;
        ArrayList<Material.Item> data = option.getData();
        for (int i = 0, j = data.size(); i < j; i++) {
            Material.Item item = data.get(i);
            // Each text item gets its own WebView so its HTML is rendered, and the views stack
            // vertically in ll_label.
            WebView wv = (WebView) layoutInflater.inflate(R.layout.v_question_label, null);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                l.setMargins(0, otherMargin, 0, 0);
            }
            wv.setLayoutParams(l);

            WebSettings ws = wv.getSettings();
            // A wide viewport with overview mode and single-column layout makes the page fit the
            // view's width instead of scrolling sideways.
            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            ws.setJavaScriptEnabled(true);
            // The item text is inserted as raw HTML inside a body that breaks long words.
            String data1 = "<html><header><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no><style type=\"text/css\"></style></header><body style=\"word-wrap:break-word\">" + item.getText() + "</body></html>";
            wv.setBackgroundColor(getResources().getColor(R.color.bg_p));
            // Zero alpha on the background makes the WebView transparent, so the layout's own
            // background shows through.
            wv.getBackground().setAlpha(0);
            // A null base URL loads the string as inline HTML with UTF-8 encoding.
            wv.loadDataWithBaseURL(null, data1, "text/html", "utf-8", null);
            ll_label.addView(wv);
        }
    }

    private void showImages(final LinearLayout ll_image) {
        final int margin_top = getResources().getDimensionPixelSize(R.dimen.standard_margin) / 2;
        // Image sizes depend on ll_image's width, which is known only after layout, so the images
        // are built inside a layout listener.
        ll_image.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!once) {
                    final ArrayList<Material.Item> data = option.getData();
                    final ArrayList<String> urls = new ArrayList<>();
                    for (int i = 0, j = data.size(); i < j; i++) {
                        Material.Item item = data.get(i);
                        // All URLs are collected so that tapping any image opens the preview at
                        // that image's index, with the full list available to swipe through.
                        urls.add(item.getUrl());
                        ImageView iv = new ImageView(getContext());
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        final int current = i;
                        iv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {//跳转图片预览页面
                                WKIntent.getInstance().go2SlidePicAc((Activity) context, urls, false, current, 0);
                            }
                        });
                        float w = item.getWidth();
                        float h = item.getHeight();
                        // The height keeps the item's aspect ratio at the container's width: an
                        // 800x600 item in a 1080 px wide container gets 1080 * 0.75 = 810 px.
                        float v1 = h / w;
                        float v3 = v.getWidth() * v1;
                        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(v.getWidth(), (int) v3);
                        if (i > 0) {
                            l.setMargins(0, margin_top, 0, 0);
                        }
                        iv.setLayoutParams(l);
                        ll_image.addView(iv);
                        ImageLoaderManager.displayImage(item.getUrl(), iv);
                    }
                    once = true;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The Visualizer attaches to the player's audio session, so it captures what that player
        // outputs.
        visualizer = new Visualizer(mp.getAudioSessionId());
        //设置捕获长度
        int captureSize = visualizer.getCaptureSizeRange()[1];
        // Index 1 of getCaptureSizeRange is the largest capture size, which gives the finest FFT
        // resolution.
        visualizer.setCaptureSize(captureSize);
        //设置捕获速率(最大值的一半)
        int captureRate = visualizer.getMaxCaptureRate() / 2;

        //注册录音捕获监听器
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                // The registration below turns waveform capture off and FFT capture on, so this is
                // the only callback that receives data; each frame redraws the chart.
                acv.refresh(fft);
            }

            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {

            }
        }, captureRate, false, true);
        // Frames reach the chart only once capture is enabled.
        visualizer.setEnabled(true);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The Visualizer is released before the player because it is bound to the player's audio
        // session; setting it to null lets a later completion skip this step.
        if (null != visualizer) {
            visualizer.release();
            visualizer = null;
        }
        player.release();
    }

    @Override
    public void saveAnswer() {
        // qn, qt and startTime come from the parent view.
        Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), qn, qt);
        try {
            JSONObject data = new JSONObject();
            data.put("startTime", startTime);
            data.put("endTime", ZYDate.getInstance().getDate(Long.valueOf(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss"));

            JSONObject jo_option = new JSONObject();
            // Material has no input, so list and extend are empty objects and the data block only
            // records when the question was shown and when it was answered.
            jo_option.put("list", new JSONObject());
            jo_option.put("extend", new JSONObject());
            jo_option.put("data", data);

            answer.setOption(jo_option.toString());
            answer.setSelectedOption(WKGson.toJson(new ArrayList<String>()));
            answer.setUnselectedOption(WKGson.toJson(new ArrayList<String>()));
            QuestionPresenter.getInstance().saveAnswer(answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
