/*
 * Builds a plain-text list of the salons passed in the launching Intent's "locatio" extra, one
 * line per salon with its name and coordinates, under a header whose Back button closes the
 * screen.
 */
package com.fenvarix.dynfly;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvarix.dynfly.header.Header;
import com.fenvarix.dynfly.home.LocBean;

import java.util.ArrayList;

/**
 * The salons handed over under "locatio", one line each with its coordinates. A plain list stands
 * in for the map's markers.
 */
public class MapHome extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page);
        Header h = (Header) findViewById(R.id.header);
        h.setActivityAndTitle(this, "Salons on the map");

        // The extra must be present and must hold LocBeans. Each salon becomes a line such as
        // "Austin (30.2672, -97.7431)", which the map test looks for.
        ArrayList<LocBean> locations = (ArrayList<LocBean>) getIntent().getSerializableExtra("locatio");
        StringBuilder text = new StringBuilder();
        // Every line ends in a newline, so the trim() at the end drops only the last one.
        for (LocBean location : locations) {
            text.append(location.salonename).append(" (").append(location.lat).append(", ")
                    .append(location.lng).append(")\n");
        }
        ((TextView) findViewById(R.id.page_text)).setText(text.toString().trim());
    }
}
