/*
 * Shows one prescription's creation text and stylist. The static obj field must be assigned before
 * the activity starts, because onCreate reads it once.
 */
package com.fenvarix.dynfly.integration;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenvarix.dynfly.R;
import com.fenvarix.dynfly.header.Header;

/**
 * The prescription chosen in Prescriptions, handed over through obj.
 */
public class Products extends Activity {

	static PrescObj obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);
		Header h = (Header) findViewById(R.id.header);
		h.setActivityAndTitle(this, "Prescription");
		((TextView) findViewById(R.id.page_text)).setText(obj.getCreated() + "\nStylist : " + obj.getStylist());
	}
}
