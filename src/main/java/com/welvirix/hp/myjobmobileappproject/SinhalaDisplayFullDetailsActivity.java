/*
 * Shows the full details of one job picked on an earlier screen. On creation it downloads the
 * whole job list in a background task and keeps only the entries whose image path equals the
 * image_path extra of the starting Intent. It shows those entries in a list through an inline
 * adapter, which also wires the screen's fixed call and email buttons. A banner ad is added below
 * the list. Back and up navigation both start SinhalaMainActivity and close this screen, and
 * onDestroy cancels the download and closes the dialog so neither outlives the activity.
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

import cz.msebera.android.httpclient.client.ResponseHandler;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class SinhalaDisplayFullDetailsActivity  extends AppCompatActivity {
    private ListView listView;
    /**
     * Only the jobs that match the requested image path; the adapter reads its rows from this
     * list.
     */
    private List<JobResponse> job_responses;
    /**
     * The full parsed server list, which the match loop in onPostExecute scans.
     */
    private List<JobResponse> get_jobs_response;
    private FloatingTextButton call;
    private FloatingTextButton email;
    private AdView adView;
    private ProgressDialog progress;
    /**
     * Kept as a field so onDestroy can cancel the download if the screen closes first.
     */
    private AsyncTask<String, Void, String> network;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sinhala_display_full_details);
        listView = findViewById(R.id.list_view);

        // requireNonNull throws when the theme gives no action bar, so the unchecked call on the
        // next line can rely on it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        call =  findViewById(R.id.call_button);
        email = findViewById(R.id.email_button);

        // download_data also creates the progress dialog, which onDestroy later reads without a
        // null check.
        download_data ();
        initAds();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // Up starts a new SinhalaMainActivity and finishes this one rather than returning to
            // an earlier instance.
            startActivity(new Intent(this,SinhalaMainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // super.onBackPressed already finishes this activity, so the main screen is started
        // explicitly to replace it.
        Intent i=new Intent(this,SinhalaMainActivity.class);
        startActivity(i);
        finish();

    }

    private void download_data (){
        // The dialog is built before the task so onPreExecute, onPostExecute and onDestroy all
        // share the same instance.
        progress = new ProgressDialog(this);


        // A local class can reach the activity's fields and views; the annotation only silences
        // the lint warning about the captured activity.
        @SuppressLint("StaticFieldLeak") class Network extends AsyncTask<String,Void,String> {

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
            protected String doInBackground(String... params){

                try {

                    DefaultHttpClient client = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet("https://jobs-server.example/myjobs/get_jobs.php");
                    ResponseHandler<String> responseHandler =new BasicResponseHandler();
                    // BasicResponseHandler returns the body as a String and throws
                    // HttpResponseException, an IOException, for a status of 300 or above, so a
                    // non-success reply also ends in null.
                    final String responses = client.execute(httpGet,responseHandler);
                    return responses;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;


            }

            @Override
            protected void onPostExecute(String responses) {
                super.onPostExecute(responses);


                // The dialog closes before the null check, so it goes away on failure as well as
                // on success.
                progress.dismiss();
                if (responses == null) {
                    Toast.makeText(SinhalaDisplayFullDetailsActivity.this, "Data Download Failed!", Toast.LENGTH_LONG).show();
                    return;
                }


                get_jobs_response = new ArrayList<>();
                job_responses = new ArrayList<>();

                // Gson needs the TypeToken to know the list element type, because a plain List
                // class carries no generic type at runtime.
                get_jobs_response = new Gson().fromJson(responses,new TypeToken<List<JobResponse>>(){}.getType());

                // keep only the job whose image path was passed in
                for (int i=0; i<get_jobs_response.size(); i++ )
                    if (getIntent().getStringExtra("image_path").equals(get_jobs_response.get(i).image_path))
                    {
                        job_responses.add(get_jobs_response.get(i));
                    }

                BaseAdapter baseAdapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        // Usually one row, or zero when nothing matched, which leaves the list
                        // empty.
                        return job_responses.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return job_responses.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @SuppressLint({"ViewHolder", "InflateParams", "SetTextI18n"})
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A fresh view is inflated on each call and convertView is not reused.
                        // With a null parent, the root's layout parameters from the XML are
                        // dropped.
                        convertView = LayoutInflater.from(SinhalaDisplayFullDetailsActivity.this).inflate(R.layout.job_details,null);
                        final JobResponse job = job_responses.get(position);
                        ImageView list_logo = convertView.findViewById(R.id.list_logo);
                        PhotoView list_image = convertView.findViewById(R.id.list_image);
                        TextView title = convertView.findViewById(R.id.list_title_id);
                        TextView publish = convertView.findViewById(R.id.list_pub_date);
                        TextView description = convertView.findViewById(R.id.description);
                        TextView sector = convertView.findViewById(R.id.sector);
                        TextView district = convertView.findViewById(R.id.location);
                        TextView appearance = convertView.findViewById(R.id.job_type);
                        TextView deadline = convertView.findViewById(R.id.deadline);
                        System.out.println(job.image_path + "<====>" +job.logo + "<===>" +job.appearance);
                        // Loading through the application context ties the Glide request to the
                        // app's lifecycle rather than this activity's.
                        Glide.with(SinhalaDisplayFullDetailsActivity.this.getApplicationContext())
                                .load(job.logo).fitCenter().into(list_logo);

                        Glide.with(SinhalaDisplayFullDetailsActivity.this.getApplicationContext())
                                .load(job.image_path).fitCenter().into(list_image);
                        title.setText(job.title);
                        publish.setText(job.publish);
                        description.setText(job.description);
                        sector.setText(job.sector);
                        district.setText(job.district);
                        appearance.setText(job.appearance);
                        deadline.setText(job.deadline);

                        // The call and email buttons sit outside the list and are shared by all
                        // rows, so the row bound last decides which number and address they use.
                        call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent call_intent = new Intent(Intent.ACTION_DIAL);
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call, so no call permission is needed.
                                call_intent.setData(Uri.parse("tel:"+job.contact));
                                startActivity(call_intent);

                            }
                        });

                        email.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("text/plain");
                                // The job's address goes in both the To and the CC fields.
                                i.putExtra(Intent.EXTRA_EMAIL, new String[]{job.email});
                                i.putExtra(Intent.EXTRA_CC, new String[]{job.email});
                                i.putExtra(Intent.EXTRA_SUBJECT,"Mail from My Job app!");
                                try {
                                    // If no app can handle the chooser, the exception is caught
                                    // and nothing is shown.
                                    startActivity(Intent.createChooser(i, "How to send mail?"));
                                } catch (ActivityNotFoundException ignored) {
                                }
                            }
                        });

                        return convertView;
                    }
                };

                // The adapter is set only on the success path; after a failed download the list
                // stays empty.
                listView.setAdapter(baseAdapter);



            }
        }

        network = new Network();
        // No parameters are passed; doInBackground does not read params.
        network.execute();

    }

    private void initAds() {

        // A fixed 50dp banner, added into the adsBar layout and then loaded.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adsBar = findViewById(R.id.adsBar);
        adsBar.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the worker thread, and a cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so the adapter is never set on a destroyed activity.
        network.cancel(true);
        if (progress.isShowing()) {
            progress.dismiss();
        }
        // Guards the case where onCreate stopped before initAds ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


}
