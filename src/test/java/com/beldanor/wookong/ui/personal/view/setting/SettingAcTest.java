/*
 * Robolectric tests of the settings screen, each run after TestSupport.startServer and login. The
 * first test fills the external image cache, checks the shown version and cache size, clears the
 * cache and follows the notification entry into NewNotificationAc's switches. The second opens the
 * contact screen, waits for its loaded details and follows the website link into WebAc.
 * Robolectric only records the intent a click starts, so each next screen is built from that
 * intent by hand.
 */
package com.beldanor.wookong.ui.personal.view.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.ui.base.view.WKTitleBar;
import com.beldanor.wookong.ui.personal.view.setting.child.NewNotificationAc;
import com.beldanor.wookong.ui.personal.view.setting.child.RelationUsAc;
import com.beldanor.wookong.ui.personal.view.setting.child.WebAc;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings — version, clearing the cache, the notification toggles, contact us with the company's data. */
@RunWith(RobolectricTestRunner.class)
public class SettingAcTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.login();
    }

    private static String text(View root, int id) {
        // Reads from a view root, so it works on any activity's decor view; it throws if the id is
        // absent or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVersionClearsCacheAndTogglesNotifications() throws Exception {
        // The cache folder sits under external storage at com.beldanor.wookong/img; one 1536-byte
        // file makes its size 1.5 KB, expected as "1.50K".
        File cache = new File(Environment.getExternalStorageDirectory(), "com.beldanor.wookong/img");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.jpg"))) {
            out.write(new byte[1536]);
        }
        SettingAc ac = Robolectric.buildActivity(SettingAc.class).setup().get();
        assertEquals("当前版本：2.2.1", text(ac.getWindow().getDecorView(), R.id.update_code));
        // The size label is polled with idleUntil rather than asserted at once.
        TestSupport.idleUntil(() -> text(ac.getWindow().getDecorView(), R.id.tv_clear_cache).equals("1.50K"));

        ac.findViewById(R.id.lay_clear_cache).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // Clearing removes the whole com.beldanor.wookong folder, not just img, and afterwards the
        // label reads "0KB".
        assertFalse(cache.getParentFile().exists());
        TestSupport.idleUntil(() -> text(ac.getWindow().getDecorView(), R.id.tv_clear_cache).equals("0KB"));

        ac.findViewById(R.id.tv_new_notification).performClick();
        Intent next = shadowOf(ac).getNextStartedActivity();
        NewNotificationAc notification = Robolectric.buildActivity(NewNotificationAc.class, next).setup().get();
        // Each tap flips a switch and toasts its new state: sound off, then sound on, then
        // vibration off.
        notification.findViewById(R.id.switch_voice).performClick();
        assertEquals("已关闭声音提醒", ShadowToast.getTextOfLatestToast());
        notification.findViewById(R.id.switch_voice).performClick();
        assertEquals("已开启声音提醒", ShadowToast.getTextOfLatestToast());
        notification.findViewById(R.id.switch_shake).performClick();
        assertEquals("已关闭振动提醒", ShadowToast.getTextOfLatestToast());
        // A fresh NewNotificationAc from the same intent must still show vibration off, so its
        // first tap turns it on; this checks that the setting outlives the activity.
        notification = Robolectric.buildActivity(NewNotificationAc.class, next).setup().get();
        notification.findViewById(R.id.switch_shake).performClick();
        assertEquals("已开启振动提醒", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsShowsCompanyDataAndOpensItsWebsite() throws Exception {
        SettingAc ac = Robolectric.buildActivity(SettingAc.class).setup().get();
        ac.findViewById(R.id.tv_relation_us).performClick();
        Intent next = shadowOf(ac).getNextStartedActivity();
        RelationUsAc relation = Robolectric.buildActivity(RelationUsAc.class, next).setup().get();
        View root = relation.getWindow().getDecorView();
        // The contact details are waited for through the phone text before the other fields are
        // read.
        TestSupport.idleUntil(() -> text(root, R.id.tv_tel).equals("400-000-0000"));
        assertEquals("悟空调查", text(root, R.id.tv_wookong_website_title));
        assertEquals("https://app-api.survey.example/page/company", text(root, R.id.tv_company_website));
        assertEquals("悟空调查公众号", text(root, R.id.tv_wx));
        assertEquals("\n示例数据科技有限公司\n地址：浙江省杭州市西湖区示例路1号\n邮箱：service@survey.example",
                text(root, R.id.tv_company_info));

        relation.findViewById(R.id.tv_company_website).performClick();
        // The website link starts WebAc, whose title bar text and last loaded URL are then
        // checked.
        next = shadowOf(relation).getNextStartedActivity();
        assertEquals(WebAc.class.getName(), next.getComponent().getClassName());
        WebAc web = Robolectric.buildActivity(WebAc.class, next).setup().get();
        assertEquals("公司官网", ((WKTitleBar) web.findViewById(R.id.wtb_title)).getTvTitleCenter().getText().toString());
        assertEquals("https://app-api.survey.example/page/company",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
