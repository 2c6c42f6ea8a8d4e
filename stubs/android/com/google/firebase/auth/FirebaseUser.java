package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's user (a sign-in service that can't be had here): the
 * verified phone number.
 */
public class FirebaseUser {

    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
