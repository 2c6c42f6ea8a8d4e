/*
 * Shows a job-post form with Sinhala category labels, uploads a picked job image and an optional
 * logo to Firebase, and sends all fields to a web endpoint as one form-encoded POST. onCreate
 * fills the spinner lists and wires the buttons. Each picked file goes through onActivityResult,
 * which uploads it to Storage and appends its download URL to imageUrl or logoUrl. The save button
 * checks the fields, rewrites category_list and calls upload_data, which runs a background task;
 * that task's onPostExecute clears the form on success. An image upload must finish before save
 * will post, because the save handler reads the first image URL.
 */
package com.welvirix.hp.myjobmobileappproject.subclass;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.hbb20.CountryCodePicker;
import com.welvirix.hp.myjobmobileappproject.R;
import com.welvirix.hp.myjobmobileappproject.SinhalaMainActivity;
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
 * Holds the form views, the four option lists behind the spinners and the URL lists that finished
 * uploads fill and the save handler reads.
 */
public class SinhalaPostActivity extends AppCompatActivity {

    private EditText title, description, contact, email;
    CountryCodePicker codePicker;
    private Spinner category, district, sector, job_type;
    private TextView publish_date, deadline;

    /**
     * Backing lists for the four spinners, each with a prompt at index 0. The adapters hold these
     * very list objects, so changing a list changes what its spinner reports for a position.
     */
    private List<String> category_list = new ArrayList<>();
    private List<String> district_list = new ArrayList<>();
    private List<String> sector_list = new ArrayList<>();
    private List<String> appearance_list = new ArrayList<>();

    private StorageReference mStorage;
    private DatabaseReference mDatabaseRef;
    /**
     * Download URLs appended by onActivityResult as each upload finishes. Only index 0 of each
     * list is posted, and onPostExecute swaps in empty lists after a successful post.
     */
    private ArrayList<String> imageUrl, logoUrl;
    private ProgressDialog progress;
    Button image_button, logo_button;
    Button save_button;
    /**
     * Today's date, filled in onCreate. month is 1-based after the increment there, unlike
     * Calendar.MONTH.
     */
    int day, year, month;
    Calendar currentDate;
    ImageButton publish_date_imgButton, deadline_imgButton;

    /**
     * Shared by the empty-field checks in the save handler; each check puts a new builder here
     * before showing it.
     */
    AlertDialog.Builder alert;

    ArrayAdapter<String> category_adapter, district_adapter, sector_adapter, appearance_adapter;

