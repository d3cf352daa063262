/*
 * Runs the app from its manifest launcher under Robolectric and prints the resulting screen as
 * indented text. start gets the launcher class from the package's launch Intent and drives it
 * through setup. It then lets real time pass the start delay, waits for background work, walks the
 * view tree with print, and adds the latest open alert.
 */
package com.fenvarix.dynfly;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity, waits past the splash and the load, and
 * prints what the screen shows. Run with the backend stand-in up (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch Intent only names the component, so the class is loaded by name to give
        // Robolectric a concrete Activity type.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 2500 ms of real time, with the looper run every 10 ms, passes the splash timer before
        // settle waits for the loads.
        TestSupport.idleFor(2500);
        TestSupport.settle();
        System.out.println("\n== " + launcher.getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView(), "| ");
        // Dialogs live in their own window, not the decor view, so the printed tree can't include
        // them.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("| Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
    }

    /** Visible texts, and every list's rows (a grouped list's children under their group). */
    static void print(View view, String indent) {
        // Adapter views are checked before visibility, so a hidden list still prints its rows,
        // labelled as hidden.
        if (view instanceof ExpandableListView) {
            ExpandableListAdapter adapter = ((ExpandableListView) view).getExpandableListAdapter();
            System.out.println(indent + "List" + (view.isShown() ? ":" : " (hidden until opened):"));
            for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
                // Rows are built fresh from the adapter with no convertView, so every group and
                // child prints whether or not it is expanded or on screen.
                print(adapter.getGroupView(g, true, null, (ViewGroup) view), indent + "  ");
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    print(adapter.getChildView(g, c, false, null, (ViewGroup) view), indent + "    ");
                }
            }
        } else if (view instanceof AdapterView) {
            ListAdapter adapter = (ListAdapter) ((AdapterView) view).getAdapter();
            System.out.println(indent + "List" + (view.isShown() ? ":" : " (hidden until searched):"));
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                print(adapter.getView(i, null, (ViewGroup) view), indent + "  ");
            }
        } else if (view.getVisibility() != View.VISIBLE) {
            // An invisible or gone view ends the walk for its whole subtree.
            return;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets. An empty field without a hint prints
            // nothing.
            if (text.length() > 0) {
                System.out.println(indent + text.getText());
            } else if (text.getHint() != null) {
                System.out.println(indent + "[" + text.getHint() + "]");
            }
        }
    }
}
