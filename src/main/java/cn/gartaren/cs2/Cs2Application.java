/*
 * Application that creates the host at process start and forwards application lifecycle callbacks
 * to its modules.
 */
package cn.gartaren.cs2;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public class Cs2Application extends Application {
    private static String sLogTag = Cs2Application.class.getName();

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e(sLogTag, "Cs2Application.onCreate");

        // The native library must be loaded before any module event reaches Cs2Host's native
        // dispatch.
        System.loadLibrary("ege.core.android");
        // Modules are listed in string arrays whose R.array field names start with
        // "cn_gartaren_modules".
        Cs2Host.createInstance(this, R.array.class, "cn_gartaren_modules");
        // Modules receive the R class name before ApplicationOnCreate, so they already have it
        // when they handle that event.
        Cs2Host.instance().handleHostEvent(Cs2Host.ApplicationRClassName, R.class.getName());

        Cs2Host.instance().handleHostEvent(Cs2Host.ApplicationOnCreate, this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // No ApplicationAttachBaseContext event is sent here, because the host is only created
        // later in onCreate.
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
