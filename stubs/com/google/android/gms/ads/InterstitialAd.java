package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's interstitial ad, which is not served here: the screens only hold a
 * field of this type, and MainActivity.showAdMob shows no ad.
 */
public class InterstitialAd {
}
