/*
 * A started service that reports tracker URLs. When an intent's "bundle" extra holds action 1, it
 * reads the "trackerUrl" list and sends each URL as an HTTP request on a new background thread.
 * Before sending, it removes the MACRO placeholder tokens from URLs that pass the validity check.
 * onCreate starts the shared LocationHandler and onDestroy stops it, so location handling lasts as
 * long as the service. Binding is not offered, because onBind returns null.
 */
package com.ga.g.sdk.m.p.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ga.g.sdk.m.p.location.LocationHandler;
import com.ga.g.sdk.m.p.util.GSLogger;
import com.ga.g.sdk.m.p.util.UrlUtils;
import com.ga.g.sdk.m.p.util.http.HttpClient;
import com.ga.g.sdk.m.p.util.http.HttpRequest;
import com.ga.g.sdk.m.p.util.http.HttpResponse;

import java.util.ArrayList;

public class GSEventHandleService extends Service {
    private final String TAG = "GSEventHandleService";
    /**
     * Placeholders removed from tracker URLs before sending.
     */
    private final String[] MACRO = {"%%LAT%%", "%%LON%%", "%%DOWNX%%", "%%DOWNY%%", "%%UPX%%", "%%UPY%%"};

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        GSLogger.log(TAG, "on Bind");
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GSLogger.log(TAG, "start command");
        // A null intent or a missing bundle does nothing. START_NOT_STICKY asks the system not to
        // recreate the service just to redeliver nothing after it is killed.
        if(intent != null){
            Bundle bundle = intent.getBundleExtra("bundle");
            if(bundle != null){
                int action = bundle.getInt("action");
                // Only action 1 is handled. Any other value falls through silently, including the
                // 0 that getInt returns when the key is absent.
                switch (action){
                    case 1:
                        final ArrayList<String> trackerUrl = bundle.getStringArrayList("trackerUrl");
                        // The network calls and sleeps run off the main thread, where
                        // onStartCommand is called. Each start command gets its own thread, so two
                        // commands can report at the same time.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                reportEvent(trackerUrl);
                            }
                        }).start();
                        break;
                }
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Sends every tracker url, pausing 500 ms between requests, on a thread of its own.
     *
     * @param trackerUrl
     */
    private void reportEvent(ArrayList<String> trackerUrl){
        GSLogger.log(TAG, "report size " + trackerUrl.size());
        for(String url : trackerUrl){
            String realUrl = decodeMacro(url);
            HttpRequest request = new HttpRequest(realUrl, null);
            // A fresh client is built for each URL, and its response is only logged.
            HttpClient httpClient = new HttpClient(false, new HttpClient.ReportCallback() {
                @Override
                public void onResponse(HttpResponse response) {
                    GSLogger.log(TAG, "report response " + response.getContent());
                }
            });
            httpClient.send(request);
            try {
                // Ten URLs take about 5 seconds.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the macro placeholders from a valid url.
     *
     * @param url
     * @return
     */
    private String decodeMacro(String url){
        String realUrl = url;
        // URLs that fail the check are returned unchanged, with any placeholders still in them.
        if(!UrlUtils.isValidUrl(url)){
            return url;
        }
        for(String macro: MACRO){
            if(realUrl.contains(macro)){
                // replace removes every occurrence of the token, not just the first.
                realUrl = realUrl.replace(macro, "");
            }
        }
        return realUrl;
    }

    @Override
    public void onDestroy() {
        // LocationHandler is a shared singleton, so this ends the location work started in
        // onCreate.
        LocationHandler.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        GSLogger.log(TAG, "service on create");
        LocationHandler.getInstance().start(getApplicationContext());
        super.onCreate();
    }

}
