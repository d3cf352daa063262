/*
 * Shows a screen titled with Globals.SALON_NAME. The name is read once in onCreate, so it must be
 * set before the activity is started.
 */
package com.fenvarix.dynfly;

import android.app.Activity;
import android.os.Bundle;

import com.fenvarix.dynfly.constants.Globals;
import com.fenvarix.dynfly.header.Header;

/**
 * The chosen salon's home. show_cancel and show_appt are 1 while the salon lets clients cancel
 * and reschedule appointments.
 */
public class SpaHome extends Activity {

    public static int show_cancel = 1, show_appt = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page);
        Header h = (Header) findViewById(R.id.header);
        h.setActivityAndTitle(this, Globals.SALON_NAME);
    }
}
