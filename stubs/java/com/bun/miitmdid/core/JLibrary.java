/*
 * Stand-in for the MSA device-id SDK (not served here): the phone's id service. Starting it makes
 * the device's ids once; see MdidSdkHelper.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
        MdidSdkHelper.deviceIds(context);
    }
}
