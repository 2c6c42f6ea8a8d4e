/*
 * Shows the full details of the jobs whose image path matches the "image_path" extra of the
 * launching intent. onCreate wires up the views, then starts a background task that downloads the
 * whole job list as JSON, parses it with Gson, keeps the matching entries and binds them to the
 * list through an inline adapter, while a banner ad loads beside it. The call and email buttons
 * are shared by all rows, and each getView points them at the job of the row it builds. Up and
 * Back both start MainActivity and finish this screen, and onDestroy cancels the download and
 * releases the dialog and ad.
 */
package com.welvirix.hp.myjobmobileappproject;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class DisplayFullDetailsActivity extends AppCompatActivity {
    private ListView listView;
    /**
     * Holds every job parsed from the server response, while job_responses holds only those
     * matching the intent's image path and is what the adapter reads.
     */
    private List<JobResponse> get_jobs_response;
    private List<JobResponse> job_responses;
    /**
     * These buttons sit outside the list, and their click handlers are only set inside getView, so
     * they do nothing until at least one row has been built.
     */
    private FloatingTextButton call, email;
    private AdView adView;
    /**
     * Created in download_data before the task runs, because onPreExecute shows it and onDestroy
     * checks it.
     */
    private ProgressDialog progress;
    /**
     * Kept so that onDestroy can cancel the download.
     */
    private AsyncTask<String, Void, String> network;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_full_details);
        listView = findViewById(R.id.list_view);
        // requireNonNull throws if the theme gives no action bar, which lets the next line call it
        // without a check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        call = findViewById(R.id.call_button);
        email = findViewById(R.id.email_button);
        download_data();
        initAds();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Starts MainActivity again instead of only popping back, and finishing removes this
            // screen from the stack.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this activity, and MainActivity is then started
        // afresh, just as with the Up arrow.
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

    private void download_data() {
        progress = new ProgressDialog(this);
        // A local AsyncTask subclass: doInBackground fetches the body off the UI thread, and
        // onPostExecute parses and binds it back on the UI thread.
        @SuppressLint("StaticFieldLeak") class Network extends AsyncTask<String, Void, String> {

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
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progress.dismiss();
                // null is what doInBackground returns when the request fails with an IOException,
                // non-2xx HTTP statuses included.
                if (s == null) {
                    Toast.makeText(DisplayFullDetailsActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }
                get_jobs_response = new ArrayList<>();
                job_responses = new ArrayList<>();
                get_jobs_response = new Gson().fromJson(s, new TypeToken<List<JobResponse>>() {
                }.getType());
                for(int i=0;i<get_jobs_response.size();i++){
                    // The extra is compared by exact string equality, so a launching intent
                    // without "image_path" would throw here. If three jobs share that path, all
                    // three become rows.
                    if(getIntent().getStringExtra("image_path").equals(get_jobs_response.get(i).image_path)){
                        job_responses.add(get_jobs_response.get(i));
                    }
                }

                BaseAdapter adapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return job_responses.size();
                    }

                    @Override
                    public Object getItem(int i) {
                        return job_responses.get(i);
                    }

                    @Override
                    public long getItemId(int i) {
                        // The position doubles as the row id.
                        return i;
                    }

                    @SuppressLint({"ViewHolder", "InflateParams", "SetTextI18n"})
                    @Override
                    public View getView(int i, View view, ViewGroup viewGroup) {
                        // Inflates a new row on every call rather than reusing the recycled view
                        // passed in.
                        view = LayoutInflater.from(DisplayFullDetailsActivity.this).inflate(R.layout.job_details, null);
                        final JobResponse job = job_responses.get(i);
                        ImageView logo = view.findViewById(R.id.list_logo);
                        PhotoView image = view.findViewById(R.id.list_image);
                        TextView title = view.findViewById(R.id.list_title_id);
                        TextView date = view.findViewById(R.id.list_pub_date);
                        TextView description = view.findViewById(R.id.description);
                        TextView sector = view.findViewById(R.id.sector);
                        TextView location = view.findViewById(R.id.location);
                        TextView job_type = view.findViewById(R.id.job_type);
                        TextView deadline_date = view.findViewById(R.id.deadline);
                        System.out.println(job.image_path + "<====>" + job.logo + "<===>" + job.appearance);
                        // Glide loads the logo and image asynchronously, bound to the application
                        // context rather than the activity.
                        Glide.with(getApplicationContext())
                                .load(job.logo).fitCenter().into(logo);
                        Glide.with(getApplicationContext())
                                .load(job.image_path).fitCenter().into(image);
                        title.setText(job.title);
                        date.setText(job.publish);
                        description.setText(job.description);
                        sector.setText(job.sector);
                        location.setText(job.district);
                        job_type.setText(job.appearance);
                        deadline_date.setText(job.deadline);
                        // Each call replaces the shared button's handler, so the dial target is
                        // the job of the most recently built row. If rows 0 and 1 are both built
                        // in that order, the buttons use job 1's details.
                        call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + job.contact));
                                startActivity(intent);
                            }
                        });
                        email.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent Email = new Intent(Intent.ACTION_SEND);
                                Email.setType("text/plain");
                                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{job.email});
                                // The same address goes into both To and CC.
                                Email.putExtra(Intent.EXTRA_CC, new String[]{job.email});
                                Email.putExtra(Intent.EXTRA_SUBJECT, "Mail from My Job app!");
                                try {
                                    startActivity(Intent.createChooser(Email, "How to send mail?"));
                                } catch (ActivityNotFoundException ex) {
                                }
                            }
                        });
                        return view;
                    }
                };
                listView.setAdapter(adapter);
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet request = new HttpGet("https://jobs-api.example/myjobs/get_jobs.php");
                    ResponseHandler<String> handler = new BasicResponseHandler();
                    // BasicResponseHandler returns the body as a string for 2xx responses and
                    // throws HttpResponseException, an IOException, otherwise.
                    return client.execute(request, handler);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }

        // Runs with no arguments, and doInBackground ignores its strings parameter.
        network = new Network().execute();
    }

    private void initAds() {
        // A 50dp-high banner whose placement ID comes from resources. It is added to the adsBar
        // container before loading.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);
        adView.loadAd();
    }


    @Override
    protected void onDestroy() {
        // Cancelling with interruption stops onPostExecute from running, so no adapter is set on a
        // destroyed activity.
        network.cancel(true);
        if (progress.isShowing()) {
            progress.dismiss();
        }
        // adView is only null if onCreate failed before initAds ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
