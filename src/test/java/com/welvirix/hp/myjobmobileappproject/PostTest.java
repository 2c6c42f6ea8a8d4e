/*
 * Tests the English and Sinhala job-post forms. The pick helper answers the image chooser with a
 * file from a temporary folder, and the pick test checks the stored copy and its database record.
 * Other tests fill the fields and spinners, save, and read the posted jobs back from the backend
 * rule. The English form must be checked and then pass phone verification before it posts, while
 * the Sinhala form posts at once. Both forms keep their fields after a refused post and write
 * picked dates into text fields.
 */
package com.welvirix.hp.myjobmobileappproject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvirix.hp.myjobmobileappproject.response.JobResponse;
import com.welvirix.hp.myjobmobileappproject.subclass.PhoneAuthActivity;
import com.welvirix.hp.myjobmobileappproject.subclass.PostActivity;
import com.welvirix.hp.myjobmobileappproject.subclass.SinhalaPostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Posting a job: picked images stored with their records, the form's checks, and the send to the backend. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /**
     * The content only has to survive the copy byte for byte, so it does not need to be a real
     * image.
     */
    private static final byte[] IMAGE = "not really a PNG".getBytes(StandardCharsets.UTF_8);

    @Rule
    public Backend backend = new Backend();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Picks a file through the button's chooser, as the gallery would hand it back. */
    private static void pick(Activity post, int button, File file) {
        post.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(post).getNextStartedActivityForResult();
        shadowOf(post).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Backend.idle();
    }

    private File image() throws Exception {
        // Calling this again rewrites the same poster.png, so every pick of it sends the same
        // bytes.
        File file = new File(folder.getRoot(), "poster.png");
        Files.write(file.toPath(), IMAGE);
        return file;
    }

    private static void fill(Activity post, int id, String text) {
        ((TextView) post.findViewById(id)).setText(text);
    }

    private static void select(Activity post, int id, int position) {
        ((Spinner) post.findViewById(id)).setSelection(position);
    }

    /**
     * Lets the post request finish before the caller checks toasts or the backend.
     */
    private static void save(Activity post) {
        post.findViewById(R.id.save).performClick();
        Backend.idle();
    }

    /** A post the server refuses is reported, and the form stays filled for another try. */
    private void assertPostFailureKeepsTheForm(Activity post) throws Exception {
        // The job count before saving shows that the refused post added nothing.
        int posted = backend.jobs().size();
        String title = ((TextView) post.findViewById(R.id.title)).getText().toString();
        backend.fail("insert_data.php");
        save(post);
        // Lifts the failure at once, so the caller's next save goes through.
        backend.fail();
        assertEquals("Data add failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(title, ((TextView) post.findViewById(R.id.title)).getText().toString());
        assertEquals(posted, backend.jobs().size());
    }

    @Test
    public void pickedImageIsStoredWithItsRecordOrTheFailureShown() throws Exception {
        for (Class<? extends Activity> screen : new Class[]{PostActivity.class, SinhalaPostActivity.class}) {
            Activity post = Robolectric.setupActivity(screen);
            File uploads = new File(post.getFilesDir(), "firebase-storage/uploads");
            // Files left by an earlier screen in the same files directory are counted, so only
            // this pick's copy is expected to be new.
            int before = uploads.isDirectory() ? uploads.list().length : 0;
            pick(post, R.id.select_image, image());

            File[] stored = uploads.listFiles();
            assertEquals(before + 1, stored.length);
            File copy = stored[0];
            for (File file : stored) {
                // The newest file is taken as this pick's copy; with >=, a tie goes to the file
                // listed later.
                copy = file.lastModified() >= copy.lastModified() ? file : copy;
            }
            assertArrayEquals(IMAGE, Files.readAllBytes(copy.toPath()));
            JsonObject records = JsonParser.parseString(new String(Files.readAllBytes(
                    new File(post.getFilesDir(), "firebase-database.json").toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("uploads");
            boolean recorded = false;
            for (String key : records.keySet()) {
                JsonObject record = records.getAsJsonObject(key);
                // A record matches only if its name is the picked file's name and its URL is the
                // stored copy's file URI.
                recorded |= record.get("name").getAsString().equals("poster.png")
                        && record.get("url").getAsString().equals(Uri.fromFile(copy).toString());
            }
            assertTrue(recorded);
            // A successful upload recolours the select button.
            assertEquals(post.getColor(R.color.colorPrimary), ((ColorDrawable) post.findViewById(R.id.select_image).getBackground()).getColor());

            // The file was never written, so the upload fails.
            pick(post, R.id.select_image, new File(folder.getRoot(), "gone.png"));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("upload failed: "));
            // A failed upload stores no file.
            assertEquals(before + 1, uploads.list().length);
        }
    }

    @Test
    public void sinhalaPostReachesTheBackendOverHttps() throws Exception {
        SinhalaPostActivity post = Robolectric.setupActivity(SinhalaPostActivity.class);
        fill(post, R.id.title, "Software Engineer");
        fill(post, R.id.description, "Java and Android");
        // Typed without the country code; the saved contact gains the +94 prefix.
        fill(post, R.id.contact_number, "712345678");
        fill(post, R.id.email, "jobs@firm.example");
        // Spinner positions 13, 2, 2 and 2 are expected to post as Software, Kandy, Private and
        // Part Time.
        select(post, R.id.category, 13);
        select(post, R.id.district, 2);
        select(post, R.id.sector, 2);
        select(post, R.id.job_type, 2);
        pick(post, R.id.select_image, image());
        // A refused post comes first, so the successful save below also shows the form was kept
        // after the failure.
        assertPostFailureKeepsTheForm(post);
        save(post);

        List<JobResponse> jobs = backend.jobs();
        JobResponse job = jobs.get(jobs.size() - 1);
        assertEquals("Software Engineer", job.title);
        assertEquals("Software", job.category);
        assertEquals("+94712345678", job.contact);
        assertEquals("Kandy", job.district);
        assertEquals("Private", job.sector);
        assertEquals("Part Time", job.appearance);
        assertTrue(job.image_path.startsWith("file:"));
        assertEquals("True", job.status);
        assertEquals("Data add successfully!", ShadowToast.getTextOfLatestToast());
        // A successful post clears the form.
        assertEquals("", ((TextView) post.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void englishPostIsSentWithThePhoneNumberVerifiedFirst() throws Exception {
        PostActivity post = Robolectric.setupActivity(PostActivity.class);
        fill(post, R.id.title, "Brand Manager");
        fill(post, R.id.description, "Five years in FMCG");
        fill(post, R.id.email, "hr@brands.example");
        select(post, R.id.category, 21);
        select(post, R.id.district, 1);
        select(post, R.id.sector, 2);
        select(post, R.id.job_type, 1);
        pick(post, R.id.select_image, image());
        int posted = backend.jobs().size();
        // The first save only hands the form to verification, so no job is posted yet.
        save(post);
        assertEquals(posted, backend.jobs().size());

        Intent toVerify = shadowOf(post).getNextStartedActivity();
        assertEquals(PhoneAuthActivity.class.getName(), toVerify.getComponent().getClassName());
        PhoneAuthActivity auth = Robolectric.buildActivity(PhoneAuthActivity.class, toVerify).setup().get();
        fill(auth, R.id.contact_number, "771234567");
        auth.findViewById(R.id.send_btn).performClick();
        // The code the verification screen just sent.
        fill(auth, R.id.verification_code, PhoneAuthTest.sentCode());
        auth.findViewById(R.id.send_btn).performClick();
        Backend.idle();

        Intent back = shadowOf(auth).getNextStartedActivity();
        // The form is rebuilt from the intent the verification screen returned, and must still
        // hold the typed title.
        post = Robolectric.buildActivity(PostActivity.class, back).setup().get();
        assertEquals("Brand Manager", ((EditText) post.findViewById(R.id.title)).getText().toString());
        assertPostFailureKeepsTheForm(post);
        save(post);

        List<JobResponse> jobs = backend.jobs();
        assertEquals(posted + 1, jobs.size());
        // The new job sits at the old size's index, after every job posted before it.
        JobResponse job = jobs.get(posted);
        assertEquals("Brand Manager", job.title);
        assertEquals("Marketing", job.category);
        assertEquals("+94771234567", job.contact);
        assertEquals("Colombo", job.district);
        assertEquals("Full Time", job.appearance);
        assertTrue(job.image_path.startsWith("file:"));
        // No logo is sent, so it is stored as an empty string.
        assertEquals("", job.logo);
    }

    @Test
    public void datePickersWriteThePickedDate() {
        for (Class<? extends Activity> screen : new Class[]{PostActivity.class, SinhalaPostActivity.class}) {
            Activity post = Robolectric.setupActivity(screen);
            int[][] pickers = {{R.id.publish_date_button, R.id.publish_date}, {R.id.deadline_date_button, R.id.deadline}};
            for (int[] picker : pickers) {
                post.findViewById(picker[0]).performClick();
                DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
                // Months are zero-based here, so month 0 is shown as 1, with the day first: day 5
                // of month 0 is written as 5/1/ followed by the year.
                dialog.updateDate(2027, 0, 5);
                dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
                Backend.idle();
                assertEquals("5/1/2027", ((TextView) post.findViewById(picker[1])).getText().toString());
            }
        }
    }

    @Test
    public void englishFormIsCheckedBeforeVerification() throws Exception {
        PostActivity post = Robolectric.setupActivity(PostActivity.class);
        save(post);
        List<String> alerts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            alerts.add(shadowOf((AlertDialog) dialog).getMessage().toString());
        }
        // Saving an empty form shows one alert per missing field, in this order.
        assertEquals(List.of("Job title cannot be empty!", "Job description cannot be empty!", "Email cannot be empty!"), alerts);

        fill(post, R.id.title, "Driver");
        fill(post, R.id.description, "Heavy vehicles");
        fill(post, R.id.email, "not an address");
        save(post);
        // A malformed email is flagged on its field instead of in an alert.
        assertEquals("Please enter valid email address!", ((EditText) post.findViewById(R.id.email)).getError().toString());

        fill(post, R.id.email, "fleet@firm.example");
        save(post);
        assertEquals("Please select the image you need. !", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The form passes its text checks but still lacks an image, so verification is not
        // started.
        assertNull(shadowOf(post).getNextStartedActivity());
    }
}
