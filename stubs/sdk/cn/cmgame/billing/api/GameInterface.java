package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Stand-in for China Mobile's game billing SDK, which can't be had: no carrier bills anything
 * here. Every billing answers FAILED unless a test's own call sets another answer; the exit prompt
 * is a plain two-button dialog.
 */
public class GameInterface {

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int CANCELLED = 3;

    private static final String TAG = "AndGameStandIn";
    private static int sAnswer = FAILED;

    /** For tests: the result code that the next billings answer. */
    public static void setAnswer(int resultCode) {
        sAnswer = resultCode;
    }

    public static void initializeApp(Activity activity) {
        Log.i(TAG, "initializeApp " + activity);
    }

    public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
            String cpParam, IPayCallback callback) {
        Log.i(TAG, "doBilling " + billingIndex + " order " + cpParam + " answers " + sAnswer);
        callback.onResult(sAnswer, billingIndex, null);
    }

    public static void exit(Context context, final GameExitCallback callback) {
        new AlertDialog.Builder(context).setMessage("Exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                }).show();
    }
}
