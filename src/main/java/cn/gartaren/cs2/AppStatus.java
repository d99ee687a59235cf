/*
 * Module that answers status requests from the host. Each request name handled here produces one
 * reply event through dispatchEventToHost, carrying a SIM label, the build flavor, a ping result
 * or the channel id string. An ActivityOnCreate event must come first, because the SIM and channel
 * branches use the stored Activity. Names that are not listed are ignored.
 */
package cn.gartaren.cs2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.gartaren.app.ClientModule;
import cn.gartaren.app.HostInterface;

import java.io.IOException;

public class AppStatus extends ClientModule {
    private static String sLogTag = AppStatus.class.getName();
    /**
     * Set from args[0] of ActivityOnCreate and null until then.
     */
    private Activity mActivity;

    public AppStatus(HostInterface host) {
        super(host);
    }

    @Override
    public void handleHostEvent(String name, Object... args) {
        if (name.equals(HostInterface.ActivityOnCreate)) {
            mActivity = (Activity)args[0];
        } else if (name.equals("AppStatus.getSimStatus")) {

            TelephonyManager telManager=(TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // A null or withheld subscriber id becomes "", which matches no prefix and reports "none".
            String imsi=null;
            try {
                imsi=telManager.getSubscriberId();
            } catch (SecurityException e) {
                // newer systems keep the subscriber id from ordinary apps
            }
            if(imsi==null){
                imsi="";
            }

            // Prefixes are tested in order and the first match wins: an id starting with 46007
            // takes the first branch, and one starting with 46003 takes the third. Any other id
            // keeps "none".
            String status="none";
            if(imsi.startsWith("46000") || imsi.startsWith("46002")||imsi.startsWith("46007")){
                status= "mobile";
            }else if(imsi.startsWith("46001")){
                status= "unicom";
            }else if(imsi.startsWith("46003")){
                status= "telecom";
            }
            Log.d(sLogTag, "status =" + status);
            dispatchEventToHost("AppStatus.simcardStatus",status);
        }  else if(name.equals("AppStatus.getFlavorCode")){
            dispatchEventToHost("AppStatus.flavorCode",BuildConfig.FLAVOR);

        } else if(name.equals("AppStatus.getNetStatus")){

            String ip = "server.gameserver.example";
            String result = null;

            try {
                // Sends three pings with a three-second deadline; waitFor blocks this thread until
                // the command exits.
                Process p = Runtime.getRuntime().exec("ping -c 3 -w 3 " + ip);

                int status = p.waitFor();
                p.destroy();

                // Only exit code 0 reports "success"; any other code reports "failed", and an
                // exception reports its class name.
                if (status == 0) {
                    result = "success";
                } else {
                    result = "failed";
                }
            }catch(IOException e) {
                result = "IOException";
            }catch(InterruptedException e) {
                result = "InterruptedException";
            } finally {
                Log.d("----result---", "result = " + result);
            }

            Log.d(sLogTag, "result =" + result);
            dispatchEventToHost("AppStatus.netstatus",result);
        } else if(name.equals("AppStatus.getChannelId")) {
            Context ctx = mActivity.getApplicationContext();
            Resources res = ctx.getResources();
            String packageName = ctx.getPackageName();
            int channelIdIdx = res.getIdentifier("channelid", "string", packageName);

            // getIdentifier returns 0 when no "channelid" string exists, and then no reply is sent
            // at all.
            if (channelIdIdx > 0) {
                String channelID = res.getString(channelIdIdx);
                Log.d(sLogTag, String.format("AppStatus.getChannelId,  getChannelId: %s", channelID));
                dispatchEventToHost("AppStatus.ChannelId", channelID);
            }
        }
    }
}
