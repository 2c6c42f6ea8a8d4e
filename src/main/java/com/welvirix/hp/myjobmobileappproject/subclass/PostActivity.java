/*
 * Collects a job posting and sends it as a form POST to Constant.INSERT_JOB_URL. Picking an image
 * or logo uploads it to Firebase Storage at once; the resulting download URL is appended to
 * imageUrl or logoUrl and a record is pushed to the Database. Save checks the text fields, the
 * email and that an image exists, then either routes through verify_contact or calls upload_data.
 * upload_data sends the first image URL and the first logo URL, or "" when there is no logo. The
 * URL lists, the contact and isClickVerify carry over through PhoneAuthActivity in intent extras,
 * and a successful post clears the form.
 */
package com.welvirix.hp.myjobmobileappproject.subclass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.welvirix.hp.myjobmobileappproject.MainActivity;
import com.welvirix.hp.myjobmobileappproject.R;
import com.welvirix.hp.myjobmobileappproject.utils.Constant;
import com.welvirix.hp.myjobmobileappproject.utils.Upload;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * The English post form. A job is sent only with a verified contact: Save on a complete form first
 * opens PhoneAuthActivity with the form's values, and PhoneAuthActivity reopens this screen with
 * them and the verified number.
 */
public class PostActivity extends AppCompatActivity {

    private EditText title, description, email;
    private Spinner category, district, sector, job_type;
    private TextView publish_date, deadline;

    private StorageReference mStorage;
    private DatabaseReference mDatabaseRef;
    /**
     * Download URLs of uploaded picks, one appended per successful upload. The lists are replaced
     * by the extras when the screen is reopened, and only index 0 of each is posted.
     */
    private ArrayList<String> imageUrl, logoUrl;
    /**
     * Used only by upload_data; upload_image uses a local dialog of its own, which onPause does
     * not reach.
     */
    private ProgressDialog progress;
    Button image_button, logo_button, save_button;
    /**
     * Read once in onCreate, so both the default dates and the date picker's starting day are the
     * day the screen opened.
     */
    Calendar currentDate;

    /** The number PhoneAuthActivity verified, and whether it did. */
    private String contact;
    /**
     * Stays false unless the reopening intent sets it; it decides whether Save goes to
     * verify_contact or to upload_data.
     */
    private boolean isClickVerify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Post Jobs");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        email = findViewById(R.id.email);
        publish_date = findViewById(R.id.publish_date);
        deadline = findViewById(R.id.deadline);

        // Each spinner is filled from its string array resource; the selection falls on the first
        // entry until select() or the user changes it.
        category = spinner(R.id.category, R.array.categories);
        district = spinner(R.id.district, R.array.districts);
        sector = spinner(R.id.sector, R.array.sectors);
        job_type = spinner(R.id.job_type, R.array.job_types);

        image_button = findViewById(R.id.select_image);
        logo_button = findViewById(R.id.select_logo);
        save_button = findViewById(R.id.save);

        imageUrl = new ArrayList<>();
        logoUrl = new ArrayList<>();

        // Storage files and their Database records share the "uploads" path.
        mStorage = FirebaseStorage.getInstance().getReference("uploads");
        mDatabaseRef = FirebaseDatabase.getInstance().getReference("uploads");

        // Today, as d/M/yyyy; Calendar.MONTH is zero-based.
        currentDate = Calendar.getInstance();
        // For example, day 5 of month index 2 gives "5/3/" followed by the year; both date fields
        // start on this value.
        String today = currentDate.get(Calendar.DATE) + "/" + (currentDate.get(Calendar.MONTH) + 1) + "/" + currentDate.get(Calendar.YEAR);
        publish_date.setText(today);
        deadline.setText(today);

        Intent data = getIntent();
        // The "title" extra is present only when PhoneAuthActivity reopens the screen; a fresh
        // start keeps the defaults set above.
        if (data.hasExtra("title")) {
            // Reopened by PhoneAuthActivity: the form as it was sent there.
            title.setText(data.getStringExtra("title"));
            description.setText(data.getStringExtra("description"));
            email.setText(data.getStringExtra("email"));
            publish_date.setText(data.getStringExtra("pub_date"));
            deadline.setText(data.getStringExtra("deadline"));
            select(category, data.getStringExtra("category"));
            select(district, data.getStringExtra("district"));
            select(sector, data.getStringExtra("sector"));
            select(job_type, data.getStringExtra("job_type"));
            // The lists are taken from the extras, so images uploaded before verification are
            // still available; a missing extra keeps the empty list created above.
            if (data.getStringArrayListExtra("imageUrl") != null) {
                imageUrl = data.getStringArrayListExtra("imageUrl");
            }
            if (data.getStringArrayListExtra("logoUrl") != null) {
                logoUrl = data.getStringArrayListExtra("logoUrl");
            }
            // A non-empty list recolours its button, the same sign of a finished upload that
            // upload_image gives.
            if (!imageUrl.isEmpty()) {
                image_button.setBackgroundResource(R.color.colorPrimary);
            }
            if (!logoUrl.isEmpty()) {
                logo_button.setBackgroundResource(R.color.colorPrimary);
            }
            // This value is later posted as "contact"; it is null when the extra is absent.
            contact = data.getStringExtra("contact");
            isClickVerify = data.getBooleanExtra("isClickVerify", false);
        }

