/*
 * Renders the appointment passed as "millObj" through BookConfirm.showAppointment, taking the
 * rebook flag from the "isToReebook" extra. A missing extra gives the Reschedule title.
 */
package com.fenvarix.dynfly.newbookonline;

import android.app.Activity;
import android.os.Bundle;

import com.fenvarix.dynfly.bookonline.BookConfirm;

/**
 * Picks the new date and time when rebooking ("isToReebook") or rescheduling ("isToReschedule")
 * the appointment handed over as "millObj".
 */
public class BookingDateTime extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookConfirm.showAppointment(this, getIntent().getBooleanExtra("isToReebook", false));
    }
}
