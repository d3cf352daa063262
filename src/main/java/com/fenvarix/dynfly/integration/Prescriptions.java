/*
 * Lists prescriptions held in the static presc_list, showing each entry's created date and
 * stylist. Tapping an entry hands that PrescObj to Products through the static Products.obj and
 * then starts Products. The list is only read here and is shared by every instance of this screen,
 * so an empty list simply shows no rows.
 */
package com.fenvarix.dynfly.integration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.dynfly.R;
import com.fenvarix.dynfly.header.Header;

import java.util.ArrayList;
import java.util.List;

public class Prescriptions extends Activity {
	ListView mPrescriptions;
	Context ctx;
	PrescriptionsAdapter adapter;
	static List<PrescObj> presc_list = new ArrayList<PrescObj>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prescriptions);
		Header h = (Header) findViewById(R.id.header);
		h.setActivityAndTitle(this, "My Prescriptions");

		ctx = this;
		mPrescriptions = (ListView) findViewById(R.id.prescription_listview);
		adapter = new PrescriptionsAdapter(ctx);
		mPrescriptions.setAdapter(adapter);

		mPrescriptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The selection travels in a static field rather than an intent extra, so it is
				// set before startActivity.
				Products.obj = presc_list.get(position);
				startActivity(new Intent(Prescriptions.this, Products.class));
				
			}
		});

	}

	class PrescriptionsAdapter extends BaseAdapter {
		Context c;
		LayoutInflater li;
		TextView mDate, mStylist;

		public PrescriptionsAdapter(Context c) {
			this.c = c;
		}

		@Override
		public int getCount() {
			return presc_list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, ignoring convertView, and keeps the row's views in
			// adapter fields that each call overwrites.
			li = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.prescriptions_listitem, null);
			mDate = (TextView) v.findViewById(R.id.date);
			mStylist = (TextView) v.findViewById(R.id.stylist);

			mDate.setText(presc_list.get(position).getCreated());
			mStylist.setText(presc_list.get(position).getStylist());
			return v;

		}

	}
}
