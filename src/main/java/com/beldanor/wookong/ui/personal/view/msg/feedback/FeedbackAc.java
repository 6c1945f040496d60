/*
 * Runs the feedback form: the user writes text, attaches up to three images and submits both as
 * one JSON post. Picked images are uploaded to Aliyun OSS first, and only the returned URLs are
 * kept in list, which the grid adapter shares by reference. The slide viewer can return an edited
 * list that replaces it. Upload callbacks post their UI work to the main thread, where a progress
 * dialog is created on demand and dismissed on success or failure. Submitting sends the current
 * text and URL list, and results are reported to this activity's listener methods.
 */
package com.beldanor.wookong.ui.personal.view.msg.feedback;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.galvivia.oss.OSSManager;
import com.galvivia.oss.OssHelper;
import com.galvivia.oss.UploadListener;
import com.beldanor.wookong.R;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.custom.view.EnableButton;
import com.beldanor.wookong.custom.widget.ProgressDialog;
import com.beldanor.wookong.custom.widget.SlidePicAc;
import com.beldanor.wookong.custom.widget.photograph.GetPictureDialog;
import com.beldanor.wookong.ui.base.model.WKBaseModel;
import com.beldanor.wookong.ui.base.model.WKResultListener;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKIntent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SetContentView(R.layout.ac_feedback)
public class FeedbackAc extends WKBaseAc implements AdapterView.OnItemClickListener, WKResultListener {

    private static final int REQUEST_CODE_BIG_PIC = 1;
    @FindView
    private EnableButton btn_update;
    /**
     * Uploaded image URLs in upload order. The adapter holds this same list object, so adding to
     * it and calling notifyDataSetChanged updates the grid.
     */
    private ArrayList<String>     list          = new ArrayList<>();
    @FindView
    private GridView              gv_photos;
    private PhotosAd<String>      adapter;
    @FindView
    private EditText              et_feedback;
    private ProgressDialog        uploadPgDialog;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.btn_update);
        btn_update.setEnableType(et_feedback);

        adapter = new PhotosAd<>(this);
        gv_photos.setAdapter(adapter);
        gv_photos.setOnItemClickListener(this);
        adapter.setArrayList(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                JSONObject postObject = new JSONObject();
                JSONArray postArray = new JSONArray();
                // Copies each URL into a JSON array for the image_data field; an empty list sends
                // an empty array.
                for (int i = 0; i < list.size(); i++) {
                    postArray.put(list.get(i));
                }
                try {
                    postObject.put("uid", WKExtraData.getCurrentUid());
                    postObject.put("content", et_feedback.getText().toString());
                    postObject.put("image_data", postArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WKBaseModel model = new WKBaseModel();
                model.post(WKUrl.getInstance().COMMONALITY_FEEDBACK_ADD, postObject.toString(), this);

                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The add button sits at index list.size() unless three photos are attached, in which case
        // every cell is a photo. For example, with two photos, index 2 opens the picker and index
        // 0 opens the viewer; with three photos, index 2 opens the viewer.
        if (list.size() != i || list.size() == 3) {//点击的不是添加按钮时查看大图
            WKIntent.getInstance().go2SlidePicAc(this, list, true, i, REQUEST_CODE_BIG_PIC);
            return;
        }
        GetPictureDialog dialog = new GetPictureDialog();
        dialog.setGetImgListener(new GetPictureDialog.GetImgListener() {
            @Override
            public void go2GetImg(ArrayList<String> arrayList) {
                OSSManager.uploadAliYun(OssHelper.Module.Feedback, OssHelper.FileType.image, arrayList, new UploadListener() {
                    @Override
                    public void onProgress(final long currentSize, final long totalSize) {
                        // Dialog work is posted to the main thread because views may only be
                        // touched there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The first progress call creates and shows the dialog without
                                // setting progress; later calls update it.
                                if (uploadPgDialog == null) {
                                    uploadPgDialog = new ProgressDialog(activity);
                                }
                                if (uploadPgDialog.isShowing()) {
                                    // Sizes are cast to int and then divided by 1000, so 250000 of
                                    // 500000 shows as 250 of 500.
                                    uploadPgDialog.setProgress((int) currentSize / 1000, (int) totalSize / 1000);
                                } else {
                                    uploadPgDialog.show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(ArrayList<Map<String, String>> arrayList) {
                        // The dialog is dismissed on the main thread, only if a progress
                        // callback created it.
                        for (int i = 0; i < arrayList.size(); i++) {
                            // Each result map's oss_url entry is appended, so only remote URLs
                            // reach the post body.
                            list.add(arrayList.get(i).get("oss_url"));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (uploadPgDialog != null) {
                                    uploadPgDialog.dismiss();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onFail(final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (uploadPgDialog != null) {
                                    uploadPgDialog.dismiss();
                                }
                                // Shows the uploader's failure message to the user.
                                showWarningMsg(msg, 0);
                            }
                        });
                    }
                });
            }
        });
        // The picker is limited to the free slots, MAX_PHOTO_NUM minus the attached photos; for
        // example, one attached photo allows two more.
        dialog.show(getFragmentManager(), PhotosAd.MAX_PHOTO_NUM - list.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is replaced only when the viewer reports HAS_CHANGE and returns data.
        if (resultCode == SlidePicAc.HAS_CHANGE && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_BIG_PIC:
                    list = data.getStringArrayListExtra("key_list_url");
                    // The new list object must be handed to the adapter, or the grid and list
                    // would differ.
                    adapter.setArrayList(list);
                    break;
            }
        }
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void responseFailure(String tag, int code) {

    }

    @Override
    public void responseSuccess(String tag, JSONObject responseResult) {

    }
}
