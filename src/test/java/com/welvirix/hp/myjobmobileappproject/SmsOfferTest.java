/*
 * Robolectric tests of the SMS-alert offer. Each test sets the network operator name on the shadow
 * TelephonyManager and starts a main screen, sometimes opening a category list too. It then takes
 * the newest alert dialog that is not a progress dialog, checks its title and message, and presses
 * Yes. Last, it checks what followed: a permission request, a started intent or a sent SMS.
 * Backend.idle() runs after each UI step, before anything is asserted.
 */
package com.welvirix.hp.myjobmobileappproject;

import static com.welvirix.hp.myjobmobileappproject.JobListsTest.follow;
import static com.welvirix.hp.myjobmobileappproject.MainScreenTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/** The SMS-alert offer: which carrier gets which offer, and what Yes does. */
@RunWith(RobolectricTestRunner.class)
public class SmsOfferTest {

    @Rule
    public Backend backend = new Backend();

    private static void carrier(String name) {
        // Call this before start(): the offer that appears when the screen starts already reflects
        // this name.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkOperatorName(name);
    }

    /** The dialogs shown so far, less the progress dialogs. */
    private static List<AlertDialog> offers() {
        List<AlertDialog> offers = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is a subclass of AlertDialog, so it has to be excluded by name to
            // keep loading dialogs out of the offers.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                offers.add((AlertDialog) dialog);
            }
        }
        return offers;
    }

    /** Picks a category on the main screen and opens its list. */
    private static void pick(Activity main, int category) {
        ((Spinner) main.findViewById(R.id.searchable_spinner)).setSelection(category);
        // Runs pending work from the selection before follow opens the list.
        Backend.idle();
        follow(main);
    }

    /** Checks the latest offer and answers Yes. */
    private static void yes(String message) {
        // Takes the newest offer. If none has been shown, get(-1) throws and the test fails.
        AlertDialog offer = offers().get(offers().size() - 1);
        assertEquals("My Job", shadowOf(offer).getTitle().toString());
        assertEquals(message, shadowOf(offer).getMessage().toString());
        // Pressing the positive button stands for Yes. The idle() after it lets anything Yes
        // started run before the caller asserts.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idle();
    }

    @Test
    public void dialogCarrierDialsTheUssdCodeOncePermitted() {
        carrier("Hutch");
        MainActivity main = start(MainActivity.class);
        yes("Rakiya awastha esanin sms magin dana ganeemata kamathida?\n5LKR +Tax P/D");
        // Without CALL_PHONE, Yes requests the permission instead of dialing. Robolectric records
        // that request as an activity start with the REQUEST_PERMISSIONS action and request code
        // 101.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Granting the permission does not resume anything by itself. The test delivers the result
        // by hand, the app then shows a second offer with sms_dis_msg, and that offer's Yes dials.
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        yes(main.getString(R.string.sms_dis_msg));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // Each # becomes %23 so the USSD code stays intact in the tel: URI. The * is left as it
        // is.
        assertEquals("tel:%23780*170%23", dial.getDataString());
    }

    @Test
    public void mobitelOpensTheMessagingApp() {
        carrier("Mobitel");
        SinhalaMainActivity main = start(SinhalaMainActivity.class);
        yes("රැකියා පුරප්පාඩු ගැන එසැනින් SMS මගින් දැන ගැනීමට කැමතිද?\n5LKR + Tax");
        // No permission step here: Yes at once starts ACTION_SENDTO, with the short number in the
        // smsto: URI and the text in the sms_body extra.
        Intent message = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        assertEquals("smsto:77011", message.getDataString());
        assertEquals("REG myjob", message.getStringExtra("sms_body"));
    }

    @Test
    public void itCategoryOfferSendsTheSmsItself() {
        carrier("Airtel");
        // The permission is granted up front, so Yes sends straight away instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        pick(start(MainActivity.class), 11);
        // Exactly one offer: Airtel gets none when the screen starts and one when the category-11
        // list opens.
        assertEquals(1, offers().size());
        yes("Do you like to receive instant sms alerts about IT Job opportunities ?\n2LKR +Tax P/D");
        // The app sends the SMS itself through SmsManager, so the shadow's last sent message holds
        // the number and the text.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("77002", sent.getDestinationAddress());
        assertEquals("REG MYJOB", sent.getText());
    }

    @Test
    public void noOfferWithoutAnOperatorForTheCarrierOrOutsideItCategories() {
        carrier("Airtel");
        pick(start(MainActivity.class), 0);
        // Airtel gets no offer when the screen starts, and none from category 0.
        assertEquals(0, offers().size());

        carrier("Mobitel");
        pick(start(MainActivity.class), 11);
        // Shown dialogs build up over both starts in this test, so this 1 is the total so far. The
        // Airtel half added nothing.
        assertEquals(1, offers().size());
    }
}
