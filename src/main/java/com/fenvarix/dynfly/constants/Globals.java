/*
 * Holds app-wide static state for the current salon, plus helpers for connectivity, logging, the
 * app version, the store prompt, preferences and date formatting. SALON_ID starts at GROUP_ID.
 * URL_CHECK_VERSION is computed from it by refreshStaticVariables, first in the static initializer
 * and again whenever code changes SALON_ID.
 */
package com.fenvarix.dynfly.constants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.fenvarix.dynfly.home.LocBean;
import com.fenvarix.utilslib.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * App-wide state: the chosen salon and what derives from it, plus small shared helpers.
 */
public class Globals {

    /**
     * The chain's own group id: the salon list at launch is this group's.
     */
    public static final int GROUP_ID = 101;
    public static final String PREFS_NAME = "dynfly";

    /**
     * Changing this alone leaves URL_CHECK_VERSION on the old salon until refreshStaticVariables
     * runs.
     */
    public static int SALON_ID = GROUP_ID;
    public static String SALON_NAME = "Dynfly";
    public static ArrayList<LocBean> GlobalLocation = new ArrayList<LocBean>();
    public static String URL_CHECK_VERSION;

    static {
        // Runs once when the class loads, so URL_CHECK_VERSION is set before its first read.
        refreshStaticVariables();
    }

    /**
     * Rebuilds what derives from SALON_ID; call it after SALON_ID changes.
     */
    public static void refreshStaticVariables() {
        // With SALON_ID 203 the URL ends in "/203", which is what the grouped-list test checks
        // after a tap.
        URL_CHECK_VERSION = "https://api.example/wssaloninfo/check_version/" + SALON_ID;
    }

    public static boolean haveInternet(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline. A network that exists but isn't
        // connected is offline too.
        return info != null && info.isConnected();
    }

    public static void log(Object caller, String message) {
        Utils.log(caller, message);
    }

    /**
     * The app's versionName as a float, 0 when it can't be read.
     */
    public static float getVersionFloat(Context ctx) {
        try {
            // A versionName like "1.0" parses to 1.0f, so versions compare as floats.
            return Float.parseFloat(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Asks whether to open this app's store page; yes opens it.
     */
    public static void goPlayStore(final Context ctx, String title, String message) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store listing for this package. The No button has a null
                        // listener, so it only closes the dialog.
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + ctx.getPackageName())));
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * A stored string, "" when the key is missing.
     */
    public static String loadPreferences(Context ctx, String key) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Reformats a date or time, e.g. "14:30" from "HH:mm" to "hh:mm a" gives "02:30 PM"; a value
     * that doesn't parse is returned unchanged.
     */
    public static String formatDateStr(String value, String fromPattern, String toPattern) {
        try {
            // The result's AM/PM text follows the default locale.
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }
}
