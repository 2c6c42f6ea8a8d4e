/*
 * Runs the app's main job-search screen. On creation it checks connectivity and, if online,
 * downloads the job list and then the favorites list in two chained background tasks, binding jobs
 * whose status is "True" to a searchable list. Picking a job type reruns the same chain but keeps
 * only jobs of that type. The category spinner, bottom navigation, up arrow and back key each open
 * another screen and finish this one. Both download chains write the same list and dialog fields,
 * so each completed chain replaces what the list shows. Creation also sets up an SMS or USSD
 * notifier chosen by service provider, and a banner ad.
 */
package com.welvirix.hp.myjobmobileappproject;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvirix.hp.myjobmobileappproject.adapter.SearchTitleListAdapter;
import com.welvirix.hp.myjobmobileappproject.response.FavoriteResponse;
import com.welvirix.hp.myjobmobileappproject.response.JobResponse;
import com.welvirix.hp.myjobmobileappproject.subclass.GovernmentActivity;
import com.welvirix.hp.myjobmobileappproject.subclass.PostActivity;
import com.welvirix.hp.myjobmobileappproject.utils.SMSUtils;
import com.welvirix.smsnotifier.AppSMSSender;
import com.welvirix.smsnotifier.Param;
import com.welvirix.smsnotifier.SMSNotifireUtils;
import com.welvirix.smsnotifier.SMSSender;
import com.welvirix.smsnotifier.USSDDialer;

