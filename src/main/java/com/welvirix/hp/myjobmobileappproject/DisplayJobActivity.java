/*
 * Shows the jobs of the category named in the "category" extra. On create, and again on each type
 * button, it downloads the full job list and keeps the jobs that pass the category, status and
 * job-type filter. Only after that load finishes does it download the favourites and build a
 * SearchTitleAdapter from both. The adapter is wrapped so that native ads appear between rows. The
 * two chained AsyncTasks share the progress dialog and the list fields, which each load rebuilds.
 * A banner ad, an SMS prompt for the categories in Constant.IT_JOB_TYPES, and back navigation to
 * MainActivity complete the screen.
 */
package com.welvirix.hp.myjobmobileappproject;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.innovazense.fbadsadapter.FBNativeAdAdapter;
import com.welvirix.hp.myjobmobileappproject.adapter.SearchTitleAdapter;
import com.welvirix.hp.myjobmobileappproject.response.FavoriteResponse;
import com.welvirix.hp.myjobmobileappproject.response.JobResponse;
import com.welvirix.hp.myjobmobileappproject.utils.Constant;
import com.welvirix.hp.myjobmobileappproject.utils.SMSUtils;
import com.welvirix.smsnotifier.ApiSMSSender;
import com.welvirix.smsnotifier.Param;
import com.welvirix.smsnotifier.SMSSender;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class DisplayJobActivity extends AppCompatActivity {

    /**
     * Replaced on each get_category_jobs call, shown by JobLoadTask, dismissed by whichever task
     * ends the load, and set to null in onPause.
     */
    private ProgressDialog progress;
    /**
     * The image path of every favourite record on the server, from any user.
     */
    private List<String> image_paths;
    /**
     * The subset of image_paths whose favourite record has this device's androidId as user_id.
     */
    private List<String> my_favorite_image_path;
    private List<FavoriteResponse> favoriteResponses;
    /**
     * The jobs that passed the filter in the latest load; the adapter receives this list.
     */
    private List<JobResponse> getJobResponses;
    private RecyclerView listView;
    /**
     * Compared with each favourite's user_id and handed to the adapter, so favourites are matched
     * to this device.
     */
    String androidId;
    private AdView adView;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_job);
        final Button btnall = findViewById(R.id.job_all);
        final Button btnfull = findViewById(R.id.job_full);
        final Button btnpart = findViewById(R.id.job_part);

        listView = findViewById(R.id.dis_job_list);
        // A span count of 1 makes the grid a single column.
        listView.setLayoutManager(new GridLayoutManager(this, 1));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setNestedScrollingEnabled(false);

        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // null shows every job type of the category
        get_category_jobs(null);
        // One listener serves all three buttons: it highlights the tapped button, resets the other
        // two to colorPrimary2 and reloads with that button's job type.
        View.OnClickListener typeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Button button : new Button[]{btnall, btnfull, btnpart}) {
                    button.setBackgroundResource(button == v ? android.R.color.holo_blue_light : R.color.colorPrimary2);
                }
                // Tapping btnpart, for example, reloads with "Part Time", so only jobs whose
                // appearance equals that string, ignoring case, remain; btnall passes null.
                get_category_jobs(v == btnfull ? "Full Time" : v == btnpart ? "Part Time" : null);
            }
        };
        btnall.setOnClickListener(typeListener);
        btnfull.setOnClickListener(typeListener);
        btnpart.setOnClickListener(typeListener);

        // The SMS prompt runs only when the category extra equals one of the entries in
        // Constant.IT_JOB_TYPES.
        if (Arrays.asList(Constant.IT_JOB_TYPES).contains(getIntent().getStringExtra("category"))) {
            smsNofify();
        }

        initAds();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super.onBackPressed finishes this screen, MainActivity is started explicitly
        // rather than relying on the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            startActivity(new Intent(DisplayJobActivity.this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed while the screen is paused, and the field is dropped; the tasks'
        // own null checks then skip dismissing it.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress = null;
    }

    /**
     * Blocking GET that returns the response body. BasicResponseHandler throws an IOException
     * subclass for statuses of 300 and above, so both network errors and error statuses yield
     * null. It is called only from doInBackground, off the main thread.
     */
    private static String download(String url) {
        HttpClient client = new DefaultHttpClient();
        try {
            return client.execute(new HttpGet(url), new BasicResponseHandler());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private void get_category_jobs(final String job_appearance) {

        // Each load gets a new dialog; any earlier one referenced by this field is no longer
        // reachable through it.
        progress = new ProgressDialog(this);

        @SuppressLint("StaticFieldLeak")
        class JobLoadTask extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.setTitle(getString(R.string.app_name));
                progress.setMessage("Data is Downloading !");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                // The whole job list is fetched, and the filtering happens on the device in
                // onPostExecute.
                return download(Constant.GET_JOB_URL);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result == null) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(DisplayJobActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }

                // New lists on every load, so entries from a previous filter do not carry over
                // into the new adapter.
                image_paths = new ArrayList<>();
                my_favorite_image_path = new ArrayList<>();
                getJobResponses = new ArrayList<>();

                List<JobResponse> jobResponses = new Gson().fromJson(result, new TypeToken<List<JobResponse>>() {
                }.getType());

                String cat_name = getIntent().getStringExtra("category");

                // A job is kept when its category equals the extra and its status equals "True"
                // (both ignoring case), and when job_appearance is null or equals its appearance.
                // With no category extra, equalsIgnoreCase(null) is false, so no job is kept.
                for (JobResponse job : jobResponses) {
                    if (job.category.equalsIgnoreCase(cat_name) && job.status.equalsIgnoreCase("True")
                            && (job_appearance == null || job.appearance.equalsIgnoreCase(job_appearance))) {
                        getJobResponses.add(job);
                    }
                }

                // Favourites are loaded only after the jobs are parsed, so the adapter is built
                // once both lists are ready.
                @SuppressLint("StaticFieldLeak")
                class FavoriteLoadTask extends AsyncTask<String, Void, String> {

                    @Override
                    protected String doInBackground(String... strings) {
                        return download(Constant.GET_FAVORITE_URL);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        // The dialog closes before the result is checked, so it goes away on
                        // success and on failure alike.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (result == null) {
                            Toast.makeText(DisplayJobActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        favoriteResponses = new Gson().fromJson(result, new TypeToken<List<FavoriteResponse>>() {
                        }.getType());

                        // For example, with favourites (pathA, this device) and (pathB, another
                        // device), image_paths becomes [pathA, pathB] and my_favorite_image_path
                        // becomes [pathA].
                        for (FavoriteResponse favorite : favoriteResponses) {
                            image_paths.add(favorite.image_path);
                            if (androidId.equals(favorite.user_id)) {
                                my_favorite_image_path.add(favorite.image_path);
                            }
                        }

                        SearchTitleAdapter searchTitleAdapter = new SearchTitleAdapter(DisplayJobActivity.this,
                                getJobResponses, image_paths, favoriteResponses, my_favorite_image_path, androidId);
                        // The job adapter is wrapped by the native ad adapter with an ad item
                        // interval of 10, using the ad id from resources.
                        listView.setAdapter(FBNativeAdAdapter.Builder.with(getString(R.string.fb_native_ad_id), searchTitleAdapter)
                                .adItemInterval(10)
                                .build());
                    }
                }
                // Started from the job task's onPostExecute, which makes the favourites download
                // run strictly after the jobs download.
                new FavoriteLoadTask().execute();
            }
        }

        new JobLoadTask().execute();
    }

    private void smsNofify() {
        // The yes and no labels from resources go into Param, which ApiSMSSender receives together
        // with the operators from SMSUtils.getMessageOperatorsForMYJOB().
        Param param = new Param(getResources().getString(R.string.yes), getResources().getString(R.string.no));
        SMSSender smsSender = new ApiSMSSender(this, SMSUtils.getMessageOperatorsForMYJOB(), param);
        smsSender.smsNotify(null, getResources().getString(R.string.app_name));
    }

    private void initAds() {
        // A 50-dp-high banner is added to the adsBar container and starts loading immediately.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The banner is released before super.onDestroy; the null check covers a destroy that
        // happens before initAds has run.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
