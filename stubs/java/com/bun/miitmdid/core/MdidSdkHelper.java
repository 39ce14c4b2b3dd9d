/*
 * Stand-in for the MSA device-id SDK (not served here): the phone's id service. The device's ids are
 * random, made once and kept in the app's storage, so that later calls report the same ids.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.supplier.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {

    static SharedPreferences deviceIds(Context context) {
        SharedPreferences ids = context.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE);
        if (!ids.contains("OAID")) {
            ids.edit().putString("OAID", UUID.randomUUID().toString())
                    .putString("VAID", UUID.randomUUID().toString())
                    .putString("AAID", UUID.randomUUID().toString()).apply();
        }
        return ids;
    }

    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        final SharedPreferences ids = deviceIds(context);
        listener.OnSupport(true, new IdSupplier() {
            public String getOAID() {
                return ids.getString("OAID", "");
            }

            public String getVAID() {
                return ids.getString("VAID", "");
            }

            public String getAAID() {
                return ids.getString("AAID", "");
            }

            public void shutDown() {
                // no connection to the id service is held here
            }
        });
        return 0;
    }
}
