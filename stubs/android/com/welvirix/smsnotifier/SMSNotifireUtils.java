package com.welvirix.smsnotifier;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Replacement for the maker's SMS-notifier library, which no registry serves.
 */
public class SMSNotifireUtils {

    /** The name of the phone's carrier. */
    public static String getServiceProvider(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }
}
