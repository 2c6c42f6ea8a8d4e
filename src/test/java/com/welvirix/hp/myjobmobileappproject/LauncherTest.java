/*
 * Opens the app the way its launcher icon does. It checks that the package's launch intent
 * resolves to the language menu, and that each of the two language buttons starts its own main
 * screen. Each button is clicked on a fresh menu, so the next started intent belongs to that click
 * alone. The intent it started is then used to build that main screen.
 */
package com.welvirix.hp.myjobmobileappproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its launcher icon does, and opens each language's main screen from it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void launcherOpensBothMainScreens() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher entry must point at the language menu.
        assertEquals(LanguageMenuActivity.class.getName(), launch.getComponent().getClassName());

        int[] buttons = {R.id.english_button, R.id.sinhala_button};
        List<Class<? extends Activity>> screens = Arrays.asList(MainActivity.class, SinhalaMainActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            Activity menu = Robolectric.buildActivity(LanguageMenuActivity.class, launch).setup().get();
            menu.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), opened.getComponent().getClassName());
            // Building the main screen from the intent the menu produced checks that setup runs
            // with exactly what the menu sends.
            Robolectric.buildActivity(screens.get(i), opened).setup();
        }
    }

    @Test
    public void fullPartScreenOpensItsLayout() {
        Activity screen = Robolectric.setupActivity(DisplayFullPartActivity.class);
        // The content root holding exactly one child shows that the screen set a layout.
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
