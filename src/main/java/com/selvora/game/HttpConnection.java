/*
 * Fetches a URL with a plain GET on a new thread and posts the body back to a Handler, so the
 * caller's looper thread gets the result without blocking. The reply is a Message whose what is
 * the caller's type and whose obj is the UTF-8 text, or null when opening or reading the
 * connection threw; WXLoginHandler chains its two WeChat requests this way.
 */
package com.selvora.game;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {

    /**
     * 在子线程中 GET url，把应答文本（请求失败时为 null）以 what 为 type 的消息发给 handler
     */
    public static void sendWxAPI(final Handler handler, final String url, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream input = connection.getInputStream();
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Copies in 4096-byte chunks until read returns -1 at end of stream, and
                    // decodes only once all bytes are in.
                    for (int n; (n = input.read(buffer)) != -1; ) {
                        output.write(buffer, 0, n);
                    }
                    input.close();
                    response = output.toString("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also reached after a caught exception, with response still null, so the handler
                // hears of failed requests too.
                handler.obtainMessage(type, response).sendToTarget();
            }
        }).start();
    }
}
