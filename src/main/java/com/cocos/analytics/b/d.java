/*
 * Sends every record pending in the local store, read through f.d, in one request, then removes
 * them through f.a. Deletion is bounded by the highest _id that was read, so rows stored while the
 * request is in flight stay for the next upload. The address comes from CAAgent on each run, so
 * init must have set it first.
 */
package com.cocos.analytics.b;

import android.database.Cursor;

import com.cocos.analytics.CAAgent;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upload: POSTs the pending records to CAAgent's upload address as a JSON array of
 * {"type", "data"}, and deletes them once the server answers 2xx. Otherwise they stay for the
 * next try.
 */
final class d implements Runnable {
    d(EventQueue queue) {
    }

    @Override
    public void run() {
        JSONArray records = new JSONArray();
        // Stays -1 when the store is empty; the empty array is still posted, and deleting _id <=
        // -1 removes nothing because AUTOINCREMENT ids start at 1.
        long lastId = -1;
        Cursor cursor = f.d();
        try {
            while (cursor.moveToNext()) {
                // f.d orders rows by _id, so after the loop this holds the highest id read.
                lastId = cursor.getLong(0);
                JSONObject record = new JSONObject();
                record.put("type", cursor.getString(1));
                // The blob holds the event JSON as UTF-8 text; parsing it back makes data a nested
                // object rather than a quoted string.
                record.put("data", new JSONObject(new String(cursor.getBlob(2), StandardCharsets.UTF_8)));
                records.put(record);
            }
        } catch (JSONException e) {
            com.cocos.analytics.c.b.a(e);
        } finally {
            cursor.close();
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(CAAgent.sharedInstance().getUploadUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(records.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = connection.getResponseCode();
            // Any status from 200 to 299 counts as delivered, e.g. 204 / 100 == 2; a 500 gives 5
            // and keeps every row.
            if (code / 100 == 2) {
                f.a(lastId);
                com.cocos.analytics.c.b.c("uploaded " + records.length() + " records");
            } else {
                com.cocos.analytics.c.b.b("upload failed: " + code);
            }
        } catch (IOException e) {
            com.cocos.analytics.c.b.a(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
