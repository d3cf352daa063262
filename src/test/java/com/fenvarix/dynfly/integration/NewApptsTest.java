/*
 * Tests the client's appointments screen, NewAppts, against the Backend server. setUp makes salon
 * 201 current, starts a server and writes the preferences a login leaves. open launches the screen
 * with the is_past extra and waits for its load, and the helpers read list rows and the latest
 * alert. The tests cover the upcoming and past lists, each failure alert, cancel, reschedule,
 * rebook, and which booking screen the ui_type preference picks.
 */
package com.fenvarix.dynfly.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.dynfly.R;
import com.fenvarix.dynfly.ServerMethod;
import com.fenvarix.dynfly.TestSupport;
import com.fenvarix.dynfly.bookonline.BookConfirm;
import com.fenvarix.dynfly.constants.Globals;
import com.fenvarix.dynfly.newbookonline.BookingDateTime;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewApptsTest {

    NewAppts activity;

    @Before
    public void setUp() throws Exception {
        // SALON_ID is set without refreshStaticVariables, so only code reading SALON_ID itself
        // sees 201.
        Globals.SALON_ID = 201;
        TestSupport.start();
        login("c1", "s1", "1");
    }

    @After
    public void tearDown() {
        TestSupport.stop();
    }

    /** What the client's login leaves in the preferences. */
    void login(String clientId, String slcId, String uiType) {
        // commit writes synchronously, so the preferences are in place before the next open reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences(Globals.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("client_id", clientId).putString("slc_id", slcId).putString("ui_type", uiType).commit();
    }

    void open(boolean past) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAppts.class).putExtra("is_past", past);
        activity = Robolectric.buildActivity(NewAppts.class, intent).setup().get();
        TestSupport.settle();
    }

    int rows() {
        ListView list = (ListView) activity.findViewById(R.id.androidlist);
        // No adapter counts as zero rows, as when an error came before any list was set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    View row(int position) {
        ListView list = (ListView) activity.findViewById(R.id.androidlist);
        // Builds a fresh row view from the adapter, so its text and clicks work without layout.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String alertMessage() {
        // Takes the latest dialog even if it is already closed, so call it right after the step
        // that shows the alert.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void press(int button) throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        TestSupport.settle();
    }

    static String inDays(int days) {
        // Expected dates are computed relative to today in MM/dd/yyyy, the screen's date format.
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    @Test
    public void upcomingListsTheClientsAppointments() throws Exception {
        open(false);
        assertEquals(3, rows());
        assertEquals("Austin", text(row(0), R.id.location));
        assertEquals("Haircut", text(row(0), R.id.make));
        // The date is followed by the time in 12-hour form with AM or PM.
        assertEquals(inDays(3) + " 02:30 PM", text(row(0), R.id.date));
        assertEquals("Stylist : Maria", text(row(0), R.id.desc));
        // An appointment without a location shows an empty field.
        assertEquals("", text(row(1), R.id.location));
        assertEquals(inDays(10) + " 09:05 AM", text(row(1), R.id.date));
        assertEquals("Dallas", text(row(2), R.id.location));
    }

    @Test
    public void tabsSwitchBetweenPastAndUpcoming() throws Exception {
        open(false);
        // Each tab starts a load, which settle waits for.
        activity.findViewById(R.id.pastappts).performClick();
        TestSupport.settle();
        assertEquals(2, rows());
        assertEquals("Austin", text(row(0), R.id.location));
        assertEquals(inDays(-20) + " 11:00 AM", text(row(0), R.id.date));
        assertEquals("San Diego", text(row(1), R.id.location));
        activity.findViewById(R.id.upappts).performClick();
        TestSupport.settle();
        assertEquals(3, rows());
        assertEquals("Haircut", text(row(0), R.id.make));
    }

    @Test
    public void eachFailureShowsItsAlert() throws Exception {
        // The backend data has no client c9.
        login("c9", "s1", "1");
        open(false);
        assertEquals("Client not found", alertMessage());

        // c2 at s2 has no appointments, and this alert's OK finishes the screen.
        login("c2", "s2", "1");
        open(false);
        assertEquals("No Appointments found", alertMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // With salon 301 the alert for no appointments uses different wording, and the list has no
        // rows.
        Globals.SALON_ID = 301;
        open(false);
        assertEquals("No appointments found", alertMessage());
        assertEquals(0, rows());

        TestSupport.stop();
        // Nothing listens on port 1, so the request fails and the screen shows its connection
        // alert.
        System.setProperty("dynfly.server", "http://127.0.0.1:1");
        open(false);
        assertEquals("Cannot connect to the server. Please try again later.", alertMessage());

        // With no active network, the connectivity check fails before any request.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(false);
        assertEquals("Please check your internet connection.", alertMessage());
    }

    @Test
    public void cancelRemovesTheAppointmentAndReloads() throws Exception {
        open(false);
        // The row button first asks whether to reschedule or cancel; the negative button cancels.
        row(0).findViewById(R.id.cancel_appt).performClick();
        assertEquals("Do you want to reschedule this appointment, or cancel?", alertMessage());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Your appointment has been cancelled.", alertMessage());
        // OK on the confirmation reloads the list: the Haircut row is gone and Colour is first.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, rows());
        assertEquals("Colour", text(row(0), R.id.make));
    }

    @Test
    public void cancellingTheLastOneGoesBack() throws Exception {
        // c3 at s3 has a single upcoming appointment, so cancelling it empties the list.
        login("c3", "s3", "1");
        open(false);
        row(0).findViewById(R.id.cancel_appt).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("No appointments found", alertMessage());
        // The empty-list alert's OK finishes the screen.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedCancelShowsTheBackendsMessage() throws Exception {
        open(false);
        // the appointment is cancelled elsewhere while the list shows it
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("client_id", "c1"));
        values.add(new BasicNameValuePair("appt_id", "1001"));
        // Cancels appointment 1001 directly through ServerMethod, so the later cancel from the row
        // is refused. dynfly.server redirects the URL's host to the local server.
        ServerMethod.cancelBizAppt("https://booking.appthost.example/api/onlinebooking/cancel-appointment", values);
        row(0).findViewById(R.id.cancel_appt).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        // The alert shows the backend's refusal message, and its OK finishes the screen.
        assertEquals("Appointment not found.", alertMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the last activity started from the list, then checks its class and that both texts
     * appear somewhere on it.
     */
    void assertOpens(Class<? extends Activity> screen, String title, String service) throws Exception {
        Activity opened = TestSupport.openStarted(activity);
        assertEquals(screen, opened.getClass());
        assertFalse(TestSupport.views(opened, title).isEmpty());
        assertFalse(TestSupport.views(opened, service).isEmpty());
    }

    @Test
    public void rescheduleOpensTheBookingScreenOfTheUiType() throws Exception {
        open(false);
        row(0).findViewById(R.id.cancel_appt).performClick();
        // Positive means reschedule; with ui_type 1 it opens BookingDateTime.
        press(AlertDialog.BUTTON_POSITIVE);
        assertOpens(BookingDateTime.class, "Reschedule", "Haircut");
        // The changed preference takes effect on the next tap while the screen stays open, so
        // ui_type is read per click; 0 opens BookConfirm.
        login("c1", "s1", "0");
        row(2).findViewById(R.id.cancel_appt).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertOpens(BookConfirm.class, "Reschedule", "Manicure");
    }

    @Test
    public void pastRowsRebook() throws Exception {
        open(false);
        activity.findViewById(R.id.pastappts).performClick();
        TestSupport.settle();
        // In the past tab the row button reads Rebook and opens the booking screen directly,
        // without the choice dialog.
        assertEquals("Rebook", text(row(1), R.id.cancel_appt));
        row(1).findViewById(R.id.cancel_appt).performClick();
        assertOpens(BookingDateTime.class, "Rebook", "Facial");
        login("c1", "s1", "0");
        row(0).findViewById(R.id.cancel_appt).performClick();
        assertOpens(BookConfirm.class, "Rebook", "Haircut");
        activity.findViewById(R.id.upappts).performClick();
        TestSupport.settle();
        // Back on the upcoming tab, the same button asks the reschedule-or-cancel question again.
        row(0).findViewById(R.id.cancel_appt).performClick();
        assertEquals("Do you want to reschedule this appointment, or cancel?", alertMessage());
    }
}
