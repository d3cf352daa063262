/*
 * Lets the user pick a salon location and then opens SpaHome for it. After a two-second splash on
 * the main layout it swaps in the picker, checks connectivity, and starts two background tasks.
 * One fetches states with their locations and fills both an expandable state list and a flat
 * searchable list; the other compares the server's app version with the installed one. Picking a
 * location, by state or by search, writes its id and name into Globals before SpaHome starts, so
 * the next screen reads the salon from there. The flat list, allLocations, is also shared through
 * Globals and handed to MapHome.
 */
package com.fenvarix.dynfly.home;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvarix.dynfly.MapHome;
import com.fenvarix.dynfly.R;
import com.fenvarix.dynfly.ServerMethod;
import com.fenvarix.dynfly.SpaHome;
import com.fenvarix.dynfly.constants.Globals;
import com.fenvarix.dynfly.customviews.CustomDialog;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi salon home
 */
public class MultiSalonHome extends Activity {

    ListView locationListView;
    LocationAdapter adapter;
    EditText state;
    EditText Statecity;
    public static Context ctx;
    /**
     * Static, so the beans outlive this instance; allLocations holds every fetched location and is
     * the base for search filtering, MapHome and Globals.GlobalLocation.
     */
    public static ArrayList<LocBean> allLocations, locationsData;
    ProgressDialog progressDialog;
    String salonsInfoStr;
    ImageView image1, image2, dropDownImage;
    /**
     * showvalue is 1 while the expandable state list is shown and 0 while it is hidden; the search
     * text watcher also resets it to 0.
     */
    int t1, t2, showvalue = 0;
    TextView text1, text2;
    RelativeLayout pickLocation;
    ImageButton b0, b1, location;
    TableRow choosetome;
    TableRow city1, city2;
    Handler handler;
    Locdata locdata;
    ExpandableListView lvExp;
    String msg;
    /**
     * Group currently expanded in lvExp, or -1 before any group has been expanded.
     */
    private int lastExpandedPosition = -1;
    private ArrayAdapter<String> listAdapter;
    /**
     * Replaced by the fetched list once the location request succeeds; child clicks index into it,
     * so it must be the same list the expandable adapter shows.
     */
    private List<State> states = new ArrayList<>();
    private List<Location> locations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Kept in a static field so inner classes and static helpers can reach this activity as a
        // Context or an Activity.
        ctx = this;
        // Shows R.layout.main for 2000 ms, then switches to the picker; the TimerTask runs on a
        // background thread, so the view work is posted through this Handler, which is created on
        // the main thread.
        Timer timer = new Timer();
        handler = new Handler();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        setContentView(R.layout.multisalon_home);
                        init();
                        // Without a connection the only choice is a dialog whose button ends the
                        // process, and neither request is started.
                        if (!Globals.haveInternet(MultiSalonHome.this)) {
                            new CustomDialog(ctx)
                                    .title("Error")
                                    .message("Please check your internet connection and try again later.")
                                    .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                                        @Override
                                        public void positiveButtonClick(CustomDialog dialog) {
                                            System.exit(0);
                                        }
                                    }).show();
                        } else {

                            // Both tasks start after init, so the progress dialog, the lists and
                            // ctx are ready when their callbacks run.
                            new TheLocation().execute();
                            new CheckVersion().execute();
                        }
                    }
                });
            }
        }, 2000);
    }

    void init() {
        // Sets the same layout again, so init also works when called on its own; every
        // findViewById below depends on it.
        setContentView(R.layout.multisalon_home);
        Statecity = (EditText) findViewById(R.id.State);
        msg = getIntent().getStringExtra("message");
        locationListView = ((ListView) findViewById(R.id.location_list));
        dropDownImage = (ImageView) findViewById(R.id.downarrow);
        pickLocation = (RelativeLayout) findViewById(R.id.pick_layout);
        lvExp = (ExpandableListView) findViewById(R.id.lvExp);
        // Not cancelable, so the screen stays blocked until TheLocation dismisses it in
        // onPostExecute.
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage("Loading Locations..");
        progressDialog.setCancelable(false);
        choosetome = (TableRow) findViewById(R.id.choosetome);

        // Keeps at most one state expanded: expanding a different group first collapses the
        // previous one. Example: with group 2 open, expanding group 5 collapses 2 and records 5.
        lvExp.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    lvExp.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        lvExp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                String id1 = states.get(groupPosition).locations.get(childPosition).salonId;
                // salonId must be a decimal integer string, or parseInt throws
                // NumberFormatException.
                Globals.SALON_ID = Integer.parseInt(id1);
                Globals.SALON_NAME = states.get(groupPosition).locations.get(childPosition).locationName;
                Log.d("MainActivity", "onChildClick: " + states.get(groupPosition).locations.get(childPosition).locationName);
                // Runs after SALON_ID and SALON_NAME are updated and before SpaHome starts.
                Globals.refreshStaticVariables();
                startActivity(new Intent(MultiSalonHome.this, SpaHome.class));

                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });


        // Toggles the state list on each tap, with showvalue as the current state; the search
        // results are hidden either way, and the arrow turns to 180 degrees while the state list
        // is open.
        pickLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                locationListView.setVisibility(View.GONE);
                if (showvalue == 0) {
                    lvExp.setVisibility(View.VISIBLE);
                    showvalue = 1;
                    locationListView.setVisibility(View.GONE);
                    hideKeyboard((Activity) ctx);
                    rotate(180);
                } else {
                    lvExp.setVisibility(View.GONE);
                    showvalue = 0;
                    locationListView.setVisibility(View.GONE);
                    rotate(0);
                }
            }
        });

        // Searches as the user types: onTextChanged sets visibility first, then afterTextChanged
        // rebuilds the result list.
        Statecity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any edit closes the state list and resets the toggle, so the next tap on
                // pickLocation opens it again.
                lvExp.setVisibility(View.GONE);
                showvalue = 0;
                // Cleared text puts the full list back in the adapter but keeps it hidden.
                if (s.length() == 0) {
                    adapter = new LocationAdapter(ctx, allLocations);
                    locationListView.setAdapter(adapter);
                    locationListView.setVisibility(View.GONE);

                } else {
                    locationListView.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    ArrayList<LocBean> llist = new ArrayList<LocBean>();
                    for (int i = 0; i < allLocations.size(); i++) {
                        System.out.print("s           " + s);
                        System.out.print("       address " + allLocations.get(i).address);
                        // Case-insensitive substring match on address, which TheLocation builds
                        // from name and zip, so either part can match. Example: an address "Elm
                        // Park,12345" matches both "elm" and "123".
                        if (allLocations.get(i).address.toLowerCase().contains(s.toString().toLowerCase() + "")) {
                            // Copies id, name, address and salon id into a new bean; lat and lng
                            // are not carried over.
                            LocBean locationsBeans = new LocBean();
                            locationsBeans.id = allLocations.get(i).id;
                            locationsBeans.salonename = allLocations.get(i).salonename;
                            locationsBeans.address = allLocations.get(i).address;
                            locationsBeans.salonid = allLocations.get(i).salonid;
                            llist.add(locationsBeans);
                        }
                    }
                    adapter = new LocationAdapter(ctx, llist);
                    locationListView.setAdapter(adapter);
                    locationListView.setVisibility(View.VISIBLE);

                }

            }
        });


        // Created fresh here, before any request starts, so TheLocation appends into an empty
        // list.
        allLocations = new ArrayList<>();
        choosetome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MultiSalonHome.this, MapHome.class);
                // An ArrayList of Serializable LocBean, so the whole list travels as one
                // Serializable extra under the key "locatio".
                intent.putExtra("locatio", allLocations);
                startActivity(intent);
                Globals.log(ctx, "locatio" + allLocations);
                Globals.log(ctx, "locatio" + allLocations.toString());
            }
        });


        final EditText etExpiryDate = (EditText) findViewById(R.id.et_expiry_date);

        // Formats a month/year field: when the text grows to two characters a slash is appended
        // and the cursor moves to the end.
        etExpiryDate.addTextChangedListener(new TextWatcher() {

            // Text as it stood after the previous change; null until the first afterTextChanged,
            // so the very first edit never adds a slash.
            String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Globals.log(this, "\n");
                Globals.log(this, "beforeTextChanged :: CharSequence - s : " + s);
                Globals.log(this, "beforeTextChanged :: start : " + start);
                Globals.log(this, "beforeTextChanged :: count : " + count);
                Globals.log(this, "beforeTextChanged :: after : " + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Globals.log(this, "\n");
                Globals.log(this, "onTextChanged :: CharSequence - s : " + s);
                Globals.log(this, "onTextChanged :: start : " + start);
                Globals.log(this, "onTextChanged :: count : " + count);
                Globals.log(this, "onTextChanged :: before : " + before);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Globals.log(this, "\n");
                Globals.log(this, "afterTextChanged :: Editable - s : " + s);

                Editable input = etExpiryDate.getText();

                // Only fires when the text grew, so deleting back to two characters does not
                // re-add the slash. Example: typing "1" then "2" goes from length 1 to 2 and
                // becomes "12/"; backspacing "12/" to "12" has previousText of length 3, so
                // nothing is added.
                if (input.length() == 2 && previousText != null && previousText.length() < input.length()) {
                    // setText re-enters this watcher with three characters, which skips this
                    // branch and updates previousText.
                    etExpiryDate.setText(s + "/");
                    etExpiryDate.setSelection(etExpiryDate.getText().length());
                }

                previousText = etExpiryDate.getText().toString();

                // Resets the text color to black while at most the month has been entered.
                if (input.length() <= 2) {

                    etExpiryDate.setTextColor(getResources().getColor(R.color.black));
                }

            }
        });


    }

    /**
     * Fetches the state-location data for the current Globals.SALON_ID off the main thread, then
     * builds every list on the main thread in onPostExecute.
     */
    class TheLocation extends AsyncTask<String, String, String> {
        Gson gson = new Gson();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Wrapped so that a failure to show the dialog is only logged and the request still
            // runs.
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the background thread; the raw response goes unparsed to onPostExecute.
            String result = ServerMethod
                    .getSourceCode("https://api.example/wssaloninfo_states/state_locations/" + Globals.SALON_ID);
            System.out.println(" result :: " + result);

            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so it also closes when parsing yields nothing.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            Log.d("Location", result);
            // An empty result parses to null and takes the error branch below.
            Locdata locdata = gson.fromJson(result, Locdata.class);

            if (locdata != null) {

                // Child clicks read this field, so it is set to the same list the expandable
                // adapter receives.
                states = locdata.states;


                for (State state : locdata.states) {
                    locations = state.locations;
                }
                System.out.println("result : " + result);
                System.out.println("locdata : " + locdata);


                lvExp.setAdapter(new ExpandableListAdapter(locdata.states, ctx));

                // Flattens all states into allLocations, numbering beans with a running index j
                // across states. Example: states with 2 and 1 locations give ids "0", "1" and "2".
                int j = 0;
                for (State state : locdata.states) {
                    locations = state.locations;
                    for (Location locationData : locations) {
                        LocBean locationsBeans = new LocBean();
                        locationsBeans.id = j + "";
                        // Address is name, comma, zip; this is the text the search box matches
                        // against.
                        locationsBeans.address = locationData.locationName + "," + locationData.salonZip;
                        locationsBeans.salonename = locationData.locationName;
                        locationsBeans.lat = locationData.salonLatitude;
                        locationsBeans.lng = locationData.salonLongitude;
                        locationsBeans.salonid = locationData.salonId;
                        allLocations.add(locationsBeans);

                        j++;
                    }

                }

                System.out.println("allLocations : " + allLocations);
                // Globals gets the same list object, so later changes to allLocations show there
                // too.
                Globals.GlobalLocation = allLocations;

                // Loads the full list into the search ListView.
                adapter = new LocationAdapter(ctx, allLocations);
                locationListView.setAdapter(adapter);


            } else {
                // Shows an error alert through Utils when no data could be parsed.
                Utils.showIosAlertAndGoBack(
                        (Activity) ctx, "",
                        "Something went wrong. Please try again");
            }
        }

    }

    /**
     * Opens SpaHome with slcid as the salName extra and fromgal set to true, or shows an alert
     * when offline; unlike the list clicks, it leaves Globals untouched.
     */
    static void Salon(String slcid, Context ctx) {
        if (Globals.haveInternet(ctx)) {
            Intent intn = new Intent(ctx, SpaHome.class);
            intn.putExtra("salName", slcid);
            intn.putExtra("fromgal", true);
            ctx.startActivity(intn);
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }

    }

    /**
     * Backs the search ListView with a list of LocBean; the constructor keeps the caller's list,
     * so the empty list from the field initializer is replaced at once.
     */
    class LocationAdapter extends BaseAdapter {

        LayoutInflater li;
        ArrayList<LocBean> llist = new ArrayList<LocBean>();
        TextView locationName;

        public LocationAdapter(Context mcontext, ArrayList<LocBean> locations) {

            li = LayoutInflater.from(mcontext);
            this.llist = locations;
        }

        @Override
        public int getCount() {

            return llist.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position, not the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored, so each row gets its
            // own click listener bound to its position.
            convertView = li.inflate(R.layout.location_item, null);

            locationName = (TextView) convertView.findViewById(R.id.location_name);

            locationName.setText(llist.get(position).salonename);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Same selection path as a child click in the state list: salonid must parse
                    // as an integer, then the globals are refreshed and SpaHome starts.
                    Globals.SALON_ID = Integer.parseInt(llist.get(position).salonid);
                    Globals.SALON_NAME = llist.get(position).salonename;
                    Log.d("da salon naame", llist.get(position).salonename);
                    Globals.refreshStaticVariables();
                    MultiSalonHome.this.startActivity(new Intent(MultiSalonHome.this, SpaHome.class));
                }
            });
            return convertView;
        }

    }


    /**
     * Snaps the arrow from 0 to degree: duration 0 makes the turn immediate and fillAfter keeps
     * the final angle. Each call starts from 0, so rotate(0) puts the arrow back.
     */
    private void rotate(float degree) {
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setDuration(0);
        rotateAnim.setFillAfter(true);
        dropDownImage.startAnimation(rotateAnim);
    }

    /**
     * Posts a sample notification whose tap opens SpaHome.
     */
    public void test(View view) {

        Globals.log(MultiSalonHome.this, "test().");
        showNotificationMessage(MultiSalonHome.this, "Title", "Message", new Intent(MultiSalonHome.this, SpaHome.class));
    }

    private void showNotificationMessage(Context context, String title, String message, Intent intent) {

        // CLEAR_TOP reuses an existing SpaHome in the task and drops the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on; the channel id must match the one given to the
        // builder below, or the notification is not shown on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means later calls update the extras of the same
        // pending intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(resultPendingIntent);
        // The id is the current time cut to an int, so calls made in different milliseconds post
        // separate notifications rather than replacing one.
        notificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());
    }


    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Compares the app version the server reports with the installed one and offers a store
     * download when the server's version is higher.
     */
    class CheckVersion extends AsyncTask<Void, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            return ServerMethod.getSourceCode(Globals.URL_CHECK_VERSION);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getBoolean throws JSONException when status is missing, which lands in the outer
                // catch.
                boolean status = jsonObject.getBoolean("status");
                if (status) {
                    String currentVersion = jsonObject.getString("current_version");
                    try {
                        // Both sides compare as floats; for example, a server "2.1" against an
                        // installed 2.0 prompts. A non-numeric version is caught and logged.
                        if (Float.parseFloat(currentVersion) > Globals.getVersionFloat(ctx)) {
                            Globals.goPlayStore(ctx, Globals.SALON_NAME,
                                    "Please download latest " + Globals.SALON_NAME + " app from google playstore. Do you want to continue to download app?");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
