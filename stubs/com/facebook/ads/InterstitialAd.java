/*
 * Stand-in for Facebook Audience Network's interstitial (an ad service, not rebuilt here): every
 * load fills, and the listener hears of it on the main looper; showing a loaded ad displays and
 * dismisses it at once, after which it is no longer loaded.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener mListener = null;
    private boolean mLoaded = false;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                if (mListener != null) {
                    mListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded || mListener == null) {
            return;
        }
        mLoaded = false;
        mListener.onInterstitialDisplayed(this);
        mListener.onInterstitialDismissed(this);
    }

    public void destroy() {
        mListener = null;
        mLoaded = false;
    }
}
