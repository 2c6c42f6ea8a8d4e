/*
 * Binds a list of job postings to list rows that show the title, publish date, logo, image and a
 * like count, and lets the user mark or unmark each job as a favorite. Each row's favorite button
 * flips a per-row flag and starts a background form POST that inserts or deletes the favorite on a
 * server. A spinner dialog shows until the reply comes, then a toast gives the outcome. Job
 * details for the insert reach the background task through the adapter's favorite_* fields, which
 * the click handler fills. Tapping a row's image opens the full-details screen and closes the
 * current activity, while filter narrows the shown rows by title against a copy taken at
 * construction.
 */
package com.welvirix.hp.myjobmobileappproject.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welvirix.hp.myjobmobileappproject.R;
import com.welvirix.hp.myjobmobileappproject.SinhalaDisplayFullDetailsActivity;
import com.welvirix.hp.myjobmobileappproject.response.FavoriteResponse;
import com.welvirix.hp.myjobmobileappproject.response.JobResponse;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SearchTitleListAdapter extends BaseAdapter {


    /**
     * Rows currently shown. It is the caller's list object, so filter clears and refills that same
     * list.
     */
    private List<JobResponse> jobResponses;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Scratch fields that the favorite click handler writes just before a request starts and that
     * the background task reads in doInBackground. On the delete path only the image link is set,
     * and user_id is fixed at construction.
     */
    private String favorite_job_title, favorite_job_category, favorite_job_logo, favorite_job_image_link, favorite_publish_date,
            favorite_deadline, favorite_sector, favorite_appearance, favorite_contact, favorite_district, favorite_description,
            favorite_job_email, user_id;

    /**
     * Full unfiltered copy taken in the constructor. filter always rebuilds jobResponses from it,
     * so jobs dropped by one query come back on a later, broader one.
     */
    private ArrayList<JobResponse> typeArrayList;
    /**
     * Image paths of favorites, one entry per favorite. The number of times a path appears is that
     * job's like count, so a path listed three times shows 3.
     */
    private List<String> image_paths;
    private List<FavoriteResponse> favoriteResponses;
    /**
     * Image paths the current user has favorited. They decide each row's initial icon and button
     * state.
     */
    private List<String> my_favorite_image_path;

    /**
     * Cached child views of one inflated row, stored as the row's tag so a recycled row skips
     * findViewById. isClickFavoriteButton records whether that row's job currently counts as
     * favorited.
     */
    public class ViewHolder {
        TextView title, publish_date, count_like;
        ImageView logo, image;
        ImageButton favorite;
        Boolean isClickFavoriteButton;
    }

    /**
     * The job list is kept by reference while its contents are copied into typeArrayList, so later
     * filter calls still see the original full set.
     */
    public SearchTitleListAdapter(Context context, List<JobResponse> jobResponseList, List<String> image_paths, List<FavoriteResponse> favoriteResponses, List<String> my_favorite_image_path, String user_id) {
        this.context = context;
        this.jobResponses = jobResponseList;
        this.layoutInflater = LayoutInflater.from(context);
        this.typeArrayList = new ArrayList<JobResponse>();
        this.typeArrayList.addAll(jobResponseList);
        this.image_paths = image_paths;
        this.favoriteResponses = favoriteResponses;
        this.my_favorite_image_path = my_favorite_image_path;
        this.user_id = user_id;
    }

    @Override
    public int getCount() {
        return jobResponses.size();
    }

    @Override
    public Object getItem(int position) {
        return jobResponses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id only holds until the next filter call
        // changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is passed in. Otherwise the holder
        // stored in the tag is reused, so every view and flag below must be set again for the new
        // position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.title_list, null);

            viewHolder.title = convertView.findViewById(R.id.title_title_id);
            viewHolder.publish_date = convertView.findViewById(R.id.title_pub_date);
            viewHolder.count_like = convertView.findViewById(R.id.title_like);
            viewHolder.logo = convertView.findViewById(R.id.title_logo);
            viewHolder.image = convertView.findViewById(R.id.title_image);
            viewHolder.favorite = convertView.findViewById(R.id.title_favorite);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(jobResponses.get(position).title);

        // Glide gets the application context, so image loads follow the application's lifecycle
        // rather than this screen's.
        Glide.with(context.getApplicationContext()).load(jobResponses.get(position).logo).into(viewHolder.logo);

        Glide.with(context.getApplicationContext()).load(jobResponses.get(position).image_path).into(viewHolder.image);

        viewHolder.publish_date.setText(jobResponses.get(position).publish);

        // Like count is how often this job's image path occurs among all favorites
        viewHolder.count_like.setText(String.valueOf(Collections.frequency(image_paths, jobResponses.get(position).image_path)));


        if (!favoriteResponses.isEmpty()) {
            for (int j = 0; j < jobResponses.size(); j++) {
                for (int i = 0; i < favoriteResponses.size(); i++) {
                    if (jobResponses.get(j).image_path.equals(favoriteResponses.get(i).image_path)) {
                        viewHolder.favorite.setBackgroundResource(R.drawable.ic_fav_1);
                        System.out.println(favoriteResponses.get(i).image_path + " <---> " + jobResponses.get(j).image_path + " <---> " + image_paths.size());
                    }
                }
            }
        }


        // Exactly one of this check and the next one runs, so the icon and flag they set are what
        // the row finally shows, whatever the loop above did. Example: if my_favorite_image_path
        // holds this job's path once, the count is 1, so the flag becomes true and the filled icon
        // shows.
        if (Collections.frequency(my_favorite_image_path, jobResponses.get(position).image_path) == 0) {
            viewHolder.isClickFavoriteButton = false;
            viewHolder.favorite.setBackgroundResource(R.drawable.ic_fav_2);
        }

        if (Collections.frequency(my_favorite_image_path, jobResponses.get(position).image_path) > 0) {
            viewHolder.isClickFavoriteButton = true;
            viewHolder.favorite.setBackgroundResource(R.drawable.ic_fav_1);
        }


        viewHolder.favorite.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {


                // The flag picks the action: false means this tap adds the favorite, true means it
                // removes it. Flag and icon flip at once, before the server replies, and a failed
                // request only shows a toast.
                if (!viewHolder.isClickFavoriteButton) {
                    viewHolder.isClickFavoriteButton = true;
                    // Copies each field of this job into the adapter fields that upload_favorite's
                    // background task sends as form parameters.
                    favorite_job_email = jobResponses.get(position).email;
                    favorite_job_title = jobResponses.get(position).title;
                    favorite_publish_date = jobResponses.get(position).publish;
                    favorite_job_category = jobResponses.get(position).category;
                    favorite_job_logo = jobResponses.get(position).logo;
                    favorite_job_image_link = jobResponses.get(position).image_path;
                    favorite_deadline = jobResponses.get(position).deadline;
                    favorite_sector = jobResponses.get(position).sector;
                    favorite_appearance = jobResponses.get(position).appearance;
                    favorite_contact = jobResponses.get(position).contact;
                    favorite_district = jobResponses.get(position).district;
                    favorite_description = jobResponses.get(position).description;

                    viewHolder.favorite.setBackgroundResource(R.drawable.ic_fav_1);
                    upload_favorite();
                } else {
                    viewHolder.isClickFavoriteButton = false;

                    // Only the image path is set here, since delete_favorite sends just the image
                    // path and the user id.
                    favorite_job_image_link = jobResponses.get(position).image_path;
                    viewHolder.favorite.setBackgroundResource(R.drawable.ic_fav_2);
                    delete_favorite(user_id);
                }


            }
        });
        viewHolder.image.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                // context must be an Activity, because it is cast below to finish the current
                // screen after the details screen starts with this job's image path.
                Intent intent = new Intent(context.getApplicationContext(), SinhalaDisplayFullDetailsActivity.class);
                intent.putExtra("image_path", jobResponses.get(position).image_path);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

        return convertView;
    }

    /**
     * Sends the favorite as a url-encoded form built from the favorite_* fields and user_id. The
     * local AsyncTask shows a spinner dialog on the UI thread and sends the request on a worker
     * thread. Back on the UI thread it dismisses the dialog and toasts success or failure.
     */
    private void upload_favorite() {


        @SuppressLint("StaticFieldLeak")
        class Network extends AsyncTask<String, Void, String> {
            /**
             * A ProgressDialog needs a context that can show windows, such as an Activity, so this
             * relies on the adapter being built with one.
             */
            private ProgressDialog progress = new ProgressDialog(context);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.setTitle(context.getString(R.string.app_name));
                progress.setMessage("Data is uploading!");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                try {


                    //Creating a httpclient instance
                    HttpClient httpClient = new DefaultHttpClient();

                    //Creating the httppost instance to send the request to the url specified
                    HttpPost httpPost = new HttpPost("https://jobs-service.example/api/myjobs/insert_favorite.php");

                    //Creating the postparameters
                    List<NameValuePair> postParamets = new ArrayList<NameValuePair>();
                    postParamets.add(new BasicNameValuePair("image_path", favorite_job_image_link));
                    postParamets.add(new BasicNameValuePair("email", favorite_job_email));
                    postParamets.add(new BasicNameValuePair("district", favorite_district));
                    postParamets.add(new BasicNameValuePair("title", favorite_job_title));
                    postParamets.add(new BasicNameValuePair("category", favorite_job_category));
                    postParamets.add(new BasicNameValuePair("description", favorite_description));
                    postParamets.add(new BasicNameValuePair("contact", favorite_contact));
                    postParamets.add(new BasicNameValuePair("sector", favorite_sector));
                    postParamets.add(new BasicNameValuePair("appearance", favorite_appearance));
                    postParamets.add(new BasicNameValuePair("logo", favorite_job_logo));
                    postParamets.add(new BasicNameValuePair("publish_date", favorite_publish_date));
                    postParamets.add(new BasicNameValuePair("deadline", favorite_deadline));
                    // user_id is already a String, so String.valueOf leaves it unchanged, except
                    // that a null becomes the text "null".
                    postParamets.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));


                    //Url Encoding the POST parameters
                    httpPost.setEntity(new UrlEncodedFormEntity(postParamets));

                    //Response
                    return httpClient.execute(httpPost, new BasicResponseHandler());

                } catch (IOException e) {
                    // BasicResponseHandler throws an IOException subclass for status codes of 300
                    // and above, so such a reply also ends here and the method returns null.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progress.dismiss();
                // A null result means the request failed or the server answered with an error
                // status. Any non-null body counts as success, and its content is not read.
                if (s == null) {
                    Toast.makeText(context, "add to favorites failed", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(context, "added to favorites ",
                        Toast.LENGTH_LONG).show();
            }

        }
        // execute passes no arguments, because doInBackground reads the adapter fields instead.
        new Network().execute();

    }

    /**
     * Follows the same flow as upload_favorite but sends only the image path and user id to the
     * delete endpoint. The user_id parameter shadows the field of the same name.
     */
    private void delete_favorite(final String user_id) {
        @SuppressLint("StaticFieldLeak")
        class Network extends AsyncTask<String, Void, String> {
            private ProgressDialog progress = new ProgressDialog(context);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.setTitle(context.getString(R.string.app_name));
                progress.setMessage("Deleting Favorite!");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                try {


                    //Creating a httpclient instance
                    HttpClient httpClient = new DefaultHttpClient();

                    //Creating the httppost instance to send the request to the url specified
                    HttpPost httpPost = new HttpPost("https://jobs-service.example/api/myjobs/delete_favorite.php");

                    //Creating the postparameters
                    List<NameValuePair> postParamets = new ArrayList<NameValuePair>();
                    postParamets.add(new BasicNameValuePair("image_path", favorite_job_image_link));
                    postParamets.add(new BasicNameValuePair("user_id", user_id));

                    //Url Encoding the POST parameters
                    httpPost.setEntity(new UrlEncodedFormEntity(postParamets));

                    //Response
                    return httpClient.execute(httpPost, new BasicResponseHandler());

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progress.dismiss();
                // As in upload_favorite, null covers both network errors and error statuses.
                if (s == null) {
                    Toast.makeText(context, "delete from favorites failed", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(context, "delete to favorites ",
                        Toast.LENGTH_LONG).show();
            }

        }
        new Network().execute();
    }

    /**
     * Rebuilds the shown rows from the full copy. An empty query restores every job, and any other
     * query keeps the jobs whose title contains it, ignoring case under the default locale.
     * Example: "Dev" becomes "dev", which keeps "Android Developer" and drops "Accountant".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        jobResponses.clear();
        if (charText.length() == 0) {
            jobResponses.addAll(typeArrayList);
        } else {
            for (JobResponse job : typeArrayList) {
                if (job.title.toLowerCase(Locale.getDefault()).contains(charText)) {
                    jobResponses.add(job);
                }
            }
        }
        // Tells the attached list to redraw, so getCount and getView run again over the new
        // contents.
        notifyDataSetChanged();
    }
}
