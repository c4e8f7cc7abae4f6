/*
 * Stand-in for the billing handler (the billing service is not rebuilt here): it acts on its own
 * request code only, and answers "purchase unpaid" in the log.
 */
package com.belbevo.open.dayu;

import android.content.Intent;
import android.util.Log;

import com.belbevo.common.BelbeVo;

public class DYIAPHandlerDayu {
    private static DYIAPHandlerDayu mInstance = null;

    public static DYIAPHandlerDayu getInstance() {
        if (mInstance == null) {
            mInstance = new DYIAPHandlerDayu();
        }
        return mInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BelbeVo.REQUEST_CODE_GET_GOOGLE_PAY_IAB) {
            Log.i("DYIAPHandlerDayu", "purchase unpaid");
        }
    }
}
