/*
 * Tests the salon-picker screen, MultiSalonHome, against the Backend server with its default data
 * file. Each test resets the current salon to the group, starts a fresh server, launches the
 * activity and waits past its start delay and loads. Tests then drive the grouped state list,
 * search, the map button, the expiry field, the notification button and the store prompt, and
 * check the resulting Globals and started activities.
 */
package com.fenvarix.dynfly.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.fenvarix.dynfly.MapHome;
import com.fenvarix.dynfly.R;
import com.fenvarix.dynfly.SpaHome;
import com.fenvarix.dynfly.TestSupport;
import com.fenvarix.dynfly.constants.Globals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MultiSalonHomeTest {

    MultiSalonHome activity;

    @Before
    public void setUp() throws Exception {
        // Other tests change SALON_ID by tapping a salon. Resetting it and the derived URL makes
        // every launch load the group's list.
        Globals.SALON_ID = Globals.GROUP_ID;
        Globals.refreshStaticVariables();
        // Each test gets its own server and port, so a test that edits the data or stops the
        // server doesn't affect the next one.
        TestSupport.start();
    }

    @After
    public void tearDown() {
        TestSupport.stop();
    }

    /** Launches the app's start and waits past the 2 s splash and the loads. */
    void launch() throws Exception {
        activity = Robolectric.buildActivity(MultiSalonHome.class).setup().get();
        // 2300 ms of real time passes the 2 s splash with some margin. settle then waits for the
        // loads started after it.
        TestSupport.idleFor(2300);
        TestSupport.settle();
    }

    AlertDialog latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog still showing counts, so a closed loading dialog or an earlier alert reads
        // as null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void launchListsTheGroupsSalonsByState() throws Exception {
        launch();
        ExpandableListAdapter states = ((ExpandableListView) activity.findViewById(R.id.lvExp)).getExpandableListAdapter();
        // The default data puts the group's five salons in two states: Texas with two salons,
        // Dallas second, and California with three.
        assertEquals(2, states.getGroupCount());
        assertEquals("Texas", ((State) states.getGroup(0)).stateName);
        assertEquals("Dallas", ((Location) states.getChild(0, 1)).locationName);
        assertEquals("California", ((State) states.getGroup(1)).stateName);
        assertEquals(3, states.getChildrenCount(1));
        // The search list holds all five salons even before anything is typed.
        assertEquals(5, ((ListView) activity.findViewById(R.id.location_list)).getAdapter().getCount());
        // the stand-in's version equals the app's: no store prompt, and the loading dialog is gone
        assertEquals(null, latestAlert());
    }

    @Test
    public void offlineLaunchShowsTheConnectionError() throws Exception {
        // Clearing the active network makes Globals.haveInternet return false.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals("Error", shadowOf(latestAlert()).getTitle());
        assertEquals("Please check your internet connection and try again later.", shadowOf(latestAlert()).getMessage());
    }

    @Test
    public void emptyAnswerShowsTheErrorAndClosesTheScreen() throws Exception {
        TestSupport.stop();
        // Nothing listens on port 1 of the local host, so the request fails and ServerMethod
        // returns an empty body.
        System.setProperty("dynfly.server", "http://127.0.0.1:1");
        launch();
        assertEquals("Something went wrong. Please try again", shadowOf(latestAlert()).getMessage());
        // The error's OK must finish the screen.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertTrue(activity.isFinishing());
    }

    float arrowAngleCosine() {
        Transformation t = new Transformation();
        // A time far past the animation's start gives its final transformation.
        activity.findViewById(R.id.downarrow).getAnimation().getTransformation(Long.MAX_VALUE / 2, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // values[0] is the matrix's scale-x entry, which is the cosine of the rotation angle: 1 at
        // 0 degrees and -1 at 180 degrees.
        return values[0];
    }

    @Test
    public void pickerTogglesTheGroupedListArrowAndKeyboard() throws Exception {
        launch();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown on the search field first, so the test can check that opening the
        // picker hides it.
        keyboard.showSoftInput(activity.findViewById(R.id.State), 0);
        View lvExp = activity.findViewById(R.id.lvExp);
        activity.findViewById(R.id.pick_layout).performClick();
        assertEquals(View.VISIBLE, lvExp.getVisibility());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // -1 means the arrow ended rotated 180 degrees; the second tap brings it back to 0, cosine
        // 1.
        assertEquals(-1f, arrowAngleCosine(), 0.001f);
        activity.findViewById(R.id.pick_layout).performClick();
        assertEquals(View.GONE, lvExp.getVisibility());
        assertEquals(1f, arrowAngleCosine(), 0.001f);
    }

    @Test
    public void groupedListKeepsOneStateOpenAndOpensTheTappedSalon() throws Exception {
        launch();
        ExpandableListView lvExp = (ExpandableListView) activity.findViewById(R.id.lvExp);
        // Expanding the second state must collapse the first, so only one state stays open.
        lvExp.expandGroup(0);
        lvExp.expandGroup(1);
        assertFalse(lvExp.isGroupExpanded(0));
        // Clicks California's first salon through its flat list position. The data gives it id
        // 203, and SALON_ID with its derived URL must change before SpaHome starts.
        lvExp.performItemClick(null, lvExp.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        assertEquals(203, Globals.SALON_ID);
        assertTrue(Globals.URL_CHECK_VERSION.endsWith("/203"));
        Activity spaHome = TestSupport.openStarted(activity);
        assertTrue(spaHome instanceof SpaHome);
        // SpaHome's title is Globals.SALON_NAME, so finding San Diego shows that the tap set the
        // name too.
        assertFalse(TestSupport.views(spaHome, "San Diego").isEmpty());
    }

    @Test
    public void searchFiltersByNameOrZipAndOpensTheResult() throws Exception {
        launch();
        EditText search = (EditText) activity.findViewById(R.id.State);
        ListView results = (ListView) activity.findViewById(R.id.location_list);
        // Typing shows the result list. "SAN" matches one salon by name regardless of case, and
        // "787" matches one by zip.
        search.setText("SAN");
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        search.setText("787");
        assertEquals(1, results.getAdapter().getCount());
        // The result row's own click opens the salon, here Austin with id 201.
        results.getAdapter().getView(0, null, results).performClick();
        assertEquals(201, Globals.SALON_ID);
        assertEquals("Austin", Globals.SALON_NAME);
        assertFalse(TestSupport.views(TestSupport.openStarted(activity), "Austin").isEmpty());
        // Clearing the text hides the list and restores all five rows.
        search.setText("");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(5, results.getAdapter().getCount());
    }

    @Test
    public void mapTapShowsEverySalon() throws Exception {
        launch();
        // choosetome must start MapHome with every salon in its extra, each printed with the
        // coordinates from the data file.
        activity.findViewById(R.id.choosetome).performClick();
        Activity map = TestSupport.openStarted(activity);
        assertTrue(map instanceof MapHome);
        assertFalse(TestSupport.views(map, "Austin (30.2672, -97.7431)").isEmpty());
        assertFalse(TestSupport.views(map, "Fresno (36.7378, -119.7871)").isEmpty());
    }

    @Test
    public void expiryFieldAddsTheSlashOnceAndIsBlack() throws Exception {
        launch();
        EditText expiry = (EditText) activity.findViewById(R.id.et_expiry_date);
        expiry.setText("1");
        // Going from "1" to "12" appends the slash. Going from "12/3" back to "12" does not, so
        // only growth to two characters adds it.
        expiry.setText("12");
        assertEquals("12/", expiry.getText().toString());
        // Inserting at the cursor, as typing does, shows that the cursor sits after the slash.
        expiry.getText().insert(expiry.getSelectionStart(), "3");
        assertEquals("12/3", expiry.getText().toString());
        expiry.setText("12");
        assertEquals("12", expiry.getText().toString());
        assertEquals(Color.BLACK, expiry.getCurrentTextColor());
    }

    @Test
    public void testButtonPostsANotificationThatOpensSpaHome() throws Exception {
        launch();
        TestSupport.views(activity, "Test notification").get(0).performClick();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Message", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must open SpaHome, so the pending intent's saved Intent names
        // it.
        assertEquals(SpaHome.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newerVersionPromptsToOpenTheStorePage() throws Exception {
        File data = File.createTempFile("backend", ".tsv");
        data.deleteOnExit();
        // Copies the default data with the server's version raised from 1.0 to 1.1, newer than the
        // app's, so launch shows the store prompt.
        Files.writeString(data.toPath(), Files.readString(Paths.get(Backend.DATA)).replace("version\t1.0", "version\t1.1"));
        TestSupport.start(data.getPath());
        launch();
        // Yes on the prompt must start a view Intent for this package's store page.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.fenvarix.dynfly", store.getDataString());
    }
}
