/*
 * Shows the active job postings for one sector in a single-column list, with the sector taken from
 * the "job_type" intent extra, and offers buttons to narrow the list to full-time or part-time
 * postings. Each load runs two chained background tasks. The first downloads every job and keeps
 * the matches, then starts the second, which downloads every favorite record, collects image paths
 * and builds the adapter. Both tasks write into the activity's list fields, so the adapter is
 * built only after the second finishes. Back and the up arrow both return to the main screen.
 */
package com.welvirix.hp.myjobmobileappproject.subclass;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.innovazense.fbadsadapter.FBNativeAdAdapter;
import com.welvirix.hp.myjobmobileappproject.MainActivity;
import com.welvirix.hp.myjobmobileappproject.R;
import com.welvirix.hp.myjobmobileappproject.adapter.SearchTitleAdapter;
import com.welvirix.hp.myjobmobileappproject.response.FavoriteResponse;
import com.welvirix.hp.myjobmobileappproject.response.JobResponse;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.ResponseHandler;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GovernmentActivity extends AppCompatActivity {

    /**
     * image_paths gathers the image path of every favorite record whoever owns it;
     * my_favorite_image_path keeps only those whose user_id equals this device's ANDROID_ID. For
     * example, three records with two matching give sizes 3 and 2.
     */
    private List<String> image_paths, my_favorite_image_path;
    private RecyclerView listView;
    /**
     * jobResponses is the whole parsed download; getJobResponses is the filtered subset handed to
     * the adapter.
     */
    private List<JobResponse> jobResponses,getJobResponses;
    private List<FavoriteResponse> favoriteResponses;
    /**
     * Replaced at the start of every load; the nested tasks read this field when they run, not a
     * copy taken at creation.
     */
    private ProgressDialog progress;
    String job_type,androidId;

    SearchTitleAdapter searchTitleAdapter;

    private String favorite_appearance,favorite_job_title,favorite_description,favorite_job_image_link,
            favorite_job_email, favorite_contact,favorite_job_logo,favorite_job_category,favorite_deadline,
            favorite_district, favorite_sector, favorite_publish_date;

    @SuppressLint("HardwareIds")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_government);

        //Link to tool bar
        getSupportActionBar().setTitle("Government Jobs");
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Button all = findViewById(R.id.job_all);
        final Button full = findViewById(R.id.job_full);
        final Button part = findViewById(R.id.job_part);
        listView = findViewById(R.id.dis_job_list);

        // A span count of one makes the grid a plain vertical list with one item per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        listView.setLayoutManager(gridLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setNestedScrollingEnabled(false);

        // Read before the first load, so it is already set when the favorites callback compares
        // each user_id against it.
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        //get all job in list
        get_government_job();

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights the pressed button, resets the other two, then reloads the sector
                // list with no appearance filter.
                all.setBackgroundResource(android.R.color.holo_blue_light);
                full.setBackgroundResource(R.color.colorPrimary2);
                part.setBackgroundResource(R.color.colorPrimary2);

                get_government_job();

            }
        });

        full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                full.setBackgroundResource(android.R.color.holo_blue_light);
                all.setBackgroundResource(R.color.colorPrimary2);
                part.setBackgroundResource(R.color.colorPrimary2);

                // This string is matched against each posting's appearance ignoring case, so it
                // must equal the server's wording apart from letter case.
                get_full_part_government("Full Time");

            }
        });

        part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                part.setBackgroundResource(android.R.color.holo_blue_light);
                all.setBackgroundResource(R.color.colorPrimary2);
                full.setBackgroundResource(R.color.colorPrimary2);

                get_full_part_government("Part Time");
            }
        });
    }

    private void get_government_job() {
        progress = new ProgressDialog(this);
        // Local task: onPreExecute shows the spinner on the UI thread, doInBackground fetches the
        // job list off it, and onPostExecute filters the result and starts the favorites download.
        @SuppressLint("StaticFieldLeak") class JobNetwork extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.setTitle(getString(R.string.app_name));
                progress.setMessage("Data is Downloading!");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();

            }

            @Override
            protected String doInBackground(String... strings) {
                //server link of file location
                String link = "https://jobs-api.example/myjobs/get_jobs.php";
                String data = null;
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(link);
                    ResponseHandler<String> responseHandler = new BasicResponseHandler();
                    // BasicResponseHandler returns the body as a string and throws an IOException
                    // subclass on a non-2xx status, so any HTTP or network failure makes this
                    // method return null.
                    data = client.execute(get, responseHandler);
                    return data;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A null body means the download failed; the dialog is closed here because the
                // favorites task, which would otherwise close it, never starts.
                if (s == null) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(GovernmentActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }
                // The lists are recreated before the favorites task starts, so entries from an
                // earlier load never carry into this load's image path lists.
                jobResponses = new ArrayList<>();
                image_paths = new ArrayList<>();
                my_favorite_image_path = new ArrayList<>();
                getJobResponses = new ArrayList<>();

                jobResponses = new Gson().fromJson(s, new TypeToken<List<JobResponse>>() {
                }.getType());

                // The extra named job_type carries the sector to match, not the full-time or
                // part-time choice.
                String sector_name = getIntent().getStringExtra("job_type");

                for (int i = 0; i < jobResponses.size(); i++) {

                    // A posting is kept only if its sector equals the extra ignoring case, so
                    // "ABC" matches "abc", and its status is "True" in any letter case.
                    if (jobResponses.get(i).sector.equalsIgnoreCase(sector_name) && jobResponses.get(i).status.equalsIgnoreCase("True")) {

                        getJobResponses.add(jobResponses.get(i));
                    }
                }

                // Chained from the first task's callback, so favorites are fetched only after
                // getJobResponses has been filled.
                @SuppressLint("StaticFieldLeak") class Network extends AsyncTask<String, Void, String> {

                    @SuppressLint("WrongThread")
                    @Override
                    protected String doInBackground(String... strings) {
                        //server link of file location
                        String link = "https://jobs-api.example/myjobs/get_favorite.php";
                        String data = null;
                        try {
                            HttpClient client = new DefaultHttpClient();
                            HttpGet get = new HttpGet(link);
                            ResponseHandler<String> responseHandler = new BasicResponseHandler();
                            data = client.execute(get, responseHandler);
                            return data;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return data;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // Dismissed before the null check, so the dialog closes whether or not
                        // this download succeeded.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (s == null) {
                            Toast.makeText(GovernmentActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        favoriteResponses = new ArrayList<>();

                        favoriteResponses = new Gson().fromJson(s, new TypeToken<List<FavoriteResponse>>() {
                        }.getType());

                        for (int i = 0; i < favoriteResponses.size(); i++) {

                            // Every favorite's image path is added, not only this device's, so the
                            // adapter receives both the full list and the device's own subset.
                            image_paths.add(favoriteResponses.get(i).image_path);

                            // androidId is the receiver, so a favorite with a null user_id simply
                            // compares as not equal.
                            if (androidId.equals(favoriteResponses.get(i).user_id)) {
                                my_favorite_image_path.add(favoriteResponses.get(i).image_path);
                            }
                        }

                        // Called only here, after both the filtered jobs and both image path lists
                        // are filled; building the adapter earlier would show the jobs without
                        // their favorite data.
                        setAdapterToView();

                    }
                }
                new Network().execute();

            }
        }
        new JobNetwork().execute();
    }

    private void setAdapterToView() {
        // Passes the filtered jobs, both image path lists, the parsed favorites and the device id,
        // leaving any matching between them to the adapter.
        searchTitleAdapter = new SearchTitleAdapter(this, getJobResponses, image_paths,favoriteResponses,my_favorite_image_path,androidId);

        // Wraps the list adapter in a native-ad adapter that uses the ad unit id from resources
        // and an ad interval of 10 list items.
        FBNativeAdAdapter fbNativeAdAdapter = FBNativeAdAdapter.Builder.with(getString(R.string.fb_native_ad_id),
                searchTitleAdapter)
                .adItemInterval(10)
                .build();
        listView.setAdapter(fbNativeAdAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){

            // The up arrow opens the main screen and closes this one, and the event is still
            // passed to the superclass afterwards.
            startActivity(new Intent(GovernmentActivity.this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass has handled back, then opens the main screen and finishes this
        // activity.
        startActivity(new Intent(GovernmentActivity.this,MainActivity.class));
        finish();
    }

    /**
     * Runs the same two-task load as get_government_job with one more filter. Here job_type is the
     * appearance text from the pressed button, while the sector still comes from the intent extra.
     */
    private void get_full_part_government(final String job_type) {

        progress = new ProgressDialog(this);
        @SuppressLint("StaticFieldLeak") class JobNetwork extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.setTitle(getString(R.string.app_name));
                progress.setMessage("Data is Downloading!");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();

            }

            @Override
            protected String doInBackground(String... strings) {
                //server link of file location
                String link = "https://jobs-api.example/myjobs/get_jobs.php";
                String data = null;
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(link);
                    ResponseHandler<String> responseHandler = new BasicResponseHandler();
                    data = client.execute(get, responseHandler);
                    return data;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s == null) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(GovernmentActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }
                jobResponses = new ArrayList<>();
                image_paths = new ArrayList<>();
                my_favorite_image_path = new ArrayList<>();
                getJobResponses = new ArrayList<>();

                jobResponses = new Gson().fromJson(s, new TypeToken<List<JobResponse>>() {
                }.getType());

                String sector_name = getIntent().getStringExtra("job_type");

                for (int i = 0; i < jobResponses.size(); i++) {

                    // All three tests must pass; for example, a posting in the right sector with
                    // appearance "Part Time" is dropped when job_type is "Full Time".
                    if (jobResponses.get(i).sector.equalsIgnoreCase(sector_name) &&
                            jobResponses.get(i).appearance.equalsIgnoreCase(job_type) &&
                            jobResponses.get(i).status.equalsIgnoreCase("True")) {

                        getJobResponses.add(jobResponses.get(i));
                    }
                }

                @SuppressLint("StaticFieldLeak") class Network extends AsyncTask<String, Void, String> {
                    @SuppressLint("WrongThread")
                    @Override
                    protected String doInBackground(String... strings) {
                        //server link of file location
                        String link = "https://jobs-api.example/myjobs/get_favorite.php";
                        String data = null;
                        try {
                            HttpClient client = new DefaultHttpClient();
                            HttpGet get = new HttpGet(link);
                            ResponseHandler<String> responseHandler = new BasicResponseHandler();
                            data = client.execute(get, responseHandler);
                            return data;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return data;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (s == null) {
                            Toast.makeText(GovernmentActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        favoriteResponses = new ArrayList<>();

                        favoriteResponses = new Gson().fromJson(s, new TypeToken<List<FavoriteResponse>>() {
                        }.getType());

                        // Collects the same data as the unfiltered load: every favorite's image
                        // path, plus those whose user_id equals androidId.
                        for (int i = 0; i < favoriteResponses.size(); i++) {

                            image_paths.add(favoriteResponses.get(i).image_path);

                            if (androidId.equals(favoriteResponses.get(i).user_id)) {
                                my_favorite_image_path.add(favoriteResponses.get(i).image_path);
                            }
                        }

                        setAdapterToView();

                    }
                }
                new Network().execute();

            }
        }
        // Starts the chain; the favorites task and the adapter wait until the jobs task calls back
        // on the UI thread.
        new JobNetwork().execute();
    }
}
