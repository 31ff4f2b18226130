// Stand-in for Google Mobile Ads' ad error, which a failed show reports.
package com.google.android.gms.ads;

public class AdError {
}
