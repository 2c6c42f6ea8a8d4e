package com.welvirix.smsnotifier;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Replacement for the maker's SMS-notifier library, which no registry serves: dials the operator's
 * message as a USSD code.
 */
public class USSDDialer extends SMSSender {

    public USSDDialer(Activity activity, List<MessageOperator> operators, Param param) {
        super(activity, operators, param, Manifest.permission.CALL_PHONE);
    }

    @Override
    void send(Activity activity, MessageOperator operator) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + operator.smsMsg.replace("#", Uri.encode("#")))));
    }
}
