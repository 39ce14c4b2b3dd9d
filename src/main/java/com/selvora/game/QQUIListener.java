/*
 * Adapts QQ SDK UI callbacks: each outcome is posted to BaseActivity.handleUiMessage with msg.what
 * set to one of the ON_* codes. A non-empty JSON success is also passed to doComplete, which
 * BaseActivity's anonymous subclasses override. After cancel(), every later callback returns
 * without doing anything.
 */
package com.selvora.game;

import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQUIListener implements IUiListener {
    /**
     * These codes must match the ON_* constants BaseActivity uses to read msg.what.
     */
    private static final int ON_COMPLETE = 0;
    private static final int ON_ERROR = 1;
    private static final int ON_CANCEL = 2;
    private boolean mIsCaneled;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            BaseActivity.mContext.handleUiMessage(msg);
            return false;
        }
    });

    public void cancel() {
        mIsCaneled = true;
    }

    @Override
    public void onComplete(Object response) {
        if (mIsCaneled) {
            return;
        }
        Message message = mHandler.obtainMessage();
        message.what = ON_COMPLETE;
        message.obj = response;
        mHandler.sendMessage(message);
        // The message goes out before these checks, so a null or empty result still reaches
        // handleUiMessage but never doComplete; a response that is not a JSONObject fails the cast
        // below with a ClassCastException.
        if (response == null) {
            return;
        }
        JSONObject jsonResponse = (JSONObject) response;
        if (jsonResponse != null && jsonResponse.length() == 0) {
            return;
        }
        doComplete(jsonResponse);
    }

    protected void doComplete(JSONObject values) {
    }

    @Override
    public void onError(UiError e) {
        if (mIsCaneled) {
            return;
        }
        Message message = mHandler.obtainMessage();
        message.what = ON_ERROR;
        message.obj = e;
        mHandler.sendMessage(message);
    }

    @Override
    public void onCancel() {
        if (mIsCaneled) {
            return;
        }
        Message message = mHandler.obtainMessage();
        message.what = ON_CANCEL;
        mHandler.sendMessage(message);
    }

}
