/*
 * Binds job search results to a RecyclerView and lets the user mark or unmark each job as a
 * favorite on the server. Each row shows the title, logo, image, publish date and a like count,
 * which is how often the job's image path occurs in image_paths. The favorite button takes its
 * starting state from my_favorite_image_path. A tap copies the row's fields into shared adapter
 * fields, which a background task then posts as a form to insert the favorite; a removal posts
 * only the image path and user id. filter narrows the shown rows by title, working from a snapshot
 * taken in the constructor. Tapping a row's image opens DisplayFullDetailsActivity and finishes
 * the host activity.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvirix.hp.myjobmobileappproject.DisplayFullDetailsActivity;
import com.welvirix.hp.myjobmobileappproject.R;
import com.welvirix.hp.myjobmobileappproject.response.FavoriteResponse;
import com.welvirix.hp.myjobmobileappproject.response.JobResponse;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.ResponseHandler;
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

public class SearchTitleAdapter extends RecyclerView.Adapter<SearchTitleAdapter.ViewHolder>{
    /**
     * This is the caller's own list, not a copy, so filter clearing and refilling it also changes
     * the list the caller holds.
     */
    private List<JobResponse> jobResponses;
    private Context context;
    /**
     * One entry per like; a row's like count is the number of entries equal to its image path.
     */
    private List<String> image_paths;
    private List<FavoriteResponse> favoriteResponses;
    /**
     * Image paths this user has already marked as favorites; membership decides each row's
     * starting icon and flag.
     */
    private List<String> my_favorite_image_path;
    /**
     * These favorite fields hold the job being sent. The click handler writes them on the main
     * thread just before a task starts, and the task's background thread reads them.
     */
    private String favorite_job_category;
    private String favorite_job_email ;
    private String favorite_job_logo ;
    private String favorite_job_image_link;
    private String favorite_job_title;
    private String favorite_publish_date;
    private String favorite_sector;
    private String favorite_deadline;
    private String favorite_district;
    private String favorite_contact;
    private String favorite_description;
    private String favorite_appearance;
    /**
     * A snapshot copied once in the constructor. filter always rebuilds from it, so jobs the
     * caller adds to its list later never reach a filtered result.
     */
    private ArrayList<JobResponse> typeArrayList;
    private String user_id;
    public SearchTitleAdapter(Context context, List<JobResponse> job_list, List<String> image_paths, List<FavoriteResponse> favoriteResponses, List<String> my_favorite_image_path, String user_id){
        this.context = context;
        this.jobResponses = job_list;
        typeArrayList = new ArrayList<>();
        typeArrayList.addAll(job_list);
        this.image_paths = image_paths;
        this.favoriteResponses = favoriteResponses;
        this.my_favorite_image_path = my_favorite_image_path;
        this.user_id = user_id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int ViewType) {

        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.title_list,viewGroup,false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The size of the current filtered list, not of the snapshot.
        return jobResponses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        viewHolder.title.setText(jobResponses.get(position).title);
        Glide.with(context.getApplicationContext())
                .load(jobResponses.get(position).logo)
                .into(viewHolder.logo);
        Glide.with(context.getApplicationContext())
                .load(jobResponses.get(position).image_path)
                .into(viewHolder.image);
        viewHolder.publish_date.setText(jobResponses.get(position).publish);


        // For example, if image_paths is [a, b, a] and the row's path is a, the count shown is 2.
        viewHolder.count_like.setText(String.valueOf(Collections.frequency(image_paths,jobResponses.get(position).image_path)));

        if(!favoriteResponses.isEmpty()){
            for (int i=0; i<jobResponses.size(); i++)

                for (int j=0; j<favoriteResponses.size(); j++){
                    if (jobResponses.get(i).image_path.equals(favoriteResponses.get(j).image_path)) {
                        viewHolder.favorite.setBackgroundResource(R.drawable.ic_fav_1);
                        System.out.println(favoriteResponses.get(j).image_path + " <---> " + jobResponses.get(i).image_path + " <---> " + image_paths.size());
                    }
                }
        }

        // These two checks run last in binding, so the icon and the flag always end up matching
        // membership in my_favorite_image_path: a count of 0 means not a favorite, and any
        // positive count means it is one.
        if (Collections.frequency(my_favorite_image_path,jobResponses.get(position).image_path) == 0 ) {
            viewHolder.isClickFavoriteButton = false;
            viewHolder.favorite.setBackgroundResource(R.drawable.ic_fav_2);
        }
        if (Collections.frequency(my_favorite_image_path,jobResponses.get(position).image_path) > 0 ) {
            viewHolder.isClickFavoriteButton = true;
            viewHolder.favorite.setBackgroundResource(R.drawable.ic_fav_1);
        }

        viewHolder.favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The Boolean is set on every bind by the checks above, so it is never null when
                // it is unboxed here.
                if (viewHolder.isClickFavoriteButton == false) {

                    viewHolder.isClickFavoriteButton = true;


                    // Every field must be copied before upload_favorite starts, because the
                    // background task reads these fields rather than the row.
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

                    // The icon and flag change before the server replies; a failed upload only
                    // shows a toast and does not revert them.
                    viewHolder.favorite.setBackgroundResource(R.drawable.ic_fav_1);
                    upload_favorite();

                } else {
                    viewHolder.isClickFavoriteButton = false;
                    // Delete needs only the image path and user id, so the other shared fields
                    // keep the values from the last upload.
                    favorite_job_image_link = jobResponses.get(position).image_path;
                    viewHolder.favorite.setBackgroundResource(R.drawable.ic_fav_2);
                    delete_favorite(user_id);
                }
            }
        });


        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, because it is cast to Activity so the host
                // screen can be finished after the detail screen starts.
                Intent intent = new Intent(context.getApplicationContext(), DisplayFullDetailsActivity.class);
                intent.putExtra("image_path", jobResponses.get(position).image_path);
                context.startActivity(intent);
                ((Activity)context).finish();
            }

        });
    }


    /**
     * An inner class, so each holder can reach the adapter's drawables and fields;
     * isClickFavoriteButton is per-row state that is reset on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView title;
        public TextView publish_date;
        public ImageView logo;
        public ImageView image;
        public ImageButton favorite;
        public TextView count_like;
        public Boolean isClickFavoriteButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title_title_id);
            publish_date = itemView.findViewById(R.id.title_pub_date);
            count_like = itemView.findViewById(R.id.title_like);
            logo = itemView.findViewById(R.id.title_logo);
            image = itemView.findViewById(R.id.title_image);
            favorite = itemView.findViewById(R.id.title_favorite);
        }
    }

    private void upload_favorite(){
        @SuppressLint("StaticFieldLeak") class Network extends AsyncTask<String,Void,String> {
            /**
             * The dialog is built from the adapter's context when the task object is created,
             * before it executes.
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
            protected String doInBackground(String... params){

                try {

                    HttpClient client = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://jobs-server.example/myjobs/insert_favorite.php");
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("image_path", favorite_job_image_link));
                    nameValuePairs.add(new BasicNameValuePair("email", favorite_job_email));
                    nameValuePairs.add(new BasicNameValuePair("district", favorite_district));
                    nameValuePairs.add(new BasicNameValuePair("title", favorite_job_title));
                    nameValuePairs.add(new BasicNameValuePair("category", favorite_job_category));
                    nameValuePairs.add(new BasicNameValuePair("description", favorite_description));
                    nameValuePairs.add(new BasicNameValuePair("contact", favorite_contact));
                    nameValuePairs.add(new BasicNameValuePair("sector", favorite_sector));
                    nameValuePairs.add(new BasicNameValuePair("appearance", favorite_appearance));
                    nameValuePairs.add(new BasicNameValuePair("logo", favorite_job_logo));
                    nameValuePairs.add(new BasicNameValuePair("publish_date", favorite_publish_date));
                    nameValuePairs.add(new BasicNameValuePair("deadline", favorite_deadline));
                    // String.valueOf on a null user_id sends the literal text null.
                    nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
                    // The pairs are sent as a URL-encoded form body in the listed order.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    ResponseHandler<String> responseHandler =new BasicResponseHandler();
                    return client.execute(httpPost,responseHandler);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;


            }

            @Override
            protected void onPostExecute(String responses) {
                super.onPostExecute(responses);
                progress.dismiss();
                // Null means an IOException occurred, which includes a reply status of 300 or
                // above from BasicResponseHandler.
                if (responses == null) {
                    Toast.makeText(context, "add to favorites failed", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(context, "added to favorites ", Toast.LENGTH_LONG).show();
            }
        }

        Network network = new Network();
        network.execute();

    }


    /**
     * The parameter shadows the field of the same name; the click handler passes the field.
     */
    private void delete_favorite(final String user_id){

        @SuppressLint("StaticFieldLeak") class Network extends AsyncTask<String,Void,String> {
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
            protected String doInBackground(String... params){

                try {

                    HttpClient client = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://jobs-server.example/myjobs/delete_favorite.php");
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    // Reads the shared image link, which the click handler sets just before
                    // calling this method.
                    nameValuePairs.add(new BasicNameValuePair("image_path", favorite_job_image_link));
                    nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    ResponseHandler<String> responseHandler =new BasicResponseHandler();
                    return client.execute(httpPost,responseHandler);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;

            }

            @Override
            protected void onPostExecute(String responses) {
                super.onPostExecute(responses);

                progress.dismiss();
                if (responses == null) {
                    Toast.makeText(context, "delete from favorites failed", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(context, "delete to favorites ", Toast.LENGTH_LONG).show();
            }
        }

        Network network = new Network();
        network.execute();

    }
    /**
     * Both the query and each title are lowercased with the default locale, so matching ignores
     * case. For example, "dev" keeps a job titled "Senior Developer". An empty query restores
     * every job from the snapshot.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        jobResponses.clear();
        if (charText.length() == 0) {
            jobResponses.addAll(typeArrayList);
        }
        else
        {
            for (JobResponse wp : typeArrayList)
            {
                if (wp.title.toLowerCase(Locale.getDefault()).contains(charText))
                {
                    jobResponses.add(wp);
                }
            }
        }
        // Redraws every row, so the listeners bound next read positions in the new filtered list.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so the same job gets a different id after filtering moves
        // it.
        return i;
    }
}
