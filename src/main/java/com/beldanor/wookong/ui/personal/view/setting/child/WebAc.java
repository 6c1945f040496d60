/*
 * Opens the url given in the WEB_URL extra in a WebView with JavaScript, DOM storage and zoom
 * controls on and caching off, and shows WEB_TITLE in the title bar.
 */
package com.beldanor.wookong.ui.personal.view.setting.child;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.ui.base.view.WKBaseAc;
import com.beldanor.wookong.ui.base.view.WKTitleBar;

/**
 * @描述：浏览器页面
 */
@SetContentView(R.layout.ac_web)
public class WebAc extends WKBaseAc {

    /**
     * Intent extra keys read in initViews. A launcher must use these exact names or nothing loads.
     */
    public static final String WEB_URL = "url";
    public static final String WEB_TITLE = "title";

    @FindView
    private WKTitleBar wtb_title;
    @FindView
    private WebView webView;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.iv_title_left);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);                    // 开启js交互
        settings.setDomStorageEnabled(true);                    // 开启localStorage
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // LOAD_NO_CACHE makes every load come from the network rather than the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The later call wins, so zoom ends up supported together with the built-in zoom controls.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);


        String url = getIntent().getStringExtra(WEB_URL);
        String title = getIntent().getStringExtra(WEB_TITLE);
        // An empty url leaves the WebView blank, and an empty title keeps the title bar's layout
        // text.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        if (!TextUtils.isEmpty(title)) {
            wtb_title.setTitleText(title);
        }
    }


    /**
     * 点击监听
     *
     * @param v 控件
     */
    @Override
    public void onClick(View v) {
        // This only delegates, so the iv_title_left back arrow is handled by the base activity.
        super.onClick(v);
    }

}
