package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK: the banner size the app asks for.
 */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
