package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK, which is not rebuilt here: nothing to initialise.
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
