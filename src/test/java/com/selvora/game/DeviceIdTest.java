/*
 * Robolectric tests of how the launched BaseActivity gets device ids: the OAID through the MSA SDK
 * helper, the IMEI behind READ_PHONE_STATE, and the toast shown when that permission is denied.
 * Each test starts from the activity that GameTest has just launched.
 */
package com.selvora.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.MdidSdkHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class DeviceIdTest extends GameTest {
    private static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

    @Test
    public void theLauncherStartsTheAppWithTheGameLibrary() {
        assertTrue(activity.getApplication() instanceof BaseApplication);
        assertSame(activity, BaseActivity.mContext);
        assertTrue(activity.onShareResult(true));
    }

    @Test
    public void theFirstCallStartsTheSdkAndTheNextReturnsItsOaid() {
        // The first call is expected to return an empty string. The test then reads the OAID
        // through the helper and expects the next call to return that same value, because the
        // helper keeps the ids in shared preferences once made.
        assertEquals("", BaseActivity.getDeviceId_2());
        final String[] reported = new String[1];
        MdidSdkHelper.InitSdk(activity, true, (isSupport, ids) -> reported[0] = ids.getOAID());
        assertFalse(reported[0].isEmpty());
        assertEquals(reported[0], BaseActivity.getDeviceId_2());
    }

    @Test
    public void imeiNeedsThePhoneStatePermission() {
        // Without the permission, getIMEI is expected to return empty and ask for it with request
        // code 1000, the code that the denial test replays.
        assertEquals("", activity.getIMEI());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1000, asked.requestCode);
        assertArrayEquals(PHONE_STATE, asked.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(PHONE_STATE);
        // The IMEI is set on the shadow TelephonyManager only after granting, so only the second
        // call can read it.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", activity.getIMEI());
    }

    @Test
    public void aDeniedPermissionShowsTheToast() {
        activity.onRequestPermissionsResult(1000, PHONE_STATE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("需要权限：读取手机状态和身份", ShadowToast.getTextOfLatestToast());
    }
}
