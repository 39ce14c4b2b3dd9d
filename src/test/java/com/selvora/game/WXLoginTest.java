/*
 * Tests WeChat sign-in from the app's side. Without WeChat, WXLogin fails at once with a toast.
 * With it installed, the auth request carries the expected scopes, and a code answered through the
 * entry activity either completes the login or, for a code the API server does not know, reports
 * failure.
 */
package com.selvora.game;

import static org.junit.Assert.assertEquals;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WXLoginTest extends GameTest {

    private static void answerCode(String code) throws InterruptedException {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // answer routes the response through WXEntryActivity, so the whole callback path runs;
        // awaitLogin then waits out both HTTP round trips.
        answer(resp);
        awaitLogin();
    }

    @Test
    public void withoutWeChatTheLoginFails() {
        BaseActivity.WXLogin();
        assertEquals(Collections.singletonList("onLoginSuccess false"), game());
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatsCodeSignsTheAccountIn() throws Exception {
        installWeChat();
        BaseActivity.WXLogin();
        assertEquals("snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact",
                toWeChat().getStringExtra("_wxapi_sendauth_req_scope"));
        answerCode("wx-code-1");
        assertEquals(Arrays.asList("setUserInfo {\"openid\":\"wx-openid-1\",\"unionid\":\"union-1\",\"nickname\":\"李四\","
                + "\"headimgurl\":\"https:\\/\\/example.com\\/wx-1.png\"}", "onLoginSuccess true"), game());
    }

    @Test
    public void anUnknownCodeFails() throws Exception {
        installWeChat();
        // No WXLogin call is needed first, because the answer alone drives the login handler.
        answerCode("wx-code-unknown");
        assertEquals(Collections.singletonList("onLoginSuccess false"), game());
    }
}
