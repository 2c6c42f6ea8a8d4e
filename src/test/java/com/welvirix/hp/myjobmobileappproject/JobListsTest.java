/*
 * Checks the category and government job lists, each opened the way the user reaches it: a
 * category pick on the spinner, or the government tab on the bottom navigation. follow builds
 * whichever screen the main screen last started, and rows reads the shown titles from a
 * RecyclerView or a ListView. assertButtons clicks Full, Part and All in that order. After each
 * click it compares the rows and checks that only the clicked button carries the highlight colour.
 * Each test repeats for the English and the Sinhala main screens.
 */
package com.welvirix.hp.myjobmobileappproject;

import static com.welvirix.hp.myjobmobileappproject.MainScreenTest.assertFailedDownload;
import static com.welvirix.hp.myjobmobileappproject.MainScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The category and government lists, each reached as the user reaches it, with their All / Full / Part buttons. */
@RunWith(RobolectricTestRunner.class)
public class JobListsTest {

    @Rule
    public Backend backend = new Backend();

    /** The rows a list shows: a RecyclerView's bound as it binds them, a ListView's from its adapter. */
    static List<String> rows(View list) {
        if (list instanceof ListView) {
            // ListView titles come from the adapter's JobResponse items, not from rendered views.
            return MainScreenTest.titles((ListView) list);
        }
        @SuppressWarnings("unchecked") RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ((RecyclerView) list).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created with each position's own view type and then bound, so the title
            // is read as the adapter would render it.
            RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.title_title_id)).getText().toString());
        }
        return titles;
    }

    /** Opens the screen that the main screen's action started. */
    static Activity follow(Activity main) {
        // Expects the main screen to have started an explicit intent; getNextStartedActivity
        // returns null, or getComponent does, otherwise and the lines below fail.
        Intent opened = shadowOf(main).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(classOf(opened), opened).setup().get();
        // The new screen's load is allowed to finish before callers read its list.
        Backend.idle();
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // A class name that cannot be loaded becomes an AssertionError, so the test fails
            // instead of throwing a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Expects the screen to open on the All rows. The buttons are then clicked in the order Full,
     * Part, All, each paired with the list at the same index of shown. Ending on All means the
     * last check also confirms the list returns to its first state.
     */
    private static void assertButtons(Activity screen, List<String> all, List<String> full, List<String> part) {
        View list = screen.findViewById(R.id.dis_job_list);
        assertEquals(all, rows(list));
        int[] buttons = {R.id.job_full, R.id.job_part, R.id.job_all};
        List<List<String>> shown = Arrays.asList(full, part, all);
        for (int b = 0; b < buttons.length; b++) {
            screen.findViewById(buttons[b]).performClick();
            Backend.idle();
            assertEquals(shown.get(b), rows(list));
            for (int other : buttons) {
                int colour = ((ColorDrawable) screen.findViewById(other).getBackground()).getColor();
                // Only the clicked button may be holo_blue_light, and the other two must be
                // colorPrimary2. For example, after Part the Full and All buttons are both
                // colorPrimary2.
                int expected = screen.getColor(other == buttons[b] ? android.R.color.holo_blue_light : R.color.colorPrimary2);
                assertEquals(expected, colour);
            }
        }
    }

    @Test
    public void categoryPickListsThatCategorysActiveJobs() {
        for (Class<? extends Activity> mainClass : Arrays.asList(MainActivity.class, SinhalaMainActivity.class)) {
            Activity main = start(mainClass);
            ((Spinner) main.findViewById(R.id.searchable_spinner)).setSelection(20);
            Backend.idle();
            // Marketing has no full-time job, so Full shows an empty list.
            assertButtons(follow(main), Arrays.asList("Brand Promoter"), Arrays.<String>asList(), Arrays.asList("Brand Promoter"));
        }
    }

    @Test
    public void failedDownloadOfACategoryOrGovernmentListIsReported() {
        for (Class<? extends Activity> mainClass : Arrays.asList(MainActivity.class, SinhalaMainActivity.class)) {
            for (String endpoint : new String[]{"get_jobs.php", "get_favorite.php"}) {
                // Covers four ways in per main screen: each of the two endpoints failing, for both
                // the category list and the government list.
                for (boolean government : new boolean[]{false, true}) {
                    Activity main = start(mainClass);
                    if (government) {
                        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.government);
                    } else {
                        ((Spinner) main.findViewById(R.id.searchable_spinner)).setSelection(20);
                        // Only the spinner pick needs the wait. The tab selection is read back by
                        // follow without one.
                        Backend.idle();
                    }
                    // The failure is set after the main screen has loaded, so only the list
                    // screen's download fails.
                    backend.fail(endpoint);
                    Activity list = follow(main);
                    assertFailedDownload(list);
                    // A Part click reloads, and that reload must be reported as failed too.
                    list.findViewById(R.id.job_part).performClick();
                    Backend.idle();
                    assertFailedDownload(list);
                    // Lifts the failure before the next combination builds its main screen.
                    backend.fail();
                }
            }
        }
    }

    @Test
    public void governmentTabListsActiveGovernmentJobs() {
        for (Class<? extends Activity> mainClass : Arrays.asList(MainActivity.class, SinhalaMainActivity.class)) {
            Activity main = start(mainClass);
            ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.government);
            // Of the three government jobs, Accountant is the only full-time one and Bank Teller
            // the only part-time one.
            assertButtons(follow(main), Arrays.asList("Accountant", "Bank Teller", "Survey Intern"),
                    Arrays.asList("Accountant"), Arrays.asList("Bank Teller"));
        }
    }
}
