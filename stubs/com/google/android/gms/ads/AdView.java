/* Stand-in for the ad service (com.google.android.gms.ads), which is not rebuilt here: no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner view that stays empty. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Loads nothing, unlike the library, which fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
