/*
 * Stand-in for Adjust's event (ad measurement, not rebuilt here).
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores the token, callback parameters, revenue and order id exactly as given, skipping the
 * validity checks that the real Adjust SDK makes on them.
 */
public class AdjustEvent {
    final String mToken;
    final Map<String, String> mCallbackParameters = new LinkedHashMap<String, String>();
    Double mRevenue = null;
    String mCurrency = null;
    String mOrderId = null;

    public AdjustEvent(String token) {
        mToken = token;
    }

    public void addCallbackParameter(String key, String value) {
        mCallbackParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        mRevenue = revenue;
        mCurrency = currency;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }
}
