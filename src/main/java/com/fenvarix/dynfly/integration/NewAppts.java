/*
 * Shows a client's upcoming or past appointments in a list, fetched from the server for the stored
 * client_id and slc_id. Each fetch runs as an AsyncTask. When the response has a true status and a
 * non-empty appointments array, the array is stored as text in the static jsonString, and doParse
 * turns it into MillObj rows in dataList, which the adapter reads directly. The two tab labels
 * swap colours, set isPast, clear the list and refetch. isPast then decides whether a row's button
 * starts a rebooking or opens a reschedule/cancel dialog whose buttons follow the SpaHome flags. A
 * successful cancel reloads the upcoming list.
 */
package com.fenvarix.dynfly.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvarix.dynfly.R;
import com.fenvarix.dynfly.ServerMethod;
import com.fenvarix.dynfly.SpaHome;
import com.fenvarix.dynfly.bookonline.BookConfirm;
import com.fenvarix.dynfly.constants.Globals;
import com.fenvarix.dynfly.customviews.CustomDialog;
import com.fenvarix.dynfly.customviews.CustomProgressDialog;
import com.fenvarix.dynfly.header.Header;
import com.fenvarix.dynfly.newbookonline.BookingDateTime;
import com.fenvarix.utilslib.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAppts extends Activity {

	/**
	 * Created by doParse only when at least one appointment was parsed. The tab handlers call
	 * notifyDataSetChanged on it inside a try, so a tap before any adapter exists only logs the
	 * exception.
	 */
	ListBaseAdapter flb;
	Context ctx;
	/**
	 * One holder slot shared by all rows: getView reassigns it for each row it binds and stores it
	 * as that row view's tag.
	 */
	ViewHolder holder;
	/**
	 * Text of the appointments array from the latest successful fetch. doParse reads it from here
	 * rather than from a parameter, so it must be set before each doParse call.
	 */
	public static String jsonString = "";
	public static String pastJsonString = "";
	JSONArray array;
	LinearLayout bg;
	ListView lv;
	/**
	 * Set from the "is_past" extra, then by each tab tap. It decides whether a row's button
	 * rebooks or offers reschedule/cancel.
	 */
	boolean isPast;
	TextView upappts, pastappts;
	/**
	 * One MillObj per appointment across all locations, in server order. getCount and getView read
	 * it directly, so clearing it and calling notifyDataSetChanged empties the list on screen.
	 */
	ArrayList<MillObj> dataList;
	/**
	 * Read once from preferences in onCreate and sent with each cancel request; the fetch tasks
	 * load their own copies from preferences.
	 */
	String clientId, slcId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newappts);
		ctx = this;
		Header h = (Header) findViewById(R.id.header);
		h.setActivityAndTitle(this, "Appointments");

		upappts = (TextView) findViewById(R.id.upappts);
		pastappts = (TextView) findViewById(R.id.pastappts);

		dataList = new ArrayList<MillObj>();

		// Only seeds isPast: the first fetch below asks for upcoming appointments and the upcoming
		// tab is styled as selected, whichever value this extra holds.
		isPast = getIntent().getBooleanExtra("is_past", false);

		clientId = Globals.loadPreferences(ctx, "client_id");
		slcId = Globals.loadPreferences(ctx, "slc_id");

		lv = (ListView) findViewById(R.id.androidlist);

		// Without a connection no task starts, and the list stays empty until a tab is tapped.
		if (Globals.haveInternet(ctx)) {
			new DownloadAppointments("Future").execute();
		} else {
			Utils.showIosAlert((Activity) ctx, "",
					"Please check your internet connection.");
		}

		// The selected tab is drawn as white text on black, the other tab as black on white.
		upappts.setBackgroundColor(Color.parseColor("#000000"));
		upappts.setTextColor(Color.parseColor("#FFFFFF"));

		upappts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				upappts.setBackgroundColor(Color.parseColor("#000000"));
				upappts.setTextColor(Color.parseColor("#FFFFFF"));

				pastappts.setBackgroundColor(Color.parseColor("#FFFFFF"));
				pastappts.setTextColor(Color.parseColor("#000000"));
				isPast = false;
				// Clearing before the fetch means the previous tab's rows vanish at once, even
				// when the new fetch fails or returns nothing.
				dataList.clear();
				try {
					flb.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (Globals.haveInternet(ctx)) {
					new DownloadAppointments("Future").execute();
				} else {
					Utils.showIosAlert((Activity) ctx, "",
							"Please check your internet connection.");
				}
			}
		});

		pastappts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pastappts.setBackgroundColor(Color.parseColor("#000000"));
				pastappts.setTextColor(Color.parseColor("#FFFFFF"));

				upappts.setBackgroundColor(Color.parseColor("#FFFFFF"));
				upappts.setTextColor(Color.parseColor("#000000"));
				isPast = true;
				dataList.clear();
				try {
					flb.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (Globals.haveInternet(ctx)) {
					new DownloadAppointments("Past").execute();
				} else {
					Utils.showIosAlert((Activity) ctx, "",
							"Please check your internet connection.");
				}
			}
		});

	}

	/**
	 * Rebuilds dataList from jsonString, an array of locations, each with a locationName and an
	 * appointments array. Rows are flattened in order, so two locations holding 2 and 1
	 * appointments give three rows, with a location name on rows 0 and 2. A JSONException, such as
	 * a missing locationName, leaves the rows parsed so far in dataList and skips setting the
	 * adapter.
	 */
	void doParse() {
		dataList.clear();
		try {
			array = new JSONArray(jsonString);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json_data = array.getJSONObject(i);

				String locationName = json_data.getString("locationName");

				JSONArray appointmentsArray = json_data
						.getJSONArray("appointments");

				for (int j = 0; j < appointmentsArray.length(); j++) {

					JSONObject json_data2 = appointmentsArray.getJSONObject(j);

					MillObj millObj = new MillObj();

					// only the first appointment of a location carries its name
					if (j == 0) {
						millObj.setLocation(locationName);
					}

					// optString yields an empty string for an absent key, so a row missing an id
					// still parses.
					millObj.apptId = json_data2.optString("appt_id");
					millObj.apptService = json_data2.optString("service");
					millObj.empName = json_data2.optString("emp");
					millObj.Salon_id = json_data2.optString("salon_id");
					millObj.ap_id = json_data2.optString("ap_id");
					millObj.apd_id = json_data2.optString("apd_id");
					millObj.staff_id = json_data2.optString("staff_id");
					millObj.service_id = json_data2.optString("service_id");

					Globals.log(ctx,
							" millObj.service_id  :: " + millObj.service_id);

					// The raw server time is kept in time for the cancel request. date holds the
					// server date plus the time reformatted by Globals.formatDateStr from the
					// HH:mm pattern to hh:mm a.
					millObj.time = json_data2.optString("time");

					millObj.date = json_data2.optString("date") + " "
							+ Globals.formatDateStr(json_data2.optString("time"), "HH:mm", "hh:mm a");

					dataList.add(millObj);

				}

			}

			Log.d("VRV55", "dataList lisze           " + dataList.size());

			// A fresh adapter is built only when rows exist; with none, the alert below is shown.
			if (dataList.size() > 0)
				flb = new ListBaseAdapter(ctx);
			lv.setAdapter(flb);

			if (dataList.size() == 0) {
				Utils.showIosAlertAndGoBack((Activity) ctx, "",
						"No Appointments found", false);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Caches one row's views. getView looks every view up again on each bind and passes the holder
	 * between binds through the row's tag.
	 */
	static class ViewHolder {
		TextView locationText;
		TextView cancelAppt;
		TextView date, text, desc, status;
		ImageView addAppt;
	}

	public class ListBaseAdapter extends BaseAdapter {
		private List<MillObj> list;
		private LayoutInflater mInflater;

		public ListBaseAdapter(Context ctx) {
			mInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the MillObj; the click handlers fetch rows from
			// dataList by position instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one appointment row and wires its action button. Any exception during binding is
		 * swallowed, and the view is returned in whatever state it reached.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.custom_row, null);
				holder = new ViewHolder();
			} else {
				// A recycled row carries the holder that setTag stored at the end of its last
				// bind.
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				final MillObj obj = dataList.get(position);
				holder.locationText = (TextView) convertView
						.findViewById(R.id.location);
				// Empty for every appointment except the first of its location, so a location's
				// rows appear under one heading.
				holder.locationText.setText(obj.location);


				holder.text = (TextView) convertView.findViewById(R.id.make);
				holder.text.setText(obj.apptService);

				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.date.setText(obj.date);
                Globals.log(ctx,"obj.date ::  "+obj.date);
                Globals.log(ctx , "holder.date  "+ holder.date.getText().toString().trim());

				holder.desc = (TextView) convertView.findViewById(R.id.desc);
				holder.desc.setText("Stylist : " + obj.empName);

				holder.addAppt = (ImageView) convertView
						.findViewById(R.id.addappt);
				holder.addAppt.setVisibility(View.GONE);

				holder.status = (TextView) convertView
						.findViewById(R.id.status);
				holder.status.setText("");

				holder.cancelAppt = (TextView) convertView
						.findViewById(R.id.cancel_appt);
				// Starts hidden and is shown below only when the cancel flag or the reschedule
				// flag is 1.
				holder.cancelAppt.setVisibility(View.GONE);

				// Only past rows set the label here.
				if (isPast)
					holder.cancelAppt.setText("Rebook");

				// apptText is a single field shared by all rows and recomputed from the same
				// static flags on each bind. When neither flag is 1 it keeps its previous value,
				// but the button is then hidden.
				if (SpaHome.show_cancel == 1 && SpaHome.show_appt == 1) {

					apptText = "Do you want to reschedule this appointment, or cancel?";

				} else if (SpaHome.show_cancel == 1) {
					apptText = "Do you want to cancel this appointment?";
				} else if (SpaHome.show_appt == 1) {
					apptText = "Do you want to reschedule this appointment?";
				}

				Globals.log(ctx, "SpaHome.show_appt  :: " + SpaHome.show_appt);
				Globals.log(ctx,
						"SpaHome.show_cancel  :: " + SpaHome.show_cancel);

				if (SpaHome.show_cancel == 1 || (SpaHome.show_appt == 1)) {

					holder.cancelAppt.setVisibility(View.VISIBLE);

				} else {
					holder.cancelAppt.setVisibility(View.GONE);
				}

				holder.cancelAppt.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// isPast is read when the button is tapped, not when the row was bound.
						if (isPast) {
							// rebook
							if (Globals.loadPreferences(ctx, "ui_type")
									.equalsIgnoreCase("0")) {
								Intent intBook = new Intent(NewAppts.this,
										BookConfirm.class);
								intBook.putExtra("is_rebook", true);
								intBook.putExtra("millObj", dataList
										.get(position));
								startActivityForResult(intBook, 111);
							} else {

								Intent intBook = new Intent(NewAppts.this,
										BookingDateTime.class);
								intBook.putExtra("isToReebook", true);
								intBook.putExtra("millObj", dataList
										.get(position));

								intBook.putExtra("service_id",
										dataList.get(position).service_id);

								Globals.log(ctx,
										" millObj.service_id  :: "
												+ dataList.get(position).service_id);

								startActivityForResult(intBook, 111);
							}
						} else {
							// reschedule / cancel
							AlertDialog.Builder builder = new AlertDialog.Builder(
									NewAppts.this);

							// The message and the Reschedule and Cancel buttons follow the same
							// two flags, so each button appears only when its flag is 1, while
							// Close is offered in every case.
							builder.setMessage(apptText);

							builder.setCancelable(true);
							builder.setNeutralButton("Close",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											dialog.cancel();
										}
									});

							if (SpaHome.show_appt == 1) {
								builder.setPositiveButton("Reschedule",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												dialog.cancel();

												// The test is reversed from rebooking: here a
												// ui_type other than "0" goes to BookingDateTime and
												// "0" goes to BookConfirm, and both paths mark
												// payment mode for the reschedule.
												if (!Globals.loadPreferences(
														ctx, "ui_type")
														.equalsIgnoreCase("0")) {

													Intent intentReschedule = new Intent(
															NewAppts.this,
															BookingDateTime.class);


													intentReschedule.putExtra(
															"isToReschedule",
															true);
													intentReschedule.putExtra(
															"millObj", dataList
																	.get(position));
													intentReschedule.putExtra(
															"isPaymentModeToReschedule",
															true);
													intentReschedule
															.putExtra(
																	"service_id",
																	dataList.get(
																			position).service_id);

													Globals.log(
															ctx,
															" millObj.service_id  :: ++"
																	+ dataList
																	.get(position).service_id);
													startActivityForResult(
															intentReschedule, 111);

												} else {
													Intent intentReschedule = new Intent(
															NewAppts.this,
															BookConfirm.class);
													intentReschedule.putExtra(
															"is_reschedule",
															true);
													intentReschedule.putExtra(
															"isPaymentModeToReschedule",
															true);
													intentReschedule.putExtra(
															"millObj", dataList
																	.get(position));

													startActivityForResult(
															intentReschedule, 111);
												}
											}
										});
							}

							if (SpaHome.show_cancel == 1) {
								builder.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												dialog.cancel();

												// The capacity of 1 is only an initial size; the
												// list grows to hold all eleven fields.
												List<NameValuePair> postValues = new ArrayList<NameValuePair>(
														1);
												postValues.add(new BasicNameValuePair(
														"client_id", clientId));
												postValues.add(new BasicNameValuePair(
														"slc_id", slcId));
												// appt_date and date both carry the combined date
												// and 12-hour time string, while time carries the
												// raw server time.
												postValues.add(new BasicNameValuePair(
														"appt_date", obj.date));
												postValues.add(new BasicNameValuePair(
														"appt_id", obj.apptId));
												postValues.add(new BasicNameValuePair(
														"salon_id", ""
																+ obj.Salon_id));
												postValues
														.add(new BasicNameValuePair(
																"time",
																dataList.get(
																		position).time));
												postValues
														.add(new BasicNameValuePair(
																"date",
																dataList.get(
																		position).date));
												postValues
														.add(new BasicNameValuePair(
																"service",
																dataList.get(
																		position).apptService));
												postValues
														.add(new BasicNameValuePair(
																"ap_id", obj.ap_id));
												postValues
														.add(new BasicNameValuePair(
																"apd_id",
																obj.apd_id));
												postValues
														.add(new BasicNameValuePair(
																"staff_id",
																obj.staff_id));

												new CancelAppt(postValues)
														.execute();

											}
										});

							}

							AlertDialog alert = builder.create();
							alert.show();

						}
					}
				});

				// Stored as the tag so a recycled view hands this holder back on its next bind.
				convertView.setTag(holder);
			} catch (Exception e) {

			}
			return convertView;
		}

	}

	/**
	 * Dialog text chosen in getView from the SpaHome flags and read when a row's reschedule/cancel
	 * dialog is built.
	 */
	private String apptText;
	private RelativeLayout reschedulecancel;

	/*
	 * NetCall for Cancel Appointment
	 */

	class CancelAppt extends AsyncTask<Void, String, String> {
		/**
		 * CancelAppt posts the cancel fields built in a row's dialog and reports the server's
		 * answer. Its progress dialog is shown in onPreExecute and dismissed before the response
		 * is parsed.
		 */
		ProgressDialog pd;
		List<NameValuePair> postValues;

		public CancelAppt(List<NameValuePair> postValues) {
			this.postValues = postValues;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ctx);
			pd.setMessage("Loading...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			String url = "https://booking.appthost.example/api/onlinebooking/cancel-appointment";
			String resp = ServerMethod.cancelBizAppt(url, postValues);
			System.out.println("cancel appt: " + resp);
			return resp;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();

			try {
				boolean booleanStatus;
				JSONObject jsonObject = new JSONObject(result);
				String status = jsonObject.getString("status");

				// Success is a status of "true" in any case, or "1". Any other value counts as
				// failure. A missing status or a body that is not JSON shows the connection alert.
				if (Boolean.parseBoolean(status) || status.equals("1")) {
					booleanStatus = true;
				} else {
					booleanStatus = false;
				}
				// The text comes from message, or from msg when message is absent or empty, and is
				// shown whether the cancel succeeded or not.
				String message = jsonObject.optString("message");
				
				if (TextUtils.isEmpty(message)){
					message = jsonObject.optString("msg");
				}

				Utils.log(this, "booleanStatus : " + booleanStatus);
				Utils.log(this, "message : " + message);

				if (booleanStatus) {
					new CustomDialog(ctx).message(message)
							.positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {

								@Override
								public void positiveButtonClick(
										CustomDialog dialog) {

									 // After a successful cancel, the upcoming appointments are
									 // refetched even when the past tab was selected.
									 new DownloadAppointmentsAfterCancel("Future").execute();

						    	}
							}).show();
				} else {
					Utils.showIosAlertAndGoBack((Activity) ctx, "", message);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlert((Activity) ctx, "",
						"Cannot connect to the server. Please try again later.");
			}

		}

	}

	/**
	 * Repeats DownloadAppointments for the refetch after a cancel. It differs only in using
	 * Utils.showIosAlertAndGoBack instead of showIosAlert for an empty list or a false status.
	 */
	public class DownloadAppointmentsAfterCancel extends AsyncTask<Void, Integer, String> {

		ProgressDialog pd;
		String apptType;
		String txt;

		DownloadAppointmentsAfterCancel(String apptType) {
			this.apptType = apptType;
		};


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pd != null)
				if (pd.isShowing()) {
					pd.cancel();
				}

			// An empty result shows the connection alert. A non-empty result that lacks the text
			// status is dropped with no message.
			if (result.equals("")) {
				Utils.showIosAlert((Activity) ctx, "",
						"Cannot connect to the server. Please try again later.");
			} else if (result.contains("status")) {
				try {
					JSONObject json = new JSONObject(result);
					// getBoolean accepts a JSON boolean or the strings true and false; any other
					// status value throws and is only logged.
					if (json.getBoolean("status")) {

						JSONArray json_appt = json
								.getJSONArray("appointments");

						if (json_appt.length() == 0) {
							Utils.showIosAlertAndGoBack((Activity) ctx, "",
									json.getString("message"));
						} else {

							NewAppts.jsonString = json_appt.toString();
							doParse();

						}

					} else {
						Utils.showIosAlertAndGoBack((Activity) ctx, "",
								json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(NewAppts.this);
			pd.setMessage("Loading..");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			ServerMethod sm = new ServerMethod();

			// "Future" picks the upcoming endpoint, and any other apptType picks the
			// past-appointments endpoint. Both append Globals.SALON_ID and send the stored client
			// and slc ids.
			String url = "";
			if (apptType.equals("Future"))
 url = "https://appthost.example/wsuserlogin/get_appointments_by_slc_id_for_multilocation/"
						+ Globals.SALON_ID;
			else
				url = "https://appthost.example/wsuserlogin/get_past_appointments_by_slc_id/"
						+ Globals.SALON_ID;

			Log.d("VRV55", "appt type      " + apptType);

			return sm.getSlcNewAppts(url,
		            Globals.loadPreferences(ctx, "client_id"),
		            Globals.loadPreferences(ctx, "slc_id"));

		}
		
		
	}

	/**
	 * Fetches one tab's appointments off the main thread under a progress dialog that cannot be
	 * cancelled. On success it stores the array in jsonString and calls doParse to rebuild the
	 * list.
	 */
	public class DownloadAppointments extends AsyncTask<Void, Integer, String> {

		ProgressDialog pd;
		String apptType;
		String txt;

		DownloadAppointments(String apptType) {
			this.apptType = apptType;
		};

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (pd != null)
				if (pd.isShowing()) {
					pd.cancel();
				}

			if (result.equals("")) {
				Utils.showIosAlert((Activity) ctx, "",
						"Cannot connect to the server. Please try again later.");
			} else if (result.contains("status")) {
				try {
					JSONObject json = new JSONObject(result);
					if (json.getBoolean("status")) {

						JSONArray json_appt = json
								.getJSONArray("appointments");

						// An empty array shows the server's message and leaves the list as the tab
						// handler cleared it.
						if (json_appt.length() == 0) {
							Utils.showIosAlert((Activity) ctx, "",
									json.getString("message"));
						} else {

							NewAppts.jsonString = json_appt.toString();
							doParse();

						}

					} else {
						Utils.showIosAlert((Activity) ctx, "",
								json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(NewAppts.this);
			pd.setMessage("Loading..");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			ServerMethod sm = new ServerMethod();

			String url = "";
			if (apptType.equals("Future"))
				url = "https://appthost.example/wsuserlogin/get_appointments_by_slc_id_for_multilocation/"
						+ Globals.SALON_ID;
			else
				url = "https://appthost.example/wsuserlogin/get_past_appointments_by_slc_id/"
						+ Globals.SALON_ID;

			Log.d("VRV55", "appt type      " + apptType);

			return sm.getSlcNewAppts(url,
					Globals.loadPreferences(ctx, "client_id"),
					Globals.loadPreferences(ctx, "slc_id"));

		}
	}

	/**
	 * Parses MM/dd/yyyy HH:mm text in the default locale. On a parse failure it returns the
	 * current time from the initial new Date().
	 */
	Date parseDateTime(String s) {
		SimpleDateFormat spf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		Date newDate = new Date();
		try {
			newDate = spf.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newDate;
	}

	/**
	 * Turns 24-hour HH:mm text into hh:mm a, so 14:30 becomes 02:30 PM, with the AM/PM marker in
	 * the default locale. Text that fails to parse is returned unchanged.
	 */
	String convertTo12HourFormat(String str) {
		String formattedTime = str;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date myDate;
		try {
			myDate = sdf.parse(str);
			SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
			formattedTime = timeFormat.format(myDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formattedTime;
	}

	/**
	 * Builds a dialog without a title from the reschedule_calcel layout, stored in the
	 * reschedulecancel field on each call; its close button cancels the dialog.
	 */
	private void showCancelRechedule() {
		final Dialog dialog = new Dialog(NewAppts.this);
		reschedulecancel = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.reschedule_calcel, null);
		Button cross = (Button) reschedulecancel.findViewById(R.id.close);
		cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		Button cancel = (Button) reschedulecancel.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		Button reschedule = (Button) reschedulecancel
				.findViewById(R.id.reschedule);
		reschedule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// requestWindowFeature must run before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(reschedulecancel);
		dialog.show();
	}
}
