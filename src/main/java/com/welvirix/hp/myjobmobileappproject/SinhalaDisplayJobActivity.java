/*
 * Shows the job listings for one category chosen on the previous screen, with filter buttons for
 * all, full-time and part-time jobs. Each load runs two background downloads in a chain: the job
 * list is fetched, parsed with Gson and filtered against the intent extras, and only then is the
 * favorites list fetched. The favorites result fills the shared image-path lists, and
 * setAdapterToView then builds a fresh adapter from those lists. The progress dialog field is
 * shared by every load and by onPause, so each callback checks it for null before dismissing it.
 * Banner ads and an SMS notification prompt are set up once in onCreate.
 */
package com.welvirix.hp.myjobmobileappproject;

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
import com.welvirix.smsnotifier.MessageOperator;
import com.welvirix.smsnotifier.Param;
import com.welvirix.smsnotifier.SMSSender;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SinhalaDisplayJobActivity extends AppCompatActivity  {

    /**
     * The dialog for the load in progress; each load method replaces it, and onPause dismisses it
     * and sets it to null.
     */
    private ProgressDialog progress;
    /**
     * Every job parsed from the last download, before filtering; it is replaced on each load.
     */
    private List<JobResponse> jobResponses;
    /**
     * Image paths from every favorite record, whatever its user; it is handed to the adapter with
     * the other lists.
     */
    private List<String> image_paths;
    /**
     * The subset of favorite image paths whose user_id equals this device's androidId.
     */
    private List<String>my_favorite_image_path;
    /**
     * The parsed favorite records from the second download of the latest load.
     */
    private List<FavoriteResponse> favoriteResponses;
    /**
     * Jobs that passed the current filter; this is the list the adapter shows.
     */
    private List<JobResponse>getJobResponses;
    private RecyclerView listView;
    /**
     * The device's Settings.Secure ANDROID_ID, compared with each favorite's user_id and also
     * passed to the adapter.
     */
    String androidId;
    private AdView adView;
    private String favorite_description,favorite_deadline,favorite_job_logo,favorite_job_category,favorite_job_title,favorite_sector;
    private String favorite_contact,favorite_job_email,favorite_publish_date,favorite_appearance,favorite_district;
    private String favorite_job_image_link;
    SearchTitleAdapter searchTitleAdapter;
    /**
     * Kept in a field so the sender made in smsNofify stays referenced after that method returns.
     */
    private SMSSender smsSender;

    String job_type;
    /**
     * HardwareIds is suppressed because of the ANDROID_ID read below; the KITKAT target covers
     * java.util.Objects, which needs API 19.
     */
    @SuppressLint({"HardwareIds"})
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sinhala_display_job);
        Button btnall = findViewById(R.id.job_all);
        Button btnfull = findViewById(R.id.job_full);
        Button btnpart = findViewById(R.id.job_part);

        listView = findViewById(R.id.dis_job_list);

        // A grid with one span lays the items out in a single column, like a plain list.
        GridLayoutManager gridLayout=new GridLayoutManager(this,1);
        listView.setLayoutManager(gridLayout);
        listView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list does not take part in nested scrolling with any
        // scrolling parent in the layout.
        listView.setNestedScrollingEnabled(false);

        // Read once here and used later in every favorites callback, so it has to be set before
        // any load finishes.
        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // requireNonNull throws at once if the theme gives no action bar, instead of failing on
        // the next line.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The first load, before any button is pressed, shows every active job in the category,
        // the same as the "all" button does.
        get_all_category();
        // Each filter button paints itself with the highlight color and the other two with
        // colorPrimary2, so exactly one looks selected, and then starts a new load.
        btnall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnall.setBackgroundResource(android.R.color.holo_blue_light);
                btnfull.setBackgroundResource(R.color.colorPrimary2);
                btnpart.setBackgroundResource(R.color.colorPrimary2);

                get_all_category();
            }
        });

        btnfull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnfull.setBackgroundResource(android.R.color.holo_blue_light);
                btnall.setBackgroundResource(R.color.colorPrimary2);
                btnpart.setBackgroundResource(R.color.colorPrimary2);

                // This string is compared case-insensitively with each job's appearance field, so
                // "full time" from the server still matches.
                String job_appearance_full = "Full Time";

                get_full_part_time_category(job_appearance_full);
            }
        });

        btnpart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnpart.setBackgroundResource(android.R.color.holo_blue_light);
                btnall.setBackgroundResource(R.color.colorPrimary2);
                btnfull.setBackgroundResource(R.color.colorPrimary2);

                String job_appearance_part = "Part Time";

                // A new load builds a new dialog and new lists; a load started earlier is not
                // cancelled and can still finish and set its own adapter.
                get_full_part_time_category(job_appearance_part);
            }
        });

        // The SMS prompt only appears when the "category" extra is one of Constant.IT_JOB_TYPES;
        // getExtras() must return non-null, so this screen has to be started with extras.
        String data = getIntent().getExtras().getString("category");
        if(Arrays.asList(Constant.IT_JOB_TYPES).contains(data)){
            smsNofify();
        }

        // Ads are set up last, after the list and buttons are wired, and do not depend on any load
        // finishing.
        initAds();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by back or by the Up button both open SinhalaMainActivity and finish this one,
        // instead of only returning to whatever is below on the stack.
        Intent intent = new Intent(this, SinhalaMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        // Only the home (Up) item is handled here; the super call still runs for it and for every
        // other item.
        if(menuItem.getItemId() == android.R.id.home){
            Intent intent = new Intent(SinhalaDisplayJobActivity.this, SinhalaMainActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here stops the dialog from outliving the window; the null that follows is why
        // every onPostExecute checks progress before dismissing.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress = null;
    }

    /**
     * Lists the jobs in the intent's "category" whose status is "True", whatever their appearance.
     * It sets up the dialog, runs JobLoadTask, and JobLoadTask starts FavoriteLoadTask, which
     * shows the result.
     */
    private void get_all_category() {

        // The dialog is built on the main thread before the task runs, since onPreExecute
        // configures and shows it right away.
        progress = new ProgressDialog(this);


        @SuppressLint("StaticFieldLeak")
        class JobLoadTask extends AsyncTask<String, Void, String> {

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
            protected String doInBackground(String... strings) {

                String result=null;

                HttpClient client=new DefaultHttpClient();
                // Runs off the main thread; a network error or a status outside 2xx makes
                // BasicResponseHandler throw an IOException, so result stays null.
                HttpGet getRequest=new HttpGet("https://jobs-api.example/myjobs/get_jobs.php");
                try {
                    result=client.execute(getRequest,new BasicResponseHandler());
                }catch (IOException ex){
                    ex.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // On failure the dialog is dismissed here, since the favorites task that normally
                // dismisses it is never started.
                if (result == null) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(SinhalaDisplayJobActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }

                // New lists on every load, so pressing a filter button again does not add to the
                // items from the previous load.
                jobResponses = new ArrayList<>();
                image_paths= new ArrayList<>();
                my_favorite_image_path=new ArrayList<>();
                getJobResponses=new ArrayList<>();

                Gson gson=new Gson();
                Type type=new TypeToken<List<JobResponse>>(){}.getType();
                // Gson parses the whole body as a JSON array of jobs; this runs on the main thread
                // inside onPostExecute.
                jobResponses=gson.fromJson(result,type);


                String cat_name = getIntent().getStringExtra("category");

                // Example: with category extra "IT", a job with category "it" and status "true" is
                // kept, but one with status "False" is dropped, since both tests ignore case.
                for(int b=0;b<jobResponses.size();b++){
                    if(jobResponses.get(b).category.equalsIgnoreCase(cat_name) && jobResponses.get(b).status.equalsIgnoreCase("True")){
                        getJobResponses.add(jobResponses.get(b));

                    }

                }


                @SuppressLint("StaticFieldLeak")
                class FavoriteLoadTask extends AsyncTask<String, Void, String> {

                    @SuppressLint("WrongThread")
                    @Override
                    protected String doInBackground(String... strings) {

                        String result = null;

                        HttpClient client = new DefaultHttpClient();
                        HttpGet getRequest = new HttpGet("https://jobs-api.example/myjobs/get_favorite.php");
                        try {
                            result = client.execute(getRequest, new BasicResponseHandler());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        // The dialog is closed whether this download worked or not, because this
                        // is the last step of the chain.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        // If favorites fail, the filtered jobs are not shown; the list keeps
                        // whatever adapter it had before.
                        if (result == null) {
                            Toast.makeText(SinhalaDisplayJobActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        favoriteResponses = new ArrayList<>();

                        Gson gson = new Gson();
                        Type fav_type = new TypeToken<List<FavoriteResponse>>() {
                        }.getType();
                        favoriteResponses = gson.fromJson(result, fav_type);

                        // Example: with three favorites of which one has user_id equal to
                        // androidId, image_paths gets three paths and my_favorite_image_path gets
                        // one.
                        for (int x = 0; x < favoriteResponses.size(); x++) {
                            image_paths.add(favoriteResponses.get(x).image_path);

                            if(androidId.equals(favoriteResponses.get(x).user_id)){
                                my_favorite_image_path.add(favoriteResponses.get(x).image_path);
                            }

                        }

                        // Called only once both lists are filled, so the adapter sees the jobs and
                        // favorites from this load together.
                        setAdapterToView();
                    }
                }
                new FavoriteLoadTask().execute();

            }


        }

        new JobLoadTask().execute();

    }

    /**
     * Builds a new SearchTitleAdapter from the shared fields and wraps it in the native ad
     * adapter. The fields must come from a completed load, so it is called only from the favorites
     * callbacks.
     */
    private void setAdapterToView() {

        searchTitleAdapter = new SearchTitleAdapter(
                SinhalaDisplayJobActivity.this,
                getJobResponses,image_paths,
                favoriteResponses,
                my_favorite_image_path,
                androidId);
        // The wrapper is built with adItemInterval(10) and is what the RecyclerView holds, so list
        // positions in the view belong to the wrapper rather than to searchTitleAdapter directly.
        FBNativeAdAdapter fbNativeAdAdapter = FBNativeAdAdapter.Builder.with(getString(R.string.fb_native_ad_id), searchTitleAdapter)
                .adItemInterval(10)
                .build();
        listView.setAdapter(fbNativeAdAdapter);


    }

    /**
     * Same two-step load as get_all_category, but a job must also have an appearance that matches
     * the argument, ignoring case.
     */
    private void get_full_part_time_category(String full_part_time) {

        // Copied into a final local so the local task classes below can read it.
        final String category = full_part_time;

        // A new dialog replaces the field; an older one still showing is not dismissed here.
        progress = new ProgressDialog(this);


        @SuppressLint("StaticFieldLeak")
        class JobLoadTask extends AsyncTask<String, Void, String> {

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
            protected String doInBackground(String... strings) {

                String result=null;

                HttpClient client=new DefaultHttpClient();
                // Same job list download as the "all" load; all filtering is done on the client.
                HttpGet getRequest=new HttpGet("https://jobs-api.example/myjobs/get_jobs.php");
                try {
                    result=client.execute(getRequest,new BasicResponseHandler());
                }catch (IOException ex){
                    ex.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Without this dismiss the dialog would stay up, since the favorites task is never
                // started on this path.
                if (result == null) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(SinhalaDisplayJobActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }

                // Reset before parsing so this filter's output replaces the last one.
                jobResponses = new ArrayList<>();
                image_paths= new ArrayList<>();
                my_favorite_image_path=new ArrayList<>();
                getJobResponses=new ArrayList<>();

                Gson gson=new Gson();
                Type type=new TypeToken<List<JobResponse>>(){}.getType();
                jobResponses=gson.fromJson(result,type);


                String cat_name = getIntent().getStringExtra("category");

                // Example: with argument "Part Time", a job that has category equal to the extra,
                // status "TRUE" and appearance "part time" is kept; one with appearance "Full
                // Time" is dropped.
                for(int b=0;b<jobResponses.size();b++){
                    if(jobResponses.get(b).category.equalsIgnoreCase(cat_name) && jobResponses.get(b).status.equalsIgnoreCase("True")
                            && jobResponses.get(b).appearance.equalsIgnoreCase(category)){
                        getJobResponses.add(jobResponses.get(b));

                    }

                }


                @SuppressLint("StaticFieldLeak")
                class FavoriteLoadTask extends AsyncTask<String, Void, String> {

                    @SuppressLint("WrongThread")
                    @Override
                    protected String doInBackground(String... strings) {

                        String result = null;

                        HttpClient client = new DefaultHttpClient();
                        HttpGet getRequest = new HttpGet("https://jobs-api.example/myjobs/get_favorite.php");
                        try {
                            result = client.execute(getRequest, new BasicResponseHandler());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        // Closing the dialog before checking the result means both outcomes end
                        // with it gone.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (result == null) {
                            Toast.makeText(SinhalaDisplayJobActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        favoriteResponses = new ArrayList<>();

                        Gson gson = new Gson();
                        Type fav_type = new TypeToken<List<FavoriteResponse>>() {
                        }.getType();
                        favoriteResponses = gson.fromJson(result, fav_type);

                        // All favorite paths go into image_paths; only this device's go into
                        // my_favorite_image_path.
                        for (int x = 0; x < favoriteResponses.size(); x++) {
                            image_paths.add(favoriteResponses.get(x).image_path);

                            if(androidId.equals(favoriteResponses.get(x).user_id)){
                                my_favorite_image_path.add(favoriteResponses.get(x).image_path);
                            }

                        }

                        // Gives the adapter the jobs filtered by appearance along with this load's
                        // favorite lists.
                        setAdapterToView();
                    }
                }
                new FavoriteLoadTask().execute();

            }


        }

        new JobLoadTask().execute();

    }

    /**
     * Lists jobs whose sector matches the "job_type" intent extra, ignoring case. Unlike the
     * category loads, this filter does not check status, so inactive jobs with that sector are
     * included too.
     */
    private void get_government_job() {

        // Shown by onPreExecute; later closed either by the failure branch or by the favorites
        // callback.
        progress = new ProgressDialog(this);


        @SuppressLint("StaticFieldLeak")
        class JobLoadTask extends AsyncTask<String, Void, String> {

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
            protected String doInBackground(String... strings) {

                String result=null;

                HttpClient client=new DefaultHttpClient();
                HttpGet getRequest=new HttpGet("https://jobs-api.example/myjobs/get_jobs.php");
                try {
                    result=client.execute(getRequest,new BasicResponseHandler());
                }catch (IOException ex){
                    ex.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // On failure only the dialog and a toast are handled; the lists and the adapter
                // are left as they were.
                if (result == null) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(SinhalaDisplayJobActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }

                // The lists are rebuilt here, before the favorites download starts, so it appends
                // to empty lists.
                jobResponses = new ArrayList<>();
                image_paths= new ArrayList<>();
                my_favorite_image_path=new ArrayList<>();
                getJobResponses=new ArrayList<>();

                Gson gson=new Gson();
                Type type=new TypeToken<List<JobResponse>>(){}.getType();
                jobResponses=gson.fromJson(result,type);


                // The filter key here is the "job_type" extra, not the "category" extra used by
                // the other loads.
                String sector_name = getIntent().getStringExtra("job_type");

                // Example: with "job_type" "Government", a job with sector "government" is kept
                // whatever its category or status.
                for(int b=0;b<jobResponses.size();b++){
                    if(jobResponses.get(b).sector.equalsIgnoreCase(sector_name)){
                        getJobResponses.add(jobResponses.get(b));

                    }

                }


                @SuppressLint("StaticFieldLeak")
                class FavoriteLoadTask extends AsyncTask<String, Void, String> {

                    @SuppressLint("WrongThread")
                    @Override
                    protected String doInBackground(String... strings) {

                        String result = null;

                        HttpClient client = new DefaultHttpClient();
                        HttpGet getRequest = new HttpGet("https://jobs-api.example/myjobs/get_favorite.php");
                        try {
                            result = client.execute(getRequest, new BasicResponseHandler());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (result == null) {
                            Toast.makeText(SinhalaDisplayJobActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        favoriteResponses = new ArrayList<>();

                        Gson gson = new Gson();
                        Type fav_type = new TypeToken<List<FavoriteResponse>>() {
                        }.getType();
                        favoriteResponses = gson.fromJson(result, fav_type);

                        // Every favorite adds one entry to image_paths; its user_id decides
                        // whether it also goes into my_favorite_image_path.
                        for (int x = 0; x < favoriteResponses.size(); x++) {
                            image_paths.add(favoriteResponses.get(x).image_path);

                            if(androidId.equals(favoriteResponses.get(x).user_id)){
                                my_favorite_image_path.add(favoriteResponses.get(x).image_path);
                            }

                        }

                        setAdapterToView();
                    }
                }
                new FavoriteLoadTask().execute();

            }


        }

        new JobLoadTask().execute();

    }

    /**
     * Filters by the "job_type" extra and by appearance. Here the extra is compared with each
     * job's category field, not its sector, and status is not checked.
     */
    private void get_full_part_government(String part) {

        // Final copy so the local task classes can use the appearance filter.
        final String category = part;

        progress = new ProgressDialog(this);


        @SuppressLint("StaticFieldLeak")
        class JobLoadTask extends AsyncTask<String, Void, String> {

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
            protected String doInBackground(String... strings) {

                String result=null;

                HttpClient client=new DefaultHttpClient();
                HttpGet getRequest=new HttpGet("https://jobs-api.example/myjobs/get_jobs.php");
                try {
                    result=client.execute(getRequest,new BasicResponseHandler());
                }catch (IOException ex){
                    ex.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Same failure path as the other loads: close the dialog, show a toast, and never
                // start the favorites download.
                if (result == null) {
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    Toast.makeText(SinhalaDisplayJobActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }

                // The shared lists are replaced, so whichever load runs onPostExecute last decides
                // what the adapter will show.
                jobResponses = new ArrayList<>();
                image_paths= new ArrayList<>();
                my_favorite_image_path=new ArrayList<>();
                getJobResponses=new ArrayList<>();

                Gson gson=new Gson();
                Type type=new TypeToken<List<JobResponse>>(){}.getType();
                jobResponses=gson.fromJson(result,type);


                String sector_name = getIntent().getStringExtra("job_type");

                // Example: with "job_type" "Bank" and argument "Full Time", a job needs category
                // "bank" and appearance "full time", ignoring case, to be kept.
                for(int b=0;b<jobResponses.size();b++){
                    if(jobResponses.get(b).category.equalsIgnoreCase(sector_name)
                            && jobResponses.get(b).appearance.equalsIgnoreCase(category)){
                        getJobResponses.add(jobResponses.get(b));

                    }

                }


                @SuppressLint("StaticFieldLeak")
                class FavoriteLoadTask extends AsyncTask<String, Void, String> {

                    @SuppressLint("WrongThread")
                    @Override
                    protected String doInBackground(String... strings) {

                        String result = null;

                        HttpClient client = new DefaultHttpClient();
                        HttpGet getRequest = new HttpGet("https://jobs-api.example/myjobs/get_favorite.php");
                        try {
                            result = client.execute(getRequest, new BasicResponseHandler());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        return result;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        // The dialog field may be null after onPause, which is why it is checked
                        // before dismissing.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (result == null) {
                            Toast.makeText(SinhalaDisplayJobActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        favoriteResponses = new ArrayList<>();

                        Gson gson = new Gson();
                        Type fav_type = new TypeToken<List<FavoriteResponse>>() {
                        }.getType();
                        favoriteResponses = gson.fromJson(result, fav_type);

                        for (int x = 0; x < favoriteResponses.size(); x++) {
                            image_paths.add(favoriteResponses.get(x).image_path);

                            if(androidId.equals(favoriteResponses.get(x).user_id)){
                                my_favorite_image_path.add(favoriteResponses.get(x).image_path);
                            }

                        }

                        // Shows the jobs filtered by category and appearance with this load's
                        // favorite lists.
                        setAdapterToView();
                    }
                }
                new FavoriteLoadTask().execute();

            }


        }

        new JobLoadTask().execute();

    }

    /**
     * Builds an ApiSMSSender from the operator list from SMSUtils and a Param made of the yes and
     * no strings, then calls smsNotify with null and the app name. Called only from onCreate when
     * the category is an IT job type.
     */
    private void smsNofify(){
        List<MessageOperator> messageOperators = SMSUtils.getMessageOperatorsForMYJOB();
        Param param = new Param(getResources().getString(R.string.yes), getResources().getString(R.string.no));
        smsSender = new ApiSMSSender(this, messageOperators,param);

        smsSender.smsNotify(null, getResources().getString(R.string.app_name));
    }

    private void initAds() {
        // The banner is built in code with the fixed 50-height size and placed in the adsBar
        // container, so that container must exist in the layout.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView is null only if initAds never ran; destroying it before super.onDestroy releases
        // the ad view together with this activity.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
