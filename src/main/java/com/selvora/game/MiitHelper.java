/*
 * Obtains the device identifiers through the mdid SDK and hands them on as one JSON string.
 * getDeviceIds starts the SDK with this object as its listener. The SDK later calls OnSupport,
 * which reads OAID, VAID and AAID from the supplier, shuts the supplier down, and passes the JSON
 * to the AppIdsUpdater given to the constructor.
 */
package com.selvora.game;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用移动安全联盟sdk
 */
public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback){
        _listener = callback;
    }

    /**
     * 获取设备信息
     */
    public void getDeviceIds(Context cxt){
        // The returned code is only logged; the IDs themselves arrive later through OnSupport.
        int errCode = CallFromReflect(cxt);
        Log.d(getClass().getSimpleName(),"return value: " + errCode);
    }


    /**
     * 初始化SDK
     */
    private int CallFromReflect(Context cxt){
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * sdk 回调方法
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With a null supplier the callback ends here and the updater is never told, so a waiting
        // caller gets nothing.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        JSONObject js = new JSONObject();
        try {
            js.put("OAID",oaid);
            js.put("VAID",vaid);
            js.put("AAID",aaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        _supplier.shutDown();

        if (_listener != null) {
            _listener.OnIdsAvalid(js.toString());
        }
    }

    /**
     * 消息通知回调接口
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
