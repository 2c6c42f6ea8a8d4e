/*
 * Runs the Sinhala-language job search screen. On start it checks connectivity, then downloads the
 * job list and the favorites list one after the other on background tasks, keeps the active jobs
 * and shows them in a searchable list. Two spinners drive the screen: picking a category opens
 * SinhalaDisplayJobActivity with an English category key, and picking a job type re-downloads the
 * jobs and keeps only those of that type. Both download paths write the same fields (the job
 * lists, the image path lists, the adapter and the progress dialog), so whichever finishes last
 * decides what the list shows. The screen also picks an SMS or USSD notifier from the network
 * operator name, places a banner ad, and sends the bottom navigation, home and back actions to
 * other activities.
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
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvirix.hp.myjobmobileappproject.adapter.SearchTitleListAdapter;
import com.welvirix.hp.myjobmobileappproject.response.FavoriteResponse;
import com.welvirix.hp.myjobmobileappproject.response.JobResponse;
import com.welvirix.hp.myjobmobileappproject.subclass.SinhalaGovernmentActivity;
import com.welvirix.hp.myjobmobileappproject.subclass.SinhalaPostActivity;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SinhalaMainActivity extends AppCompatActivity {

    /**
     * Holds the device's Settings.Secure.ANDROID_ID. It is compared with each favorite's user_id
     * to find the favorites that belong to this device, and it is passed to the list adapter.
     */
    String androidId;
    /**
     * Sinhala labels for the category spinner. Their order must match the case numbers in the
     * category listener, which maps each position to an English category key.
     */
    private List<String> categories = new ArrayList<>();
    /**
     * Labels for the job type spinner. Positions 0 to 3 match the strings that the job type
     * listener passes to download_all_full_part.
     */
    private List<String> job_types = new ArrayList<>();
    /**
     * job_responses holds every job parsed from the server, and getJob_responses holds only the
     * jobs kept by the current filter. getJob_responses backs the adapter and the row-click lookup
     * by position.
     */
    private List<JobResponse> getJob_responses,job_responses;
    /**
     * Favorites parsed from the second request of each download; the list is replaced on every
     * download.
     */
    private List<FavoriteResponse> favoriteResponses;
    SearchTitleListAdapter searchTitleAdapter;
    SearchView searchView;
    ListView listView;
    AlertDialog.Builder alert;
    /**
     * Shared by both download paths. Each call stores a new dialog here, and the nested favorites
     * task dismisses whichever dialog the field holds when that task finishes.
     */
    private ProgressDialog progress;
    private ActionBar toolbar;
    /**
     * Stays null unless the operator name matches a branch in smsNofify. Both smsNofify and
     * onRequestPermissionsResult check it before use.
     */
    private SMSSender smsSender;
    /**
     * image_paths collects the image_path of every favorite record, and favorite_image_paths only
     * those whose user_id equals androidId. Both lists are reset at the start of each job parse
     * and filled by the favorites task.
     */
    private List<String> image_paths,favorite_image_paths;
    /**
     * Kept as a field so onDestroy can release the banner.
     */
    private AdView adView;

    @SuppressLint("HardwareIds")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sinhala_main);

        toolbar = getSupportActionBar();
        toolbar.setTitle("රැකියාවක් සොයන්න");
        // One-element array, so the anonymous spinner listener can write to it. Java requires
        // captured locals to be effectively final, but the array's contents may still change.
        final Boolean[] isSelectBoolean = {false};

        BottomNavigationView bottomNavigationView=findViewById(R.id.bottom_navigation);
        Spinner spinner = findViewById(R.id.searchable_spinner);
        Spinner jobSpinner = findViewById(R.id.job_spinner);
        searchView = findViewById(R.id.search_title);
        listView = findViewById(R.id.find_category_list);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 32 labels at positions 0 to 31. Inserting or reordering one label shifts the meaning of
        // every later case in the category listener.
        categories.add("ගිණුම්කරණය");
        categories.add("මූල්‍ය");
        categories.add("විගණන");
        categories.add("බැංකු");
        categories.add("රක්ෂණ");
        categories.add("ඇඟළුම්");
        categories.add("මානව සම්පත්");
        categories.add("පුහුණු");
        categories.add("කාර්‍යාල");
        categories.add("ලේකම්");
        categories.add("පිළිගැනීමේ නිලධාරී");
        categories.add("තොරතුරු තාක්ෂණ - වෙබ්");
        categories.add("මෘදුකාංග");
        categories.add("දත්ත පද්ධති");
        categories.add("තත්ත්ව පරීක්ෂක");
        categories.add("ව්‍යාපෘති කළමණාකරු");
        categories.add("ග්‍රැෆික්");
        categories.add("පරිගණක ජාල");
        categories.add("සිවිල් ඉන්ජිනේරු");
        categories.add("වෙළඳ");
        categories.add("ප්‍රවර්ධන");
        categories.add("නාමකරණ");
        categories.add("විකුණුම් නිලධාරී");
        categories.add("රේගු");
        categories.add("සැපයුම්");
        categories.add("ගභඩා");
        categories.add("ප්‍රවාහන");
        categories.add("චාරිකා");
        categories.add("සංචාරක");
        categories.add("හෝටල්");
        categories.add("අධ්‍යාපන");
        categories.add("වෙනත්");

        // Spelled exactly as the values download_all_full_part compares, ignoring case, with each
        // job's appearance field.
        job_types.add("Full Time");
        job_types.add("Part Time");
        job_types.add("Internship");
        job_types.add("Freelance");

        // Without a connection, the download is skipped and a dialog is shown whose only button
        // finishes the activity. The rest of onCreate still runs, so the spinners, navigation,
        // notifier and ad are set up anyway.
        if (!isConnect()) {
            alert = new AlertDialog.Builder(this);
            alert.setTitle("My Job");
            alert.setMessage("ඔබට අන්තර්ජාල සම්බන්ධතාවයක් නොමැත");
            alert.setPositiveButton("පිටවීම", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.create().show();
        } else {
            // Starts the asynchronous chain and returns at once. Its callbacks run on the main
            // thread only after onCreate has returned.
            download_job();
        }

        // Every branch starts its target activity and then finishes this one, so this instance is
        // not left behind it. Returning true marks the item as selected; an unknown id falls
        // through to false.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.find:
                        toolbar.setTitle("රැකියාවක් සොයන්න");
                        // The find tab restarts this same activity, which reloads all jobs from
                        // scratch.
                        Intent main = new Intent(SinhalaMainActivity.this, SinhalaMainActivity.class);
                        startActivity(main);
                        finish();
                        return true;
                    case R.id.government:
                        toolbar.setTitle("රජයේ රැකියා");
                        Intent government = new Intent(SinhalaMainActivity.this, SinhalaGovernmentActivity.class);
                        government.putExtra("job_type","Government");
                        startActivity(government);
                        finish();
                        return true;
                    case R.id.post:
                        toolbar.setTitle("රැකියා පළ කරන්න");
                        Intent post = new Intent(SinhalaMainActivity.this, SinhalaPostActivity.class);
                        startActivity(post);
                        finish();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        // Read after download_job has started but before any of its callbacks can run.
        // onPostExecute is posted to the main thread, which is still busy in onCreate, so
        // androidId is set by the time the favorites task compares it.
        androidId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Both spinners use the platform one-line dropdown layout. The adapter positions are the
        // same indexes the listeners switch on.
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, categories));
        jobSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, job_types));
        // Selecting now, without a listener, keeps the first layout from calling onItemSelected(0).
        spinner.setSelection(0, false);
        jobSpinner.setSelection(0, false);

        // Each user choice refilters by downloading the full job list again. For example, choosing
        // position 2 calls download_all_full_part("Internship"), which keeps only active jobs
        // whose appearance equals Internship, ignoring case.
        jobSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Switches on the spinner's current position rather than the argument i; both name
                // the chosen row. A position outside 0 to 3 matches no case, and nothing happens.
                switch (jobSpinner.getSelectedItemPosition()) {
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
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Any category choice leaves this screen. It opens SinhalaDisplayJobActivity with the
        // English key for that row and job_type set to Category_list, then finishes. For example,
        // row 5 sends Garment & Apparel Manufacturing.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // The case number is the row index in categories. The extra sent is an English
                // key, not the Sinhala label on screen, so the two lists are kept in step only by
                // their order.
                switch (spinner.getSelectedItemPosition()) {
                    case 0:
                        isSelectBoolean[0] =true;
                        Intent accounting = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        accounting.putExtra("category", "Accounting");
                        accounting.putExtra("job_type", "Category_list");
                        // finish() after startActivity removes this screen, so it is not kept
                        // behind the job display activity.
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(accounting);
                        finish();
                        break;
                    case 1:
                        isSelectBoolean[0] =true;
                        Intent financial = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        financial.putExtra("category", "Finance");
                        financial.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(financial);
                        finish();
                        break;
                    case 2:
                        isSelectBoolean[0] =true;
                        Intent auditing = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        auditing.putExtra("category", "Auditing");
                        auditing.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(auditing);
                        finish();
                        break;
                    case 3:
                        isSelectBoolean[0] =true;
                        Intent banking = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        banking.putExtra("category", "Banking");
                        banking.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(banking);
                        finish();
                        break;
                    case 4:
                        isSelectBoolean[0] =true;
                        Intent insurance = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        insurance.putExtra("category", "Insurance");
                        insurance.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(insurance);
                        finish();
                        break;
                    case 5:
                        isSelectBoolean[0] =true;
                        Intent textile = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        textile.putExtra("category", "Garment & Apparel Manufacturing");
                        textile.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(textile);
                        finish();
                        break;
                    case 6:
                        isSelectBoolean[0] =true;
                        Intent hr = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        hr.putExtra("category", "HR");
                        hr.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(hr);
                        finish();
                        break;
                    case 7:
                        isSelectBoolean[0] =true;
                        Intent training = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        training.putExtra("category", "Training");
                        training.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(training);
                        finish();
                        break;
                    case 8:
                        isSelectBoolean[0] =true;
                        Intent office = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        office.putExtra("category", "Office");
                        office.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(office);
                        finish();
                        break;
                    case 9:
                        isSelectBoolean[0] =true;
                        Intent secretarial = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        secretarial.putExtra("category", "Secretary");
                        secretarial.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(secretarial);
                        finish();
                        break;
                    case 10:
                        isSelectBoolean[0] =true;
                        Intent reception = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        reception.putExtra("category", "Receptionist");
                        reception.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(reception);
                        finish();
                        break;
                    case 11:
                        isSelectBoolean[0] =true;
                        Intent itWeb = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        itWeb.putExtra("category", "IT-Web");
                        itWeb.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(itWeb);
                        finish();
                        break;
                    case 12:
                        isSelectBoolean[0] =true;
                        Intent software = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        software.putExtra("category", "Software");
                        software.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(software);
                        finish();
                        break;
                    case 13:
                        isSelectBoolean[0] =true;
                        Intent db = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        db.putExtra("category", "DB");
                        db.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(db);
                        finish();
                        break;
                    case 14:
                        isSelectBoolean[0] =true;
                        Intent qa = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        qa.putExtra("category", "QA");
                        qa.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(qa);
                        finish();
                        break;
                    case 15:
                        isSelectBoolean[0] =true;
                        Intent pm = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        pm.putExtra("category", "PM");
                        pm.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(pm);
                        finish();
                        break;
                    case 16:
                        isSelectBoolean[0] =true;
                        Intent adServices = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        adServices.putExtra("category", "Graphics");
                        adServices.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(adServices);
                        finish();
                        break;
                    case 17:
                        isSelectBoolean[0] =true;
                        Intent itTechnical = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        itTechnical.putExtra("category", "Networking");
                        itTechnical.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(itTechnical);
                        finish();
                        break;
                    case 18:
                        isSelectBoolean[0] =true;
                        Intent mechanical = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        mechanical.putExtra("category", "Mech/Auto/Civil Engineering & Construction");
                        mechanical.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(mechanical);
                        finish();
                        break;
                    case 19:
                        isSelectBoolean[0] =true;
                        Intent civil = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        civil.putExtra("category", "Sales");
                        civil.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(civil);
                        finish();
                        break;
                    case 20:
                        isSelectBoolean[0] =true;
                        Intent engineeringCon = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        engineeringCon.putExtra("category", "Marketing");
                        engineeringCon.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(engineeringCon);
                        finish();
                        break;
                    case 21:
                        isSelectBoolean[0] =true;
                        Intent electrical = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        electrical.putExtra("category", "Branding");
                        electrical.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(electrical);
                        finish();
                        break;
                    case 22:
                        isSelectBoolean[0] =true;
                        Intent maintenance = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        maintenance.putExtra("category", "Merchandising");
                        maintenance.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(maintenance);
                        finish();
                        break;
                    case 23:
                        isSelectBoolean[0] =true;
                        Intent selCuttingFinishing = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        selCuttingFinishing.putExtra("category", "Wharf");
                        selCuttingFinishing.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(selCuttingFinishing);
                        finish();
                        break;
                    case 24:
                        isSelectBoolean[0] =true;
                        Intent procurement = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        procurement.putExtra("category", "Logistics Ops");
                        procurement.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(procurement);
                        finish();
                        break;
                    case 25:
                        isSelectBoolean[0] =true;
                        Intent quality = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        quality.putExtra("category", "Warehouse & Stores");
                        quality.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(quality);
                        finish();
                        break;
                    case 26:
                        isSelectBoolean[0] =true;
                        Intent printLang = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        printLang.putExtra("category", "Transport");
                        printLang.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(printLang);
                        finish();
                        break;
                    case 27:
                        isSelectBoolean[0] =true;
                        Intent travel = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        travel.putExtra("category", "Travel");
                        travel.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(travel);
                        finish();
                        break;
                    case 28:
                        isSelectBoolean[0] =true;
                        Intent tourism = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        tourism.putExtra("category", "Tourism");
                        tourism.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(tourism);
                        finish();
                        break;
                    case 29:
                        isSelectBoolean[0] =true;
                        Intent hotel = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        hotel.putExtra("category", "Hotel");
                        hotel.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(hotel);
                        finish();
                        break;
                    case 30:
                        isSelectBoolean[0] =true;
                        Intent education = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        education.putExtra("category", "Education");
                        education.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(education);
                        finish();
                        break;
                    case 31:
                        isSelectBoolean[0] =true;
                        Intent other = new Intent(SinhalaMainActivity.this, SinhalaDisplayJobActivity.class);
                        other.putExtra("category", "Other");
                        other.putExtra("job_type", "Category_list");
                        Objects.requireNonNull(SinhalaMainActivity.this).startActivity(other);
                        finish();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs after the spinners are wired. The grant for request code 101 is handled in
        // onRequestPermissionsResult, which calls the notifier again.
        smsNofify();
        // Ad setup runs last and needs only the adsBar view from the layout set above.
        initAds();
    }


    /**
     * Loads every active job and then the favorites list, in that order, on two nested AsyncTasks,
     * and builds the searchable list once both have arrived. The progress dialog stays up across
     * both requests. It closes either when the first request fails or when the favorites task
     * finishes.
     */
    private void download_job(){
        progress = new ProgressDialog(this);

        // A local class, so its callbacks can reach the activity's fields and the progress dialog
        // directly.
        @SuppressLint("StaticFieldLeak") class Network extends AsyncTask<String,Void,String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.setTitle(getString(R.string.app_name));
                progress.setMessage("දත්ත බාගත වෙමින් පවති !");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
            }

            @Override
            protected String doInBackground(String... voids) {
                try {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet("https://myjobs-api.example/myjobs/get_jobs.php");
                    ResponseHandler<String> responseHandler = new BasicResponseHandler();
                    String json = httpClient.execute(httpGet, responseHandler);
                    return json;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(final String json) {
                super.onPostExecute(json);
                // On failure, the dialog is dismissed here and the favorites task is never
                // started, so the list keeps whatever adapter it had before.
                if (json == null) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(SinhalaMainActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }
                // The lists are replaced rather than cleared, so an adapter built from an earlier
                // download keeps its own references.
                job_responses = new ArrayList<>();
                image_paths = new ArrayList<>();
                getJob_responses = new ArrayList<>();
                favorite_image_paths = new ArrayList<>();
                // Gson builds a List<JobResponse> from the JSON array, using the TypeToken's
                // generic type. The result replaces the list assigned just before.
                job_responses = new Gson().fromJson(json, new TypeToken<List<JobResponse>>() {
                }.getType());

                // Keeps jobs whose status reads True in any letter case. For example, with
                // statuses True, FALSE and true, the first and third jobs are kept.
                for (int i = 0; i < job_responses.size(); i++) {
                    if (job_responses.get(i).status.equalsIgnoreCase("True")) {
                        getJob_responses.add(job_responses.get(i));
                    }
                }
                // Second stage, started only after the jobs are parsed, so getJob_responses is
                // complete before the adapter is built from it. The same object also becomes the
                // SearchView's text listener once the list is shown.
                @SuppressLint("StaticFieldLeak") class FavoriteNetwork extends AsyncTask<String, Void, String> implements SearchView.OnQueryTextListener {
                    @SuppressLint("WrongThread")
                    @Override
                    protected String doInBackground(String... voids) {
                        try {
                            DefaultHttpClient httpClient = new DefaultHttpClient();
                            HttpGet httpGet = new HttpGet("https://myjobs-api.example/myjobs/get_favorite.php");
                            ResponseHandler<String> responseHandler = new BasicResponseHandler();
                            String json = httpClient.execute(httpGet, responseHandler);
                            return json;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String json) {
                        super.onPostExecute(json);
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (json == null) {
                            Toast.makeText(SinhalaMainActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        favoriteResponses=new ArrayList<>();
                        favoriteResponses = new Gson().fromJson(json, new TypeToken<List<FavoriteResponse>>() {
                        }.getType());

                        // One pass fills both path lists. Every favorite adds its image_path to
                        // image_paths, and those whose user_id equals androidId also add it to
                        // favorite_image_paths. For example, with favorites from two other users
                        // and one from this device, image_paths gets three entries and
                        // favorite_image_paths gets one.
                        for (int j=0;j<favoriteResponses.size();j++){
                            image_paths.add(favoriteResponses.get(j).image_path);
                            if(androidId.equals(favoriteResponses.get(j).user_id)){
                                favorite_image_paths.add(favoriteResponses.get(j).image_path);
                            }
                        }
                        // Built only after both requests succeed. The query listener is attached
                        // after the adapter exists, because onQueryTextChange calls
                        // searchTitleAdapter.filter.
                        searchTitleAdapter = new SearchTitleListAdapter(SinhalaMainActivity.this, getJob_responses,image_paths,favoriteResponses,favorite_image_paths,androidId);
                        listView.setAdapter(searchTitleAdapter);
                        searchView.setOnQueryTextListener(this);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Tapping a row puts that job's title into the search box and
                                // submits it. The text change also reaches onQueryTextChange,
                                // which filters the list by that title. The position is looked up
                                // in getJob_responses, the list the adapter was built from.
                                searchView.setQuery(getJob_responses.get(position).title, true);
                            }
                        });
                    }

                    @Override
                    public boolean onQueryTextSubmit(String newText) {
                        // Returning false lets the SearchView handle the submission itself;
                        // filtering already happens as the text changes.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Each text change reruns the adapter's filter with the whole current
                        // text.
                        searchTitleAdapter.filter(newText);
                        return false;
                    }
                }
                new FavoriteNetwork().execute();
            }
        }
        new Network().execute();
    }

    /**
     * True only when an active network exists and reports itself connected. getActiveNetworkInfo
     * returns null when there is no network, which counts as offline.
     */
    private boolean isConnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Same two-stage download as download_job, but keeps only active jobs whose appearance matches
     * job_type, ignoring case. For example, Full Time keeps a job whose appearance is full time.
     * Called from the job type spinner on each user choice.
     */
    private void download_all_full_part(final String job_type){
        // Replaces the shared dialog field, so a task from an earlier download that finishes later
        // dismisses this dialog instead of its own.
        progress = new ProgressDialog(this);

        @SuppressLint("StaticFieldLeak") class Network extends AsyncTask<String,Void,String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.setTitle(getString(R.string.app_name));
                progress.setMessage("දත්ත බාගත වෙමින් පවති !");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
            }

            @Override
            protected String doInBackground(String... voids) {
                try {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet("https://myjobs-api.example/myjobs/get_jobs.php");
                    ResponseHandler<String> responseHandler = new BasicResponseHandler();
                    String json = httpClient.execute(httpGet, responseHandler);
                    return json;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(final String json) {
                super.onPostExecute(json);
                if (json == null) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(SinhalaMainActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }
                // Resets every list field, including favorite_image_paths, so this device's
                // favorites are rebuilt from the new favorites response.
                job_responses = new ArrayList<>();
                image_paths = new ArrayList<>();
                favorite_image_paths = new ArrayList<>();
                getJob_responses = new ArrayList<>();
                job_responses = new Gson().fromJson(json, new TypeToken<List<JobResponse>>() {
                }.getType());

                for (int i = 0; i < job_responses.size(); i++) {
                    // Both conditions must hold: a job of the right type whose status is not True
                    // is dropped.
                    if (job_responses.get(i).appearance.equalsIgnoreCase(job_type) && job_responses.get(i).status.equalsIgnoreCase("True")) {
                        getJob_responses.add(job_responses.get(i));
                    }
                }
                // Works like the favorites stage in download_job. The adapter and search listener
                // it installs replace any set by an earlier download.
                @SuppressLint("StaticFieldLeak") class FavoriteNetwork extends AsyncTask<String, Void, String> implements SearchView.OnQueryTextListener {
                    @SuppressLint("WrongThread")
                    @Override
                    protected String doInBackground(String... voids) {
                        try {
                            DefaultHttpClient httpClient = new DefaultHttpClient();
                            HttpGet httpGet = new HttpGet("https://myjobs-api.example/myjobs/get_favorite.php");
                            ResponseHandler<String> responseHandler = new BasicResponseHandler();
                            String json = httpClient.execute(httpGet, responseHandler);
                            return json;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String json) {
                        super.onPostExecute(json);
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (json == null) {
                            Toast.makeText(SinhalaMainActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        favoriteResponses=new ArrayList<>();
                        favoriteResponses = new Gson().fromJson(json, new TypeToken<List<FavoriteResponse>>() {
                        }.getType());

                        for (int j=0;j<favoriteResponses.size();j++){
                            image_paths.add(favoriteResponses.get(j).image_path);
                            if(androidId.equals(favoriteResponses.get(j).user_id)){
                                favorite_image_paths.add(favoriteResponses.get(j).image_path);
                            }
                        }
                        searchTitleAdapter = new SearchTitleListAdapter(SinhalaMainActivity.this, getJob_responses,image_paths,favoriteResponses,favorite_image_paths,androidId);

                        listView.setAdapter(searchTitleAdapter);
                        searchView.setOnQueryTextListener(this);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Looks up the title in this download's getJob_responses, the same
                                // list passed to the adapter above.
                                searchView.setQuery(getJob_responses.get(position).title, true);
                            }
                        });
                    }

                    @Override
                    public boolean onQueryTextSubmit(String newText) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        searchTitleAdapter.filter(newText);
                        return false;
                    }
                }

                new FavoriteNetwork().execute();
            }
        }
        new Network().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu, which provides the power item handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.power) {
            logout();
            return true;
        } else if (id == android.R.id.home) {
            startActivity(new Intent(this, LanguageMenuActivity.class));
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void logout() {
        // System.exit stops the whole process at once, without the usual lifecycle callbacks such
        // as onDestroy.
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, LanguageMenuActivity.class));
        finish();
    }

    /**
     * Picks a notifier from the operator name reported by SMSNotifireUtils. The first group of
     * four names selects a USSDDialer with the USSD operator list, and the last name selects an
     * AppSMSSender with the message operator list. Any other name leaves smsSender null, so no
     * notification is attempted. Both senders get a Param holding the localized yes and no labels.
     */
    private void smsNofify() {
        SMSUtils.getMessageOperatorsForRAKIYA();
        Param param = new Param(getResources().getString(R.string.yes),getResources().getString(R.string.no));
        String serviceProviderName = SMSNotifireUtils.getServiceProvider(this);

        if ("SRI DIALOG".equalsIgnoreCase(serviceProviderName) || "DIALOG".equalsIgnoreCase(serviceProviderName) || "413002".equalsIgnoreCase(serviceProviderName) || "Hutch".equalsIgnoreCase(serviceProviderName)) {
            smsSender = new USSDDialer(this, SMSUtils.getUSSDOperators(), param);
        } else if ("Mobitel".equalsIgnoreCase(serviceProviderName)) {
            smsSender = new AppSMSSender(this, SMSUtils.getMessageOperatorsForRAKIYA(), param);
        }

        if(smsSender!=null){
            // Sends with a null message and the app name; the permission callback repeats the call
            // with the sms_dis_msg text.
            smsSender.smsNotify(null,getResources().getString(R.string.app_name));
        }
    }


    @Override

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 101: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if(smsSender!=null){
                        smsSender.smsNotify(getResources().getString(R.string.sms_dis_msg),getResources().getString(R.string.app_name));
                    }
                }

                return;
            }

        }

    }

    /**
     * Creates a 50dp-high banner from the fb_banner_ad_id string, adds it to the adsBar layout and
     * starts loading. The view is kept in adView so onDestroy can release it.
     */
    private void initAds() {


        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);

        LinearLayout adsBar = findViewById(R.id.adsBar);
        adsBar.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        if(adView!=null)
            adView.destroy();
        super.onDestroy();
    }
}
