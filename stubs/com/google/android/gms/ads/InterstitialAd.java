// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad that is never loaded.
package com.google.android.gms.ads;

import android.content.Context;

/** Full-screen ad; it never loads, so isLoaded() is always false and show() shows nothing. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** The unit id only matters to the real ad service. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Does nothing: there is no ad service. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
