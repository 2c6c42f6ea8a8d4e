/*
 * Exercises both language main screens. The tests cover the active-jobs list with its like counts,
 * filtering by job type, search by row click, category picks, bottom navigation, back navigation
 * and failed downloads. start builds a screen with a default intent and lets its loads finish. The
 * static helpers titles, likes and assertFailedDownload are shared with the other screens' tests.
 * Each test that needs a clean started-intent queue builds a fresh screen before acting on it.
 */
package com.welvirix.hp.myjobmobileappproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvirix.hp.myjobmobileappproject.response.JobResponse;
import com.welvirix.hp.myjobmobileappproject.subclass.GovernmentActivity;
import com.welvirix.hp.myjobmobileappproject.subclass.PostActivity;
import com.welvirix.hp.myjobmobileappproject.subclass.SinhalaGovernmentActivity;
import com.welvirix.hp.myjobmobileappproject.subclass.SinhalaPostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public Backend backend = new Backend();

    static <T extends Activity> T start(Class<T> screen) {
        // setup drives the screen through create, start and resume, and makes it visible, before
        // the wait for its downloads.
        T activity = Robolectric.buildActivity(screen).setup().get();
        Backend.idle();
        return activity;
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads titles from the adapter's items, so rows count even when no view has been
            // created for them.
            titles.add(((JobResponse) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    static String likes(ListView list, int position) {
        // The row view is built with no recycled view, so its like text reflects the current
        // adapter data.
        TextView likes = list.getAdapter().getView(position, null, list).findViewById(R.id.title_like);
        return likes.getText().toString();
    }

    /** A load that failed says so, with its dialog gone and the screen still up. */
    static void assertFailedDownload(Activity screen) {
        // The toast, the dismissed dialog and the still-open screen together show a failure was
        // handled without closing the screen.
        assertEquals("Data Download Failed!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        // Clearing the toast keeps a later check from passing on this toast.
        ShadowToast.reset();
    }

    @Test
    public void failedJobOrFavouriteDownloadIsReported() {
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, SinhalaMainActivity.class)) {
            for (String endpoint : new String[]{"get_jobs.php", "get_favorite.php"}) {
                backend.fail(endpoint);
                Activity main = start(screen);
                assertFailedDownload(main);
                // With the download failed, the list never gets an adapter.
                assertNull(((ListView) main.findViewById(R.id.find_category_list)).getAdapter());

                ((Spinner) main.findViewById(R.id.job_spinner)).setSelection(1);
                Backend.idle();
                assertFailedDownload(main);
                backend.fail();
            }
        }
    }

    @Test
    public void mainScreensListActiveJobsWithLikeCountsAndOpenNothingByThemselves() {
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, SinhalaMainActivity.class)) {
            Activity main = start(screen);
            ListView list = main.findViewById(R.id.find_category_list);
            assertEquals(Arrays.asList("Web Developer", "Android Developer", "Accountant", "Bank Teller",
                    "Brand Promoter", "Survey Intern"), titles(list));
            // Positions 0, 1 and 2 are Web Developer, Android Developer and Accountant, with 2, 0
            // and 1 likes.
            assertEquals("2", likes(list, 0));
            assertEquals("1", likes(list, 2));
            assertEquals("0", likes(list, 1));
            // Loading alone must not navigate away or close the screen.
            assertNull(shadowOf(main).getNextStartedActivity());
            assertFalse(main.isFinishing());
        }
    }

    @Test
    public void jobTypePickFiltersAndRowClickSearchesTheShownTitle() {
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.find_category_list);
        SearchView search = main.findViewById(R.id.search_title);

        // Row 3 comes after the inactive job, which the list doesn't show.
        list.performItemClick(null, 3, 3);
        // Clicking a row puts its shown title into the search field, and the search then narrows
        // the list to that title.
        assertEquals("Bank Teller", search.getQuery().toString());
        assertEquals(Arrays.asList("Bank Teller"), titles(list));

        ((Spinner) main.findViewById(R.id.job_spinner)).setSelection(1);
        Backend.idle();
        assertEquals(Arrays.asList("Android Developer", "Bank Teller", "Brand Promoter"), titles(list));
        assertEquals("0", likes(list, 1));
        // Position 2 of the part-time list is Brand Promoter.
        list.performItemClick(null, 2, 2);
        assertEquals("Brand Promoter", search.getQuery().toString());

        // Brand Promoter is liked by another device only: counted, but not this device's heart.
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, SinhalaMainActivity.class)) {
            Activity typed = start(screen);
            ((Spinner) typed.findViewById(R.id.job_spinner)).setSelection(1);
            Backend.idle();
            ListView partTime = typed.findViewById(R.id.find_category_list);
            // The like count includes likes from other devices.
            assertEquals("1", likes(partTime, 2));
            View heart = partTime.getAdapter().getView(2, null, partTime).findViewById(R.id.title_favorite);
            assertEquals(R.drawable.ic_fav_2, shadowOf(heart.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void eachCategoryPickOpensItsOwnCategory() {
        List<String> english = new ArrayList<>(Arrays.asList(
                RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.categories)));
        // The first entry of the categories array is dropped, so pick i expects array entry i+1;
        // pick 0, for example, expects the array's second string.
        english.remove(0);
        List<String> sinhala = new ArrayList<>(english);
        // The Sinhala screen has no Advertising entry, so from that point on its picks map one
        // entry later than the English ones.
        sinhala.remove("Advertising");
        Object[][] screens = {{MainActivity.class, english, DisplayJobActivity.class},
                {SinhalaMainActivity.class, sinhala, SinhalaDisplayJobActivity.class}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked") Class<? extends Activity> mainClass = (Class<? extends Activity>) screen[0];
            @SuppressWarnings("unchecked") List<String> categories = (List<String>) screen[1];
            for (int i = 0; i < categories.size(); i++) {
                // A fresh screen for each pick keeps earlier picks' intents out of the
                // started-activity queue.
                Activity main = start(mainClass);
                ((Spinner) main.findViewById(R.id.searchable_spinner)).setSelection(i);
                Backend.idle();
                Intent opened = shadowOf(main).getNextStartedActivity();
                // The message names the screen and the pick, so a failure points at the exact
                // entry.
                assertEquals(mainClass.getSimpleName() + " pick " + i, categories.get(i), opened.getStringExtra("category"));
                assertEquals(((Class<?>) screen[2]).getName(), opened.getComponent().getClassName());
            }
        }
    }

    @Test
    public void navigationOpensGovernmentPostAndTheLanguageMenu() {
        Object[][] screens = {{MainActivity.class, GovernmentActivity.class, PostActivity.class},
                {SinhalaMainActivity.class, SinhalaGovernmentActivity.class, SinhalaPostActivity.class}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked") Class<? extends Activity> mainClass = (Class<? extends Activity>) screen[0];
            int[] items = {R.id.government, R.id.post};
            for (int i = 0; i < items.length; i++) {
                Activity main = start(mainClass);
                ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(items[i]);
                Intent opened = shadowOf(main).getNextStartedActivity();
                // items[i] opens screen[i + 1]: government goes to the government screen and post
                // to the post screen.
                assertEquals(((Class<?>) screen[i + 1]).getName(), opened.getComponent().getClassName());
            }
            Activity main = start(mainClass);
            // Back from either main screen starts the language menu, not just a finish.
            main.onBackPressed();
            assertEquals(LanguageMenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
