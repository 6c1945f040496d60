/*
 * Bottom sheet dialog that lets the user take a photo with the camera or pick photos on a gallery
 * screen, then hands the resulting file paths to a GetImgListener. A button click checks
 * permissions, go2Next starts the camera or PhotoSelectorAc for a result, and onActivityResult
 * sends the answer to pictureProcessing, which fixes rotation and compresses each image into
 * imgPathList. finishDialog then either sends the first path to TailorImageAc for cropping, or
 * delivers the list to the listener and dismisses. The listener must be set before any result
 * arrives, because it is called without a null check.
 */
package com.beldanor.wookong.custom.widget.photograph;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.zy.photo.model.PhotoModel;
import cn.zy.photo.ui.PhotoSelectorAc;
import cn.zy.utils.ZYFile;
import cn.zy.utils.ZYGetImg;

import com.beldanor.wookong.R;
import com.beldanor.wookong.util.Permission;
import com.beldanor.wookong.util.SystemAttribute;

import java.util.ArrayList;

/**
 * @description:获取图片dialog
 */

public class GetPictureDialog extends DialogFragment implements View.OnClickListener {
    private Button btn_gallery;
    private Button btn_camera;
    private Button btn_cancel;
    private GetImgListener getImgListener;
    /**
     * Created on the first capture or pick and reused after that; for camera shots it also
     * supplies the path the photo was written to.
     */
    private ZYGetImg zyGetImg;
    /**
     * Timestamp base name set in go2Next and read again when the camera returns, so a capture and
     * its processing agree on one file name.
     */
    private String imgFileName;
    /**
     * Upper limit of photos the gallery screen may return; the single-image show overloads keep it
     * at 1.
     */
    private int imgCount = 1;
    /**
     * When true, finishDialog sends the first processed image to the crop screen instead of
     * straight to the listener.
     */
    private boolean isNeedTailor = false;
    /**
     * Collects processed paths between a result and its delivery; it is cleared after delivery,
     * after a crop and on any cancel.
     */
    private ArrayList<String> imgPathList = new ArrayList<>();
    /**
     * Permission request codes; onRequestPermissionsResult uses them to decide whether the gallery
     * or the camera should resume.
     */
    private static final int GALLERY_CODE = 0;

