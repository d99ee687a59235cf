/*
 * Combines static HTTP, stream, network and SIM helpers with the billing data of one entry.
 * sendGet and sendPost open an HttpURLConnection for an HttpRequest and return an HttpResponse.
 * Its status is the HTTP code, -2 for a null request, or -1 when the URL is malformed or I/O
 * fails, and only a 200 reply carries a body. getOperatorType maps the SIM to carrier code 1, 2 or
 * 3, with 0 for an unknown carrier and -1 when no SIM is ready. The instance fields hold one
 * entry's per-carrier ids, serial, repeat flag and price, which are set and read through plain
 * accessors.
 */
package com.obbenix.android.gempaysdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * http connection helper
 */
public class HttpConnectionHelper {

    /**
     * China Mobile billing index (cmccID)
     */
    private String cmccId;

    /**
     * China Unicom pay code (unicomID)
     */
    private String unicomId;

    /**
     * China Telecom tool alias (teleID)
     */
    private String teleId;

    /**
     * order serial: the load time in milliseconds and three random digits
     */
    private String orderSerial;

    /**
     * whether China Mobile bills it repeatedly (cmccRepeat)
     */
    private boolean cmccRepeat;

    /**
     * price in cents (Cent)
     */
    private long priceCents;

    /**
     * helper where text is not empty
     *
     * @param string
     * @return
     */
    public static boolean isNotEmpty(String string) {
        // Null and "" both count as empty, but a string of spaces counts as not empty.
        return string != null && string.length() > 0;
    }

