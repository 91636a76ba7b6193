// Stand-in for the Facebook Audience Network ad SDK (com.facebook.ads), which no registry serves.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
