/*
 * Connects the Cocos2d-x game to the WeChat and QQ SDKs for login and sharing, and supplies a
 * device identifier to callers. The static entry points all work on the activity that onCreate
 * stores in mContext, so onCreate must have run first. WeChat login sends an auth request. Its
 * response reaches onResp, which starts the token exchange through HttpConnection with handler,
 * while share responses go back to the game via onShareResult. QQ login fills mQQUserInfo through
 * two asynchronous requests; only when both have finished does setUserInfo pass the profile as
 * JSON to native code on the GL thread and report success.
 */
package com.selvora.game;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Cocos2dxActivity {
    /**
     * Overwritten by every onCreate, so the static methods act on the most recently created
     * instance; before the first onCreate it is null and the static login and share methods throw
     * a NullPointerException.
     */
    public static BaseActivity mContext = null;
    private IWXAPI api;
    /**
     * Completion flags for the two asynchronous QQ requests; being static they are shared across
     * instances, and setUserInfo() clears both after forwarding, so each login needs both requests
     * to finish again.
     */
    private static boolean isQQGetUnionID, isQQGetUserInfo;
    /**
     * Profile holders rebuilt in each onCreate; the QQ callbacks fill mQQUserInfo, and
     * WXWebpageShare reads the openid from mWXUserInfo.
     */
    public static QQUserInfo mQQUserInfo;
    public static WXUserInfo mWXUserInfo;
    /**
     * Built with this activity in onCreate and handed to HttpConnection.sendWxAPI together with
     * the WeChat token URL in onResp.
     */
    private static WXLoginHandler handler;
    private Tencent mTencent;
    private BroadcastReceiver broadcastReceiver;
    private static String TAG = "BaseActivity";

    /**
     * Cached OAID; it stays empty until IDListener parses one, and getDeviceId_2 treats empty as
     * not yet fetched.
     */
    private static String OAID = "";
    private static IDListener mIDListener;

    /**
     * Request code passed to requestPermissions in getIMEI and matched again in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_READ_PHONE = 1000;

    //微信缩略图长度
    private static final int THUMB_SIZE = 150;

    /**
     * Sets up the static context, fresh user holders, the ID listener and both SDK clients; the
     * WeChat app id is registered inside the broadcast receiver, that is, whenever an
     * ACTION_REFRESH_WXAPP broadcast arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mWXUserInfo = new WXUserInfo();
        mQQUserInfo = new QQUserInfo();
        handler = new WXLoginHandler(this);
        mIDListener = new IDListener();
        api = WXAPIFactory.createWXAPI(this, Constants.WXAPP_ID, true);
        // 将应用的appId注册到微信
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(Constants.WXAPP_ID);
            }
        };
        // Paired with unregisterReceiver in onDestroy; removing one without the other leaks the
        // receiver or makes onDestroy throw.
        registerReceiver(broadcastReceiver, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
        // Created from the application context; QQLogin and the two QQ request methods null-check
        // it before use.
        mTencent = Tencent.createInstance(Constants.QQAPP_ID, getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Only sends the auth request, and the code comes back asynchronously through onResp. Without
     * WeChat installed it shows a toast and calls onLoginSuccess(false) at once, on the calling
     * thread rather than the GL thread used for success.
     */
    public static void WXLogin() {
        if (mContext.api.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            //授权读取用户信息
            req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
            //自定义信息
            req.state = "none";
            mContext.api.sendReq(req);
        } else {
            // runOnUiThread lets the toast show whichever thread calls this static method.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "未安装微信", Toast.LENGTH_SHORT).show();
                }
            });
            mContext.onLoginSuccess(false);
        }
    }

    /**
     * With a QQ instance but no valid session it opens QQ login, which continues in
     * QQLoginListener. Otherwise it goes straight to the two profile requests; these do nothing
     * when mTencent is null or the session is invalid, and in that case the game gets no callback.
     */
    public static void QQLogin() {
        if (mContext.mTencent != null && !mContext.mTencent.isSessionValid()) {
            mContext.mTencent.login(mContext, "all", mContext.QQLoginListener);
        } else {
            mContext.reqQQUnionId();
            mContext.reqQQUserInfo();
        }
    }

    public static void QQLogout() {
        mContext.mTencent.logout(mContext);
    }

    /**
     * Handles the QQ login result and is also passed to Tencent.onActivityResultData in
     * onActivityResult. If any of the five keys is missing, a JSONException is thrown and logged,
     * and the profile requests are then never made.
     */
    IUiListener QQLoginListener = new QQUIListener() {
        @Override
        protected void doComplete(JSONObject values) {
            try {
                String openid = values.getString("openid");
                String pay_token = values.getString("pay_token");
                String access_token = values.getString("access_token");
                String pf = values.getString("pf");
                String pfkey = values.getString("pfkey");
                mQQUserInfo.setOpenId(openid);
                mQQUserInfo.setPayToken(pay_token);
                mQQUserInfo.setAccessToken(access_token);
                mQQUserInfo.setPf(pf);
                mQQUserInfo.setPfKey(pfkey);
                // Must run before the two requests, since they check isSessionValid and build
                // their clients from getQQToken.
                initOpenidAndToken(values);
                mContext.reqQQUnionId();
                mContext.reqQQUserInfo();
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    };

    /**
     * Applies the token to mTencent only when token, expires_in and openid are all non-empty;
     * otherwise, or if a key is missing, the session is left unchanged and the failure is at most
     * logged.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    // 获取UnionID
    private void reqQQUnionId() {
        // Same guard as reqQQUserInfo; without a session no listener runs, so isQQGetUnionID stays
        // false and the profile is never forwarded.
        if (mTencent != null && mTencent.isSessionValid()) {
            QQUIListener listener = new QQUIListener() {
                @Override
                protected void doComplete(JSONObject values) {
                    try {
                        String unionid = values.getString("unionid");
                        mQQUserInfo.setUnionid(unionid);
                        // Whichever of the two requests finishes second sees both flags set and
                        // triggers the forward, so the order between them does not matter.
                        isQQGetUnionID = true;
                        setUserInfo();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            };
            UnionInfo unionInfo = new UnionInfo(this, mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        }
    }

    //获取用户信息
    private void reqQQUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new QQUIListener() {
                @Override
                protected void doComplete(JSONObject values) {
                    try {
                        // The nickname's bytes in the charset named by Util.getcode are decoded
                        // again as UTF-8. An unsupported charset name or any missing key lands in
                        // the catch, leaving isQQGetUserInfo false for this login.
                        String charset = Util.getcode(values.getString("nickname"));
                        String nickname = new String(values.getString("nickname").getBytes(charset), "utf-8");
                        String sex = values.getString("gender_type");
                        String province = values.getString("province");
                        String city = values.getString("city");
                        String headimgUrl = values.getString("figureurl");
                        mQQUserInfo.setNickname(nickname);
                        mQQUserInfo.setSex(sex);
                        mQQUserInfo.setProvince(province);
                        mQQUserInfo.setCity(city);
                        mQQUserInfo.setHeadimgurl(headimgUrl);
                        isQQGetUserInfo = true;
                        setUserInfo();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }

                }
            };
            UserInfo info = new UserInfo(this, mTencent.getQQToken());
            info.getUserInfo(listener);
        }
    }

    /**
     * Example: the union ID arrives first, so only isQQGetUnionID is true and nothing happens; the
     * profile arrives next, both flags are true, the profile is forwarded and both flags reset to
     * false.
     */
    private void setUserInfo() {
        if (isQQGetUnionID && isQQGetUserInfo) {
            setUserInfo(mQQUserInfo);
            //重置状态记录
            isQQGetUnionID = false;
            isQQGetUserInfo = false;
        }
    }

    // 把用户信息交给游戏，再告知登录成功
    void setUserInfo(WXUserInfo userInfo) {
        final JSONObject user = new JSONObject();
        try {
            user.put("openid", userInfo.getOpenId());
            user.put("unionid", userInfo.getUnionid());
            user.put("nickname", userInfo.getNickname());
            user.put("headimgurl", userInfo.getHeadimgurl());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        Log.d(TAG, "setUserInfo: " + user.toString());
        // Both native calls run on the Cocos2d-x GL thread, and onLoginSuccess(true) follows only
        // when native setUserInfo returns true.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (setUserInfo(user.toString())) {
                    onLoginSuccess(true);
                }
            }
        });
    }

    // 微信文本分享
    public static void WXTextShare(String desc, int scene) {
        // When WeChat is not installed nothing is sent and onShareResult is never called.
        if (mContext.api.isWXAppInstalled()) {
            //初始化一个 WXTextObject 对象
            WXTextObject textObj = new WXTextObject();
            textObj.text = desc;
            //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            //发送文本类型的消息时，title字段不起作用
            msg.description = desc;
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            //transaction字段用于唯一标识一个请求
            req.transaction = "text" + System.currentTimeMillis();
            // The timestamp suffix keeps transaction values distinct between requests made in
            // different milliseconds.
            req.message = msg;
            // The scene mapping is shared by all three share methods: 0 is chat session, 1 is
            // timeline, 2 is favourites, and any other value falls back to chat session.
            if (scene == 0) {
                //朋友
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (scene == 1) {
                //朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else if (scene == 2) {
                //收藏
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
            } else {
                //朋友
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            mContext.api.sendReq(req);
        }
    }

    /**
     * imagePath only picks one of two bundled drawables by exact string match, and the file itself
     * is not read. For example, "/sdcard/YHFriendShareImage.png" selects friend_share_icon, while
     * any other path, including one differing only in case, gets share_icon.
     */
    public static void WXImageShare(String imagePath, int scene) {
        if (mContext.api.isWXAppInstalled()) {
            //初始化一个WXImageObject对象,可以传一个图片的本地全路径和图片的二进制
            Bitmap imageDate;
            if (imagePath.equals("/sdcard/YHShareImage.png")) {
                imageDate = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_icon);
            } else if (imagePath.equals("/sdcard/YHFriendShareImage.png")) {
                imageDate = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.friend_share_icon);
            } else {
                imageDate = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_icon);
            }

            WXImageObject imageObj = new WXImageObject(imageDate);
            //构造WXMediaMessage对象，缩略图的大小不能超过32K
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;
            // Scales to a 150 by 150 square whatever the source aspect ratio; this has to happen
            // before imageDate is recycled on the next line.
            Bitmap thumb = Bitmap.createScaledBitmap(imageDate, THUMB_SIZE, THUMB_SIZE, true);
            imageDate.recycle();
            msg.thumbData = Util.bmpToByteArray(thumb, true);
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            if (scene == 0) {
                //朋友
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (scene == 1) {
                //朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else if (scene == 2) {
                //收藏
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
            } else {
                //朋友
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            mContext.api.sendReq(req);
        }
    }

    /**
     * Uses the same drawable selection and thumbnail steps as WXImageShare, with the page URL,
     * title and description carried by the message.
     */
    public static void WXWebpageShare(String webpageUrl, String title, String desc, String imagePath, int scene) {
        if (mContext.api.isWXAppInstalled()) {
            //初始化一个 WXWebpageObject 对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;
            Bitmap imageDate;
            if (imagePath.equals("/sdcard/YHShareImage.png")) {
                imageDate = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_icon);
            } else if (imagePath.equals("/sdcard/YHFriendShareImage.png")) {
                imageDate = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.friend_share_icon);
            } else {
                imageDate = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_icon);
            }

            Bitmap thumb = Bitmap.createScaledBitmap(imageDate, THUMB_SIZE, THUMB_SIZE, true);
            imageDate.recycle();
            msg.thumbData = Util.bmpToByteArray(thumb, true);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            if (scene == 0) {
                //朋友
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (scene == 1) {
                //朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else if (scene == 2) {
                //收藏
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
            } else {
                //朋友
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            // Takes whatever openid mWXUserInfo holds at call time.
            req.userOpenId = mWXUserInfo.getOpenId();
            mContext.api.sendReq(req);
        }
    }

    /**
     * 唤起微信小程序
     *
     * @param userName 为小程序原始id
     * @param path     为拉起小程序页面的可带参路径，不填默认拉起小程序首页
     * @param type     为拉起小程序的类型 0-正式版；1-测试版；2-体验版
     */
    public static void WXLaunchMiniProgram(String userName, String path, int type) {
        // type 1 picks the test build and 2 the preview build, while 0 or any other value keeps
        // the release build; a null or empty path leaves req.path unset.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        if (path != null && !path.equals("")) {
            req.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发版，体验版和正式版
        if (type == 1) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        } else if (type == 2) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        }
        mContext.api.sendReq(req);
    }

    public void onResp(BaseResp resp) {
        int result;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        // The branch is chosen by response type, not errCode, so a cancelled or denied auth also
        // gets here. The returned code is put into the access-token URL with the app id and
        // secret, and HttpConnection.sendWxAPI receives it with handler and the COMMAND_SENDAUTH
        // type.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            String code = ((SendAuth.Resp) resp).code;
            String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                    Constants.WXAPP_ID, Constants.WXAPP_SECRET, code);
            HttpConnection.sendWxAPI(handler, url, ConstantsAPI.COMMAND_SENDAUTH);
        }

        // Only ERR_OK counts as a successful share; cancel, denial and every other code report
        // false.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                onShareResult(true);
            } else {
                onShareResult(false);
            }
        }

        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String msg = ((WXLaunchMiniProgram.Resp) resp).extMsg; // 对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
        }
    }

    /**
     * Implemented in the game's native code; it is called from setUserInfo's GL-thread runnable on
     * success and directly from WXLogin on failure.
     */
    public native boolean onLoginSuccess(boolean status);

    /**
     * Receives the profile JSON; its return value decides whether onLoginSuccess(true) follows.
     */
    public native boolean setUserInfo(String userInfo);

    /**
     * Called from onResp with the share outcome.
     */
    public native boolean onShareResult(boolean status);

    public void onReq(BaseReq baseReq) {
        Toast.makeText(this, String.valueOf(baseReq.getType()), Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwarding to the QQ SDK with QQLoginListener is what lets a login started in QQLogin
     * complete through its doComplete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, QQLoginListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only this request code is handled. On grant, getIMEI is called again to read the ID
            // now that permission exists; otherwise a toast says what is needed.
            case PERMISSION_READ_PHONE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getIMEI();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "需要权限：读取手机状态和身份", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Receives the messages posted by QQApiListener and only logs their title and response
     * entries.
     */
    public void handleApiMessage(Message msg) {
        Bundle bundle = msg.getData();
        String title = bundle.getString("title");
        String response = bundle.getString("response");
        Log.d(TAG, "handleApiMessage: tile->" + title + "; response->" + response);
    }

    /**
     * Must match the codes QQUIListener puts in msg.what.
     */
    private static final int ON_COMPLETE = 0;
    private static final int ON_ERROR = 1;
    private static final int ON_CANCEL = 2;

    /**
     * ON_COMPLETE is ignored here, as successes are handled in the listeners' doComplete; ON_ERROR
     * relies on msg.obj being the UiError set by QQUIListener.onError.
     */
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case ON_COMPLETE:
                break;
            case ON_ERROR:
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                UiError uiError = (UiError) msg.obj;
                Log.d(TAG, "errorMsg:" + uiError.errorMessage + "errorDetail:" + uiError.errorDetail);
                break;
            case ON_CANCEL:
                Toast.makeText(this, "Cancel", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the device ID only when READ_PHONE_STATE is already granted. Otherwise it starts the
     * permission request and returns "". It also returns "" when there is no telephony service or
     * reading throws, and shows a toast in that last case.
     */
    @SuppressLint("HardwareIds")
    public String getIMEI() {
        String imei = "";
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (TelephonyMgr != null) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_READ_PHONE);
                } else {
                    imei = TelephonyMgr.getDeviceId();
                }
            }
        } catch (Exception e) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "需要权限：读取手机状态和身份", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return imei;
    }

    /**
     * Below Android Q it goes through getIMEI. From Q on it returns the cached OAID, or, while
     * none is cached, starts the mdid lookup and returns "". For example, the first call returns
     * "" and a later call, made after IDListener has stored the OAID, returns it; each call made
     * while the cache is empty starts another lookup.
     */
    public static String getDeviceId_2() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return mContext.getIMEI();
        if (!OAID.equals("")) return OAID;
        else {
            MiitHelper miitHelper = new MiitHelper(mIDListener);
            miitHelper.getDeviceIds(mContext);
        }
        return "";
    }

    /**
     * Parses the JSON built by MiitHelper.OnSupport. When the supplier gave a null OAID,
     * org.json's put dropped the key, so getString throws here, the error is logged and OAID stays
     * empty.
     */
    private class IDListener implements MiitHelper.AppIdsUpdater {
        @Override
        public void OnIdsAvalid(@NonNull String ids) {
            try {
                JSONObject jsonObject = new JSONObject(ids);
                OAID = jsonObject.getString("OAID");
                Log.e(TAG, "OnIdsAvalid: " + OAID);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }
}
