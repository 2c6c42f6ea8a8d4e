/*
 * Robolectric test of the heart button on job rows, with a Backend rule that reloads the server
 * data for each test. mine counts this device's favourite records for one image path as the server
 * returns them. assertToggles clicks a heart twice; before each click it checks that count and the
 * heart's drawable, and after both clicks it checks the count again. The test covers a row of the
 * main screen's list and the first row of the government job list.
 */
package com.welvirix.hp.myjobmobileappproject;

import static com.welvirix.hp.myjobmobileappproject.JobListsTest.follow;
import static com.welvirix.hp.myjobmobileappproject.MainScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvirix.hp.myjobmobileappproject.response.FavoriteResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The heart on a row adds the job to this device's favourites on the server, and takes it off again. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Counts records matching both the image path and Backend.DEVICE, so a duplicate record would
     * give 2 and fail the assertions.
     */
    private int mine(String imagePath) throws Exception {
        int count = 0;
        for (FavoriteResponse favorite : backend.favorites()) {
            if (favorite.image_path.equals(imagePath) && favorite.user_id.equals(Backend.DEVICE)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Starting from false, for example, it expects 0 and ic_fav_2, then after a click 1 and
     * ic_fav_1, then after the second click 0 again.
     */
    private void assertToggles(ImageButton heart, String imagePath, boolean favourite) throws Exception {
        for (int click = 0; click < 2; click++) {
            assertEquals(favourite ? 1 : 0, mine(imagePath));
            assertEquals(favourite ? R.drawable.ic_fav_1 : R.drawable.ic_fav_2, shadowOf(heart.getBackground()).getCreatedFromResId());
            heart.performClick();
            Backend.idle();
            favourite = !favourite;
        }
        assertEquals(favourite ? 1 : 0, mine(imagePath));
    }

    @Test
    public void heartAddsAndRemovesTheFavouriteInBothLists() throws Exception {
        // The main screen's list: Android Developer is nobody's favourite yet.
        ListView list = start(MainActivity.class).findViewById(R.id.find_category_list);
        // Position 1 is bound with no recycled view, which builds a fresh row for the second job.
        View row = list.getAdapter().getView(1, null, list);
        assertToggles(row.findViewById(R.id.title_favorite), "http://jobs.example/images/2.png", false);

        // The government list: the Accountant is this device's favourite already.
        Activity main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.government);
        RecyclerView jobs = follow(main).findViewById(R.id.dis_job_list);
        @SuppressWarnings("unchecked") RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = jobs.getAdapter();
        // A view holder of type 0 is created and bound to position 0, which gives the first row of
        // the government list as the adapter produces it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(jobs, 0);
        adapter.bindViewHolder(holder, 0);
        assertToggles(holder.itemView.findViewById(R.id.title_favorite), "http://jobs.example/images/3.png", true);
    }
}
