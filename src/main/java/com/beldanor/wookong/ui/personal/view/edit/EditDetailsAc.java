/*
 * Profile editor that shows avatar, nickname, sex, birthday, address, job, education and real-name
 * status, and passes each change to EditDetailsPresenter. Changes arrive three ways: a picture
 * dialog whose image is uploaded to OSS before its URL reaches the presenter, child activities
 * whose results come back in onActivityResult keyed by request code, and date or single-choice
 * dialogs. The IEditDetailsView setters render values and return this for chaining, with empty
 * text shown as a gray placeholder. Most changes are also reported to WKStatistics.
 */
package com.beldanor.wookong.ui.personal.view.edit;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYDate;
import cn.zy.views.RoundImageView;

import com.galvivia.oss.OSSManager;
import com.galvivia.oss.OssHelper;
import com.galvivia.oss.UploadListener;
import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.address.Location;
import com.beldanor.wookong.constant.StatisticsConstant;
import com.beldanor.wookong.custom.widget.DateDialog;
import com.beldanor.wookong.custom.widget.SingleChoiceDialog;
import com.beldanor.wookong.custom.widget.photograph.GetPictureDialog;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.base.view.WKTitleBar;
import com.beldanor.wookong.ui.personal.presenter.EditDetailsPresenter;
import com.beldanor.wookong.ui.personal.view.edit.child.EditLiveAddressAc;
import com.beldanor.wookong.ui.personal.view.edit.child.EditNicknameAc;
import com.beldanor.wookong.ui.personal.view.edit.child.EditRealNameAuthenticationAc;
import com.beldanor.wookong.util.helper.WKEnum;
import com.beldanor.wookong.util.helper.statistics.WKStatistics;

import java.util.ArrayList;
import java.util.Map;

/**
 * 编辑资料
 */
@SetContentView(R.layout.ac_edit_details)
public class EditDetailsAc extends WKBaseAc implements IEditDetailsView {
    /**
     * 昵称
     */
    public static final String NICKNAME = "nickname";

    @FindView
    private WKTitleBar wk_title_bar;
    @FindView
    private RoundImageView riv_avatar;//头像
    @FindView
    private TextView tv_nickname, tv_sex, tv_birthday, tv_address, tv_job, tv_education, tv_authentication;//昵称、性别、出生日期、居住地址、职业、学历、实名认证
    private EditDetailsPresenter detailsPresenter;

