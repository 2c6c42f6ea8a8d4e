package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Facebook Audience Network's banner (an ad service that can't be had here): a plain,
 * empty view the height of the banner, so the screens keep their layout.
 */
public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (adSize.height * density)));
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
