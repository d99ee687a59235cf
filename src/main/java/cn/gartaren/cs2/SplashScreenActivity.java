package cn.gartaren.cs2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.braravik.android.AndroidActivity;

public class SplashScreenActivity extends Activity {
    private static final String sLogTag = SplashScreenActivity.class.getName();
    private static boolean sHasStarted = false;
    /**
     * Splash display time in milliseconds before the main activity starts.
     */
    private static final int sSplashDuration = 1000;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(sLogTag, String.format("SplashScreenActivity.onCreate"));

        setContentView(R.layout.startup_splash_screen);

        // After 1000 ms the Runnable starts AndroidActivity and finishes the splash, so back does
        // not return to it; onDestroy drops it if the splash is left or recreated first.
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashScreenActivity.this, AndroidActivity.class);
                SplashScreenActivity.this.startActivity(mainIntent);
                SplashScreenActivity.this.finish();
            }
        }, sSplashDuration);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
