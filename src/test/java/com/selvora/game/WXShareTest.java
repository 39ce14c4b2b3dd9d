/*
 * Tests BaseActivity's WeChat share, mini-program and callback paths, with WeChat installed before
 * each test. Share calls are checked through the intent the app sent to WeChat: text, how scene
 * numbers map, thumbnail size and colour, webpage fields and open id. A content provider under
 * WeChat's authority captures the mini-program launch arguments. The last tests send WeChat
 * responses, a request and a refresh broadcast back into the app.
 */
package com.selvora.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WXShareTest extends GameTest {

    @Before
    public void weChat() throws Exception {
        installWeChat();
    }

    /** The thumbnail's colour, checking that it is 150×150. */
    private static int thumbnail(Intent request) {
        // The thumbnail travels as encoded bytes in the intent; decoding them checks the image
        // itself, not only the byte count.
        byte[] data = request.getByteArrayExtra("_wxobject_thumbdata");
        Bitmap thumb = BitmapFactory.decodeByteArray(data, 0, data.length);
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());
        // The centre pixel stands for the image's colour in the callers' checks.
        return thumb.getPixel(75, 75);
    }

    @Test
    public void textShare() {
        // Scene 1 is expected to map to WXSceneTimeline.
        BaseActivity.WXTextShare("来玩吧", 1);
        Intent request = toWeChat();
        assertEquals("来玩吧", request.getStringExtra("_wxtextobject_text"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void imageShareOfTheFriendImage() {
        // Scene 2 is expected to map to WXSceneFavorite; blue over green tells this image apart
        // from the webpage share's image, which is expected to be green over blue.
        BaseActivity.WXImageShare("/sdcard/YHFriendShareImage.png", 2);
        Intent request = toWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneFavorite, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        int colour = thumbnail(request);
        assertTrue(Color.blue(colour) > Color.green(colour));
    }

    @Test
    public void webpageShareToAnUnknownSceneGoesToFriends() {
        BaseActivity.mWXUserInfo.setOpenId("wx-openid-1");
        // Scene 7 is outside the mapped values and is expected to fall back to WXSceneSession. The
        // open id set just before must appear in the request.
        BaseActivity.WXWebpageShare("https://example.com/game", "标题", "描述", "/sdcard/YHShareImage.png", 7);
        Intent request = toWeChat();
        assertEquals("https://example.com/game", request.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("标题", request.getStringExtra("_wxobject_title"));
        assertEquals("wx-openid-1", request.getStringExtra("_wxapi_sendmessagetowx_req_use_open_id"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        int colour = thumbnail(request);
        assertTrue(Color.green(colour) > Color.blue(colour));
    }

    /**
     * Registered under WeChat's provider authority in the mini-program test, so the SDK's query
     * lands here; it keeps the selection arguments and returns no cursor.
     */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static, so the test can read the arguments after the SDK has queried a provider instance
         * it never sees.
         */
        static String[] asked;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            asked = selectionArgs;
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void miniProgramLaunch() throws Exception {
        // Gives the package manager a WeChat launcher activity with a MAIN/LAUNCHER filter before
        // the launch is attempted.
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        BaseActivity.WXLaunchMiniProgram("gh_game", "pages/index?from=game", 2);
        // Expected order: app id, mini-program user name, path, the type 2 as text, then an empty
        // last value.
        assertArrayEquals(new String[] {Constants.WXAPP_ID, "gh_game", "pages/index?from=game", "2", ""}, WeChatProvider.asked);
    }

    @Test
    public void shareAnswersReachTheGame() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // A new Resp has errCode 0, which is ERR_OK, and is expected to be reported as true; the
        // same object sent again with ERR_USER_CANCEL is expected to be reported as false.
        answer(resp);
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(resp);
        assertEquals(Arrays.asList("onShareResult true", "onShareResult false"), game());
    }

    @Test
    public void aWeChatRequestShowsItsType() {
        BaseReq req = new GetMessageFromWX.Req();
        Bundle message = new Bundle();
        req.toBundle(message);
        fromWeChat(message, req.getType());
        // The app is expected to show the request's numeric type as a toast.
        assertEquals(String.valueOf(req.getType()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatsRefreshRegistersTheAppAgain() {
        // After the refresh broadcast, the last broadcast the app sent must carry the registerapp
        // content with the app id.
        activity.sendBroadcast(new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("weixin://registerapp?appid=" + Constants.WXAPP_ID, sent.get(sent.size() - 1).getStringExtra("_mmessage_content"));
    }
}
