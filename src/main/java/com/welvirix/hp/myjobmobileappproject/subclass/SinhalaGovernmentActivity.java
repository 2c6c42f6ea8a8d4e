/*
 * Shows a list of active jobs for the sector named by the "job_type" intent extra, optionally
 * narrowed to one appearance value chosen with three toggle buttons. Each load runs two chained
 * background requests. The job list is fetched and filtered first, and only its completion
 * callback starts the favorites request, so the adapter is built once both results exist. The
 * shared fields (filtered jobs, image path lists, favorites, progress dialog) are reset on each
 * load and handed to SearchTitleListAdapter. Back and the up arrow both start SinhalaMainActivity
 * and finish this screen.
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
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvirix.hp.myjobmobileappproject.R;
import com.welvirix.hp.myjobmobileappproject.SinhalaMainActivity;
import com.welvirix.hp.myjobmobileappproject.adapter.SearchTitleListAdapter;
import com.welvirix.hp.myjobmobileappproject.response.FavoriteResponse;
import com.welvirix.hp.myjobmobileappproject.response.JobResponse;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SinhalaGovernmentActivity extends AppCompatActivity {

    /**
     * Holds the full parsed job list from the server, while getJobResponses holds the filtered
     * subset the list view shows.
     */
    private List<JobResponse> jobResponses;
    private List<JobResponse> getJobResponses;

    private String favorite_job_category;
    private String favorite_job_title;
    private String favorite_sector;
    private String favorite_appearance;
    private String favorite_publish_date;
    private String favorite_deadline;
    private String favorite_district;
    private String favorite_contact;
    private String favorite_job_email;
    private String favorite_job_logo;
    private String favorite_description;
    private String favorite_job_image_link;
    /**
     * Collects the image_path of every favorite record, whatever its user_id.
     */
    private List<String> image_paths;
    private List<FavoriteResponse> favoriteResponses;
    private ListView listView;
    /**
     * Collects only the image paths of favorites whose user_id equals this device's androidId.
     */
    private List<String> my_favorite_image_path;
    SearchTitleListAdapter searchTitleAdapter;
    /**
     * Replaced with a new dialog at the start of each load; the job and favorite tasks show and
     * dismiss it through this field.
     */
    private ProgressDialog progress;
    /**
     * Read once in onCreate; compared with each favorite's user_id and passed on to the adapter.
     */
    String androidId;
    String job_type;

    @SuppressLint("HardwareIds")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sinhala_government);

        getSupportActionBar().setTitle("\u0dbb\u0da2\u0dba\u0dd9\u0dca \u0dbb\u0dd0\u0d9a\u0dd2\u0dba\u0dcf");
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These three buttons act as a toggle group: the clicked one is painted holo_blue_light
        // and the other two are reset to colorPrimary2.
        final Button all = findViewById(R.id.job_all);
        final Button full = findViewById(R.id.job_full);
        final Button part = findViewById(R.id.job_part);

        listView = findViewById(R.id.dis_job_list);

        // The device's ANDROID_ID is what marks favorite records as belonging to this user.
        androidId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The first load applies no appearance filter, the same as pressing the "all" button.
        get_government_job();

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all.setBackgroundResource(android.R.color.holo_blue_light);

                full.setBackgroundResource(R.color.colorPrimary2);
                part.setBackgroundResource(R.color.colorPrimary2);

                // Reloads everything from the server with only the sector and status filters.
                get_government_job();
            }
        });

        full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                full.setBackgroundResource(android.R.color.holo_blue_light);

                all.setBackgroundResource(R.color.colorPrimary2);
                part.setBackgroundResource(R.color.colorPrimary2);
                // "Full Time" is compared case-insensitively with each job's appearance field.
                get_full_part_government("Full Time");
            }
        });

        part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                part.setBackgroundResource(android.R.color.holo_blue_light);

                all.setBackgroundResource(R.color.colorPrimary2);
                full.setBackgroundResource(R.color.colorPrimary2);

                // Same flow as "Full Time", but keeps jobs whose appearance matches "Part Time".
                get_full_part_government("Part Time");
            }
        });
    }

    /**
     * Creates a fresh progress dialog, then runs GetJobTask, which downloads the job list, keeps
     * the active jobs of the intent's sector and then starts GetFavoriteTask. The list view is
     * filled only when that second request finishes.
     */
    private void get_government_job() {
        progress = new ProgressDialog(this);

        @SuppressLint("StaticFieldLeak")
        class GetJobTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
                progress.setTitle(getString(R.string.app_name));
                progress.setMessage("\u0daf\u0dad\u0dca\u0dad \u0db6\u0dcf\u0d9c\u0dad \u0dc0\u0dd9\u0db8\u0dd2\u0db1\u0dca \u0db4\u0dc0\u0dad\u0dd2 !");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
            }

            @Override
            protected String doInBackground(String... strings) {

                // Runs off the main thread; BasicResponseHandler returns the body as a string and
                // throws an IOException subtype for a non-success status, so any failure ends up
                // as a null result.
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet("https://jobs.example/myjobs/get_jobs.php");

                String response = null;

                try {
                    response = httpClient.execute(httpGet, new BasicResponseHandler());

                } catch (IOException e) {
                    e.printStackTrace();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String s) {

                super.onPostExecute(s);
                // A null result means the request failed. The dialog must be dismissed here
                // because the favorites task, which normally closes it, is never started on this
                // path.
                if (s == null) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(SinhalaGovernmentActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }
                // These lists are reset on each successful load so results from an earlier button
                // press don't pile up; the two path lists are filled later by the favorites task.
                jobResponses = new ArrayList<>();
                image_paths = new ArrayList<>();
                my_favorite_image_path = new ArrayList<>();
                getJobResponses = new ArrayList<>();

                Gson gson = new Gson();
                Type type = new TypeToken<List<JobResponse>>() {
                }.getType();
                jobResponses = gson.fromJson(s, type);
                // The sector name comes from the intent extra, and this local variable hides the
                // field of the same name.
                String job_type = getIntent().getStringExtra("job_type");

                // keep the active jobs of the sector passed in the intent
                for (int i = 0; i < jobResponses.size(); i++) {
                    // Both tests ignore case. For example, with the extra "abc", a job with sector
                    // "ABC" and status "TRUE" is kept, while one with status "False" or another
                    // sector is dropped.
                    if (jobResponses.get(i).sector.equalsIgnoreCase(job_type) && (jobResponses.get(i).status.equalsIgnoreCase("True"))) {
                        getJobResponses.add(jobResponses.get(i));
                    }
                }

                // Defined and started inside the job task's callback, so favorites are fetched
                // only after the filtered job list is ready.
                @SuppressLint("StaticFieldLeak")
                class GetFavoriteTask extends AsyncTask<String, Void, String> {

                    @Override
                    protected String doInBackground(String... strings) {

                        HttpClient httpClient = new DefaultHttpClient();
                        HttpGet httpGet = new HttpGet("https://jobs.example/myjobs/get_favorite.php");

                        String response = null;

                        try {
                            response = httpClient.execute(httpGet, new BasicResponseHandler());

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return response;
                    }

                    @Override
                    protected void onPostExecute(String response) {

                        super.onPostExecute(response);

                        // The dialog is closed before the null check, so the spinner goes away on
                        // both success and failure.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (response == null) {
                            Toast.makeText(SinhalaGovernmentActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        favoriteResponses = new ArrayList<>();

                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FavoriteResponse>>() {
                        }.getType();
                        favoriteResponses = gson.fromJson(response, type);

                        // For example, three favorite records, two of them with user_id equal to
                        // androidId, give image_paths three entries and my_favorite_image_path
                        // two.
                        for (int i = 0; i < favoriteResponses.size(); i++) {
                            image_paths.add(favoriteResponses.get(i).image_path);
                            if (androidId.equals(favoriteResponses.get(i).user_id)) {
                                my_favorite_image_path.add(favoriteResponses.get(i).image_path);
                            }
                        }
                        // The adapter gets the filtered jobs, both path lists and the raw
                        // favorites. Setting it replaces whatever the list showed before.
                        searchTitleAdapter = new SearchTitleListAdapter(SinhalaGovernmentActivity.this, getJobResponses, image_paths, favoriteResponses, my_favorite_image_path, androidId);
                        listView.setAdapter(searchTitleAdapter);
                    }
                }
                GetFavoriteTask getFavoriteTask = new GetFavoriteTask();
                getFavoriteTask.execute();
            }
        }
        GetJobTask getJobTask = new GetJobTask();
        getJobTask.execute();
    }

    /**
     * Follows the same two-request flow as get_government_job but adds an appearance filter. The
     * parameter is the appearance value, while the sector still comes from the intent extra.
     */
    private void get_full_part_government(final String job_type) {
        // A new dialog is assigned before the task starts, because onPreExecute configures and
        // shows whatever this field holds.
        progress = new ProgressDialog(this);

        @SuppressLint("StaticFieldLeak")
        class GetJobTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
                progress.setTitle(getString(R.string.app_name));
                progress.setMessage("\u0daf\u0dad\u0dca\u0dad \u0db6\u0dcf\u0d9c\u0dad \u0dc0\u0dd9\u0db8\u0dd2\u0db1\u0dca \u0db4\u0dc0\u0dad\u0dd2 !");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
            }

            @Override
            protected String doInBackground(String... strings) {

                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet("https://jobs.example/myjobs/get_jobs.php");

                String response = null;

                try {
                    response = httpClient.execute(httpGet, new BasicResponseHandler());

                } catch (IOException e) {
                    e.printStackTrace();
                }

                return response;
            }

            @Override
            protected void onPostExecute(String s) {

                super.onPostExecute(s);
                // As in the unfiltered load, the dialog is closed here because the favorites task
                // will not run to close it.
                if (s == null) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(SinhalaGovernmentActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }
                // Reset on each successful load, so switching between the buttons rebuilds the
                // lists instead of adding to them.
                jobResponses = new ArrayList<>();
                image_paths = new ArrayList<>();
                my_favorite_image_path = new ArrayList<>();
                getJobResponses = new ArrayList<>();

                Gson gson = new Gson();
                Type type = new TypeToken<List<JobResponse>>() {
                }.getType();
                jobResponses = gson.fromJson(s, type);
                // Named sector_name because job_type here is the appearance parameter.
                String sector_name = getIntent().getStringExtra("job_type");

                // keep the active jobs of the intent's sector with the chosen appearance
                for (int i = 0; i < jobResponses.size(); i++) {
                    // For example, with job_type "Part Time", a job of the intent's sector with
                    // appearance "part time" and status "true" is kept, while one with appearance
                    // "Full Time" is dropped.
                    if (jobResponses.get(i).sector.equalsIgnoreCase(sector_name) && (jobResponses.get(i).appearance.equalsIgnoreCase(job_type)) && (jobResponses.get(i).status.equalsIgnoreCase("True"))) {
                        getJobResponses.add(jobResponses.get(i));
                    }
                }

                @SuppressLint("StaticFieldLeak")
                class GetFavoriteTask extends AsyncTask<String, Void, String> {

                    @Override
                    protected String doInBackground(String... strings) {

                        HttpClient httpClient = new DefaultHttpClient();
                        HttpGet httpGet = new HttpGet("https://jobs.example/myjobs/get_favorite.php");

                        String response = null;

                        try {
                            response = httpClient.execute(httpGet, new BasicResponseHandler());

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return response;
                    }

                    @Override
                    protected void onPostExecute(String response) {

                        super.onPostExecute(response);

                        // The spinner is dismissed whether or not the favorites download
                        // succeeded.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (response == null) {
                            Toast.makeText(SinhalaGovernmentActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        favoriteResponses = new ArrayList<>();

                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FavoriteResponse>>() {
                        }.getType();
                        favoriteResponses = gson.fromJson(response, type);

                        // Every favorite path goes into image_paths; only those whose user_id
                        // equals this device's androidId also go into my_favorite_image_path.
                        for (int i = 0; i < favoriteResponses.size(); i++) {
                            image_paths.add(favoriteResponses.get(i).image_path);
                            if (androidId.equals(favoriteResponses.get(i).user_id)) {
                                my_favorite_image_path.add(favoriteResponses.get(i).image_path);
                            }
                        }
                        // The adapter is rebuilt with the appearance-filtered jobs and replaces
                        // the list's current adapter.
                        searchTitleAdapter = new SearchTitleListAdapter(SinhalaGovernmentActivity.this, getJobResponses, image_paths, favoriteResponses, my_favorite_image_path, androidId);
                        listView.setAdapter(searchTitleAdapter);
                    }
                }
                GetFavoriteTask getFavoriteTask = new GetFavoriteTask();
                getFavoriteTask.execute();
            }
        }
        GetJobTask getJobTask = new GetJobTask();
        getJobTask.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow opens SinhalaMainActivity and finishes this screen; the call still falls
        // through to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(SinhalaGovernmentActivity.this, SinhalaMainActivity.class);
            startActivity(intent);
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass call handles the default back behaviour, and SinhalaMainActivity is then
        // started explicitly, so back always leads to that screen.
        super.onBackPressed();
        Intent intent = new Intent(SinhalaGovernmentActivity.this, SinhalaMainActivity.class);
        startActivity(intent);
        this.finish();
    }
}