        findViewById(R.id.publish_date_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(publish_date);
            }
        });

        findViewById(R.id.deadline_date_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(deadline);
            }
        });

        image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImage(Constant.PICK_IMAGE_REQUEST);
            }
        });

        logo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImage(Constant.PICK_IMAGE_REQUEST_2);
            }
        });

        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry in fields pairs with the label at the same index in names, which is
                // used in the dialog text.
                TextView[] fields = {title, description, email, publish_date, deadline};
                String[] names = {"Job title", "Job description", "Email", "Published Date", "Deadline"};
                boolean complete = true;
                // Each empty field gets its own dialog.
                for (int f = 0; f < fields.length; f++) {
                    if (fields[f].getText().toString().isEmpty()) {
                        complete = false;
                        alert(names[f] + " cannot be empty!");
                    }
                }
                // Every empty field shows its dialog before Save stops, so the user sees all
                // missing fields at once.
                if (!complete) {
                    return;
                }
                // The email format is checked only after all fields are non-empty, and a failure
                // is marked on the field itself rather than in a dialog.
                if (!Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
                    email.setError("Please enter valid email address!");
                } else if (imageUrl.isEmpty()) {
                    alert("Please select the image you need. !");
                } else if (!isClickVerify) {
                    verify_contact();
                } else {
                    // Only the first URL of each list is sent, even when several picks were
                    // uploaded.
                    upload_data(imageUrl.get(0), logoUrl.isEmpty() ? "" : logoUrl.get(0));
                }
            }
        });
    }

    private Spinner spinner(int id, int items) {
        Spinner spinner = findViewById(id);
        // The items come from the string array resource, and the dropdown uses the platform's
        // single-line item layout.
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, getResources().getStringArray(items)));
        return spinner;
    }

    @SuppressWarnings("unchecked")
    private static void select(Spinner spinner, String item) {
        // The position is looked up by equal text in the adapter, which restores the choices that
        // verify_contact passed on.
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item));
    }

    /** The dialog starts on today and writes the picked date in the same d/M/yyyy form. */
    private void pickDate(final TextView target) {
        new DatePickerDialog(PostActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence month + 1, which keeps the d/M/yyyy form
                // used in onCreate.
                target.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE)).show();
    }

    /**
     * The requestCode tells onActivityResult which list and button an uploaded pick belongs to.
     */
    private void chooseImage(int requestCode) {
        Intent chooser = new Intent();
        chooser.setType("image/*");
        chooser.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(chooser, "Select Picture"), requestCode);
    }

    private void alert(String message) {
        new AlertDialog.Builder(PostActivity.this)
                .setTitle("My Job")
                .setIcon(R.mipmap.ic_icon2)
                .setMessage(message)
                .setPositiveButton("Close", null)
                .create().show();
    }

    /**
     * Builds and shows an indeterminate spinner dialog titled with the app name; the caller owns
     * dismissing it.
     */
    private ProgressDialog showProgress(String message) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(message);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.show();
        return dialog;
    }

    /** Hands the form to PhoneAuthActivity, which reopens this screen with it and the verified contact. */
    private void verify_contact() {
        // Every form value and both URL lists go along in the extras. contact is not sent, because
        // PhoneAuthActivity supplies it when it reopens the screen.
        Intent intent = new Intent(PostActivity.this, PhoneAuthActivity.class);
        intent.putExtra("title", title.getText().toString());
        intent.putExtra("category", category.getSelectedItem().toString());
        intent.putExtra("description", description.getText().toString());
        intent.putExtra("email", email.getText().toString());
        intent.putExtra("district", district.getSelectedItem().toString());
        intent.putExtra("pub_date", publish_date.getText().toString());
        intent.putExtra("deadline", deadline.getText().toString());
        intent.putStringArrayListExtra("imageUrl", imageUrl);
        intent.putStringArrayListExtra("logoUrl", logoUrl);
        intent.putExtra("sector", sector.getSelectedItem().toString());
        intent.putExtra("job_type", job_type.getSelectedItem().toString());
        startActivity(intent);
        // Finishing here leaves the instance that PhoneAuthActivity opens as the only form.
        finish();
    }

    //Back arrow button in action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow opens MainActivity and finishes this screen, which discards any unsaved
            // form.
            startActivity(new Intent(PostActivity.this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //Back button press in phone
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super.onBackPressed finishes the screen, MainActivity is started explicitly.
        startActivity(new Intent(PostActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The upload dialog is closed while paused and the field is cleared; onPostExecute checks
        // for null before dismissing.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress = null;
    }

    /**
     * Posts every form field together with the given image and logo URLs. A null result from
     * doInBackground means failure; any other response body counts as success.
     */
    private void upload_data(final String image_url, final String logo_url) {

        @SuppressLint("StaticFieldLeak")
        class Network extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress = showProgress("Data is uploading!");
            }

            @Override
            protected String doInBackground(String... strings) {
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    // The form field values are read from the views when doInBackground runs, not
                    // when Save was tapped.
                    HttpPost httpPost = new HttpPost(Constant.INSERT_JOB_URL);

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("title", title.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("category", category.getSelectedItem().toString()));
                    nameValuePairs.add(new BasicNameValuePair("description", description.getText().toString()));
                    // This is the number PhoneAuthActivity verified; when the extra was absent it
                    // is null.
                    nameValuePairs.add(new BasicNameValuePair("contact", contact));
                    nameValuePairs.add(new BasicNameValuePair("email", email.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("district", district.getSelectedItem().toString()));
                    nameValuePairs.add(new BasicNameValuePair("publish_date", publish_date.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("deadline", deadline.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("image_path", image_url));
                    nameValuePairs.add(new BasicNameValuePair("logo", logo_url));
                    nameValuePairs.add(new BasicNameValuePair("sector", sector.getSelectedItem().toString()));
                    // The job type spinner is sent under "appearance", the key that
                    // DisplayJobActivity filters on.
                    nameValuePairs.add(new BasicNameValuePair("appearance", job_type.getSelectedItem().toString()));
                    // The pairs are URL-encoded in UTF-8, so non-ASCII text in the fields
                    // survives.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    // BasicResponseHandler throws an IOException subclass for statuses of 300 and
                    // above, so those statuses also end in the null result below.
                    return httpClient.execute(httpPost, new BasicResponseHandler());
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String string) {
                super.onPostExecute(string);
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                if (string == null) {
                    Toast.makeText(PostActivity.this, "Data add failed!", Toast.LENGTH_LONG).show();
                    return;
                }

                // The reset clears every text field, including both dates, replaces the URL lists
                // and puts every spinner back to index 0. The button colours, contact and
                // isClickVerify are left as they were.
                title.setText("");
                description.setText("");
                email.setText("");
                publish_date.setText("");
                deadline.setText("");
                imageUrl = new ArrayList<>();
                logoUrl = new ArrayList<>();
                for (Spinner spinner : new Spinner[]{category, district, sector, job_type}) {
                    spinner.setSelection(0);
                }

                Toast.makeText(PostActivity.this, "Data add successfully!", Toast.LENGTH_LONG).show();
            }
        }

        new Network().execute();
    }

    /**
     * Constant.PICK_IMAGE_REQUEST is the job image and PICK_IMAGE_REQUEST_2 the logo. The file goes
     * to Storage, its name and download URL to the Database, and the URL to the matching list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        // Cancelled picks and results without a URI are ignored; any other request code falls
        // through to super only.
        if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            if (requestCode == Constant.PICK_IMAGE_REQUEST) {
                upload_image(intent.getData(), imageUrl, image_button);
            } else if (requestCode == Constant.PICK_IMAGE_REQUEST_2) {
                upload_image(intent.getData(), logoUrl, logo_button);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void upload_image(Uri imageUri, final List<String> urls, final Button button) {
        // A separate dialog per upload, dismissed in onComplete whether the upload succeeds or
        // fails.
        final ProgressDialog progress = showProgress("Data is uploading!");
        final String imageName = getFileName(imageUri);
        // "<millis>.<extension of the MIME type>"
        final StorageReference fileToUpload = mStorage.child(System.currentTimeMillis() + "."
                + MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(imageUri)));

        fileToUpload.putFile(imageUri)
                .continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                    @Override
                    public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                        // Rethrowing the upload's exception makes the chained task fail, so
                        // onComplete sees the upload error; only a successful upload goes on to
                        // request the download URL.
                        if (!task.isSuccessful()) {
                            throw Objects.requireNonNull(task.getException());
                        }
                        return fileToUpload.getDownloadUrl();
                    }
                }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(@NonNull Task<Uri> task) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                // On success, a new push key gets an Upload with the trimmed display name and the
                // URL; the URL is added to the list the caller chose and that button is
                // recoloured.
                if (task.isSuccessful()) {
                    String downloadUrl = task.getResult().toString();
                    mDatabaseRef.push().setValue(new Upload(imageName.trim(), downloadUrl));
                    urls.add(downloadUrl);
                    button.setBackgroundResource(R.color.colorPrimary);
                } else {
                    Toast.makeText(PostActivity.this, "upload failed: " + Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** The provider's display name, or else the last path segment. */
    private String getFileName(Uri uri) {
        // try-with-resources closes the cursor, and the null check covers a provider that returns
        // no cursor.
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // A provider without a DISPLAY_NAME column gives -1, which falls through to the
                // path segment.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        }
        return uri.getLastPathSegment();
    }
}
