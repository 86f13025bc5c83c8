// Stand-in for the ad service's interstitial (the ad SDK is not available here): the app only
// declares a field of this type.
package com.google.android.gms.ads;

public final class InterstitialAd {
}
