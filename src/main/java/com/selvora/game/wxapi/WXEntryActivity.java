/*
 * Receives WeChat's callback intents, lets the SDK decode each one into a request or response, and
 * forwards it to the activity held in BaseActivity.mContext, finishing itself each time.
 */
package com.selvora.game.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvora.game.BaseActivity;
import com.selvora.game.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信的应答只发给本 Activity：转交给 BaseActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the running activity is
        // reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        WXAPIFactory.createWXAPI(this, Constants.WXAPP_ID, true).handleIntent(intent, this);
        // Finishing right after handling keeps this activity from staying on screen.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        BaseActivity.mContext.onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        BaseActivity.mContext.onResp(resp);
    }
}
