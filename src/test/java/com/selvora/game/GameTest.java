package com.selvora.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.selvora.game.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.channel.a.a;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Launches the app as Start does, with the API servers' stand-in running; WeChat is stood in on request. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected BaseActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start("stubs/server/accounts.json");
    }

    @Before
    public void launch() throws Exception {
        activity = (BaseActivity) Start.launch();
    }

    /** What the game's native side was handed, in order. */
    static List<String> game() {
        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Game")) {
            told.add(item.msg);
        }
        return told;
    }

    /** Runs the main looper until the game has been told how a login ended. */
    static void awaitLogin() throws InterruptedException {
        for (int i = 0; i < 500 && !game().toString().contains("onLoginSuccess"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Installs WeChat, signed as the SDK expects. */
    static void installWeChat() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The next request that the app sent to WeChat. */
    static Intent toWeChat() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** WeChat hands the app a request or an answer, as it does, through the WeChat entry activity. */
    static void fromWeChat(Bundle message, int type) {
        String content = "from WeChat";
        int sdkVersion = 0x28000000;
        Intent intent = new Intent().putExtras(message).putExtra("_wxapi_command_type", type)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, "com.tencent.mm"));
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat's answer to the app's request. */
    static void answer(BaseResp resp) {
        Bundle message = new Bundle();
        resp.toBundle(message);
        fromWeChat(message, resp.getType());
    }
}
