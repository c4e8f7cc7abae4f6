/*
 * Stand-in for Adjust (ad measurement, not rebuilt here): each tracked event is written to the
 * log under this tag with its token, callback parameters, revenue and order id.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event.mToken + " " + event.mCallbackParameters
                + " revenue=" + event.mRevenue + " " + event.mCurrency + " orderId=" + event.mOrderId);
    }
}
