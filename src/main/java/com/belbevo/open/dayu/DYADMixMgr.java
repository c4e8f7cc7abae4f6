/*
 * Combines the Admob and Facebook handlers into one ad source that tries a preferred handler first
 * and falls back to the other. init passes the listener to both child handlers and queues doInit,
 * which picks the order from config and then reports init success. show and canShow consult the
 * children in that order.
 */
package com.belbevo.open.dayu;

import android.widget.Toast;

import com.belbevo.common.DYADMgr;
import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYThreadHelper;
import com.belbevo.open.admob.DYADHandlerAdmob;
import com.belbevo.open.facebook.DYADHandlerFB;

import org.json.JSONException;
import org.json.JSONObject;

public class DYADMixMgr implements DYADMgr.DYADHandler {
    private static DYADMixMgr                   mInstance = null;
    private static int                          mListener = -1;

    private static DYADMgr.DYADHandler  mADHandlerAdmob = DYADHandlerAdmob.getInstance();
    private static DYADMgr.DYADHandler  mADHandlerFB = DYADHandlerFB.getInstance();

    /**
     * The default order is Admob then Facebook; doInit may swap them.
     */
    private static DYADMgr.DYADHandler  mADHandler1 = mADHandlerAdmob;
    private static DYADMgr.DYADHandler  mADHandler2 = mADHandlerFB;

    public static DYADMixMgr getInstance() {
        if (mInstance == null) {
            mInstance = new DYADMixMgr();
        }
        return mInstance;
    }

    @Override
    public void init(String configInfo, int listener) {
        if (mListener != -1)
            mListener = listener;
        else {
            mListener = listener;

            mADHandlerAdmob.init(configInfo, listener);
            mADHandlerFB.init(configInfo, listener);

            DYThreadHelper.runOnUIThread(mInstance, "doInit", configInfo);
        }
    }

    public void doInit(String configInfo) {
        try {
            JSONObject jObj =  new JSONObject(configInfo);
            // Only a prior of fb, in any letter case, swaps the order. A missing or other value,
            // or malformed JSON, keeps Admob first, and onInitSucc still runs after the catch.
            String prior = jObj.optString("prior", "admob");
            if (prior.equalsIgnoreCase("fb")) {
                mADHandler1 = mADHandlerFB;
                mADHandler2 = mADHandlerAdmob;
            }
        }
        catch (JSONException ee) {
            ee.printStackTrace();
        }
        DYADMgr.onInitSucc(configInfo, mListener);
    }

    @Override
    public void show(String adType) {
        DYThreadHelper.runOnUIThread(mInstance, "doShow", adType);
    }

    public void doShow(String adType) {
        if (mADHandler1.canShow(adType)) {
            mADHandler1.show(adType);
        }
        else if (mADHandler2.canShow(adType)) {
            mADHandler2.show(adType);
        }
        else {
            // When neither child is ready, the user is told and both children start a fresh load.
            Toast.makeText(BelbeVo.theActivity, "No ads now, please try later.", Toast.LENGTH_SHORT).show();
            DYADHandlerAdmob.loadAd(adType);
            DYADHandlerFB.loadAd(adType);
        }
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
        // The || short-circuits, so the second handler's canShow, and the load it may queue, runs
        // only when the first handler is not ready.
        return mADHandler1.canShow(adType) || mADHandler2.canShow(adType);
    }
}
