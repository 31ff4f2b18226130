// Stand-in for Google Mobile Ads' load error, an ad error that a failed load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
