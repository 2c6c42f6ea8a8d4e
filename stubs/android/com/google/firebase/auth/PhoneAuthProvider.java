package com.google.firebase.auth;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Authentication's phone sign-in, a sign-in service that can't be had here.
 * No SMS leaves the device: the one-time code is written to the log, as the SMS would carry it.
 */
public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The codes sent so far, by verification id: the number and its code. */
    static final Map<String, String[]> SENT = new HashMap<>();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        if (!phoneNumber.matches("\\+[0-9]{7,15}")) {
            callbacks.onVerificationFailed(new FirebaseException("The format of the phone number provided is incorrect."));
            return;
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        String verificationId = UUID.randomUUID().toString();
        SENT.put(verificationId, new String[]{phoneNumber, code});
        Log.i("PhoneAuthProvider", code + " is your verification code.");
        callbacks.onCodeSent(verificationId, new ForceResendingToken());
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
