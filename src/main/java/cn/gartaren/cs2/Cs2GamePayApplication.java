/*
 * Performs the same startup and forwarding as Cs2Application but extends GemPayApplication;
 * super.onCreate runs before the host is created.
 */
package cn.gartaren.cs2;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.obbenix.android.gempaysdk.GemPayApplication;

public class Cs2GamePayApplication extends GemPayApplication {
    /**
     * Uses Cs2Application's class name, so both classes log under the same tag.
     */
    private static String sLogTag = Cs2Application.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e(sLogTag, "Cs2Application.onCreate");

        System.loadLibrary("ege.core.android");
        // createInstance builds the host only once per process; a second call returns the existing
        // host and ignores its arguments.
        Cs2Host.createInstance(this, R.array.class, "cn_gartaren_modules");
        Cs2Host.instance().handleHostEvent(Cs2Host.ApplicationRClassName, R.class.getName());

        Cs2Host.instance().handleHostEvent(Cs2Host.ApplicationOnCreate, this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // No event is sent here, since the host does not exist until onCreate.
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Cs2Host.instance().handleHostEvent(Cs2Host.ApplicationOnConfigurationChanged, this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Cs2Host.instance().handleHostEvent(Cs2Host.ApplicationOnLowMemory, this);
    }
}
