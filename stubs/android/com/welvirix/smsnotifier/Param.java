package com.welvirix.smsnotifier;

/**
 * Replacement for the maker's SMS-notifier library, which no registry serves: the offer's two
 * button labels.
 */
public class Param {

    final String yes;
    final String no;

    public Param(String yes, String no) {
        this.yes = yes;
        this.no = no;
    }
}
