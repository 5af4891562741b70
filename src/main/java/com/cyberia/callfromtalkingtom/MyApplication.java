/*
 * Application-wide ad holder. onCreate starts the ads SDK and preloads one interstitial whose
 * close listener immediately requests the next, so showAdmobAds shows an ad whenever one is
 * loaded. showAdmobBanner only loads a fresh request into a banner that a screen passes in.
 */
package com.cyberia.callfromtalkingtom;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Holds the ads that screens share: the banner they hand in, and one interstitial that is loaded
 * again after each close.
 */
public class MyApplication extends Application {

    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, getString(R.string.admob_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_intertitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloading on close keeps an interstitial ready for the next showAdmobAds call; without
        // it only the first call would ever show one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void showAdmobBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void showAdmobAds() {
        // When nothing is loaded the call only logs, so screens may call it at any time.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }
}
