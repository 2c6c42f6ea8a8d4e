package com.welvirix.smsnotifier;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Replacement for the maker's SMS-notifier library, which no registry serves: opens the messaging
 * app with the operator's message to its short number.
 */
public class AppSMSSender extends SMSSender {

    public AppSMSSender(Activity activity, List<MessageOperator> operators, Param param) {
        super(activity, operators, param, null);
    }

    @Override
    void send(Activity activity, MessageOperator operator) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + operator.number));
        intent.putExtra("sms_body", operator.smsMsg);
        activity.startActivity(intent);
    }
}
