package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's phone credential (a sign-in service that can't be had
 * here): the verification id and the code the user typed.
 */
public class PhoneAuthCredential {

    final String verificationId;
    final String code;

    PhoneAuthCredential(String verificationId, String code) {
        this.verificationId = verificationId;
        this.code = code;
    }
}
