/*
 * Settings screen that routes taps to password change, notification settings, the contact page,
 * cache clearing and logout, and shows the cache size and app version. It implements ILoginView so
 * it can reuse LoginInPresenter; logout goes through loginInPresenter.loginOut, and doNextStep,
 * the ILoginView callback, clears login data and opens the home page. The cache size is measured
 * on an AsyncTask over a folder named after the package on external storage, and it is measured
 * again after each clear.
 */
package com.beldanor.wookong.ui.personal.view.setting;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.ZYFile;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.UserInfo;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.login.presenter.LoginInPresenter;
import com.beldanor.wookong.ui.login.view.ILoginView;
import com.beldanor.wookong.ui.personal.view.setting.child.NewNotificationAc;
import com.beldanor.wookong.util.helper.WKDataBase;
import com.beldanor.wookong.util.helper.WKExtraData;
import com.beldanor.wookong.util.helper.WKIntent;
import com.beldanor.wookong.util.helper.statistics.WKStatistics;

import java.io.File;

/**
 * @描述：设置页面
 */
@SetContentView(R.layout.ac_setting)
public class SettingAc extends WKBaseAc implements ILoginView {

    @FindView
    private TextView tv_clear_cache;
    @FindView
    private TextView tv_relation_us;
    @FindView
    private TextView update_code;

    private LoginInPresenter loginInPresenter;
    private File cacheFile;

    @Override
    protected void initViews() {
        // Every listed id is delivered to onClick. tv_about_us only records statistics there.
        setViewsClickByID(R.id.iv_title_left, R.id.tv_change_password, R.id.tv_new_notification, R.id.tv_about_us, R.id.tv_relation_us, R.id.lay_clear_cache, R.id.tv_out_login);
        // This runs before the presenter is created and sets cacheFile, which the clear-cache
        // branch depends on.
        getCurrentCache();
        loginInPresenter = new LoginInPresenter(this);
        update_code.setText(getString(R.string.current_version, loginInPresenter.getVersionCode(activity)));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Placing default first does not change matching, since a switch selects cases by
            // value, not by position.
            default:
                super.onClick(v);
                break;
            case R.id.tv_change_password:
                // If there is no local user or no mobile number, the tap does nothing.
                UserInfo localUserInfo = WKDataBase.U.getLocalUserInfo();
                if (localUserInfo != null) {
                    String mobile = localUserInfo.getMobile();
                    if (mobile != null) {
                        WKIntent.getInstance().go2ChangePasswordAc(activity, mobile);
                    }
                }
                break;
            case R.id.tv_new_notification:
                startAc(NewNotificationAc.class, false);
                break;
            case R.id.tv_out_login:
                WKStatistics.getInstance().loginOutStatistics(activity);
                loginInPresenter.loginOut();
                break;
            case R.id.tv_about_us:
                WKStatistics.getInstance().aboutUsStatistics(activity);
                break;
            case R.id.tv_relation_us:
                WKIntent.getInstance().go2RelationUsAc(activity);
                WKStatistics.getInstance().aboutUsStatistics(activity);
                break;
            case R.id.lay_clear_cache:
                // The folder is deleted and then measured again, and the toast appears whether or
                // not anything was deleted.
                if (cacheFile != null) {
                    ZYFile.getInstance().deleteFile(cacheFile);
                }
                getCurrentCache();
                showToast(getString(R.string.clear_cache));
                WKStatistics.getInstance().clearCacheStatistics(activity);
                break;
        }
    }

    private void getCurrentCache() {
        // The path is the external storage root, a separator, then the package name, and it is
        // rebuilt on every call.
        cacheFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName());
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object[] params) {
                // If measuring throws, the cache_zero text is shown instead of a size.
                String str = getString(R.string.cache_zero);
                try {
                    str = ZYFile.getInstance().getFormatFileSize(cacheFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return str;
            }

            @Override
            protected void onPostExecute(String s) {
                // onPostExecute runs on the UI thread, so setting the text here is allowed.
                tv_clear_cache.setText(s);
            }
        }.execute();

    }

    @Override
    public void doNextStep() {
        // The stored login state is cleared before navigation, so the home page opens logged out.
        WKExtraData.loginOut();
        WKIntent.getInstance().go2HomePageAc(activity);
    }

}
