package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/**
 * Stand-in for Firebase Authentication, a sign-in service that can't be had here: a phone sign-in
 * succeeds only with the code PhoneAuthProvider sent for that verification.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sent = PhoneAuthProvider.SENT.get(credential.verificationId);
        if (sent == null || !sent[1].equals(credential.code)) {
            return Tasks.forException(new FirebaseException("The sms verification code is invalid."));
        }
        final FirebaseUser user = new FirebaseUser(sent[0]);
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
