/*
 * Drives the two job-details screens through Robolectric. They are reached either by an explicit
 * intent that carries an image path, or by tapping a row's image on an English category list or on
 * the Sinhala main list. The shared assertDetails helper checks the single job row, then clicks
 * Call and E-mail and reads the started intents in the order they were queued. The failure test
 * also swaps the AsyncTask executor for a list, so a download can be held back until after its
 * screen is destroyed, and then puts a direct executor back.
 */
package com.welvirix.hp.myjobmobileappproject;

import static com.welvirix.hp.myjobmobileappproject.JobListsTest.follow;
import static com.welvirix.hp.myjobmobileappproject.MainScreenTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tapping a job's image opens its details, whose Call dials and whose E-mail offers a mail app. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailsTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Expects the details list to hold exactly one job, whose row title is read from a freshly
     * built view. It then checks that Call dials the contact as a tel: URI and that E-mail
     * addresses exactly one recipient.
     */
    private static void assertDetails(Activity details, String title, String contact, String email) {
        ListView list = details.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        View job = list.getAdapter().getView(0, null, list);
        assertEquals(title, ((TextView) job.findViewById(R.id.list_title_id)).getText().toString());

        details.findViewById(R.id.call_button).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so the E-mail check
        // below sees only the intent its own click started.
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + contact, dial.getDataString());

        details.findViewById(R.id.email_button).performClick();
        // E-mail starts a chooser, so the send intent to check is the one wrapped in the chooser's
        // EXTRA_INTENT, not the started intent itself.
        Intent mail = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{email}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void failedDownloadIsReportedAndClosingMidDownloadClosesTheDialog() {
        for (Class<? extends Activity> screen : Arrays.asList(DisplayFullDetailsActivity.class, SinhalaDisplayFullDetailsActivity.class)) {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("image_path", "http://jobs.example/images/6.png");
            // Only the first screen's job download fails; the failure is lifted before the second
            // screen is built.
            backend.fail("get_jobs.php");
            Activity details = Robolectric.buildActivity(screen, open).setup().get();
            Backend.idle();
            MainScreenTest.assertFailedDownload(details);
            backend.fail();

            // The screen closes while its download is still to run.
            List<Runnable> downloads = new ArrayList<>();
            // Download tasks are collected instead of run, so the screen below finishes setup with
            // its dialog still showing and nothing loaded.
            ShadowPausedAsyncTask.overrideExecutor(downloads::add);
            ActivityController<? extends Activity> closing = Robolectric.buildActivity(screen, open).setup();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The screen is destroyed while its task is still pending, and the dialog must be
            // dismissed by that alone.
            closing.pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The held-back downloads now run against a destroyed screen.
            downloads.forEach(Runnable::run);
            // Tasks run at once from here on, so later tasks are not appended to this iteration's
            // list.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Backend.idle();
            // The late download must leave the destroyed screen's list without an adapter.
            assertNull(((ListView) closing.get().findViewById(R.id.list_view)).getAdapter());
        }
    }

    @Test
    public void tappedImageOpensThatJobsDetails() {
        // An English category list (Marketing), whose rows open the English details.
        Activity main = start(MainActivity.class);
        ((Spinner) main.findViewById(R.id.searchable_spinner)).setSelection(20);
        Backend.idle();
        Activity category = follow(main);
        RecyclerView jobs = category.findViewById(R.id.dis_job_list);
        @SuppressWarnings("unchecked") RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = jobs.getAdapter();
        // View type 0 and position 0 suit this category, which lists only Brand Promoter.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(jobs, 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.title_image).performClick();
        assertDetails(follow(category), "Brand Promoter", "+94112345676", "hr6@company.example");

        // The main screen's list, whose rows open the Sinhala details.
        Activity sinhala = start(SinhalaMainActivity.class);
        ListView list = sinhala.findViewById(R.id.find_category_list);
        // Position 3 of the Sinhala main list is Bank Teller, after Web Developer, Android
        // Developer and Accountant.
        list.getAdapter().getView(3, null, list).findViewById(R.id.title_image).performClick();
        assertDetails(follow(sinhala), "Bank Teller", "+94112345675", "hr5@company.example");
    }
}
