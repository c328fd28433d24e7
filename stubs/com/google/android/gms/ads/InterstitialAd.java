/* Stand-in for the ad service (com.google.android.gms.ads), which is not rebuilt here: no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so isLoaded() is false and show() has nothing to show. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is dropped, so none of its callbacks ever run.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false, as loadAd here does nothing.
        return false;
    }

    public void show() {
    }
}