import cz.msebera.android.httpclient.client.ResponseHandler;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds the state shared by the nested download tasks and listeners: the parsed job and favorite
 * lists, the path lists passed to the adapter, the progress dialog and the device id. These fields
 * are written only in main-thread callbacks (onCreate, onPause, and the tasks' onPreExecute and
 * onPostExecute); none of the background methods touch them.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Category labels for the category spinner, in display order. The spinner's position indexes
     * into this list, so position 0 is "Accounting" and position 32 is "Other".
     */
    private List<String> categories = new ArrayList<>();
    SearchView searchView;
    AlertDialog.Builder alert;
    /**
     * Job-type labels for the job spinner. Their order must stay in step with the job listener's
     * switch, which maps positions 0 to 3 onto the same four strings used as the type filter.
     */
    private List<String> job_types = new ArrayList<>();
    private ActionBar toolbar;
    /**
     * Progress dialog shared by both download chains. It is created just before each chain starts
     * and shown in the first task's onPreExecute. It is dismissed by the second task, or by the
     * first on failure. onPause sets it to null, which is why the later callbacks check it.
     */
    private ProgressDialog progress;
    /**
     * job_responses holds every job parsed from the server reply. getJob_responses holds the
     * filtered subset given to the list adapter, and list click positions index into it.
     */
    private List<JobResponse> job_responses, getJob_responses;
    /**
     * Every favorite record parsed from the second download, across all users.
     */
    private List<FavoriteResponse> favoriteResponses;
    /**
     * image_paths collects the image path of every favorite record, while favorite_image_paths
     * keeps only those whose user id equals this device's androidId. Both are recreated empty in
     * the first task's onPostExecute and filled by the second task.
     */
    private List<String> image_paths, favorite_image_paths;
    ListView listView;
    /**
     * Recreated after each completed download chain. The search view's text-change callback
     * filters through whichever instance was assigned last.
     */
    SearchTitleListAdapter searchTitleAdapter;
    /**
     * The device's Settings.Secure.ANDROID_ID, compared with each favorite's user_id to pick out
     * this device's own favorites.
     */
    String androidId;
    /**
     * Stays null unless the service provider matches one of the names checked in smsNofify; both
     * notify calls check it first.
     */
    private SMSSender smsSender;
    /**
     * Banner ad created in initAds and released in onDestroy.
     */
    private AdView adView;

    @SuppressLint("HardwareIds")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ads SDK is initialized first. initAds, at the end of onCreate, then creates and
        // loads the banner.
        AudienceNetworkAds.initialize(getApplicationContext());
        toolbar = getSupportActionBar();
        toolbar.setTitle("Find Jobs");

        // A one-element array lets the anonymous spinner listener, which may only capture
        // effectively final locals, still change the flag. Each category branch sets element 0 to
        // true before leaving the screen.
        Boolean[] isSelectBoolean = {false};
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        Spinner searchable_spinner = findViewById(R.id.searchable_spinner);
        Spinner job_spinner = findViewById(R.id.job_spinner);
        searchView = findViewById(R.id.search_title);
        listView = findViewById(R.id.find_category_list);

        // Shows the up arrow. Its taps arrive in onOptionsItemSelected as android.R.id.home, which
        // goes to LanguageMenuActivity.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //searchable_spinner
        categories.add("Accounting");
        categories.add("Finance");
        categories.add("Auditing");
        categories.add("Banking");
        categories.add("Insurance");
        categories.add("Garment & Apparel Manufacturing");
        categories.add("HR");
        categories.add("Training");
        categories.add("Office");
        categories.add("Secretary");
        categories.add("Receptionist");
        categories.add("IT-Web");
        categories.add("Software");
        categories.add("DB");
        categories.add("QA");
        categories.add("PM");
        categories.add("Graphics");
        categories.add("Networking");
        categories.add("Mech/Auto/Civil Engineering & Construction");
        categories.add("Sales");
        categories.add("Marketing");
        categories.add("Branding");
        categories.add("Advertising");
        categories.add("Merchandising");
        categories.add("Wharf");
        categories.add("Logistics Ops");
        categories.add("Warehouse & Stores");
        categories.add("Transport");
        categories.add("Travel");
        categories.add("Tourism");
        categories.add("Hotel");
        categories.add("Education");
        categories.add("Other");
        //job_spinner
        job_types.add("Full Time");
        job_types.add("Part Time");
        job_types.add("Internship");
        job_types.add("Freelance");

        // Without an active connection no download starts, and the dialog's only button closes the
        // screen. The spinners and navigation below are still wired up either way.
        if (!isConnect()) {
            alert = new AlertDialog.Builder(this);
            alert.setTitle("My Job");
            alert.setMessage("You do not have an Internet connection");

            alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Only the builder is kept in the field; the shown dialog itself is not stored.
            alert.create().show();
        } else {
            // Starts the unfiltered chain. Its callbacks run on the main thread only after
            // onCreate returns, so androidId, assigned further down, is already set when the
            // favorites are split.
            download_job();
        }
        // Every branch starts another screen and finishes this one. Choosing "find" restarts this
        // same activity, which repeats the connectivity check, the full download and the notifier
        // and ad setup.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.find:
                        toolbar.setTitle("Find Jobs");
                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case R.id.government:
                        toolbar.setTitle("Government Jobs");
                        Intent intent1 = new Intent(MainActivity.this, GovernmentActivity.class);
                        // The government screen receives the fixed type "Government" as its
                        // job_type extra.
                        intent1.putExtra("job_type", "Government");
                        startActivity(intent1);
                        finish();
                        break;
                    case R.id.post:
                        toolbar.setTitle("Post Jobs");
                        Intent i = new Intent(MainActivity.this, PostActivity.class);
                        startActivity(i);
                        finish();
                        break;
                    default:
                        // Returning false for unknown items tells the navigation view not to mark
                        // them as selected.
                        return false;
                }
                return true;
            }
        });

        // Read on every creation and used below to tell this device's favorites apart from
        // everyone else's.
        androidId = Settings.Secure.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both adapters use the platform one-line dropdown row and read the label lists built
        // above.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, categories);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, job_types);
        job_spinner.setAdapter(adapter1);
        // Selecting now, without a listener, keeps the first layout from calling onItemSelected(0).
        job_spinner.setSelection(0, false);

        job_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position parameter is replaced by the spinner's current selection. Example:
                // picking the third entry gives position 2, which downloads with the filter
                // "Internship".
                position = parent.getSelectedItemPosition();
                // With four labels only positions 0 to 3 can occur; the default branch does
                // nothing.
                switch (position) {
                    case 0:
                        download_all_full_part("Full Time");
                        break;
                    case 1:
                        download_all_full_part("Part Time");
                        break;
                    case 2:
                        download_all_full_part("Internship");
                        break;
                    case 3:
                        download_all_full_part("Freelance");
                        break;
                    default:
                        break;
                }
            }

            // Clearing the selection leaves the current list as it is.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Set up the same way as the job spinner: the selection is placed first, then the listener
        // is attached.
        searchable_spinner.setAdapter(adapter);
        searchable_spinner.setSelection(0, false);
        // Choosing a category opens DisplayJobActivity with the chosen label and finishes this
        // screen. selectedItem comes from the callback's position, while the switch uses the
        // spinner's current selection.
        searchable_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int selectedPosition = parent.getSelectedItemPosition();
                // getItemAtPosition returns the label string from the adapter. For position 3, for
                // example, the extra carries "Banking".
                String selectedItem = parent.getItemAtPosition(position).toString();
                switch (selectedPosition) {
                    case 0:
                        isSelectBoolean[0] = true;
                        Intent intent3 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent3.putExtra("category", selectedItem);
                        intent3.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent3);
                        // Finishing here means this screen is not left underneath the category
                        // screen.
                        finish();
                        break;
                    case 1:
                        isSelectBoolean[0] = true;
                        Intent intent2 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent2.putExtra("category", selectedItem);
                        intent2.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent2);
                        finish();
                        break;
                    case 2:
                        isSelectBoolean[0] = true;
                        Intent intent4 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent4.putExtra("category", selectedItem);
                        intent4.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent4);
                        finish();
                        break;
                    case 3:
                        isSelectBoolean[0] = true;
                        Intent intent5 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent5.putExtra("category", selectedItem);
                        intent5.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent5);
                        finish();
                        break;
                    case 4:
                        isSelectBoolean[0] = true;
                        Intent intent6 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent6.putExtra("category", selectedItem);
                        intent6.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent6);
                        finish();
                        break;
                    case 5:
                        isSelectBoolean[0] = true;
                        Intent intent7 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent7.putExtra("category", selectedItem);
                        intent7.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent7);
                        finish();
                        break;
                    case 6:
                        isSelectBoolean[0] = true;
                        Intent intent8 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent8.putExtra("category", selectedItem);
                        intent8.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent8);
                        finish();
                        break;
                    case 7:
                        isSelectBoolean[0] = true;
                        Intent intent9 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent9.putExtra("category", selectedItem);
                        intent9.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent9);
                        finish();
                        break;
                    case 8:
                        isSelectBoolean[0] = true;
                        Intent intent10 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent10.putExtra("category", selectedItem);
                        intent10.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent10);
                        finish();
                        break;
                    case 9:
                        isSelectBoolean[0] = true;
                        Intent intent11 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent11.putExtra("category", selectedItem);
                        intent11.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent11);
                        finish();
                        break;
                    case 10:
                        isSelectBoolean[0] = true;
                        Intent intent12 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent12.putExtra("category", selectedItem);
                        intent12.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent12);
                        finish();
                        break;
                    case 11:
                        isSelectBoolean[0] = true;
                        Intent intent13 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent13.putExtra("category", selectedItem);
                        intent13.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent13);
                        finish();
                        break;
                    case 12:
                        isSelectBoolean[0] = true;
                        Intent intent14 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent14.putExtra("category", selectedItem);
                        intent14.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent14);
                        finish();
                        break;
                    case 13:
                        isSelectBoolean[0] = true;
                        Intent intent15 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent15.putExtra("category", selectedItem);
                        intent15.putExtra("isSelectBoolean", isSelectBoolean);
                        Objects.requireNonNull(MainActivity.this).startActivity(intent15);
                        finish();
                        break;
                    case 14:
                        isSelectBoolean[0] = true;
                        Intent intent16 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent16.putExtra("category", selectedItem);
                        intent16.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent16);
                        finish();
                        break;
                    case 15:
                        isSelectBoolean[0] = true;
                        Intent intent17 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent17.putExtra("category", selectedItem);
                        intent17.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent17);
                        finish();
                        break;
                    case 16:
                        isSelectBoolean[0] = true;
                        Intent intent18 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent18.putExtra("category", selectedItem);
                        intent18.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent18);
                        finish();
                        break;
                    case 17:
                        isSelectBoolean[0] = true;
                        Intent intent19 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent19.putExtra("category", selectedItem);
                        intent19.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent19);
                        finish();
                        break;
                    case 18:
                        isSelectBoolean[0] = true;
                        Intent intent20 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent20.putExtra("category", selectedItem);
                        intent20.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent20);
                        finish();
                        break;
                    case 19:
                        isSelectBoolean[0] = true;
                        Intent intent21 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent21.putExtra("category", selectedItem);
                        intent21.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent21);
                        finish();
                        break;
                    // Positions 20 and 21 share this branch. "Marketing" and "Branding" still each
                    // send their own label, because the text is read from selectedItem.
                    case 20:
                    case 21:
                        isSelectBoolean[0] = true;
                        Intent intent23 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent23.putExtra("category", selectedItem);
                        intent23.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent23);
                        finish();
                        break;
                    case 22:
                        isSelectBoolean[0] = true;
                        Intent intent24 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent24.putExtra("category", selectedItem);
                        intent24.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent24);
                        finish();
                        break;
                    case 23:
                        isSelectBoolean[0] = true;
                        Intent intent25 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent25.putExtra("category", selectedItem);
                        intent25.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent25);
                        finish();
                        break;
                    case 24:
                        isSelectBoolean[0] = true;
                        Intent intent26 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent26.putExtra("category", selectedItem);
                        intent26.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent26);
                        finish();
                        break;
                    case 25:
                        isSelectBoolean[0] = true;
                        Intent intent27 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent27.putExtra("category", selectedItem);
                        intent27.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent27);
                        finish();
                        break;
                    case 26:
                        isSelectBoolean[0] = true;
                        Intent intent28 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent28.putExtra("category", selectedItem);
                        intent28.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent28);
                        finish();
                        break;
                    case 27:
                        isSelectBoolean[0] = true;
                        Intent intent29 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent29.putExtra("category", selectedItem);
                        intent29.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent29);
                        finish();
                        break;
                    case 28:
                        isSelectBoolean[0] = true;
                        Intent intent30 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent30.putExtra("category", selectedItem);
                        intent30.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent30);
                        finish();
                        break;
                    case 29:
                        isSelectBoolean[0] = true;
                        Intent intent31 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent31.putExtra("category", selectedItem);
                        intent31.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent31);
                        finish();
                        break;
                    case 30:
                        isSelectBoolean[0] = true;
                        Intent intent32 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent32.putExtra("category", selectedItem);
                        intent32.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent32);
                        finish();
                        break;
                    case 31:
                        isSelectBoolean[0] = true;
                        Intent intent33 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent33.putExtra("category", selectedItem);
                        intent33.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent33);
                        finish();
                        break;
                    case 32:
                        isSelectBoolean[0] = true;
                        Intent intent34 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent34.putExtra("category", selectedItem);
                        intent34.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent34);
                        finish();
                        break;
                    case 33:
                        isSelectBoolean[0] = true;
                        Intent intent35 = new Intent(MainActivity.this, DisplayJobActivity.class);
                        intent35.putExtra("category", selectedItem);
                        intent35.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(MainActivity.this).startActivity(intent35);
                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The SMS notifier and the banner are set up after all listeners, on every creation.
        smsNofify();
        initAds();
    }

    @Override
    protected void onPause() {
        // A dialog that is showing is dismissed when the screen pauses. Setting the field to null
        // afterwards makes a chain still in flight skip its dismiss in later callbacks; the next
        // chain creates a new dialog before it starts.
        super.onPause();
        if (progress != null)
            if (progress.isShowing())
                progress.dismiss();
        progress = null;
    }

    /**
     * Returns true only when an active network exists and is connected. getActiveNetworkInfo
     * returns null when there is no default network, which counts as offline.
     */
    private boolean isConnect() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null)
            return activeNetwork.isConnected();
        else
            return false;
    }

    /**
     * First download chain. An outer task fetches all jobs, and on success its onPostExecute
     * starts an inner task that fetches favorites and builds the list. The dialog stays up across
     * both tasks and is dismissed by the inner one, or by the outer one on failure.
     */
    private void download_job() {
        // The local task class holds an implicit reference to the activity, which is what the
        // StaticFieldLeak lint warning concerns; the warning is suppressed here.
        @SuppressLint("StaticFieldLeak") class Network extends AsyncTask<String, Void,
                String> {
            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the calling thread inside execute. progress must therefore
                // already be assigned when execute is called, which is why the dialog is created
                // before the task starts.
                super.onPreExecute();
                progress.setTitle(MainActivity.this.getString(R.string.app_name));
                progress.setMessage("Data is Downloading !");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    // A new DefaultHttpClient is made for each request. BasicResponseHandler
                    // returns the body as a string and throws HttpResponseException, an
                    // IOException subtype, for statuses of 300 or above, so error statuses also
                    // end in the catch and a null result.
                    DefaultHttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet("https://jobs.example/myjobs/get_jobs.php");
                    ResponseHandler<String> handler = new BasicResponseHandler();
                    String response = client.execute(get, handler);
                    return response;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // null is the failure signal read by onPostExecute.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // On failure the dialog is dismissed and the favorites task never starts, so the
                // list keeps its previous adapter or stays empty.
                if (s == null) {
                    if (progress != null)
                        progress.dismiss();
                    Toast.makeText(MainActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }
                // All four lists are recreated before parsing, so a later chain never appends to
                // an earlier chain's data. job_responses is replaced again by the parse result
                // straight after.
                job_responses = new ArrayList<>();
                image_paths = new ArrayList<>();
                getJob_responses = new ArrayList<>();
                favorite_image_paths = new ArrayList<>();
                Gson gson = new Gson();
                // The anonymous TypeToken subclass captures the generic type List<JobResponse>, so
                // Gson builds JobResponse elements rather than generic maps.
                Type type = new TypeToken<List<JobResponse>>() {
                }.getType();
                job_responses = gson.fromJson(s, type);
                for (int i = 0; i < job_responses.size(); i++) {
                    // Only jobs whose status equals "True", ignoring letter case, are kept: "true"
                    // and "TRUE" pass, while "False" or any other text is dropped.
                    if (job_responses.get(i).status.equalsIgnoreCase("True"))
                        getJob_responses.add(job_responses.get(i));
                }
                // The inner task is also the search view's query listener, so text changes are
                // routed to the adapter this task builds.
                class FavoriteNetwork extends AsyncTask<String, Void,
                        String> implements SearchView.OnQueryTextListener {
                    /**
                     * The WrongThread lint warning is suppressed on doInBackground; the method
                     * itself only performs the network call and touches no views.
                     */
                    @SuppressLint("WrongThread")
                    @Override
                    protected String doInBackground(String... strings) {
                        try {
                            DefaultHttpClient client = new DefaultHttpClient();
                            HttpGet get = new HttpGet("https://jobs.example/myjobs/get_favorite.php");
                            ResponseHandler<String> handler = new BasicResponseHandler();
                            String response = client.execute(get, handler);
                            return response;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // The dialog is dismissed before the null check, so it closes whether the
                        // favorites fetch succeeds or fails.
                        if (progress != null)
                            if (progress.isShowing())
                                progress.dismiss();
                        // If favorites fail, the jobs already parsed are not shown, since the
                        // adapter is built only further down.
                        if (s == null) {
                            Toast.makeText(MainActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        favoriteResponses = new ArrayList<>();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FavoriteResponse>>() {
                        }.getType();
                        // Gson returns a new parsed list, replacing the empty list created just
                        // above.
                        favoriteResponses = gson.fromJson(s, type);
                        // Example: three favorite records, one of them with this device's user id,
                        // give three entries in image_paths and one in favorite_image_paths.
                        for (int i = 0; i < favoriteResponses.size(); i++) {
                            image_paths.add(favoriteResponses.get(i).image_path);
                            if (androidId.equals(favoriteResponses.get(i).user_id))
                                favorite_image_paths.add(favoriteResponses.get(i).image_path);
                        }
                        // The adapter receives the filtered jobs, both path lists, the raw
                        // favorites and the device id. A new adapter is built each time rather
                        // than updating the old one.
                        searchTitleAdapter = new SearchTitleListAdapter(MainActivity.this,
                                getJob_responses, image_paths, favoriteResponses, favorite_image_paths,
                                androidId);
                        listView.setAdapter(searchTitleAdapter);
                        // Registering this task as the listener replaces any listener from an
                        // earlier chain, so typing always filters the newest adapter.
                        searchView.setOnQueryTextListener(this);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // position comes from the list view and indexes getJob_responses.
                                // setQuery with submit set to true changes the text, which fires
                                // onQueryTextChange and filters the list to that title, then calls
                                // onQueryTextSubmit.
                                String saved_edittext = getJob_responses.get(position).title;
                                searchView.setQuery(saved_edittext, true);
                            }
                        });
                    }

                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        // Returning false leaves submit handling to the SearchView's default
                        // behavior; filtering has already happened on each text change.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // The adapter filters on every text change, including when the text is
                        // cleared to an empty string.
                        searchTitleAdapter.filter(newText);
                        return false;
                    }
                }

                // Started from the outer task's onPostExecute on the main thread, so the favorites
                // request begins only after the jobs reply has been parsed and filtered.
                FavoriteNetwork network = new FavoriteNetwork();
                network.execute();
            }
        }

        // The dialog must exist before execute, because onPreExecute runs synchronously inside
        // that call; onPause may later set this field to null.
        progress = new ProgressDialog(this);
        Network network = new Network();
        network.execute();
    }

    /**
     * Runs the same two-stage chain as download_job, but a job is kept only when its appearance
     * equals job_type ignoring case and its status is "True". job_type is captured by the local
     * task class for use in onPostExecute.
     */
    private void download_all_full_part(final String job_type) {
        @SuppressLint("StaticFieldLeak") class Network extends AsyncTask<String, Void,
                String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.setTitle(MainActivity.this.getString(R.string.app_name));
                progress.setMessage("Data is Downloading !");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    DefaultHttpClient client = new DefaultHttpClient();
                    // Fetches the same endpoint as download_job. The type filtering happens on the
                    // device after the download.
                    HttpGet get = new HttpGet("https://jobs.example/myjobs/get_jobs.php");
                    ResponseHandler<String> handler = new BasicResponseHandler();
                    String response = client.execute(get, handler);
                    return response;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s == null) {
                    if (progress != null)
                        progress.dismiss();
                    Toast.makeText(MainActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }
                job_responses = new ArrayList<>();
                image_paths = new ArrayList<>();
                favorite_image_paths = new ArrayList<>();
                getJob_responses = new ArrayList<>();
                Gson gson = new Gson();
                Type type = new TypeToken<List<JobResponse>>() {
                }.getType();
                // The parse result replaces the empty job_responses list created above;
                // getJob_responses starts empty and is filled only by the loop below.
                job_responses = gson.fromJson(s, type);
                for (int i = 0; i < job_responses.size(); i++) {
                    // Example with job_type "Part Time": a job with appearance "part time" and
                    // status "TRUE" is kept, while one with appearance "Full Time" is skipped
                    // whatever its status.
                    if (job_responses.get(i).appearance.equalsIgnoreCase(job_type)) {
                        if (job_responses.get(i).status.equalsIgnoreCase("True"))
                            getJob_responses.add(job_responses.get(i));
                    }
                }
                // Same favorites task as in download_job. It finishes the chain the same way, but
                // builds the adapter from the type-filtered list.
                class FavoriteNetwork extends AsyncTask<String, Void,
                        String> implements SearchView.OnQueryTextListener {
                    @SuppressLint("WrongThread")
                    @Override
                    protected String doInBackground(String... strings) {
                        try {
                            DefaultHttpClient client = new DefaultHttpClient();
                            HttpGet get = new HttpGet("https://jobs.example/myjobs/get_favorite.php");
                            ResponseHandler<String> handler = new BasicResponseHandler();
                            String response = client.execute(get, handler);
                            return response;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // The dialog is dismissed first, so both success and failure close it,
                        // unless onPause has already cleared the field.
                        if (progress != null)
                            if (progress.isShowing())
                                progress.dismiss();
                        if (s == null) {
                            Toast.makeText(MainActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        favoriteResponses = new ArrayList<>();
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FavoriteResponse>>() {
                        }.getType();
                        favoriteResponses = gson.fromJson(s, type);
                        // Same split as the first chain: every favorite's path goes to
                        // image_paths, and only paths whose user_id equals androidId go to
                        // favorite_image_paths.
                        for (int i = 0; i < favoriteResponses.size(); i++) {
                            image_paths.add(favoriteResponses.get(i).image_path);
                            if (androidId.equals(favoriteResponses.get(i).user_id))
                                favorite_image_paths.add(favoriteResponses.get(i).image_path);
                        }

                        // The adapter gets the type-filtered jobs, so clicks and search work on
                        // that subset.
                        searchTitleAdapter = new SearchTitleListAdapter(MainActivity.this,
                                getJob_responses, image_paths, favoriteResponses, favorite_image_paths,
                                androidId);
                        listView.setAdapter(searchTitleAdapter);
                        // Replaces the query listener from any earlier chain, so search text goes
                        // to this chain's adapter.
                        searchView.setOnQueryTextListener(this);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // Clicking copies the title of the job at that position into the
                                // search field and submits it.
                                String saved_edittext = getJob_responses.get(position).title;
                                searchView.setQuery(saved_edittext, true);
                            }
                        });
                    }

                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // The filter runs against the adapter from the most recent chain.
                        searchTitleAdapter.filter(newText);
                        return false;
                    }
                }
                // Started on the main thread after the job filter, as in download_job.
                FavoriteNetwork network = new FavoriteNetwork();
                network.execute();
            }
        }

        // As in download_job, the dialog must exist before execute runs onPreExecute.
        progress = new ProgressDialog(this);
        Network network = new Network();
        network.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the options menu that holds the power item handled below.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow opens LanguageMenuActivity, finishes this screen, then falls through to the
        // superclass handler. The power item returns true without calling it.
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(this, LanguageMenuActivity.class));
                finish();
                break;
            case R.id.power:
                logout();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends the whole process with System.exit(0) instead of finishing activities, so nothing after
     * the call runs.
     */
    private void logout() {

        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes this activity, then LanguageMenuActivity is started, so back
        // always leads there.
        super.onBackPressed();
        startActivity(new Intent(this, LanguageMenuActivity.class));
        finish();
    }

    /**
     * Picks a sender from the provider string returned by SMSNotifireUtils. Four provider strings
     * select a USSDDialer, one other selects an AppSMSSender, and any other provider leaves
     * smsSender null, so nothing is sent. Both senders get the same Param built from the yes and
     * no strings.
     */
    private void smsNofify() {
        Param params = new Param(getResources().getString(R.string.yes),
                getResources().getString(R.string.no));

        String serviceProvider = SMSNotifireUtils.getServiceProvider(this);
        // Matching ignores letter case, so the provider string must equal one of these entries
        // apart from case.
        if ("SRI DIALOG".equalsIgnoreCase(serviceProvider)
                || "DIALOG".equalsIgnoreCase(serviceProvider)
                || "413002".equalsIgnoreCase(serviceProvider)
                || "Hutch".equalsIgnoreCase(serviceProvider)) {
            smsSender = new USSDDialer(this, SMSUtils.getUSSDOperators(), params);
        } else if ("Mobitel".equalsIgnoreCase(serviceProvider)) {
            smsSender = new AppSMSSender(this, SMSUtils.getMessageOperatorsForRAKIYA(), params);
        }

        // The first notify call passes null as its first argument; the permission callback below
        // repeats the call with the sms_dis_msg string.
        if (smsSender != null) {
            smsSender.smsNotify(null, getResources().getString(R.string.app_name));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[]
            grantResults) {
        // Only request code 101 is handled; other codes are ignored and the superclass is not
        // called.
        switch (requestCode) {
            case 101: {
                // The grant array can be empty when the request is interrupted, so its length is
                // checked before the first result is read.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    if (smsSender != null) {
                        // After a grant, the notify call is repeated, now with the sms_dis_msg
                        // string as its first argument.
                        smsSender.smsNotify(getResources().getString(R.string.sms_dis_msg),
                                getResources().getString(R.string.app_name));
                    }
                }
            }
        }
    }

    private void initAds(){
        // The placement id comes from a string resource, and BANNER_HEIGHT_50 requests a 50dp-high
        // banner.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adsBar = findViewById(R.id.adsBar);
        // The banner is added to the adsBar container before loading starts, so it appears there
        // once an ad arrives.
        adsBar.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed before the superclass call. The null check covers a screen
        // whose creation ended before initAds ran.
        if(adView != null)
            adView.destroy();
        super.onDestroy();
    }
}
