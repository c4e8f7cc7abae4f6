/*
 * Holds a fixed lookup from the event names the app uses to the token string sent for each event,
 * built once when the class loads.
 */
package com.belbevo.open.adjust;

import java.util.HashMap;
import java.util.Map;

public class DYSdkConfigAdjust {
    /**
     * Double-brace initialization makes this an anonymous HashMap subclass filled with 18 distinct
     * keys. The map is public and mutable, so any caller can add or replace entries, and get on an
     * unlisted event name returns null.
     */
    public static final Map<String, String> EVENT_TOKEN = new HashMap<String, String>() {
        {
            put("install",          "ADJUST_TOKEN_INSTALL");
            put("open_sdk",         "ADJUST_TOKEN_OPEN_SDK");
            put("register",         "ADJUST_TOKEN_REGISTER");
            put("complete_registration","ADJUST_TOKEN_COMPLETE_REGISTRATION");
            put("login",            "ADJUST_TOKEN_LOGIN");
            put("tutorial_completion","ADJUST_TOKEN_TUTORIAL_COMPLETION");
            put("topup_check",      "ADJUST_TOKEN_TOPUP_CHECK");
            put("topup_apply",      "ADJUST_TOKEN_TOPUP_APPLY");
            put("purchase_failed",       "ADJUST_TOKEN_PURCHASE_FAILED");
            put("purchase",         "ADJUST_TOKEN_PURCHASE");
            put("purchase_item",    "ADJUST_TOKEN_PURCHASE_ITEM");
            put("survive_3days",     "ADJUST_TOKEN_SURVIVE_3DAYS");
            put("survive_7days",     "ADJUST_TOKEN_SURVIVE_7DAYS");
            put("survive_12days",     "ADJUST_TOKEN_SURVIVE_12DAYS");
            put("survive_20days",     "ADJUST_TOKEN_SURVIVE_20DAYS");
            put("ad_incentv_click", "ADJUST_TOKEN_AD_INCENTV_CLICK");
            put("ad_incentv_receive_award_click", "ADJUST_TOKEN_AD_INCENTV_RECEIVE_AWARD_CLICK");
            put("purchase_method", "ADJUST_TOKEN_PURCHASE_METHOD");
        }
    };
}
