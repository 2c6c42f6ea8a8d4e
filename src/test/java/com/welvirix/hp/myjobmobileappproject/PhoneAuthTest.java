/*
 * Walks phone verification on the PhoneAuthActivity. The checks run in order: an empty number, a
 * malformed one, and then a well-formed one that switches the button to Confirm and sends a code.
 * After that come an empty code, a wrong code and finally the sent code. sentCode reads the code
 * from the log, and PostTest shares it. A correct code returns to the post screen with the +94
 * number, the verified flag and the title it was opened with, while Back returns there unverified.
 */
package com.welvirix.hp.myjobmobileappproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvirix.hp.myjobmobileappproject.subclass.PhoneAuthActivity;
import com.welvirix.hp.myjobmobileappproject.subclass.PostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Phone verification: a code is sent to a well-formed number, and only that code signs in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAuthTest {

    /** The one-time code, as the SMS (here the log) carries it. */
    static String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // Takes the first six characters of the newest log message for that tag. It throws
        // IndexOutOfBoundsException if no code has been logged yet.
        return logs.get(logs.size() - 1).msg.substring(0, 6);
    }

    @Test
    public void codeIsSentAndOnlyItSignsIn() {
        Intent fromPost = new Intent(RuntimeEnvironment.getApplication(), PhoneAuthActivity.class).putExtra("title", "Driver");
        PhoneAuthActivity auth = Robolectric.buildActivity(PhoneAuthActivity.class, fromPost).setup().get();
        EditText phone = auth.findViewById(R.id.contact_number);
        EditText code = auth.findViewById(R.id.verification_code);
        Button send = auth.findViewById(R.id.send_btn);
        TextView error = auth.findViewById(R.id.errorText);

        send.performClick();
        // An empty number is flagged on the field itself, before any sending.
        assertEquals("Please enter your phone number!", phone.getError().toString());

        phone.setText("77-123");
        send.performClick();
        // A malformed number is reported in the error text instead, and the code entry stays
        // hidden.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("There is some error in phone number verification.", error.getText().toString());
        assertEquals(View.INVISIBLE, auth.findViewById(R.id.lock_id).getVisibility());

        phone.setText("771234567");
        send.performClick();
        // A well-formed number reveals the code entry, and the same button becomes Confirm.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.lock_id).getVisibility());
        assertEquals("Confirm", send.getText().toString());
        String sent = sentCode();

        send.performClick();
        assertEquals("Please enter the verification code!", code.getError().toString());
        // An empty code is flagged on its field, and the progress bar never appears.
        assertEquals(View.INVISIBLE, auth.findViewById(R.id.progressBar_verify).getVisibility());

        // Changing only the first digit makes a code that always differs from the sent one: a
        // first digit of 1 becomes 2 and any other becomes 1, so 123456 gives 223456 and 987654
        // gives 187654.
        code.setText(sent.charAt(0) == '1' ? "2" + sent.substring(1) : "1" + sent.substring(1));
        send.performClick();
        Backend.idle();
        assertEquals("There is some error!.", error.getText().toString());

        code.setText(sent);
        send.performClick();
        Backend.idle();
        Intent post = shadowOf(auth).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        // The number goes back with the country prefix +94 added to what was typed.
        assertEquals("+94771234567", post.getStringExtra("contact"));
        assertTrue(post.getBooleanExtra("isClickVerify", false));
        assertEquals("Driver", post.getStringExtra("title"));
        // After a successful sign-in the verification screen finishes.
        assertTrue(auth.isFinishing());
    }

    @Test
    public void backReturnsTheFormUnverified() {
        Intent fromPost = new Intent(RuntimeEnvironment.getApplication(), PhoneAuthActivity.class).putExtra("title", "Driver");
        PhoneAuthActivity auth = Robolectric.buildActivity(PhoneAuthActivity.class, fromPost).setup().get();
        auth.onBackPressed();
        Intent post = shadowOf(auth).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("Driver", post.getStringExtra("title"));
        // Defaulting to true in the read makes the check fail if the flag is missing, so the test
        // proves an explicit false was sent.
        assertFalse(post.getBooleanExtra("isClickVerify", true));
    }
}
