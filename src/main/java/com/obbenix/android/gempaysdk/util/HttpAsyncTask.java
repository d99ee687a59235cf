/*
 * Runs one HTTP request off the main thread and hands its result back on it. executeRequest starts
 * the task, and doInBackground sends a GET or a POST according to the flag given to the
 * constructor, delegating to HttpConnectionHelper. onPostExecute then passes the HttpResponse to
 * the callback, if there is one.
 */
package com.obbenix.android.gempaysdk.util;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http request async task
 */
public final class HttpAsyncTask extends AsyncTask<HttpRequest, Integer, HttpResponse> {

    /**
     * shared request executor
     */
    private static final ExecutorService executor;
    private static int poolSize;

    static {
        // One thread per processor, capped at 20: for example, 8 cores give 8 threads and 32 cores
        // give 20.
        poolSize = Runtime.getRuntime().availableProcessors();
        if (poolSize >= 20) {
            poolSize = 20;
        }
        executor = Executors.newFixedThreadPool(poolSize);
    }

    /**
     * set response callback.
     */
    public interface ResponseCallback {

        void onResponse(HttpResponse response);

    }

    /**
     * callback
     */
    private final ResponseCallback callback;

    /**
     * to post data
     */
    private final boolean post;

    @Override
    protected final HttpResponse doInBackground(HttpRequest... params) {

        // With no request passed in, null goes to the helper, which answers with status -2 instead
        // of failing.
        HttpRequest request = null;
        if (params != null && params.length > 0) {
            request = params[0];
        }

        return post ? HttpConnectionHelper.sendPost(request) :
                HttpConnectionHelper.sendGet(request);
    }

    @Override
    protected final void onPostExecute(HttpResponse response) {
        super.onPostExecute(response);
        // With a null callback, the response is dropped.
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public HttpAsyncTask(boolean post, ResponseCallback callback) {
        this.post = post;
        this.callback = callback;
    }

    /**
     * start async task
     *
     * @param request req
     * @return AsyncTask instance
     */
    public final AsyncTask<HttpRequest, Integer, HttpResponse> executeRequest(HttpRequest request) {

        // From Honeycomb on, plain execute runs AsyncTasks one at a time, so the shared pool is
        // what lets requests run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return executeOnExecutor(executor, request);
        } else {
            return execute(request);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }
}
