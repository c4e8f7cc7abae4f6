/*
 * Drives one Facebook interstitial ad and reports it as an incentive ad, granting a random reward
 * when the ad is displayed rather than when it completes. onCreate builds the shared ad and its
 * listener and must run before init, show or any load. init records the listener and, once only,
 * queues doInit, which reads the fb reward bounds and starts a load. canShow asks the ad itself
 * whether it is loaded and queues a load if not, and each show queues the next load.
 */
package com.belbevo.open.facebook;

import com.belbevo.common.DYADMgr;
import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYThreadHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DYADHandlerFB implements DYADMgr.DYADHandler {
    public static final String      BANNER = "BANNER";
    public static final String      INCENTIVE = "INCENTIVE";
    public static final String      INTERSTITIAL = "INTERSTITIAL";
    public static final String      VIDEO = "VIDEO";
    public static final String      WALL = "WALL";

    private static InterstitialAd   mInterstitialAd;
    private static DYADHandlerFB    mInstance = null;

    /**
     * Static here, unlike in the Admob handler, so every instance shares the listener id; -1 means
     * init has not yet run.
     */
    private static int              mListener = -1;
    private static int              mRewardPerVideo = 10;

    private static int              mRewardPerMin = 100;
    private static int              mRewardPerMax = 120;
    private static int              mRewardDoubleRate = 15;

    public static DYADHandlerFB getInstance() {
        if (mInstance == null) {
            mInstance = new DYADHandlerFB();
        }
        return mInstance;
    }

    @Override
    public void init(String configInfo, int listener) {
        if (mListener != -1) {
            mListener = listener;
        } else {
            mListener = listener;
            DYThreadHelper.runOnUIThread(mInstance, "doInit", configInfo);
        }
    }

    public void doInit(String configInfo) {
        try {
            JSONObject jObj =  new JSONObject(configInfo);
            mRewardPerVideo = 10;
            // Same defaults as the Admob handler but read from fb-prefixed keys, so each network
            // can be priced separately.
            mRewardPerMin = jObj.optInt("fbRewardMin", 100);
            mRewardPerMax = jObj.optInt("fbRewardMax", 120);
            mRewardDoubleRate = jObj.optInt("fbDoubleRate", 15);
            loadAd(INCENTIVE);
        }
        catch (JSONException ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public void show(String adType) {
        DYThreadHelper.runOnUIThread(mInstance, "doShow", adType);
    }

    public void doShow(String adType) {
        // No loaded flag is kept; readiness comes from isAdLoaded, and the load queued here
        // prepares the next show.
        mInterstitialAd.show();
        loadAd(adType);
    }

    @Override
    public void hide(String adType) {
        DYThreadHelper.runOnUIThread(mInstance, "doHide", adType);
    }

    public void doHide(String adType) {
        return;
    }

    @Override
    public boolean canShow(String adType) {
        boolean result = mInterstitialAd.isAdLoaded();
        if (!result) {
            loadAd(adType);
        }
        return result;
    }

    public static void loadAd(String adType) {
        // Every load runs doLoadAd on the UI thread; adType is passed along but doLoadAd ignores
        // it.
        DYThreadHelper.runOnUIThread(mInstance, "doLoadAd", adType);
    }

    public static void doLoadAd(String adType) {
        mInterstitialAd.loadAd();
    }

    public static void onCreate() {
        mInterstitialAd = new InterstitialAd(BelbeVo.theActivity, "YOUR_PLACEMENT_ID");
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("adType", INCENTIVE);

                    // random reward between min and max, doubled with a chance of mRewardDoubleRate percent
                    mRewardPerVideo = (int)(Math.random()*(mRewardPerMax-mRewardPerMin)) + mRewardPerMin;
                    // With min 100 and max 120, a random draw of 0.5 gives 110. A roll of 7 is
                    // below 15 and doubles it to 220, while any roll from 15 to 99 keeps 110.
                    int doubleRoll = (int)(Math.random()*100);
                    if (doubleRoll < mRewardDoubleRate) {
                        mRewardPerVideo = mRewardPerVideo * 2;
                    }

                    // Unlike the Admob reward event, no adAmount key is sent.
                    jObj.put("adReward", mRewardPerVideo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                DYADMgr.onReward(jObj.toString(), mListener);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("adType", INCENTIVE);
                    // Dismissal is always reported as a shown incentive ad.
                    jObj.put("adShow", "TRUE");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                DYADMgr.onClose(jObj.toString(), mListener);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Load errors are dropped, so canShow keeps returning false and queuing new loads
                // until one succeeds.
                return;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                return;
            }

            @Override
            public void onAdClicked(Ad ad) {
                return;
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                return;
            }
        });
    }

    public static void onDestroy() {
        // The null check lets onDestroy run even if onCreate never did.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }
}
