/* Stand-in for the ad service (com.google.android.gms.ads), which is not rebuilt here: no ad ever loads. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            // Builds an empty request, and the builder has none of the library's options.
            return new AdRequest();
        }
    }
}
