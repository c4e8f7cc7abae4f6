/*
 * Drives one rewarded video ad and turns its callbacks into JSON events for DYADMgr. onCreate
 * creates the shared ad object and registers the getInstance object as its listener, so it must
 * run after getInstance and before init, show or any load. init queues doInit once to read the
 * reward bounds and start loading. The loaded callback sets a flag that canShow reads, and each
 * show clears that flag and queues a reload.
 */
package com.belbevo.open.admob;

import com.belbevo.common.DYADMgr;
import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYThreadHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DYADHandlerAdmob implements DYADMgr.DYADHandler, RewardedVideoAdListener {
    public static final String      BANNER = "BANNER";
    public static final String      INCENTIVE = "INCENTIVE";
    public static final String      INTERSTITIAL = "INTERSTITIAL";
    public static final String      VIDEO = "VIDEO";
    public static final String      WALL = "WALL";

    private         static RewardedVideoAd mRewardedVideoAd;
    private         static DYADHandlerAdmob mInstance = null;

    /**
     * -1 marks not yet initialized; init uses it so doInit runs only on the first call, and later
     * calls just swap the listener id.
     */
    private  int                    mListener = -1;
    private  int                    mRewardPerVideo = 10;
    /**
     * Set only by the loaded callback and cleared by doShow, so a failed load leaves it false.
     */
    private  boolean                mIsAdLoaded = false;

    /**
     * Reward bounds shared by all instances; doInit overwrites them from config. The minimum can
     * be drawn and the maximum cannot.
     */
    private static int              mRewardPerMin = 100;
    private static int              mRewardPerMax = 120;
    private static int              mRewardDoubleRate = 15;

    public static DYADHandlerAdmob getInstance() {
        if (mInstance == null) {
            mInstance = new DYADHandlerAdmob();
        }
        return mInstance;
    }

    @Override
    public void init(String configInfo, int listener) {
        if (mListener != -1) {
            mListener = listener;
        }
        else {
            mListener = listener;
            // The method is passed by its name as a string, so doInit must keep that name for this
            // call to reach it.
            DYThreadHelper.runOnUIThread(mInstance, "doInit", configInfo);
        }
    }

    public void doInit(String configInfo) {
        try {
            // Malformed config throws here and is only printed, which leaves the previous bounds
            // and skips the first load.
            JSONObject jObj = new JSONObject(configInfo);

            mRewardPerVideo = 10;
            mRewardPerMin = jObj.optInt("admobRewardMin", 100);
            mRewardPerMax = jObj.optInt("admobRewardMax", 120);
            mRewardDoubleRate = jObj.optInt("admobDoubleRate", 15);
            loadRewardedVideoAd();
        } catch (JSONException ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public void show(String adType) {
        DYThreadHelper.runOnUIThread(mInstance, "doShow", adType);
    }

    public void doShow(String adType) {
        // Clearing the flag before showing makes canShow answer false until the next video reports
        // loaded; the reload queued right after prepares that video.
        mIsAdLoaded = false;
        mRewardedVideoAd.show();
        loadRewardedVideoAd();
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
        // The flag is read before a load is queued, so a first call while nothing is loaded
        // returns false, and only a later call can see the result of that load.
        boolean result = mIsAdLoaded;
        if (!mIsAdLoaded) {
            loadRewardedVideoAd();
        }
        return result;
    }

    public static void loadAd(String adType) {
        loadRewardedVideoAd();
    }

    public static void doLoadAd(String adType) {
       // adType is ignored; every load requests the same rewarded video ad unit.
       mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // random reward between min and max, doubled with a chance of mRewardDoubleRate percent
        int amount = (int)(Math.random()*(mRewardPerMax-mRewardPerMin)) + mRewardPerMin;
        // With defaults the amount is 100 to 119, since the cast truncates and 120 is never
        // reached. doubleRoll is 0 to 99, so 15 of 100 values double it, giving 200 to 238.
        int doubleRoll = (int)(Math.random()*100);
        if (doubleRoll < mRewardDoubleRate) {
            amount = amount * 2;
        }
        JSONObject jObj = new JSONObject();
        try {
            // The network's own reward type and amount travel with the computed adReward; if
            // building the JSON fails, no reward is reported.
            jObj.put("adType", reward.getType());
            jObj.put("adAmount", reward.getAmount());
            mRewardPerVideo = amount;
            jObj.put("adReward", mRewardPerVideo);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        DYADMgr.onReward(jObj.toString(), mListener);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        JSONObject jObj = new JSONObject();
        try {
            // A close is always reported as a shown incentive ad, whether or not the reward
            // callback fired.
            jObj.put("adType", INCENTIVE);
            jObj.put("adShow", "TRUE");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        DYADMgr.onClose(jObj.toString(), mListener);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        mIsAdLoaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    public void onRewardedVideoCompleted() {

    }

    public static void onCreate() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(BelbeVo.theActivity);
        mRewardedVideoAd.setRewardedVideoAdListener(mInstance);
    }

    private static void loadRewardedVideoAd() {
        DYThreadHelper.runOnUIThread(mInstance, "doLoadAd", INCENTIVE);
    }

    public static void onResume() {
        mRewardedVideoAd.resume(BelbeVo.theActivity);
    }

    public static void onPause() {
        mRewardedVideoAd.pause(BelbeVo.theActivity);
    }

    public static void onDestroy() {
        mRewardedVideoAd.destroy(BelbeVo.theActivity);
    }

}
