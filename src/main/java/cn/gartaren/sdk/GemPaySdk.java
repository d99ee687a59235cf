/*
 * Drives the GemPay payment library from host events and reports outcomes back through
 * dispatchEventToHost. Activity.onCreate saves the Activity, builds the payment callback and
 * schedules GemPay.init. The later pay, exit and payWithBC requests all use that saved Activity,
 * so they depend on onCreate having come first.
 */
package cn.gartaren.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import cn.gartaren.app.ClientModule;
import cn.gartaren.app.HostInterface;

import com.obbenix.android.gempaysdk.GemPay;
import com.obbenix.android.gempaysdk.GemPayInitListener;
import com.obbenix.android.gempaysdk.GemPayResultCallback;
import com.obbenix.android.gempaysdk.GemPlantExitListener;

public class GemPaySdk extends ClientModule {

    private static String sLogTag = GemPaySdk.class.getName();

    private Activity mActivity;
    private String   mPrivateKey;
    private String   mApiKey;

    public GemPaySdk( HostInterface host ) {
        super( host );
    }

    @Override
    public void handleHostEvent( String name, Object... args ) {
        Log.d(sLogTag, "GemPaySdk handleHostEvent: name  = " + name);
        if( name.equals( "Application.onCreate" ) ) {
            Application app = (Application) args[0];
            readSdkParams( app );
        } else if( name.equals( "Activity.onCreate" ) ) {
            mActivity = (Activity) args[0];

            // 支付结果回调
            gemPayResultCallback = new GemPayResultCallback() {
                @Override
                public void onUnexpectedError(int errorCode) {
                    appendInfo( "unexpected error " + errorCode );
                }

                @Override
                public void onPaySuccess() {
                    appendInfo( "success" );
                    dispatchEventToHost("GemPaySdk.pay.succeeded");
                }

                @Override
                public void onPaySubscribed() {
                    appendInfo( "subscribed" );
                    dispatchEventToHost("GemPaySdk.pay.failed");
                }

                @Override
                public void onPayFailed() {
                    appendInfo( "failed" );
                    dispatchEventToHost("GemPaySdk.pay.failed");
                }

                @Override
                public void onPayCancelled() {
                    appendInfo( "cancelled" );
                    dispatchEventToHost("GemPaySdk.pay.cancelled");
                }
            };
            // 初始化
            // GemPay.init runs 3000 ms after onCreate. A pay request sent before then reaches
            // GemPay before init has started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run(){
                    GemPay.init(mActivity, new GemPayInitListener() {
                        @Override
                        public void initResult(boolean initDone, String errorMsg) {
                            appendInfo("init sdk " + (initDone ? "done" : ("failed by " + errorMsg)));
                        }
                    });
                }
            }, 3000);

        } else if( name.equals( "GemPaySdk.pay" ) ) {
            // args[0] is the consume id passed on to GemPay.pay.
            pay((String) args[0]);
        } else if( name.equals( "GemPaySdk.exit" ) ) {
            // Nothing is sent to the host until GemPay calls one of the two listener methods.
            GemPay.exit( mActivity, new GemPlantExitListener (){
                @Override
                public void onExit() {
                    dispatchEventToHost("GemPaySdk.exit.confirmed");
                }

                @Override
                public void onCancel() {
                    dispatchEventToHost("GemPaySdk.exit.cancelled");
                }
            } );
        } else if( name.equals("GemPaySdk.payWithBC")) {
            String iaps[] = {"Gem009", "Gem010", "Gem011", "Gem012"};
            // Math.random() is in [0, 1), so the index runs from 0 to 3. For example, 0.6 * 4 =
            // 2.4 truncates to 2 and picks Gem011.
            int ran = (int) (Math.random() * iaps.length);
            GemPay.payWithBC( mActivity, iaps[ran] );
        }
    }

    private void readSdkParams( Context ctx ) {
        Resources res = ctx.getResources();
        String packageName = ctx.getPackageName();    
    }

    /**
     * The call is posted to the UI thread, so this returns before the payment starts. It needs a
     * prior Activity.onCreate, because mActivity is dereferenced here and the callback comes from
     * the latest onCreate.
     */
    private void pay(final String GemConsumeID) {
        mActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Log.d(sLogTag, "--------------------------------------1");
                GemPay.pay(mActivity, GemConsumeID, gemPayResultCallback);
                Log.d(sLogTag, "--------------------------------------2");
            }
        } );
    }

    private void runOnUiThread( Runnable runnable ) {
        mActivity.runOnUiThread( runnable );
    }

    /**
     * Package-private debug logger that the payment and init callbacks use for their status text.
     */
    void appendInfo( String info ) {
        Log.d( sLogTag, info );
    }

    /**
     * Written on the thread that handles Activity.onCreate, and read inside the UI-thread Runnable
     * in pay.
     */
    private GemPayResultCallback gemPayResultCallback;
}