    @SuppressLint("SetTextI18n")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sinhala_post);
        getSupportActionBar().setTitle("Post Jobs");
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        contact = findViewById(R.id.contact_number);
        email = findViewById(R.id.email);
        codePicker = findViewById(R.id.country_code);
        publish_date = findViewById(R.id.publish_date);
        deadline = findViewById(R.id.deadline);

        category = findViewById(R.id.category);
        district = findViewById(R.id.district);
        sector = findViewById(R.id.sector);
        job_type = findViewById(R.id.job_type);

        image_button = findViewById(R.id.select_image);
        logo_button = findViewById(R.id.select_logo);
        save_button = findViewById(R.id.save);

        publish_date_imgButton = findViewById(R.id.publish_date_button);
        deadline_imgButton = findViewById(R.id.deadline_date_button);

        // The lists are made again here even though the field initialisers already made them, so
        // onCreate always fills empty lists.
        imageUrl = new ArrayList<String>();
        logoUrl = new ArrayList<>();
        category_list = new ArrayList<>();
        district_list = new ArrayList<>();
        sector_list = new ArrayList<>();
        appearance_list = new ArrayList<>();

        // Storage and Database both point at "uploads": files are stored under it, and each
        // finished upload pushes a name-and-URL record under it in the Database.
        mStorage = FirebaseStorage.getInstance().getReference("uploads");
        mDatabaseRef = FirebaseDatabase.getInstance().getReference("uploads");

        // The adds below are interleaved across lists, but each list keeps its own order. In the
        // end category has 33 entries, district 26, sector 3 and appearance 5.
        category_list.add("Select a Category");
        district_list.add("Select a District");
        sector_list.add("Select a Sector");

        category_list.add("ගිණුම්කරණය");
        district_list.add("Colombo");
        sector_list.add("Government");

        category_list.add("මූල්\u200dය");
        district_list.add("Kandy");
        sector_list.add("Private");

        category_list.add("විගණන");
        district_list.add("Galle");

        category_list.add("බැංකු");
        district_list.add("Ampara");
        // appearance_list gets its prompt here, in the middle of the sequence, but it is still
        // that list's first entry.
        appearance_list.add("Select a Appearance");

        category_list.add("රක්ෂණ");
        district_list.add("Anuradhapura");
        appearance_list.add("Full Time");

        category_list.add("ඇඟළුම්");
        district_list.add("Badulla");
        appearance_list.add("Part Time");

        category_list.add("මානව සම්පත්");
        district_list.add("Batticaloa");
        appearance_list.add("Internship");

        category_list.add("පුහුණු");
        district_list.add("Gampaha");
        appearance_list.add("Freelance");

        category_list.add("කාර්\u200dයාල");
        district_list.add("Hambantota");

        category_list.add("ලේකම්");
        district_list.add("Jaffna");

        category_list.add("පිළිගැනීමේ නිලධාරී");
        district_list.add("Kalutara");

        category_list.add("තොරතුරු තාක්ෂණ - වෙබ්");
        district_list.add("Kegalle");

        category_list.add("මෘදුකාංග");
        district_list.add("Kilinochchi");

        category_list.add("දත්ත පද්ධති");
        district_list.add("Kurunegala");
        category_list.add("තත්ත්ව පරීක්ෂක");
        district_list.add("Manner");

        category_list.add("ව්\u200dයාපෘති කළමණාකරු");
        district_list.add("Matale");
        category_list.add("ග්\u200dරැෆික්");
        district_list.add("Matara");

        category_list.add("පරිගණක ජාල");
        district_list.add("Moneragala");
        category_list.add("සිවිල් ඉන්ජිනේරු");
        district_list.add("Mullativu");

        category_list.add("වෙළඳ");
        district_list.add("Nuwara Eliya");
        category_list.add("ප්\u200dරවර්ධන");
        district_list.add("Polonnaruwa");

        category_list.add("නාමකරණ");
        district_list.add("Puttalam");
        category_list.add("විකුණුම් නිලධාරී");
        district_list.add("Ratnapura");

        category_list.add("රේගු");
        district_list.add("Trincomalee");
        category_list.add("සැපයුම්");
        district_list.add("Vavuniya");

        // The last seven categories have no district partner. Category order matters, because the
        // save handler replaces this list by position with English labels.
        category_list.add("ගභඩා");
        category_list.add("ප්\u200dරවාහන");
        category_list.add("චාරිකා");
        category_list.add("සංචාරක");
        category_list.add("හෝටල්");
        category_list.add("අධ්\u200dයාපන");
        category_list.add("වෙනත්");

        // Kept as a field; both date pickers read Calendar.MONTH from it again when they open.
        currentDate = Calendar.getInstance();
        day = currentDate.get(Calendar.DATE);
        year = currentDate.get(Calendar.YEAR);
        month = currentDate.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so the increment gives the usual month number: with MONTH
        // 0 and DATE 9 the text below reads 9/1/ followed by the year.
        month++;

        // Both dates start as today, so the empty-date checks in the save handler only trip after
        // a successful post has cleared them.
        publish_date.setText(String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year));
        deadline.setText(String.valueOf(day) + "/" + String.valueOf(month) + "/" + String.valueOf(year));

        // Each adapter keeps the list it is given rather than a copy; Spinner.getSelectedItem
        // returns the adapter's item at the selected position, which is the current element of
        // that list.
        category_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, category_list);
        district_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, district_list);
        sector_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, sector_list);
        appearance_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, appearance_list);

        category.setAdapter(category_adapter);
        district.setAdapter(district_adapter);
        sector.setAdapter(sector_adapter);
        job_type.setAdapter(appearance_adapter);

        // The picker always opens on today from currentDate, not on the date already shown, and it
        // is given the zero-based Calendar.MONTH, not the incremented month field.
        publish_date_imgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(SinhalaPostActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker reports the month from 0, hence month + 1: the first month on
                        // day 9 writes 9/1/ and the year. Nothing here ties the publish date to
                        // the deadline.
                        publish_date.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    }
                }, year, currentDate.get(Calendar.MONTH), day);

                datePickerDialog.show();
            }
        });

        // Same as the publish-date picker, but the chosen date goes into deadline.
        deadline_imgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(SinhalaPostActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        deadline.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    }
                }, year, currentDate.get(Calendar.MONTH), day);

                datePickerDialog.show();
            }
        });

        image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent image_chooser_Able = new Intent();
                image_chooser_Able.setType("image/*");
                image_chooser_Able.setAction(Intent.ACTION_GET_CONTENT);

                // PICK_IMAGE_REQUEST marks the job image in onActivityResult.
                startActivityForResult(Intent.createChooser(image_chooser_Able, "Select Picture"), Constant.PICK_IMAGE_REQUEST);
            }
        });

        // Builds the same chooser as the image button. Only the request code differs, and that
        // code alone sends the result to the logo branch.
        logo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent logo_chooser_Able = new Intent();
                logo_chooser_Able.setType("image/*");
                logo_chooser_Able.setAction(Intent.ACTION_GET_CONTENT);

                // PICK_IMAGE_REQUEST_2 marks the logo in onActivityResult.
                startActivityForResult(Intent.createChooser(logo_chooser_Able, "Select Picture"), Constant.PICK_IMAGE_REQUEST_2);
            }
        });


        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds category_list in place with 33 English labels, the same count as the
                // Sinhala list. The category spinner's adapter still holds this list object, so
                // when doInBackground calls getSelectedItem it gets the English label at the
                // position the user chose.
                category_list.clear();
                category_list.add("Select a Category");
                category_list.add("Accounting");
                category_list.add("Finance");
                category_list.add("Auditing");
                category_list.add("Banking");
                category_list.add("Insurance");
                category_list.add("Garment & Apparel Manufacturing");
                category_list.add("HR");
                category_list.add("Training");
                category_list.add("Office");
                category_list.add("Secretary");
                category_list.add("Receptionist");
                category_list.add("IT-Web");
                category_list.add("Software");
                category_list.add("DB");
                category_list.add("QA");
                category_list.add("PM");
                category_list.add("Graphics");
                category_list.add("Networking");
                category_list.add("Mech/Auto/Civil Engineering & Construction");
                category_list.add("Sales");
                category_list.add("Marketing");
                category_list.add("Branding");
                category_list.add("Merchandising");
                category_list.add("Wharf");
                category_list.add("Logistics Ops");
                category_list.add("Warehouse & Stores");
                category_list.add("Transport");
                category_list.add("Travel");
                category_list.add("Tourism");
                category_list.add("Hotel");
                category_list.add("Education");
                category_list.add("Other");

                category_adapter = new ArrayAdapter<String>(SinhalaPostActivity.this, android.R.layout.simple_dropdown_item_1line, category_list);

                // All six text fields must be non-empty before the e-mail and image checks run.
                // Only isEmpty is tested, so text made of spaces passes.
                if (!title.getText().toString().isEmpty() && !description.getText().toString().isEmpty() &&
                        !contact.getText().toString().isEmpty() && !email.getText().toString().isEmpty() &&
                        !publish_date.getText().toString().isEmpty() && !deadline.getText().toString().isEmpty()) {

                    // Patterns.EMAIL_ADDRESS must match the whole text; if it does not, only the
                    // field error is set and nothing is sent.
                    if (Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {

                        // email ID is valid
                        if (!imageUrl.isEmpty() & logoUrl.isEmpty()) {
                            // An uploaded image is required and the logo is optional, sent as an
                            // empty string when no logo upload has finished. Only the first URL in
                            // each list is used, so picking again after an upload has finished
                            // does not change what is posted.
                            upload_data(title, category, description, contact, email, district, publish_date, deadline, sector, job_type, imageUrl.get(0), "");

                        } else if (!imageUrl.isEmpty() & !logoUrl.isEmpty()) {
                            // Both uploads have finished, so the first logo URL goes with the
                            // first image URL.
                            upload_data(title, category, description, contact, email, district, publish_date, deadline, sector, job_type, imageUrl.get(0), logoUrl.get(0));
                        } else {

                            // Reached whenever the image list is empty, whatever the logo state;
                            // the dialog shows a fixed Sinhala message and its button only closes
                            // it.
                            AlertDialog.Builder alert_alert = new AlertDialog.Builder(SinhalaPostActivity.this);
                            alert_alert.setTitle("My Job");
                            alert_alert.setIcon(R.mipmap.ic_icon2);
                            alert_alert.setMessage("\u0d9a\u0dbb\u0dd4\u0dab\u0dcf\u0d9a\u0dbb \u0d94\u0db6\u0da7 \u0d85\u0dc0\u0dc1\u0dca\u200d\u0dba \u0db4\u0dd2\u0d82\u0dad\u0dd6\u0dbb\u0dba \u0dad\u0dd9\u0dcf\u0dca\u0dbb\u0db1\u0dca\u0db1. !");
                            alert_alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                            alert_alert.create().show();
                        }

                    } else {
                        // email not valid
                        email.setError("Please enter valid email address!");
                    }
                } else {

                    // These checks are independent, so each empty field opens its own dialog: with
                    // two fields empty, two dialogs appear one over the other.
                    if (title.getText().toString().isEmpty()) {
                        alert = new AlertDialog.Builder(SinhalaPostActivity.this);
                        alert.setTitle("My Job");
                        alert.setMessage("Job title cannot be empty!");
                        alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.create().show();
                    }

                    if (description.getText().toString().isEmpty()) {
                        alert = new AlertDialog.Builder(SinhalaPostActivity.this);
                        alert.setTitle("My Job");
                        alert.setMessage("Job description cannot be empty!");
                        alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.create().show();
                    }

                    if (contact.getText().toString().isEmpty()) {
                        alert = new AlertDialog.Builder(SinhalaPostActivity.this);
                        alert.setTitle("My Job");
                        alert.setMessage("Contact cannot be empty! ");
                        alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.create().show();
                    }

                    if (email.getText().toString().isEmpty()) {
                        alert = new AlertDialog.Builder(SinhalaPostActivity.this);
                        alert.setTitle("My Job");
                        alert.setMessage("Email cannot be empty! ");
                        alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.create().show();
                    }

                    if (publish_date.getText().toString().isEmpty()) {
                        alert = new AlertDialog.Builder(SinhalaPostActivity.this);
                        alert.setTitle("My Job");
                        alert.setMessage("Published Date cannot be empty! ");
                        alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.create().show();
                    }

                    if (deadline.getText().toString().isEmpty()) {
                        alert = new AlertDialog.Builder(SinhalaPostActivity.this);
                        alert.setTitle("My Job");
                        alert.setMessage("Deadline cannot be empty! ");
                        alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.create().show();
                    }
                }
            }
        });
    }

    //Back arrow button in action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation starts the Sinhala main screen and finishes this one, so the form is
        // discarded rather than kept on the back stack. The item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(SinhalaPostActivity.this, SinhalaMainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //Back button press in phone
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default. The main Sinhala screen is then
        // started as a new activity, so Back always lands there with the form discarded.
        super.onBackPressed();
        startActivity(new Intent(SinhalaPostActivity.this, SinhalaMainActivity.class));
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress = null;
    }

    /**
     * Sends the form as one POST off the main thread. It takes the view objects rather than their
     * values, so the text and spinner selections are read in doInBackground when the task runs,
     * while the two URL strings are fixed at call time.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void upload_data(EditText title, Spinner category, EditText description, EditText contact, EditText email, Spinner district, TextView publish_date, TextView deadline, Spinner sector, Spinner appearance, String image_url, String logo_url) {

        // A local AsyncTask, so it captures the activity and the view parameters. Its own progress
        // dialog hides the activity field of the same name, which this task never touches.
        @SuppressLint("StaticFieldLeak")
        class Network extends AsyncTask<String, Void, String> {

            private ProgressDialog progress = new ProgressDialog(SinhalaPostActivity.this);

            /**
             * Runs on the main thread before doInBackground. The indeterminate spinner stays on
             * screen until onPostExecute dismisses it.
             */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress.setTitle(getString(R.string.app_name));
                progress.setMessage("දත්ත උඩුගත වෙමින් පවති !");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            protected void onPostExecute(String string) {
                super.onPostExecute(string);
                // Dismissed before the result check, so the dialog closes after both failure and
                // success.
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                if (string == null) {
                    Toast.makeText(SinhalaPostActivity.this, "Data add failed!", Toast.LENGTH_LONG).show();
                    return;
                }

                // After a success every text field is cleared, both dates included, so the next
                // post needs dates picked again.
                title.setText("");
                description.setText("");
                contact.setText("");
                email.setText("");
                publish_date.setText("");
                deadline.setText("");

                // New empty lists mean the next post needs a fresh image upload; the files and
                // records already stored stay in Firebase.
                imageUrl = new ArrayList<>();
                logoUrl = new ArrayList<>();

                // New adapters put each spinner back at position 0, its prompt. category_list now
                // holds the English labels written by the save handler, so the category spinner
                // shows those from here on.
                ArrayAdapter<String> category_adapter1 = new ArrayAdapter<String>(SinhalaPostActivity.this, android.R.layout.simple_dropdown_item_1line, category_list);
                ArrayAdapter<String> district_adapter1 = new ArrayAdapter<String>(SinhalaPostActivity.this, android.R.layout.simple_dropdown_item_1line, district_list);
                ArrayAdapter<String> sector_adapter1 = new ArrayAdapter<String>(SinhalaPostActivity.this, android.R.layout.simple_dropdown_item_1line, sector_list);
                ArrayAdapter<String> appearance_adapter1 = new ArrayAdapter<String>(SinhalaPostActivity.this, android.R.layout.simple_dropdown_item_1line, appearance_list);

                SinhalaPostActivity.this.category.setAdapter(category_adapter1);
                district.setAdapter(district_adapter1);
                sector.setAdapter(sector_adapter1);
                SinhalaPostActivity.this.job_type.setAdapter(appearance_adapter1);

                Toast.makeText(SinhalaPostActivity.this, "Data add successfully!", Toast.LENGTH_LONG).show();

            }

            /**
             * Runs on a worker thread yet reads the views directly, which the lint suppression
             * allows. Each getSelectedItem returns the label at the spinner's current position in
             * its list.
             */
            @SuppressLint("WrongThread")
            @Override
            protected String doInBackground(String... strings) {
                try {
                    // Default HttpClient
                    HttpClient httpClient = new DefaultHttpClient();
                    // The endpoint is fixed in code. Twelve name/value pairs follow, one per form
                    // value, and they are sent form-encoded in this order.
                    HttpPost httpPost = new HttpPost("https://jobboard.example/myjobs/insert_data.php");

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("title", title.getText().toString()));
                    // The category is read by position from the list the save handler has just
                    // rewritten, so the posted value is the English label, not the Sinhala one on
                    // screen before the tap.
                    nameValuePairs.add(new BasicNameValuePair("category", category.getSelectedItem().toString()));
                    nameValuePairs.add(new BasicNameValuePair("description", description.getText().toString()));
                    // The picker's country code comes without a plus sign, and the typed number is
                    // added as typed: code 94 and number 123 give +94123.
                    nameValuePairs.add(new BasicNameValuePair("contact", "+" + codePicker.getSelectedCountryCode() + contact.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("email", email.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("district", district.getSelectedItem().toString()));
                    nameValuePairs.add(new BasicNameValuePair("publish_date", publish_date.getText().toString()));
                    nameValuePairs.add(new BasicNameValuePair("deadline", deadline.getText().toString()));
                    // image_path is always a download URL here; logo may be the empty string.
                    nameValuePairs.add(new BasicNameValuePair("image_path", image_url));
                    nameValuePairs.add(new BasicNameValuePair("logo", logo_url));
                    nameValuePairs.add(new BasicNameValuePair("sector", sector.getSelectedItem().toString()));
                    nameValuePairs.add(new BasicNameValuePair("appearance", appearance.getSelectedItem().toString()));
                    // UTF-8 encoding keeps Sinhala text typed into the title or description intact
                    // in the request body.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    // BasicResponseHandler returns the response body as a string and throws
                    // HttpResponseException, an IOException, for any status of 300 or above. That
                    // case lands in the catch below, which returns null. onPostExecute then keeps
                    // the form and says the post failed; it clears the form only after a success.
                    return httpClient.execute(httpPost, new BasicResponseHandler());
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        // execute gets no arguments; the task reads everything from the variables it captured.
        new Network().execute();
    }

    /**
     * PICK_IMAGE_REQUEST is the job image and PICK_IMAGE_REQUEST_2 the logo, as passed to
     * startActivityForResult. Each branch uploads the file to Storage, fetches its download URL,
     * records the name and URL in the Database, and appends the URL to the matching list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {


        // Only exceptions thrown right away land in the catch, for example from getFileName;
        // upload and download-URL failures arrive later in the else branch of onComplete.
        try {

            // A cancelled pick, or a result with no data Uri, skips this branch without any
            // message.
            if (requestCode == Constant.PICK_IMAGE_REQUEST && resultCode == RESULT_OK && intent != null && intent.getData() != null) {

                // Each upload makes its own dialog; onComplete dismisses this one in both
                // outcomes.
                ProgressDialog progress = new ProgressDialog(this);
                progress.setTitle(getString(R.string.app_name));
                progress.setMessage("දත්ත උඩුගත වෙමින් පවති !");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();

                Uri imageUri = intent.getData();
                // The display name only goes into the Database record. The Storage object is named
                // by the current time in milliseconds plus the extension, so a PNG picked at 1000
                // ms becomes 1000.png and repeated picks of one file get different names.
                String imageName = getFileName(imageUri);
                final StorageReference fileToUpload = mStorage.child(System.currentTimeMillis()
                        + "." + getFileExtension(imageUri));

                fileToUpload.putFile(imageUri)
                        .continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                            @TargetApi(Build.VERSION_CODES.KITKAT)
                            @Override
                            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                                // Rethrowing the upload failure makes the chained task fail with
                                // that same exception, so onComplete sees it instead of requesting
                                // a download URL for a file that was not stored.
                                if (!task.isSuccessful()) {
                                    throw Objects.requireNonNull(task.getException());
                                }

                                // Continue with the task to get the download URL
                                return fileToUpload.getDownloadUrl();
                            }
                        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    public void onComplete(@NonNull Task<Uri> task) {
                        if (task.isSuccessful()) {

                            if (progress.isShowing()) {
                                progress.dismiss();
                            }

                            // getResult is read only after isSuccessful, because on a failed task
                            // it throws.
                            Uri downloadUri = task.getResult();
                            Upload upload = new Upload(imageName.trim(), downloadUri.toString());

                            // push makes a new child with a generated key under uploads, so each
                            // upload adds a record rather than replacing one.
                            mDatabaseRef.push().setValue(upload);

                            // Appended, so the save handler's get(0) keeps using the first image
                            // that finished uploading since the last successful post.
                            imageUrl.add(downloadUri.toString());
                            Log.d("Test_Url", String.valueOf(imageUrl.size()));

                            // The button colour change is the only on-screen sign that the upload
                            // finished.
                            image_button.setBackgroundResource(R.color.colorPrimary);

                        } else {
                            progress.dismiss();
                            Toast.makeText(SinhalaPostActivity.this, "upload failed: " + Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

            // Same pipeline as the image branch; only the list that is filled and the button that
            // is recoloured differ.
            if (requestCode == Constant.PICK_IMAGE_REQUEST_2 && resultCode == RESULT_OK && intent != null && intent.getData() != null) {

                ProgressDialog progress = new ProgressDialog(this);
                progress.setTitle(getString(R.string.app_name));
                progress.setMessage("දත්ත උඩුගත වෙමින් පවති !");
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();

                Uri imageUri = intent.getData();
                String imageName = getFileName(imageUri);
                final StorageReference fileToUpload = mStorage.child(System.currentTimeMillis()
                        + "." + getFileExtension(imageUri));

                fileToUpload.putFile(imageUri)
                        .continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                            @TargetApi(Build.VERSION_CODES.KITKAT)
                            @Override
                            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                                // As in the image branch, a failed upload is passed on as the
                                // chained task's failure.
                                if (!task.isSuccessful()) {
                                    throw Objects.requireNonNull(task.getException());
                                }

                                // Continue with the task to get the download URL
                                return fileToUpload.getDownloadUrl();
                            }
                        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    public void onComplete(@NonNull Task<Uri> task) {
                        if (task.isSuccessful()) {

                            if (progress.isShowing()) {
                                progress.dismiss();
                            }

                            Uri downloadUri = task.getResult();
                            Upload upload = new Upload(imageName.trim(), downloadUri.toString());

                            mDatabaseRef.push().setValue(upload);

                            // Logo URLs go to their own list; the save handler sends
                            // logoUrl.get(0) only when an image URL also exists.
                            logoUrl.add(downloadUri.toString());
                            logo_button.setBackgroundResource(R.color.colorPrimary);

                            Log.d("Test_Url", String.valueOf(logoUrl.size()));

                        } else {
                            progress.dismiss();
                            // The failure toast shows the task's exception message after a fixed
                            // Sinhala prefix.
                            Toast.makeText(SinhalaPostActivity.this, "උඩුගත කිරීම අසාර්ථක විය: " + Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

        } catch (Exception e) {

            System.out.println(" >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+ e.getMessage());

            // Shown for any exception caught while starting an upload; the message is also printed
            // to standard output.
            Toast.makeText(SinhalaPostActivity.this, "ඔබ අතින් කිසියම් වැරැද්දක් සිදු වී ඇත.", Toast.LENGTH_LONG).show();
        }

        // super runs after the branches whether or not an exception was caught.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Prefers the provider's DISPLAY_NAME for content Uris and otherwise takes the text after the
     * last slash of the path: /a/b/photo.jpg gives photo.jpg, and a path with no slash is returned
     * whole.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public String getFileName(Uri uri) {
        String result = null;
        if (Objects.requireNonNull(uri.getScheme()).equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                // moveToFirst must succeed before reading, so an empty cursor leaves result null
                // and falls through to the path-based name.
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                // finally closes the cursor even when reading the column throws.
                Objects.requireNonNull(cursor).close();
            }
        }
        // Fall back to the last path segment
        if (result == null) {
            result = uri.getPath();
            int cut = Objects.requireNonNull(result).lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Asks the content resolver for the Uri's MIME type and maps it to an extension, for example
     * image/jpeg to jpg; the result depends on the type that provider reports.
     */
    private String getFileExtension(Uri uri) {
        ContentResolver cR = getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(cR.getType(uri));
    }
}
