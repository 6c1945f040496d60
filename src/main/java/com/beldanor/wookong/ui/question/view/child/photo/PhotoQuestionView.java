/*
 * Presents a photo-upload question and uploads the picked photo paths with an answer record on
 * save. parseOptionJson reads the question's content into a Photo bean. addOptionView then uses
 * that bean's piece count as the adapter's limit, so parsing has to have run first. The add cell
 * leads, after a camera-permission check, to GetPictureDialog, whose first returned path is
 * appended and enables the callback's button. saveAnswer stops unless the valid_list rules pass,
 * and otherwise hands the answer and the real paths to QuestionPresenter.
 */
package com.beldanor.wookong.ui.question.view.child.photo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.zy.utils.OnChildViewClickListener;
import cn.zy.utils.ZYDate;
import cn.zy.utils.ZYGetImg;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.Answer;
import com.beldanor.wookong.bean.question.Photo;
import com.beldanor.wookong.bean.valid.ValidAnswer;
import com.beldanor.wookong.custom.widget.photograph.GetPictureDialog;
import com.beldanor.wookong.ui.question.presenter.QuestionPresenter;
import com.beldanor.wookong.ui.question.view.QuestionView;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKGson;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoQuestionView extends QuestionView {

    /**
     * Request code the adapter passes when opening the photo viewer.
     */
    public static final int REQUEST_CODE_BIG_PIC = 100;
    private Photo photo;
    private PhotoQuestionAdapter photoQuestionAdapter;

    private ZYGetImg getImg;
    /**
     * Question's "data" object, kept so judgeValid can read valid_list at save time.
     */
    private JSONObject jo_data;
    /**
     * Taken when this view object is constructed, so the saved startTime to endTime span runs from
     * construction to saveAnswer.
     */
    private String startTime = ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");

    public PhotoQuestionView(Context context, Callback callback) {
        super(context, callback);
        // getContext() must be an Activity or this cast throws.
        getImg = new ZYGetImg((Activity) getContext());
    }

    @Override
    protected void parseOptionJson() throws JSONException {
        jo_data = jo_question.getJSONObject("data");
        // The content field holds a JSON string, which is parsed a second time into the Photo
        // bean.
        photo = WKGson.fromJson(jo_data.getString("content"), Photo.class);
    }

    @Override
    protected void addOptionView() {
        setMargin();
        addView(R.layout.v_question_photo, ll_option_parent);

        RecyclerView rvParent = (RecyclerView) findViewById(R.id.rv_parent);
        rvParent.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvParent.addItemDecoration(new PhotoQuestionDecoration(getContext()));

        // photo must already be set by parseOptionJson, and its piece count becomes the adapter's
        // photo limit.
        photoQuestionAdapter = new PhotoQuestionAdapter(getContext(), photo.getPiece());
        photoQuestionAdapter.setOnChildViewClickListener(new OnChildViewClickListener() {
            @Override
            public void onChildViewClick(View childView, int action, String obj) {
                // The dialog opens only when checkCameraPermission returns true. Otherwise the tap
                // does nothing here.
                if (QuestionPresenter.getInstance().checkCameraPermission()) {
                    new GetPictureDialog().setGetImgListener(new GetPictureDialog.GetImgListener() {
                        @Override
                        public void go2GetImg(ArrayList<String> imgList) {
                            // Only the first picked path is used, and an empty imgList would throw
                            // at get(0).
                            Log.d("EditDetailsAcTAG", "imgList=" + imgList.get(0));
                            photoQuestionAdapter.addImagePath(imgList.get(0));
                            callback.setButtonEnable(true);
                        }
                    }).show(((Activity) getContext()).getFragmentManager());
                }
            }
        });

        rvParent.setAdapter(photoQuestionAdapter);
    }

    @Override
    public void setExtraData(Bundle bundle) {
        // bundle must not be null. Paths are restored from "photos" only when there is no "photo"
        // key, and the button is enabled in every case when a callback exists.
        if (!bundle.containsKey("photo")) {
            if (bundle.containsKey("photos")) {
                ArrayList<String> paths = (ArrayList<String>) bundle.getSerializable("photos");
                // Replaces the current paths wholesale, and the adapter re-adds the add cell if
                // the restored count is below the limit.
                photoQuestionAdapter.resetImagePaths(paths);
            }
        }
        if (callback != null) {
            callback.setButtonEnable(true);
        }
    }

    @Override
    public void saveAnswer() {
        if (!judgeValid()) {
            return;
        }
        Log.d("PhotoQuestionViewTAG", "saveAnswer");
        try {
            JSONObject joData = new JSONObject();
            joData.put("startTime", startTime);
            joData.put("endTime", ZYDate.getInstance().getDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

            JSONObject jo = new JSONObject();
            // extend stays empty, and selected and unselected options are sent as empty JSON
            // arrays. The photos travel separately as the uploadImage list.
            jo.put("extend", new JSONObject());
            jo.put("data", joData);

            Answer answer = new Answer(WKExtraData.getCurrentUid(), WKExtraData.getCurrentQNN(), this.qn, this.qt);
            answer.setOption(jo.toString());
            answer.setSelectedOption(WKGson.toJson(new ArrayList<String>()));
            answer.setUnselectedOption(WKGson.toJson(new ArrayList<String>()));
            // The "no_path" marker of the add cell is no photo to upload.
            ArrayList<String> paths = new ArrayList<>(photoQuestionAdapter.getImagePaths());
            paths.remove("no_path");
            QuestionPresenter.getInstance().uploadImage(answer, paths);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when data has no valid_list or it is empty. A missing key makes getJSONObject
     * throw, which is caught and treated as absent. Otherwise the rule names become the types and
     * the real photo paths are checked by QuestionPresenter.judgeValid.
     */
    private boolean judgeValid() {
        JSONObject jo_valid_list = null;
        try {
            jo_valid_list = jo_data.getJSONObject("valid_list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jo_valid_list != null && jo_valid_list.length() != 0) {
            ArrayList<String> type = new ArrayList<>();
            Iterator<String> it = jo_valid_list.keys();
            while (it.hasNext()) {
                String key = it.next();
                type.add(key);
            }
            ArrayList<String> in = new ArrayList<>();
            for (String path : photoQuestionAdapter.getImagePaths()) {
                if (!path.equals("no_path")) {
                    in.add(path);
                }
            }
            ArrayList<String> value = new ArrayList<>();
            // value is a separate list holding the same paths as in.
            value.addAll(in);

            ValidAnswer validAnswer = new ValidAnswer(qn, qt);
            validAnswer.setType(type);
            validAnswer.setIn(in);
            validAnswer.setValue(value);
            return QuestionPresenter.getInstance().judgeValid(jo_valid_list.toString(), validAnswer);
        } else {
            return true;
        }
    }

}
