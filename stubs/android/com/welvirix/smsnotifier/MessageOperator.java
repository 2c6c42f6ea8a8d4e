package com.welvirix.smsnotifier;

import java.util.List;

/**
 * Replacement for the maker's SMS-notifier library, which no registry serves: one alert offer, the
 * short number it goes to, the carriers that serve it, and its text, charge and message.
 */
public class MessageOperator {

    final String number;
    final List<String> operators;
    String smsMsg;
    String charge;
    String alertMsg;

    MessageOperator(String number, List<String> operators) {
        this.number = number;
        this.operators = operators;
    }

    public void setSmsMsg(String smsMsg) {
        this.smsMsg = smsMsg;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }
}
