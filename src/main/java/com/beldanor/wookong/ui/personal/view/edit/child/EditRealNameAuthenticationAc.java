/*
 * Collects front and back images of a card for real-name authentication. Each picked image is
 * shown locally and uploaded through OSSManager. Upload callbacks update a caption, shrink a mask
 * overlay as progress rises, and set a success flag for that side. The submit button is enabled
 * only when both sides' latest uploads succeeded, and submit passes both returned URLs to the
 * presenter. The presenter answers through authentication(), which returns the new audit state and
 * closes the screen.
 */
package com.beldanor.wookong.ui.personal.view.edit.child;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivia.oss.OSSManager;
import com.galvivia.oss.OssHelper;
import com.galvivia.oss.UploadListener;
import com.beldanor.wookong.R;
import com.beldanor.wookong.custom.view.EnableButton;
import com.beldanor.wookong.custom.widget.photograph.GetPictureDialog;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.personal.presenter.EditRealNameAuthenticationPresenter;
import com.beldanor.wookong.util.SystemAttribute;
import com.beldanor.wookong.util.helper.WKEnum;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class EditRealNameAuthenticationAc extends WKBaseAc implements IEditRealNameAuthenticationView {

    private ImageView iv_card_front;

    private ImageView iv_card_reverse;

    private TextView tv_card_front_type;

    private TextView tv_card_reverse_type;

    private TextView tv_front_mask_layer;
    private TextView tv_reverse_mask_layer;

    private EnableButton btn_submit;

    /**
     * Returned upload URLs of the front and back images; each is set only when that side's upload
     * succeeds.
     */
    private String prosCardUrl;
    private String consCardUrl;

    private EditRealNameAuthenticationPresenter authenticationPresenter;

    /**
     * 正面上传结果，反面上传结果
     */
    private boolean frontImgUpdateType = false;
    private boolean reverseImgUpdateType = false;
    /**
     * Card image height in pixels, kept so the upload mask can be sized as a fraction of it.
     */
    private int cardHeight;

    @Override
    protected void initViews() {

        authenticationPresenter = new EditRealNameAuthenticationPresenter(this);

        // The layout is chosen at runtime from the audit state, so views are looked up with
        // findViewById instead of being injected.
        initView((WKEnum.AuditType) getIntent().getSerializableExtra("intent_key_authentication_state"));

        setViewsClickByID(R.id.iv_title_left);
    }

    private void initView(WKEnum.AuditType auditType) {

        //传入的状态不使用，始终显示未认证界面
        auditType = WKEnum.AuditType.UnAuthentication;
        switch (auditType) {
            case UnAuthentication:
            case ReviewFail://未认证，认证审核失败
                setContentView(R.layout.ac_authentication_unfinished);

                iv_card_front = findViewById(R.id.iv_card_front);
                iv_card_reverse = findViewById(R.id.iv_card_reverse);

                tv_card_front_type = findViewById(R.id.tv_card_front_type);
                tv_card_reverse_type = findViewById(R.id.tv_card_reverse_type);

                tv_front_mask_layer = findViewById(R.id.tv_front_mask_layer);
                tv_reverse_mask_layer = findViewById(R.id.tv_reverse_mask_layer);

                btn_submit = findViewById(R.id.btn_submit);

                //卡片宽高比 160:103
                cardHeight = getCardImgHeight();
                // One LayoutParams instance is shared by both card images, giving them identical
                // size; e.g. with a card width of 457 px the height is 457 * 103 / 160 = 294 px.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((getCardImgWith()), cardHeight);
                iv_card_front.setLayoutParams(layoutParams);
                iv_card_reverse.setLayoutParams(layoutParams);

                setViewsClickByID(R.id.iv_card_front, R.id.iv_card_reverse, R.id.btn_submit);
                break;
            case Authentication://认证完成
                setContentView(R.layout.ac_authentication_finished);
                break;
            case InReview://认证审核中
                setContentView(R.layout.ac_authentication_audit);

                setViewsClickByID(R.id.btn_back);
                break;
            default:
                break;

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_card_front:
                showGetPictureDialog(tv_front_mask_layer, tv_card_front_type, iv_card_front);
                break;
            case R.id.iv_card_reverse:
                showGetPictureDialog(tv_reverse_mask_layer, tv_card_reverse_type, iv_card_reverse);
                break;
            case R.id.btn_submit:
                // Both URLs are non-null by the time the button is enabled, since each flag turns
                // true only on an upload success that also stores the URL.
                authenticationPresenter.realNameAuthentication(prosCardUrl, consCardUrl);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private void showGetPictureDialog(final TextView layerTv, final TextView updateTypeTv, final ImageView cardIv) {

        GetPictureDialog getPictureDialog = new GetPictureDialog();
        getPictureDialog.setGetImgListener(new GetPictureDialog.GetImgListener() {
            @Override
            public void go2GetImg(ArrayList<String> selectedList) {
                // A null list means nothing was chosen; only the first path is previewed, though
                // the whole list is uploaded.
                if (selectedList == null) {
                    return;
                }
                // A decode failure is only logged, and the upload still goes ahead without a
                // preview.
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(selectedList.get(0))));
                    cardIv.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                OSSManager.uploadAliYun(OssHelper.Module.User, OssHelper.FileType.image, selectedList, new UploadListener() {
                    @Override
                    public void onSuccess(ArrayList<Map<String, String>> urls) {
                        // The URL is taken from the "oss_url" entry of the first result map.
                        setUpdateType(urls.get(0).get("oss_url"), updateTypeTv, layerTv, WKEnum.UpdateType.success, 100);
                        setSubmitType(cardIv, true);
                    }

                    @Override
                    public void onFail(String s) {
                        setUpdateType(null, updateTypeTv, layerTv, WKEnum.UpdateType.fail, 0);
                        setSubmitType(cardIv, false);
                    }

                    @Override
                    public void onProgress(long progress, long total) {
                        // Float division keeps the percentage from truncating to 0; e.g. 30 of 120
                        // bytes gives 25.
                        setUpdateType(null, updateTypeTv, layerTv, WKEnum.UpdateType.loading, (int) (((float)progress / (float)total) * 100));
                        // Any progress clears this side's flag, so re-uploading one image disables
                        // submit until it succeeds again.
                        setSubmitType(cardIv, false);
                    }
                });

            }
        });

        getPictureDialog.show(getFragmentManager(), true);
    }


    /**
     * 设置提交状态
     */
    public void setSubmitType(ImageView cardIv, boolean type) {

        // Sides are told apart by view identity; any image view other than the front one counts as
        // the reverse.
        if (cardIv == iv_card_front) {
            frontImgUpdateType = type;
        } else {
            reverseImgUpdateType = type;
        }

        // Posts the button update so it runs on the UI thread whatever thread the upload callback
        // arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSubmitBtnState();
            }
        });

    }

    /**
     * 设置按钮状态
     */
    private void setSubmitBtnState() {
        if (frontImgUpdateType && reverseImgUpdateType) {
            btn_submit.setEnabled(true);
        } else {
            btn_submit.setEnabled(false);
        }
    }


    /**
     * 更新状态
     */
    private void setUpdateType(final String url, final TextView textView, final TextView layerTv, final WKEnum.UpdateType type, final long progress) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = null;
                switch (type) {
                    case success:
                        // The caption view identifies the side, deciding which URL field the
                        // success stores.
                        if (textView == tv_card_front_type) {
                            prosCardUrl = url;
                            msg = getString(R.string.update_front_success);
                        } else {
                            consCardUrl = url;
                            msg = getString(R.string.update_reverse_success);
                        }
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_ok_g_m, 0, 0, 0);
                        break;
                    case fail:
                        msg = getString(R.string.update_fail);
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    case loading:
                        msg = getString(R.string.update_loading);
                        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        // The mask height covers the unfinished share of the card; with cardHeight
                        // 294 and progress 25 it is 294 * 75 / 100 = 220 px, bottom-aligned to
                        // that card.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                (int)(cardHeight * (100 - progress) / 100));
                        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, textView == tv_card_front_type ? R.id.iv_card_front : R.id.iv_card_reverse);
                        layerTv.setLayoutParams(layoutParams);
                        break;
                }

                textView.setText(msg);
            }
        });
    }

    /**
     * 计算卡片宽度
     */
    private int getCardImgWith() {
        // Two cards sit side by side, so the screen width minus 55dp of spacing is split in half;
        // e.g. 1080 px minus 165 px at density 3 gives 457 px.
        int screenWith = SystemAttribute.getScreenWith(activity);

        int dp2px = SystemAttribute.dp2px(activity, 55);

        return (screenWith - dp2px) / 2;
    }

    /**
     * 计算卡片高度
     */
    private int getCardImgHeight() {
        int imgWith = getCardImgWith();

        return imgWith * 103 / 160;
    }


    /**
     * Called by the presenter after submission; the new state goes back under the same key this
     * screen read at start.
     */
    @Override
    public void authentication(WKEnum.AuditType auditType) {
        Intent intent = getIntent();
        intent.putExtra("intent_key_authentication_state", auditType);
        setResult(RESULT_OK, intent);
        finish();
    }
}
