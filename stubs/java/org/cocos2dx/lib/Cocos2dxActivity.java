/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not served here). Like the engine it loads
 * the game's native library that the activity's android.app.lib_name meta-data names; there is no GL
 * thread, so runOnGLThread runs the task at once.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String lib = getPackageManager().getActivityInfo(new ComponentName(this, getClass()),
                    PackageManager.GET_META_DATA).metaData.getString("android.app.lib_name");
            System.loadLibrary(lib);
            Log.i("Cocos2dxActivity", getClass().getSimpleName() + " created, loaded lib" + lib + ".so");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void runOnGLThread(Runnable task) {
        task.run();
    }
}
