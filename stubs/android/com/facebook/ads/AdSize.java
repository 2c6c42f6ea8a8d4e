package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's banner sizes (an ad service that can't be had here).
 */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