    @Override
    protected void initViews() {
        // Each row id opens one editor; iv_title_left has no case and falls to default, which goes
        // back.
        setViewsClickByID(R.id.iv_title_left, R.id.ll_avatar, R.id.ll_nickname, R.id.ll_sex, R.id.ll_birthday, R.id.ll_address, R.id.ll_job, R.id.ll_education, R.id.ll_authentication);
        detailsPresenter = new EditDetailsPresenter(this);
        // Initial load; the presenter can fill the rows through the setters below.
        detailsPresenter.getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_avatar:
                GetPictureDialog imgDialog = new GetPictureDialog();
                imgDialog.setGetImgListener(new GetPictureDialog.GetImgListener() {

                    @Override
                    public void go2GetImg(ArrayList<String> imgList) {
                        // Logs only the first picked path, while the whole list is uploaded.
                        Log.d("EditDetailsAcTAG", "imgList=" + imgList.get(0));
                        // Progress and failure callbacks do nothing, so a failed upload leaves the
                        // avatar as it was.
                        OSSManager.uploadAliYun(OssHelper.Module.Avatar, OssHelper.FileType.image, imgList, new UploadListener() {
                            @Override
                            public void onProgress(long currentSize, long totalSize) {
                            }

                            @Override
                            public void onSuccess(final ArrayList<Map<String, String>> oss_urls) {
                                // The upload listener may call back off the main thread, so the
                                // presenter call is posted to the UI thread, where views can be
                                // touched.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads the oss_url key of the first uploaded entry, which
                                        // matches the single avatar image.
                                        String imgUrl = oss_urls.get(0).get("oss_url");//图片路径
                                        detailsPresenter.setAvatar(imgUrl);
                                    }
                                });
                            }

                            @Override
                            public void onFail(String errorMsg) {
                            }
                        });
                    }
                });
                imgDialog.show(getFragmentManager());
                break;
            case R.id.ll_nickname:
                Intent go2EditNickName = new Intent(this, EditNicknameAc.class);
                // Sends the shown name so the editor starts with it; the new name comes back under
                // request code 0.
                go2EditNickName.putExtra(NICKNAME, tv_nickname.getText().toString());
                startActivityForResult(go2EditNickName, 0);
                break;
            case R.id.ll_sex:
                // A null option list means no dialog opens; the same rule holds for job and
                // education.
                String[] sex = detailsPresenter.getProEduList(WKEnum.UserDataType.gender);
                if (sex != null)
                    setSexData(sex);
                break;
            case R.id.ll_birthday:
                String birthday = tv_birthday.getText().toString();
                // Stays 0 when the row is empty or shows the placeholder; otherwise the shown
                // yyyy-MM-dd text is parsed into the dialog's starting timestamp.
                long date = 0;
                if (!TextUtils.isEmpty(birthday) && !birthday.equals(getString(R.string.empty_choice_text)))
                    date = ZYDate.getInstance().getTimestamp(tv_birthday.getText().toString(), "yyyy-MM-dd");
                showDateDialog(date);
                break;
            case R.id.ll_address:
                Intent go2EditAddress = new Intent(this, EditLiveAddressAc.class);
                // The chosen Location comes back under request code 1.
                startActivityForResult(go2EditAddress, 1);
                break;
            case R.id.ll_job:
                String[] job = detailsPresenter.getProEduList(WKEnum.UserDataType.occupation);
                if (job != null)
                    setJobData(job);
                break;
            case R.id.ll_education:

                String[] btData = detailsPresenter.getProEduList(WKEnum.UserDataType.education);
                if (btData != null)
                    setEducationData(btData);
                break;
            case R.id.ll_authentication:
                WKEnum.AuditType authenticationState = detailsPresenter.getAuthenticationType();
                Intent go2EditAuthentication = new Intent(this, EditRealNameAuthenticationAc.class);
                go2EditAuthentication.putExtra("intent_key_authentication_state", authenticationState);

                // An already authenticated user only views the state, so no result is awaited;
                // other states wait under 10001 for the new state.
                if (authenticationState == WKEnum.AuditType.Authentication)
                    startActivity(go2EditAuthentication);
                else
                    startActivityForResult(go2EditAuthentication, 10001);
                break;
            default:
                // Any other registered id, here the title's back icon, closes the screen like the
                // back key.
                onBackPressed();
                break;
        }
    }


    /**
     * 显示时间选择器
     *
     * @param initializeTimestamp 初始化时间
     */
    private void showDateDialog(long initializeTimestamp) {
        DateDialog mTimePicker = new DateDialog(this);
        mTimePicker.show(initializeTimestamp, new DateDialog.OnDateChangeListener() {
            @Override
            public void OnDateChanged(long date) {
                // Formats with the same yyyy-MM-dd pattern the birthday click parses, so the shown
                // text and the timestamp convert back and forth.
                String birthday = ZYDate.getInstance().getDate(date, "yyyy-MM-dd");
                detailsPresenter.setBirthday(birthday);
                WKStatistics.getInstance().informationStatistics(activity, StatisticsConstant.EVENT_KEY_BIRTHDAY, birthday);
            }
        });
    }

    /**
     * 显示单选框
     */
    private void showSingleSelectDialog(TextView textView, String[] dataList, SingleChoiceDialog.OnSelectChangeListener listener) {
        // The current row text becomes the preselection; empty or placeholder text means nothing
        // is preselected (null).
        String selected = textView.getText().toString();
        if (TextUtils.isEmpty(selected) || selected.equals(getString(R.string.empty_choice_text)))
            selected = null;

        SingleChoiceDialog dialog = new SingleChoiceDialog(this);
        dialog.show(selected, dataList, listener);
    }


    @Override
    public IEditDetailsView setAvatar() {
        // Calls the inherited overload that takes the image view; this no-argument form fulfils
        // the interface and allows chaining.
        setAvatar(riv_avatar);
        return this;
    }

    @Override
    public IEditDetailsView setNickname(String nickname) {
        tv_nickname.setText(nickname);
        return this;
    }

    @Override
    public IEditDetailsView setSexData(String s) {
        // Unlike birthday, job and education, sex text is set as given, with no placeholder style
        // for an empty value.
        tv_sex.setText(s);
        return this;
    }

    @Override
    public IEditDetailsView setBirthday(String birthday) {
        setEmptyChoiceStyle(birthday, tv_birthday);
        return this;
    }

    @Override
    public IEditDetailsView setAddress(Location location) {
        // The presenter turns the Location into display text, which can be empty and then shows
        // the placeholder.
        String address = detailsPresenter.getAddress(location);
        setEmptyChoiceStyle(address, tv_address);
        return this;
    }

    @Override
    public IEditDetailsView setJob(String job) {
        setEmptyChoiceStyle(job, tv_job);
        return this;
    }

    @Override
    public IEditDetailsView setEducation(String education) {
        setEmptyChoiceStyle(education, tv_education);
        return this;
    }

    @Override
    public IEditDetailsView setAuthentication(WKEnum.AuditType type) {
        // Text, style and left icon all come from the enum constant, so each audit state carries
        // its own look.
        tv_authentication.setText(type.getValue());
        setTextStyle(tv_authentication, type.getStyle());
        tv_authentication.setCompoundDrawablesWithIntrinsicBounds(type.getDrawableLeft(), 0, 0, 0);

        return this;
    }

    @Override
    public void setSexData(String[] dataList) {
        // This array overload only opens the chooser; the String overload shows the chosen value.
        showSingleSelectDialog(tv_sex, dataList, new SingleChoiceDialog.OnSelectChangeListener() {
            @Override
            public void OnSelectChanged(String selected) {
                // The choice goes to the presenter, which can call back setSexData(String) to show
                // it, and the chosen text is logged as the event value.
                detailsPresenter.setSex(selected);
                WKStatistics.getInstance().informationStatistics(activity, StatisticsConstant.EVENT_KEY_SEX, selected);
            }
        });
    }

    @Override
    public void setJobData(String[] dataList) {
        showSingleSelectDialog(tv_job, dataList, new SingleChoiceDialog.OnSelectChangeListener() {
            @Override
            public void OnSelectChanged(String selected) {
                // Same flow as sex: the presenter receives the choice, and setJob renders it with
                // placeholder handling.
                detailsPresenter.setJob(selected);
                WKStatistics.getInstance().informationStatistics(activity, StatisticsConstant.EVENT_KEY_JOB, selected);
            }
        });
    }

    @Override
    public void setEducationData(String[] dataList) {
        showSingleSelectDialog(tv_education, dataList, new SingleChoiceDialog.OnSelectChangeListener() {
            @Override
            public void OnSelectChanged(String selected) {
                // Same flow for education; the chosen text is passed to the presenter and to
                // statistics.
                detailsPresenter.setEducation(selected);
                WKStatistics.getInstance().informationStatistics(activity, StatisticsConstant.EVENT_KEY_EDUCATION, selected);
            }
        });
    }

    /**
     * 未选择时显示提示样式
     *
     * @param text 文字
     * @param tv   作用TextView
     */
    private void setEmptyChoiceStyle(String text, TextView tv) {
        // TextUtils.isEmpty covers both null and "", so a missing value shows the gray
        // placeholder, which the birthday parser and the single-choice preselection in turn treat
        // as empty.
        if (TextUtils.isEmpty(text)) {
            setTextStyle(tv, R.style.text_style_gray_16sp);
            tv.setText(R.string.empty_choice_text);
        } else {
            setTextStyle(tv, R.style.text_style_black_16sp);
            tv.setText(text);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data stop here, so every case below can read
        // extras from data.
        if (resultCode != RESULT_OK || data == null)
            return;

        switch (requestCode) {
            case 0:
                // The nickname editor returns the new value under intent_key_nickname.
                String nickname = data.getStringExtra("intent_key_nickname");
                detailsPresenter.setNickname(nickname);
                WKStatistics.getInstance().informationStatistics(activity, StatisticsConstant.EVENT_KEY_NICKNAME, nickname);
                break;
            case 1:
                Location location = (Location) data.getSerializableExtra("intent_key_location");
                detailsPresenter.setAddress(location);
                // The city's region name is logged as the statistic, so the returned Location must
                // carry a city.
                WKStatistics.getInstance().informationStatistics(activity, StatisticsConstant.EVENT_KEY_ADDRESS, location.getCity().getRegion_name());
                break;

            case 10001:
                // The authentication screen returns its new AuditType under the same key used to
                // send the current one.
                WKEnum.AuditType authenticationState = (WKEnum.AuditType) data.getSerializableExtra("intent_key_authentication_state");
                detailsPresenter.setAuthentication(authenticationState);
                break;
            default:
                // An OK result with data under any other request code closes this screen.
                finish();
                break;
        }
    }
}
