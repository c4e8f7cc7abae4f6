/*
 * Stand-in for the sign-in handler (the sign-in service is not rebuilt here): it acts on its own
 * request code only, and answers "sign-in refused" in the log.
 */
package com.belbevo.open.dayu;

import android.content.Intent;
import android.util.Log;

import com.belbevo.common.BelbeVo;

public class DYLoginHandlerDayu {
    private static DYLoginHandlerDayu mInstance = null;

    public static DYLoginHandlerDayu getInstance() {
        if (mInstance == null) {
            mInstance = new DYLoginHandlerDayu();
        }
        return mInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BelbeVo.REQUEST_CODE_GOOGLE_SIGN_IN) {
            Log.i("DYLoginHandlerDayu", "sign-in refused");
        }
    }
}