    /**
     * read stream to string
     *
     * @param ins source ins
     * @return string
     */
    private static String readStream(InputStream ins) throws IOException {
        String result = null;
        BufferedReader br = new BufferedReader(new InputStreamReader(ins));
        try {
            StringBuilder builder = new StringBuilder();
            String s = null;
            // readLine drops line breaks, so a body of "a\nb" comes back as "ab".
            while ((s = br.readLine()) != null) {
                builder.append(s);
            }
            result = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // the caller answers -1, not 200 with no body
            throw e;
        } finally {
            try {
                // Close failures are only printed, so a body that was already read is still
                // returned.
                br.close();
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * get operator type
     *
     * @param ctx context
     * @return type
     */
    public static int getOperatorType(Context ctx) {

        // -1 means no SIM is ready, and it is checked before any id is read.
        if (!isSimReady(ctx)) {
            return -1;
        }

        // The subscriber id is tried first by prefix; the SIM operator code is the fallback when
        // the id is empty, unmatched or withheld from the app.
        String imsi = null;
        try {
            imsi = ((TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            // newer systems keep the subscriber id from ordinary apps
        }
        // This is a prefix match on the first five digits: an id beginning 46007 returns 1, and
        // one beginning 46011 returns 3.
        if (isNotEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                //移动
                return 1;
            }
            if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                //联通
                return 2;
            }
            if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                //电信
                return 3;
            }
        }

        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        // This is an exact match on the five-digit operator code, using the same code sets as the
        // id prefixes, and it is reached whenever the id gave no answer.
        String plmn = isSimReady(ctx) ? telephonyManager.getSimOperator() : null;
        if (isNotEmpty(plmn)) {
            if (plmn.equals("46000") || plmn.equals("46002") || plmn.equals("46007")) {
                return 1;
            } else if (plmn.equals("46001") || plmn.equals("46006")) {
                return 2;
            } else if (plmn.equals("46003") || plmn.equals("46005") || plmn.equals("46011")) {
                return 3;
            }
        }

        // Reached when both sources are empty or unmatched; this line only shows when AppLog is
        // enabled.
        AppLog.debug("OperatorInfo", "unknown operator imsi is " + imsi + " , and plmn is " + plmn);
        return 0;
    }

    public long getPriceCents() {
        return priceCents;
    }

    /**
     * Unlike readStream, this returns null for a null stream and swallows read errors, so a
     * failure before the end of the stream also gives null.
     */
    public static String readStreamToString(InputStream inputStream) {
        String content = null;
        if (inputStream != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuilder builder = new StringBuilder();
                String str = null;
                while ((str = reader.readLine()) != null) {
                    builder.append(str);
                }
                content = builder.toString();
            } catch (IOException e) {
                e.printStackTrace();

            } finally {
                if (reader != null) {
                    try {
                        // Only the reader is closed, which also closes the stream it wraps.
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }

    /**
     * detect
     *
     * @param context Context
     * @return status
     */
    public static boolean isNetworkConnected(Context context) {
        // detect for network connection manager
        boolean connected = false;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] infos = manager.getAllNetworkInfo();
            if (infos != null) {
                // The result is true as soon as any network reports CONNECTED, and a missing
                // manager or list gives false.
                for (NetworkInfo info : infos) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                }
            }
        }
        return connected;
    }

    public void setPriceCents(long priceCents) {
        this.priceCents = priceCents;
    }


    /**
     * send post request and get response from this request
     *
     * @return response; status -2 for a null request, -1 on connection error
     */
    public static HttpResponse sendPost(HttpRequest request) {

        // null request means nothing
        if (request == null) {
            return new HttpResponse(-2, null);
        }

        HttpURLConnection connection = null;
        DataOutputStream dos = null;
        StringBuilder builder = new StringBuilder();
        try {

            // request message and headers
            request.logRequest();
            URL url = new URL(request.getUrl());
            // Opening only prepares the connection; the request goes out when the body is written
            // and the response code is asked for.
            connection = (HttpURLConnection) url.openConnection();
            Map<String, String> headers = null;
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
                }
            }

            // The parameters are sent as the request body in form encoding, or as an empty body
            // when there are none.
            String params = request.buildQueryString();
            connection.setDoOutput(true);
            connection.setDoInput(true);

            dos = new DataOutputStream(connection.getOutputStream());
            dos.writeBytes(params);
            dos.flush();

            // The body is written and flushed before the status is read, because asking for the
            // response code completes the request.
            int statusCode = connection.getResponseCode();
            // Only 200 reads a body: for example, a 404 returns status 404 with a null body.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String content = readStream(connection.getInputStream());
                AppLog.error("HttpConnectionHelper", "response \n " + content);
                return new HttpResponse(statusCode, content);
            } else {
                return new HttpResponse(statusCode, null);
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // These steps run on every path, including the early returns above.
            if (connection != null) {
                connection.disconnect();
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a caught MalformedURLException or IOException, including one rethrown
        // by readStream.
        return new HttpResponse(-1, null);
    }

    public String getOrderSerial() {
        return orderSerial;
    }

    /**
     * get self version
     *
     * @param ctx ctx
     */
    public static String getAppVersion(Context ctx) {
        // Starts empty, so a failed package lookup returns "" rather than null.
        String name = "";
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public boolean isCmccRepeat() {
        return cmccRepeat;
    }

    public void setCmccRepeat(boolean cmccRepeat) {
        this.cmccRepeat = cmccRepeat;
    }

    public String getCmccId() {
        return cmccId;
    }

    public void setCmccId(final String cmccId) {
        this.cmccId = cmccId;
    }

    public String getUnicomId() {
        return unicomId;
    }

    public void setUnicomId(final String unicomId) {
        this.unicomId = unicomId;
    }

    /**
     * whether the SIM card is ready
     *
     * @param ctx
     * @return
     */
    private static boolean isSimReady(Context ctx) {

        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // A null manager counts as not ready, and any state other than SIM_STATE_READY gives
        // false.
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public String getTeleId() {
        return teleId;
    }

    public void setTeleId(String teleId) {
        this.teleId = teleId;
    }

    /**
     * send get request and get response from this request
     *
     * @return response; status -2 for a null request, -1 on connection error
     */
    public static HttpResponse sendGet(HttpRequest request) {

        if (request == null) {
            return new HttpResponse(-2, null);
        }
        AppLog.verbose("HttpConnectionHelper", "aaa" + request.getUrl());

        // The parameters go into the URL: {a=1} appends "?a=1", and no '?' is added when there are
        // none.
        StringBuilder urlBuilder = new StringBuilder(request.getUrl());
        String params = request.buildQueryString();
        if (params != null && params.length() > 0) {
            urlBuilder.append("?");
            urlBuilder.append(params);
        }
        HttpURLConnection connection = null;
        request.logRequest();
        try {
            URL url = new URL(urlBuilder.toString());
            connection = (HttpURLConnection) url.openConnection();

            Map<String, String> headers = null;
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
                }
            }

            // Reading the response code sends the GET, and from here on the status handling
            // matches sendPost.
            int statusCode = connection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String content = readStream(connection.getInputStream());
                AppLog.error("HttpConnectionHelper", "response \n " + content);
                return new HttpResponse(statusCode, content);
            } else {
                return new HttpResponse(statusCode, null);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only after a caught URL or I/O exception.
        return new HttpResponse(-1, null);
    }

}
