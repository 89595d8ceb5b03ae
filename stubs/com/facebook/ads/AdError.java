package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK: why an ad did not load.
 */
public class AdError {
}
