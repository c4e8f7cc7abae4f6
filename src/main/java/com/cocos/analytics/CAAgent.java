package com.cocos.analytics;

import android.content.Context;

/**
 * What the analytics classes share: the app's context, which holds the local record store, and
 * the collection server's upload address.
 */
public final class CAAgent {
    private static CAAgent instance = null;
    private Context context = null;
    private String uploadUrl = null;

    public static synchronized CAAgent sharedInstance() {
        if (instance == null) {
            instance = new CAAgent();
        }
        return instance;
    }

    /**
     * Opens the record store in the context; with no context it stays closed.
     */
    public void init(Context context, String uploadUrl) {
        this.context = context;
        this.uploadUrl = uploadUrl;
        com.cocos.analytics.b.f.a();
    }

    public Context getContext() {
        return this.context;
    }

    public String getUploadUrl() {
        return this.uploadUrl;
    }
}
