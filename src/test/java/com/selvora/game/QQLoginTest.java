/*
 * Tests QQ sign-in through BaseActivity.QQLogin. signIn starts the login, checks that it targets
 * the QQ app and feeds back a chosen activity result, and awaitLogin polls until the game logs the
 * outcome. A known account leads to setUserInfo then onLoginSuccess true, while cancelled and
 * failed results give toasts; a separate test checks the nickname repair done with Util.getcode.
 */
package com.selvora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tencent.tauth.Tencent;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class QQLoginTest extends GameTest {

    /** QQLogin() asks the QQ app, which answers with the given result. */
    private void signIn(int resultCode, Intent result) {
        BaseActivity.QQLogin();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Tencent.QQ_PACKAGE, asked.getPackage());
        // Delivers the result to the activity as if the QQ app had returned; idling the main
        // looper lets the posted callbacks run.
        shadowOf(activity).receiveResult(asked, resultCode, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signInAsKnownAccount() throws InterruptedException {
        // An expires_in of 7776000 seconds (90 days) keeps the session valid for the whole test.
        signIn(Activity.RESULT_OK, new Intent().putExtra("response", "{\"openid\":\"qq-openid-1\",\"access_token\":\"qq-token-1\","
                + "\"pay_token\":\"pay-1\",\"expires_in\":\"7776000\",\"pf\":\"desktop_m_qq\",\"pfkey\":\"pfkey-1\"}"));
        awaitLogin();
    }

    @Test
    public void aKnownAccountSignsIn() throws Exception {
        signInAsKnownAccount();
        // The unionid and nickname are not in the sign-in response, so they must come from the
        // profile and union-id requests answered by the test's API server.
        assertEquals(Arrays.asList("setUserInfo {\"openid\":\"qq-openid-1\",\"unionid\":\"union-2\",\"nickname\":\"张三\","
                + "\"headimgurl\":\"https:\\/\\/example.com\\/qq-1.png\"}", "onLoginSuccess true"), game());
    }

    @Test
    public void afterLogoutQQLoginAsksTheQQAppAgain() throws Exception {
        signInAsKnownAccount();
        ShadowLog.clear();
        // With a valid session from the first sign-in, QQLogin is expected to report a login
        // without starting the QQ app. After QQLogout, signIn's package assertion checks that the
        // QQ app is asked again.
        BaseActivity.QQLogin();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        awaitLogin();
        BaseActivity.QQLogout();
        signIn(Activity.RESULT_CANCELED, null);
    }

    @Test
    public void aCancelledOrFailedSignInShowsItsToast() {
        signIn(Activity.RESULT_CANCELED, null);
        assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
        signIn(Activity.RESULT_OK, new Intent().putExtra("error_code", -6).putExtra("error_msg", "refused"));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAMisreadNicknameIsRepaired() throws Exception {
        // Builds the misread form: the UTF-8 bytes of 张三 read back as ISO-8859-1.
        String misread = new String("张三".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        for (String[] nickname : new String[][] {{misread, "张三"}, {"张三", "张三"}, {"Tom", "Tom"}, {"José", "José"}}) {
            // Each pair is input and expected result. The misread string gives ISO-8859-1, whose
            // bytes decoded as UTF-8 restore 张三. 张三 and José give UTF-8 and come back unchanged,
            // and Tom has the same bytes under either name.
            assertEquals(nickname[1], new String(nickname[0].getBytes(Util.getcode(nickname[0])), "utf-8"));
        }
    }
}
