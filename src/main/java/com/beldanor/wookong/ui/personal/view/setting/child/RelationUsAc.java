/*
 * Contact screen that shows a phone number, two website entries, two QR code entries and company
 * text from a CompanyInfo. initViews asks RelationPresenter to load the info, and setCompanyInfo
 * fills each section whose data is present. setCompanyInfo also keeps the two website entries and
 * the wb entry in fields so onClick can open their url in the in-app web view. Taps before the
 * data arrives, or on entries lacking a url or name, do nothing.
 */
package com.beldanor.wookong.ui.personal.view.setting.child;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.bean.CompanyInfo;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.personal.presenter.RelationPresenter;
import com.beldanor.wookong.util.helper.WKIntent;
import com.beldanor.wookong.util.manager.ImageLoaderManager;

import java.util.List;

/**
 * @描述：联系我们
 */
@SetContentView(R.layout.ac_relation_us)
public class RelationUsAc extends WKBaseAc implements IRelationUsView {
    @FindView
    private TextView tv_tel;
    @FindView
    private TextView tv_wookong_website;
    @FindView
    private TextView tv_wookong_website_title;
    @FindView
    private TextView tv_company_website;
    @FindView
    private TextView tv_company_website_title;
    @FindView
    private TextView tv_wx;
    @FindView
    private ImageButton ib_wx_code;
    @FindView
    private TextView tv_wb;
    @FindView
    private ImageButton ib_wb_code;
    @FindView
    private TextView tv_company_info;
    @FindView
    private TextView tv_wx_code;
    @FindView
    private TextView tv_wb_code;

    /**
     * These fields are set only in setCompanyInfo and are null until then.
     */
    private CompanyInfo.Data wookongWebsite;
    private CompanyInfo.Data companyWebsite;
    private CompanyInfo.Data wb;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left, R.id.tv_company_website, R.id.tv_wookong_website, R.id.tv_wx_code, R.id.tv_wb_code);
        new RelationPresenter(this).getCompanyInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_company_website:
                // Both a url and a name are required, and the name becomes the web page's title.
                if (companyWebsite != null && !TextUtils.isEmpty(companyWebsite.getUrl()) && !TextUtils.isEmpty(companyWebsite.getName())) {
                    WKIntent.getInstance().go2WebView(RelationUsAc.this, companyWebsite.getUrl(), companyWebsite.getName());
                }
                break;
            case R.id.tv_wookong_website:
                if (wookongWebsite != null && !TextUtils.isEmpty(wookongWebsite.getUrl()) && !TextUtils.isEmpty(wookongWebsite.getName())) {
                    WKIntent.getInstance().go2WebView(RelationUsAc.this, wookongWebsite.getUrl(), wookongWebsite.getName());
                }
                break;
            case R.id.tv_wb_code:
                // The wb entry is held to the same rule as the websites: it needs both a non-empty
                // url and a non-empty name.
                if (wb != null && !TextUtils.isEmpty(wb.getUrl()) && !TextUtils.isEmpty(wb.getName())) {
                    WKIntent.getInstance().go2WebView(this, wb.getUrl(), wb.getName());
                }
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    @Override
    public void setCompanyInfo(CompanyInfo info) {
        // A null info leaves every view as laid out.
        if (info == null) {
            return;
        }

        //获取联系方式信息
        CompanyInfo.Data tel = info.getTel();
        // The phone text is replaced only when tel has non-empty data.
        if (tel != null && !TextUtils.isEmpty(tel.getData())) {
            tv_tel.setText(tel.getData());
        }

        //获取官网信息
        CompanyInfo.Website website = info.getWebsite();
        if (website != null) {
            List<CompanyInfo.Data> data = website.getData();
            // Assumes index 0 is the wookong site and index 1 the company site; a missing entry,
            // or a null list, leaves that site null.
            wookongWebsite = data != null && data.size() > 0 ? data.get(0) : null;
            companyWebsite = data != null && data.size() > 1 ? data.get(1) : null;
            // Names and urls are applied separately. For example, an entry with a name but an
            // empty url updates the title and leaves the link text as laid out.
            if (wookongWebsite != null && !TextUtils.isEmpty(wookongWebsite.getName())) {
                tv_wookong_website_title.setText(wookongWebsite.getName());
            }
            if (companyWebsite != null && !TextUtils.isEmpty(companyWebsite.getName())) {
                tv_company_website_title.setText(companyWebsite.getName());
            }
            if (wookongWebsite != null && !TextUtils.isEmpty(wookongWebsite.getUrl())) {
                tv_wookong_website.setText(wookongWebsite.getUrl());
            }
            if (companyWebsite != null && !TextUtils.isEmpty(companyWebsite.getUrl())) {
                tv_company_website.setText(companyWebsite.getUrl());
            }
        }

        //获取二维码信息
        CompanyInfo.QrCode code = info.getCode();
        if (code != null) {
            CompanyInfo.QrCode.Platform data = code.getData();
            if (data != null) {
                // wx is only needed here, while wb is stored in a field for the tv_wb_code click.
                CompanyInfo.Data wx = data.getWx();
                wb = data.getWb();
                if (wx != null && !TextUtils.isEmpty(wx.getName())) {
                    tv_wx.setText(wx.getName());
                }
                if (wb != null && !TextUtils.isEmpty(wb.getName())) {
                    tv_wb.setText(wb.getName());
                }

                // QR images are loaded from their image urls into the buttons, and an empty url
                // leaves the button unchanged.
                if (wx != null && !TextUtils.isEmpty(wx.getImageUrl())) {
                    ImageLoaderManager.displayImage(wx.getImageUrl(), ib_wx_code);
                }
                if (wb != null && !TextUtils.isEmpty(wb.getImageUrl())) {
                    ImageLoaderManager.displayImage(wb.getImageUrl(), ib_wb_code);
                }
            }
        }

        //获取公司信息
        CompanyInfo.Company company = info.getCompany();
        if (company != null) {
            List<String> data = company.getData();
            // Each non-empty line is prefixed with a newline, so the text starts with a line
            // break. For example, ["a", "", "b"] becomes "\na\nb". A null list leaves the view
            // unchanged, and an empty list sets empty text.
            StringBuilder content = new StringBuilder();
            if (data != null) {
                for (String str : data) {
                    if (!TextUtils.isEmpty(str)) {
                        content.append("\n").append(str);
                    }
                }
                tv_company_info.setText(content.toString());
            }
        }
    }
}
