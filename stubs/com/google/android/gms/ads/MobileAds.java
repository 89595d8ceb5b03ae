package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK, which is not rebuilt here: nothing to initialise.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
