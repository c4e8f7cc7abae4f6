package com.cocos.analytics.a;

import android.content.Context;

/**
 * The heartbeat event: the app of this context is running.
 */
public final class e extends c {
    public e(Context context) {
        super("heartbeat");
        put("package", context.getPackageName());
    }
}
