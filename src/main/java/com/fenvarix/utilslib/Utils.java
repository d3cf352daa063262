/*
 * Helpers for plain OK alerts, alerts whose OK finishes the activity, and debug logging tagged by
 * the caller's class.
 */
package com.fenvarix.utilslib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Alerts and logging shared by the screens.
 */
public class Utils {

    public static void showIosAlert(Activity activity, String title, String message) {
        // OK has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showIosAlertAndGoBack(Activity activity, String title, String message) {
        // Defaults to cancelable, so back closes the alert without finishing the activity; only OK
        // finishes.
        showIosAlertAndGoBack(activity, title, message, true);
    }

    /**
     * An alert whose OK closes the activity; cancelable says whether it can be dismissed
     * without OK.
     */
    public static void showIosAlertAndGoBack(final Activity activity, String title, String message, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Log.d tagged with the caller's class.
     */
    public static void log(Object caller, String message) {
        // The tag is the caller's full class name, such as com.fenvarix.dynfly.SpaHome. A null
        // caller throws a NullPointerException.
        Log.d(caller.getClass().getName(), message);
    }
}
