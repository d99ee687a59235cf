package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for China Telecom's game billing SDK, which can't be had: no carrier bills anything
 * here. Every pay answers PAY_FAILED unless a test's own call sets another answer; the exit prompt
 * is a plain two-button dialog.
 */
public class EgamePay {

    public interface PayListener {
        void onResult(int resultCode, Map<String, String> order);
    }

    public interface ExitListener {
        void onExit();

        void onCancel();
    }

    public static final String TOOL_ALIAS = "toolAlias";
    public static final String TOOL_PRICE = "toolPrice";
    public static final String ORDER_SERIAL = "cpParams";
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = -1;
    public static final int PAY_CANCELLED = -2;

    private static final String TAG = "EgameStandIn";
    private static int sAnswer = PAY_FAILED;

    /** For tests: the result code that the next pays answer. */
    public static void setAnswer(int resultCode) {
        sAnswer = resultCode;
    }

    public static void init(Activity activity) {
        Log.i(TAG, "init " + activity);
    }

    public static void pay(Activity activity, Map<String, String> order, PayListener listener) {
        Log.i(TAG, "pay " + order + " answers " + sAnswer);
        listener.onResult(sAnswer, order);
    }

    public static void exit(Activity activity, final ExitListener listener) {
        new AlertDialog.Builder(activity).setMessage("Exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                }).show();
    }
}
