/*
 * Turns every outcome of a QQ SDK request, the success and each exception type, into a Message for
 * BaseActivity.handleApiMessage. Each callback builds the same Bundle and sends it through
 * mHandler: "title" names the callback, and "response" holds the JSON text or the exception
 * message. The handler binds to the Looper of the thread that constructs the listener, so
 * construction must happen on a thread that has one, and handling later runs on that thread.
 */
package com.selvora.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class QQApiListener implements IRequestListener {
    /**
     * Returning false lets the Handler's own handleMessage run after this callback, and a plain
     * Handler does nothing there. BaseActivity.mContext is read when each message is handled, so a
     * message handled before any activity exists would throw.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            BaseActivity.mContext.handleApiMessage(msg);
            return false;
        }
    });

    @Override
    public void onComplete(JSONObject response) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // Success carries the whole JSON as text; every exception callback below puts
        // e.getMessage() under the same key, and that message can be null.
        bundle.putString("response", response.toString());
        bundle.putString("title", "onComplete");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onIOException(IOException e) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // Sent at once; handleApiMessage only logs it, so these exceptions never reach the game.
        bundle.putString("response", e.getMessage());
        bundle.putString("title", "onIOException");
        msg.setData(bundle);
        mHandler.sendMessage(msg);

    }

    @Override
    public void onMalformedURLException(MalformedURLException e) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("response", e.getMessage());
        bundle.putString("title", "onMalformedURLException");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onJSONException(JSONException e) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("response", e.getMessage());
        bundle.putString("title", "onJSONException");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onConnectTimeoutException(ConnectTimeoutException e) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("response", e.getMessage());
        bundle.putString("title", "onConnectTimeoutException");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSocketTimeoutException(SocketTimeoutException e) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("response", e.getMessage());
        bundle.putString("title", "onSocketTimeoutException");
        msg.setData(bundle);
        mHandler.sendMessage(msg);

    }

    @Override
    public void onUnknowException(Exception e) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("response", e.getMessage());
        bundle.putString("title", "onUnknowException");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onHttpStatusException(HttpUtils.HttpStatusException e) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("response", e.getMessage());
        bundle.putString("title", "onHttpStatusException");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("response", e.getMessage());
        bundle.putString("title", "onNetworkUnavailableException");
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    protected void doComplete(JSONObject values) {
    }

}
