package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network, an ad service that can't be had here: it shows no ads.
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
