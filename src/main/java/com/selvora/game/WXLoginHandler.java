/*
 * Drives the two-step WeChat sign-in on this handler's thread. A COMMAND_SENDAUTH message carrying
 * the token JSON starts a userinfo request, and its reply returns as GET_USER_INFO, fills
 * BaseActivity.mWXUserInfo and is handed to the activity. Both replies come from
 * HttpConnection.sendWxAPI; a null reply, an errcode in the JSON, bad JSON or a missing key ends
 * in onLoginSuccess(false) on the game's GL thread.
 */
package com.selvora.game;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录：用 code 换来的 access_token 获取用户信息，再交给游戏
 */
public class WXLoginHandler extends Handler {
    private static final String TAG = "WXLoginHandler";
    /**
     * Must differ from ConstantsAPI.COMMAND_SENDAUTH, because the two replies are told apart only
     * by msg.what.
     */
    private static final int GET_USER_INFO = 100;
    private final BaseActivity activity;

    public WXLoginHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // sendWxAPI posts null when the request threw; raising a JSONException sends that case
            // down the same failure path.
            if (msg.obj == null) {
                throw new JSONException("no answer");
            }
            JSONObject json = new JSONObject((String) msg.obj);
            // WeChat reports API errors as a JSON body with errcode, so a reply that arrived can
            // still be a failure.
            if (json.has("errcode")) {
                throw new JSONException(json.toString());
            }
            if (msg.what == ConstantsAPI.COMMAND_SENDAUTH) {
                String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                        json.getString("access_token"), json.getString("openid"));
                // Passing this handler makes the reply come back into handleMessage with what
                // GET_USER_INFO.
                HttpConnection.sendWxAPI(this, url, GET_USER_INFO);
            } else if (msg.what == GET_USER_INFO) {
                // The shared static object is filled in place, so values from an earlier login are
                // overwritten field by field.
                WXUserInfo info = BaseActivity.mWXUserInfo;
                info.setOpenId(json.getString("openid"));
                info.setUnionid(json.getString("unionid"));
                info.setNickname(json.getString("nickname"));
                info.setHeadimgurl(json.getString("headimgurl"));
                activity.setUserInfo(info);
            }
        } catch (JSONException e) {
            Log.e(TAG, "handleMessage: " + msg.what + " " + e.getMessage());
            // The failure is reported on the GL thread rather than on this handler's thread.
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    activity.onLoginSuccess(false);
                }
            });
        }
    }
}
