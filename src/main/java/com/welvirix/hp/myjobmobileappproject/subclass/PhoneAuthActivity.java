/*
 * Runs a two-step phone sign-in with Firebase before returning a job post's details to
 * PostActivity. One button does both steps, switched by buttontype: first it asks
 * PhoneAuthProvider to send a code to the number built from the country picker and the typed
 * digits, then it turns the typed code into a credential. The verification callbacks and the
 * confirm step both end in signInWithPhoneAuthCredential. On success, and also on back press, the
 * post extras this activity received are copied into a new PostActivity intent together with the
 * phone contact, and this activity finishes.
 */
package com.welvirix.hp.myjobmobileappproject.subclass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CountryCodePicker;
import com.welvirix.hp.myjobmobileappproject.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PhoneAuthActivity extends AppCompatActivity {

    private EditText mPhoneText,mCodeText;
    private ProgressBar mPhoneBar,mCodeBar;
    private LinearLayout mPhoneLayout,mCodeLayout;
    private TextView mErrorText;
    private CountryCodePicker countryCodePicker;
    private Button sendButton;

    /**
     * Set by onCodeSent and paired with the typed code to build the credential in confirm mode.
     */
    private String mVerificationId;
    private FirebaseAuth mAuth;
    private static final String TAG = "abc";
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Stays null until a sign-in succeeds, so onBackPressed can report whether the number was
     * verified.
     */
    String contact;

    /**
     * 0 means phone-entry mode and 1 means code-entry mode. Only onCodeSent moves it from 0 to 1,
     * and nothing shown moves it back.
     */
    int buttontype = 0;
    /**
     * Set true after a failed sign-in so that the next send in phone mode hides the old error text
     * first.
     */
    Boolean isProblem = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_auth);

        mPhoneLayout = findViewById(R.id.phone_id);
        mCodeLayout = findViewById(R.id.lock_id);
        mPhoneText = findViewById(R.id.contact_number);
        mCodeText = findViewById(R.id.verification_code);
        mPhoneBar = findViewById(R.id.progressBar_call);
        mCodeBar = findViewById(R.id.progressBar_verify);
        countryCodePicker = findViewById(R.id.country_code);
        sendButton = findViewById(R.id.send_btn);
        mAuth = FirebaseAuth.getInstance();
        mErrorText = findViewById(R.id.errorText);

        // Preselects the country whose dialling code is 94. The user can still pick another
        // country before sending.
        countryCodePicker.setDefaultCountryUsingPhoneCode(94);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> oldImageUrlList = getIntent().getStringArrayListExtra("multiple_images");
                ArrayList<String> oldLogoUrlList = getIntent().getStringArrayListExtra("single_images");
                Boolean isMulti = getIntent().getBooleanExtra("isMultiple",false);
                Boolean isVban = getIntent().getBooleanExtra("isVanBusLorryActivity",false);

                System.out.println("((((((((((((((((((((((((((((((((((((((" + isVban);

                System.out.println("///////////////////-------------->" + isMulti);


                // Phone mode: the field and button are locked while the request runs. They are
                // unlocked again by the empty check, by onVerificationFailed, or left for
                // onCodeSent to relabel.
                if(buttontype==0){
                    mPhoneBar.setVisibility(View.VISIBLE);
                    mPhoneText.setEnabled(false);
                    sendButton.setEnabled(false);
                    if(isProblem){
                        mErrorText.setVisibility(View.INVISIBLE);
                    }
                    // The code picker gives digits without "+", so they are joined as "+" + code +
                    // typed number; for example, code 94 and typed 771234567 give +94771234567.
                    // This local variable hides the contact field, which is not changed here.
                    String contact = "+" + countryCodePicker.getSelectedCountryCode() + mPhoneText.getText().toString();
                    System.out.println("{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{}}}}}}}}}}}}}}}}}}}" + contact);
                    // The full number always starts with "+", so check the typed part
                    if(mPhoneText.getText().toString().isEmpty()){
                        mPhoneText.setError("Please enter your phone number!");
                        mPhoneBar.setVisibility(View.INVISIBLE);
                        mPhoneText.setEnabled(true);
                        sendButton.setEnabled(true);
                    }else {
                        // mCallbacks is assigned after this listener is registered, but it is only
                        // read when the button is clicked, after onCreate has finished. The code
                        // may arrive by SMS, or verification may finish on its own, within the
                        // 60-second timeout.
                        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                                contact,        // Phone number to verify
                                60,                 // Timeout duration
                                TimeUnit.SECONDS,   // Unit of timeout
                                PhoneAuthActivity.this,               // Activity (for callback binding)
                                mCallbacks);        // OnVerificationStateChangedCallbacks
                    }
                }else{
                    // Confirm mode: mVerificationId must already hold the id from onCodeSent,
                    // which is what switched buttontype to 1.
                    sendButton.setEnabled(false);
                    mCodeBar.setVisibility(View.VISIBLE);
                    String code = mCodeText.getText().toString();
                    // With an empty code, the progress bar is hidden and the button re-enabled
                    // before returning, so the user can type the code and press Confirm again.
                    if(code.isEmpty()){
                        mCodeText.setError("Please enter the verification code!");
                        mCodeBar.setVisibility(View.INVISIBLE);
                        sendButton.setEnabled(true);
                        return;
                    }
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
                    signInWithPhoneAuthCredential(credential);
                }
            }
        });

        // Firebase reports the result of verifyPhoneNumber through these three methods. Only
        // onCodeSent changes the screen mode.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                signInWithPhoneAuthCredential(credential);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onVerificationFailed(FirebaseException e) {

                mErrorText.setText("There is some error in phone number verification.");
                mErrorText.setVisibility(View.VISIBLE);
                mPhoneBar.setVisibility(View.INVISIBLE);
                mPhoneText.setEnabled(true);
                sendButton.setEnabled(true);

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                super.onCodeSent(verificationId, token);

                mVerificationId = verificationId;
                mResendToken = token;
                buttontype = 1;
                mPhoneBar.setVisibility(View.INVISIBLE);
                mCodeLayout.setVisibility(View.VISIBLE);
                sendButton.setText("Confirm");
                sendButton.setEnabled(true);
            }
        };


    }
    /**
     * Signs in asynchronously. The listener is tied to this activity, so it runs on the UI thread
     * and is removed if the activity stops.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // The post extras are read from the intent that started this activity on
                        // every completion, including failed ones, but they are only used on
                        // success.
                        ArrayList<String> imageUrl = getIntent().getStringArrayListExtra("imageUrl");
                        ArrayList<String> logoUrl = getIntent().getStringArrayListExtra("logoUrl");

                        String title = getIntent().getStringExtra("title");
                        String district = getIntent().getStringExtra("district");
                        String category = getIntent().getStringExtra("category");
                        String description = getIntent().getStringExtra("description");
                        String email = getIntent().getStringExtra("email");
                        String pub_date = getIntent().getStringExtra("pub_date");
                        String deadline = getIntent().getStringExtra("deadline");
                        String sector = getIntent().getStringExtra("sector");
                        String job_type = getIntent().getStringExtra("job_type");
                        if (task.isSuccessful()) {
                            isProblem = false;
                            // On success the user's phone number is stored in contact and also
                            // sent as the contact extra. isClickVerify is set true, so
                            // PostActivity receives the post data unchanged plus the verified
                            // number.
                            FirebaseUser user = task.getResult().getUser();
                            contact = user.getPhoneNumber();
                            Intent postIntent  = new Intent(PhoneAuthActivity.this, PostActivity.class);
                            postIntent.putExtra("title",title);
                            postIntent.putExtra("category", category);
                            postIntent.putExtra("description", description);
                            postIntent.putExtra("email", email);
                            postIntent.putExtra("district", district);
                            postIntent.putExtra("pub_date", pub_date);

                            postIntent.putExtra("deadline", deadline);
                            postIntent.putStringArrayListExtra("imageUrl", imageUrl);
                            postIntent.putStringArrayListExtra("logoUrl", logoUrl);
                            postIntent.putExtra("sector", sector);
                            postIntent.putExtra("job_type", job_type);
                            postIntent.putExtra("contact",user.getPhoneNumber());
                            postIntent.putExtra("isClickVerify",true);
                            startActivity(postIntent);
                            // Finishing removes this screen, so going back from PostActivity does
                            // not return to verification.
                            finish();
                        } else {
                            // Sign in failed, display a error

                            mErrorText.setText("There is some error!.");
                            mErrorText.setVisibility(View.VISIBLE);
                            // After a failure, buttontype stays 1, so the next click tries a code
                            // again against the same verification id. The phone field is also
                            // unlocked here.
                            mCodeBar.setVisibility(View.INVISIBLE);
                            isProblem = true;
                            sendButton.setEnabled(true);
                            mPhoneText.setEnabled(true);

                        }
                    }
                });
    }
    /**
     * Sends the user back to PostActivity with the same post extras instead of just closing.
     * isClickVerify is true only if a sign-in here has already filled contact.
     */
    @Override
    public void onBackPressed() {

        // The extras are read before super.onBackPressed, which finishes the activity. The new
        // intent is then built from these saved copies.
        ArrayList<String> imageUrl = getIntent().getStringArrayListExtra("imageUrl");
        ArrayList<String> logoUrl = getIntent().getStringArrayListExtra("logoUrl");

        String title = getIntent().getStringExtra("title");
        String district = getIntent().getStringExtra("district");
        String category = getIntent().getStringExtra("category");
        String description = getIntent().getStringExtra("description");
        String email = getIntent().getStringExtra("email");
        String pub_date = getIntent().getStringExtra("pub_date");
        String deadline = getIntent().getStringExtra("deadline");
        String sector = getIntent().getStringExtra("sector");
        String job_type = getIntent().getStringExtra("job_type");

        super.onBackPressed();
        Intent postIntent  = new Intent(PhoneAuthActivity.this, PostActivity.class);
        postIntent.putExtra("title",title);
        postIntent.putExtra("category", category);
        postIntent.putExtra("description", description);
        postIntent.putExtra("email", email);
        postIntent.putExtra("district", district);
        postIntent.putExtra("pub_date", pub_date);

        postIntent.putExtra("deadline", deadline);
        postIntent.putStringArrayListExtra("imageUrl", imageUrl);
        postIntent.putStringArrayListExtra("logoUrl", logoUrl);
        postIntent.putExtra("sector", sector);
        postIntent.putExtra("job_type", job_type);
        postIntent.putExtra("contact",contact);
        // contact is null unless a sign-in in this activity succeeded, so this flag is false
        // whenever the user leaves before verifying.
        postIntent.putExtra("isClickVerify",contact != null);
        startActivity(postIntent);
        finish();
    }

}
