/*
 * Ties the GSSdk lifecycle to host events. Application.onCreate reads a channel and a key from
 * string resources, and Activity.onCreate passes them with the Activity to GSSdk.init.
 * Activity.onDestroy calls GSSdk.onDestroy. The resources must be read first for init to receive
 * them.
 */
package cn.gartaren.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import cn.gartaren.app.ClientModule;
import cn.gartaren.app.HostInterface;

import com.ga.g.sdk.m.p.GSSdk;

public class GsPlugSdk extends ClientModule {

    private static String sLogTag = GsPlugSdk.class.getName();

    private Activity    mActivity;
    private String      mChannel;
    private String      mKey;

    public GsPlugSdk( HostInterface host ) {
        super( host );
    }

    @Override
    public void handleHostEvent( String name, Object... args ) {
        Log.d(sLogTag, "GsPlugSdk handleHostEvent: name  = " + name);
        if( name.equals( "Application.onCreate" ) ) {
            Application app = (Application) args[0];
            readSdkParams( app );
        } else if( name.equals( "Activity.onCreate" ) ) {
            mActivity = (Activity) args[0];
            // If Application.onCreate did not come first, or a resource is absent, mKey or
            // mChannel is still null here.
            GSSdk.init( mActivity, mKey, mChannel );
        } else if( name.equals( "Activity.onDestroy" ) ) {
            GSSdk.onDestroy();
        }
    }

    private void readSdkParams( Context ctx ) {
        Resources res = ctx.getResources();
        String packageName = ctx.getPackageName();
        // getIdentifier returns 0 when no such resource exists, so a missing entry leaves the
        // field unchanged instead of throwing.
        int channelIdx = res.getIdentifier( "gemChannelID", "string", packageName );
        if( channelIdx > 0 ) {
            mChannel = res.getString( channelIdx );
        }
        int keyIdx = res.getIdentifier( "gemKey", "string", packageName );
        if( keyIdx > 0 ) {
            mKey = res.getString( keyIdx );
        }
    }
    private void runOnUiThread( Runnable runnable ) {
        mActivity.runOnUiThread( runnable );
    }

    void appendInfo( String info ) {
        Log.d( sLogTag, info );
    }
}
