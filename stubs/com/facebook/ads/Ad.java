package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK: an ad that a listener hears about.
 */
public interface Ad {
}
