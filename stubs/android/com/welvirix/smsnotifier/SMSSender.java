package com.welvirix.smsnotifier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Replacement for the maker's SMS-notifier library, which no registry serves: offers the SMS alert
 * of the operator that serves the phone's carrier, and on Yes does the sender's work. When that
 * work needs a permission not yet granted, Yes asks for it with request code 101 instead.
 */
public abstract class SMSSender {

    private final Activity activity;
    private final List<MessageOperator> operators;
    private final Param param;
    private final String permission;

    SMSSender(Activity activity, List<MessageOperator> operators, Param param, String permission) {
        this.activity = activity;
        this.operators = operators;
        this.param = param;
        this.permission = permission;
    }

    /** Shows the offer titled title, with message or, when it is null, the operator's alert and charge. */
    public void smsNotify(String message, String title) {
        String carrier = SMSNotifireUtils.getServiceProvider(activity);
        for (final MessageOperator operator : operators) {
            for (String name : operator.operators) {
                if (name.equalsIgnoreCase(carrier)) {
                    new AlertDialog.Builder(activity)
                            .setTitle(title)
                            .setMessage(message != null ? message : operator.alertMsg + "\n" + operator.charge)
                            .setPositiveButton(param.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (permission != null && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(activity, new String[]{permission}, 101);
                                    } else {
                                        send(activity, operator);
                                    }
                                }
                            })
                            .setNegativeButton(param.no, null)
                            .show();
                    return;
                }
            }
        }
    }

    abstract void send(Activity activity, MessageOperator operator);
}