    private static final int CAMERA_CODE = 1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Styles the dialog as a full-width, content-height sheet fixed to the bottom of the
        // screen.
        Dialog dialog = new Dialog(getActivity(), R.style.animation_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_get_picture);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        initView(dialog);
        return dialog;
    }

    /**
     * Runs after setContentView in onCreateDialog, so the three buttons can be found, and routes
     * all of them to onClick.
     */
    private void initView(Dialog dialog) {
        btn_gallery = (Button) dialog.findViewById(R.id.btn_gallery);
        btn_camera = (Button) dialog.findViewById(R.id.btn_camera);
        btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_gallery.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    /**
     * Returns this so the listener can be set and show called in one chain.
     */
    public GetPictureDialog setGetImgListener(GetImgListener getImgListener) {
        this.getImgListener = getImgListener;
        return this;
    }

    /**
     * 获取一张图
     */
    public void show() {
        show(getFragmentManager());
    }

    /**
     * 获取一张图
     *
     * @param manager
     */
    public void show(FragmentManager manager) {
        show(manager, 1);
    }

    /**
     * 获取一张图
     *
     * @param manager
     */
    public void show(FragmentManager manager, boolean isNeedTailor) {
        this.isNeedTailor = isNeedTailor;
        show(manager, 1);
    }

    /**
     * 获取多张图
     *
     * @param manager
     */
    public void show(FragmentManager manager, int imgCount) {
        // imgCount is read only in go2Next on a later click, so assigning it after super.show is
        // still seen there.
        super.show(manager, "");
        this.imgCount = imgCount;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:
                // If the call returns true the camera opens at once; otherwise CAMERA_CODE lets
                // onRequestPermissionsResult open it after the user answers.
                if (Permission.getInstance().requestSelfPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CAMERA_CODE, this)) {
                    go2Next(false);
                }
                break;
            case R.id.btn_gallery:
                if (Permission.getInstance().requestSelfPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        GALLERY_CODE, this)) {
                    go2Next(true);
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * start get img
     *
     * @param isGallery 是否来自图库
     */
    private void go2Next(boolean isGallery) {
        if (zyGetImg == null) {
            zyGetImg = new ZYGetImg(getActivity());
        }
        // A fresh millisecond timestamp gives every capture a new file name, for example
        // 1700000000000, later processed as 1700000000000.jpg.
        imgFileName = String.valueOf(System.currentTimeMillis());
        zyGetImg.setImageName(imgFileName);
        if (isGallery) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), PhotoSelectorAc.class)
                    .putExtra("key_max_photo_count", imgCount);
            // Request code 0x6F is matched in onActivityResult together with the selector's result
            // code 0x70.
            startActivityForResult(intent, 0x6F);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri mUri = zyGetImg.setImageUri(imgFileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, mUri.getPath());
                mUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            startActivityForResult(intent, 0x11);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a completed capture is processed.
        if (resultCode == -1 && requestCode == 0x11) {
            // 相机返回
            pictureProcessing(zyGetImg.getImagePath(), imgFileName);
        } else if (resultCode == 0x70 && requestCode == 0x6F) {
            // 图库返回
            ArrayList<PhotoModel> picturePathList = (ArrayList<PhotoModel>) data.getSerializableExtra("key_photos");
            // A missing list leaves the dialog open with nothing delivered.
            if (picturePathList != null) {
                pictureProcessing(picturePathList);
            }
        } else if (resultCode == -1 && requestCode == TailorImageAc.TAILOR_IMAGE_CALLBACK) {
            // 剪裁图片返回
            imgPathList.clear();
            imgPathList.add(data.getStringExtra(TailorImageAc.RESULT_KEY_TAILOR_PATH));
            getImgListener.go2GetImg(imgPathList);
            imgPathList.clear();
            dismiss();
        } else {
            // 取消返回
            imgPathList.clear();
            // Any other combination, including a crop that came back as RESULT_CANCELED, discards
            // the collected paths and closes.
            dismiss();
        }
    }


    private void pictureProcessing(String filePath, String fileName) {
        // Rotation is corrected before compression; if compression yields null, nothing is added
        // and finishDialog just dismisses.
        String disposePath = SystemAttribute.disposeSamSungImgRotation(fileName + ".jpg", filePath);
        disposePath = ZYFile.getInstance().compressLocalImage(disposePath);
        if (disposePath != null) {
            imgPathList.add(disposePath);
        }
        finishDialog();
    }

    /**
     * 图片处理
     *
     * @param picturePathList
     */
    private void pictureProcessing(ArrayList<PhotoModel> picturePathList) {
        // Each selected photo's original path is corrected and compressed in turn, and only the
        // non-null results are appended to imgPathList.
        ArrayList<String> imagePathList = new ArrayList<>();
        for (int i = 0; i < picturePathList.size(); i++) {
            String filePath = picturePathList.get(i).getOriginalPath();
            filePath = SystemAttribute.disposeSamSungImgRotation(ZYFile.getInstance().getFileName(filePath), filePath);
            filePath = ZYFile.getInstance().compressLocalImage(filePath);
            // An image that could not be read or saved is left out.
            if (filePath != null) {
                imagePathList.add(filePath);
            }
        }
        imgPathList.addAll(imagePathList);
        finishDialog();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On success the request code decides the action: GALLERY_CODE resumes the gallery and
        // anything else resumes the camera.
        Permission.getInstance().checkSelfPermission(permissions, grantResults, new Permission.OnPermissionRequestCallback() {
            @Override
            public void onSuccess() {
                go2Next(requestCode == GALLERY_CODE);
            }

            @Override
            public void onFail(String[] deniedPermissions) {
            }
        });
    }

    private void finishDialog() {
        // An empty list closes without calling the listener, for example when every image failed
        // to compress.
        if (imgPathList.isEmpty()) {
            dismiss();
        } else if (isNeedTailor) {
            Intent intent = new Intent(getActivity(), TailorImageAc.class);
            // Only the first path is cropped; the list is kept until the crop result replaces it.
            intent.putExtra(TailorImageAc.INTENT_KEY_IMAGE_PATH, imgPathList.get(0));
            startActivityForResult(intent, TailorImageAc.TAILOR_IMAGE_CALLBACK);
        } else {
            // The listener gets the same list object that is cleared on the next line, so it must
            // copy any paths it keeps.
            getImgListener.go2GetImg(imgPathList);
            imgPathList.clear();
            dismiss();
        }
    }

    /**
     * Receives the final paths: one cropped path, or the processed camera or gallery paths.
     */
    public interface GetImgListener {
        /**
         * 返回文件路径
         *
         * @param arrayList
         */
        void go2GetImg(ArrayList<String> arrayList);
    }
}
