// Stand-in for Google Mobile Ads' ad request (no network): what AppOpenManager builds and hands to
// a load.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
