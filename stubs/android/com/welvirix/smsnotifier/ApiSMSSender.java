package com.welvirix.smsnotifier;

import android.Manifest;
import android.app.Activity;
import android.telephony.SmsManager;

import java.util.List;

/**
 * Replacement for the maker's SMS-notifier library, which no registry serves: sends the operator's
 * message to its short number itself.
 */
public class ApiSMSSender extends SMSSender {

    public ApiSMSSender(Activity activity, List<MessageOperator> operators, Param param) {
        super(activity, operators, param, Manifest.permission.SEND_SMS);
    }

    @Override
    void send(Activity activity, MessageOperator operator) {
        SmsManager.getDefault().sendTextMessage(operator.number, null, operator.smsMsg, null, null);
    }
}
