/* Stand-in for the ad service (com.google.android.gms.ads), which is not rebuilt here: no ad ever loads. */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * These hold no width or height, unlike the library's sizes.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
