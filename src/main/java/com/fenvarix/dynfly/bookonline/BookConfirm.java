/*
 * Displays one appointment, read from the "millObj" Intent extra, as its service, stylist and date
 * under a Rebook or Reschedule title. showAppointment is static so that other activities, such as
 * BookingDateTime, can render the same view from their own Intent.
 */
package com.fenvarix.dynfly.bookonline;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvarix.dynfly.R;
import com.fenvarix.dynfly.header.Header;
import com.fenvarix.dynfly.integration.MillObj;

/**
 * Confirms a rebooking ("is_rebook") or a rescheduling ("is_reschedule") of the appointment handed
 * over as "millObj".
 */
public class BookConfirm extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false or missing is_rebook extra gives the Reschedule title.
        showAppointment(this, getIntent().getBooleanExtra("is_rebook", false));
    }

    /**
     * Shows the activity's "millObj" under the title Rebook or Reschedule.
     */
    public static void showAppointment(Activity activity, boolean rebook) {
        activity.setContentView(R.layout.page);
        Header h = (Header) activity.findViewById(R.id.header);
        h.setActivityAndTitle(activity, rebook ? "Rebook" : "Reschedule");
        MillObj millObj = (MillObj) activity.getIntent().getSerializableExtra("millObj");
        ((TextView) activity.findViewById(R.id.page_text)).setText(millObj.apptService + "\nStylist : "
                + millObj.empName + "\n" + millObj.date);
    }
}
