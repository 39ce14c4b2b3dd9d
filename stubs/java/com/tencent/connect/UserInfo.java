/*
 * Stand-in for the QQ Connect SDK (not served here): asks QQ's open API for the signed-in user's
 * profile off the main thread and hands the listener the answer on the main thread, or onError when
 * the request fails. An answer is read in the charset it declares, else in HTTP's ISO-8859-1.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        get(String.format("https://graph.qq.com/user/get_user_info?access_token=%s&oauth_consumer_key=%s&openid=%s",
                token.getAccessToken(), token.getAppId(), token.getOpenId()), listener);
    }

    static void get(String url, IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                URLConnection connection = new URL(url).openConnection();
                String type = String.valueOf(connection.getContentType());
                String charset = type.contains("charset=")
                        ? type.substring(type.indexOf("charset=") + 8) : StandardCharsets.ISO_8859_1.name();
                try (InputStream in = connection.getInputStream()) {
                    JSONObject answer = new JSONObject(new String(in.readAllBytes(), charset));
                    main.post(() -> listener.onComplete(answer));
                }
            } catch (Exception e) {
                main.post(() -> listener.onError(new UiError(-1, e.toString(), url)));
            }
        }).start();
    }
}
