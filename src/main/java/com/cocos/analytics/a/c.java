package com.cocos.analytics.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An analytics event: its name and the time it happened, as the JSON that the queue stores and
 * uploads.
 */
public class c {
    private final JSONObject value = new JSONObject();

    public c(String name) {
        put("event", name);
        put("time", System.currentTimeMillis());
    }

    protected final void put(String key, Object data) {
        try {
            this.value.put(key, data);
        } catch (JSONException e) {
            com.cocos.analytics.c.b.a(e);
        }
    }

    public final JSONObject b() {
        return this.value;
    }
}
