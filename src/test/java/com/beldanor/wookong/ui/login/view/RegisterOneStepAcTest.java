/*
 * Registers a new number in two steps: RegisterOneStepAc gets an SMS code and has the server check
 * it, then RegisterTwoStepAc sets the password and logs the user in. sms builds a received-SMS
 * broadcast from raw PDU bytes. The test reads the code the server issued and sends it back inside
 * the message text, so the app's own receiver fills in the code field. setUp starts the server and
 * opens home before each test. The second test follows the agreement link to WebAc and fetches
 * that page over HTTP.
 */
package com.beldanor.wookong.ui.login.view;

import static com.beldanor.wookong.ui.login.view.LoginAcTest.next;
import static com.beldanor.wookong.ui.login.view.LoginAcTest.type;
import static com.beldanor.wookong.ui.login.view.LoginAcTest.warning;
import static java.nio.charset.StandardCharsets.UTF_16BE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beldanor.wookong.R;
import com.beldanor.wookong.TestSupport;
import com.beldanor.wookong.constant.WKUrl;
import com.beldanor.wookong.ui.home.view.HomePageAc;
import com.beldanor.wookong.ui.personal.view.setting.child.WebAc;
import com.beldanor.wookong.util.helper.WKExtraData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Registering with an SMS code in two steps; the agreement link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterOneStepAcTest {
    private static final String PHONE = "13900000009";

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.openHome();
    }

    /** the SMS_RECEIVED broadcast of one SMS-DELIVER PDU (3GPP: sender 10690000, text in UCS-2) */
    static Intent sms(String text) {
        // The PDU is the fixed header, then one length octet, then the text.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
                0x62, 0x21, 0x41, 0x21, 0x43, 0x00, 0x23};
        // UTF_16BE writes two bytes per character with no byte-order mark, the layout of UCS-2
        // user data; each Chinese character and each digit takes two bytes.
        byte[] ud = text.getBytes(UTF_16BE);
        pdu.write(head, 0, head.length);
        // The length octet counts bytes of ud. write(int) keeps only the low eight bits, so the
        // text must stay under 128 characters.
        pdu.write(ud.length);
        pdu.write(ud, 0, ud.length);
        // The "pdus" extra holds an array of byte arrays, one per message part, and "format" names
        // how they are encoded.
        return new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    @Test
    public void registersWithTheCodeFromTheSmsAndIsLoggedInAtHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        login.findViewById(R.id.tv_register_new_account).performClick();
        RegisterOneStepAc one = next(login, RegisterOneStepAc.class);
        type(one, R.id.et_account, PHONE);
        // The dialog text includes "+86 " plus the typed number, so the number has to be typed
        // before this click.
        one.findViewById(R.id.tv_have_not_verification_code).performClick();
        TextView hint = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv);
        assertTrue(hint.getText().toString().contains("+86 " + PHONE));

        one.findViewById(R.id.btn_verification_code).performClick();
        TestSupport.idleUntil(() -> StandInServer.getSmsCode(PHONE) != null);
        String code = StandInServer.getSmsCode(PHONE);
        // The code sits inside ordinary message text, so the app has to pick the digits out
        // itself.
        RuntimeEnvironment.getApplication().sendBroadcast(sms("【悟空调查】您的注册验证码是" + code + "，10分钟内有效。"));
        // Broadcast receivers run on the main looper; idling delivers the message and lets the
        // code be written.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, ((TextView) one.findViewById(R.id.et_verification_code)).getText().toString());

        // Refused locally because the agreement box is not ticked yet.
        one.findViewById(R.id.btn_next_step).performClick(); // agreement not ticked
        assertEquals(one.getString(R.string.need_select_protocol),
                ((TextView) one.findViewById(R.id.tv_orange_warning_msg)).getText().toString());
        ((CheckBox) one.findViewById(R.id.cb_user_agreement)).setChecked(true);
        one.findViewById(R.id.btn_next_step).performClick();
        TestSupport.idleUntil(() -> shadowOf(one).peekNextStartedActivity() != null);
        // Exactly one code check reached the server, which shows the unticked click sent none.
        assertEquals(1, StandInServer.getRequests().stream().filter(r -> r.endsWith("/is-verification-code")).count());

        RegisterTwoStepAc two = next(one, RegisterTwoStepAc.class);
        // The hint states the 6-30 length rule.
        assertEquals("请设置6-30位密码", ((TextView) two.findViewById(R.id.et_password)).getHint().toString());
        type(two, R.id.et_password, "abc123");
        // The confirmation differs from the password only in its last character.
        type(two, R.id.et_confirm_password, "abc124");
        two.findViewById(R.id.btn_login).performClick();
        assertEquals(two.getString(R.string.error_repeat_psd), warning(two));
        // A mismatch is refused before any registration request is sent.
        assertFalse(StandInServer.getRequests().contains("POST /user/register/add"));
        type(two, R.id.et_confirm_password, "abc123");
        two.findViewById(R.id.btn_login).performClick();
        TestSupport.idleUntil(WKExtraData::isLogin);

        assertEquals("abc123", StandInServer.getUser(PHONE).get("password").getAsString());
        // The logged-in uid is the one the server assigned to the new user.
        assertEquals(StandInServer.getUser(PHONE).get("uid").getAsString(), WKExtraData.getCurrentUid());
        HomePageAc home = next(two, HomePageAc.class);
        assertEquals(View.GONE, home.findViewById(R.id.tv_title_login).getVisibility());
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() throws Exception {
        RegisterOneStepAc one = Robolectric.buildActivity(RegisterOneStepAc.class).setup().get();
        one.findViewById(R.id.tv_user_protocol).performClick();
        WebAc web = next(one, WebAc.class);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(WKUrl.getInstance().USER_PROTOCOL, url);

        // This opens a real HTTP connection to the agreement URL, so the test needs that host to
        // be reachable from the test JVM.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; with a 4096-byte
            // buffer it never returns 0.
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            assertTrue(new String(b.toByteArray(), UTF_8).contains("用户协议"));
        }
    }
}
