/*
 * Buffers analytics events in memory and hands them to f.a as records, using a single-thread
 * scheduler for timed and per-event work and a separate single-thread executor for uploads.
 * addEvent buffers an event and schedules a task; flushUserEvents writes each buffered event as a
 * "userEvent" record and empties the buffer; checkAndUploadLog flushes, then submits an upload
 * task when f.c() is nonzero. The static lock guards the buffer between adding and flushing.
 */
package com.cocos.analytics.b;

import android.content.Context;

import com.cocos.analytics.CAAgent;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class EventQueue {
    private ScheduledExecutorService scheduler = null;
    ExecutorService executor = null;
    Future uploadTask = null;
    private JSONArray userEvents;
    boolean heartbeatEnabled;
    private static final Object lock = new Object();

    public EventQueue() {
        this.userEvents = new JSONArray();
        this.heartbeatEnabled = false;
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        // Task b first runs 30 s after construction and then 30 s after each run ends; task c does
        // the same on 60 s.
        this.scheduler.scheduleWithFixedDelay(new b(this), 30L, 30L, TimeUnit.SECONDS);
        this.scheduler.scheduleWithFixedDelay(new c(this), 60L, 60L, TimeUnit.SECONDS);
        this.executor = Executors.newSingleThreadExecutor();
    }

    // Flushes queued events to the database and starts an upload if records are pending and none is running.
    static void checkAndUploadLog(EventQueue queue) {
        com.cocos.analytics.c.b.c("checkAndUploadLog");
        // One f.a() call is tried when f.b() is false; if f.b() is still false afterwards, the
        // method logs and returns without flushing.
        if (!f.b()) {
            f.a();
        }
        if (!f.b()) {
            com.cocos.analytics.c.b.b("checkAndUploadLog, database is not open!");
        } else {
            queue.flushUserEvents();
            // Checking uploadTask keeps at most one upload submitted from here at a time.
            if (f.c() != 0 && (queue.uploadTask == null || queue.uploadTask.isDone())) {
                queue.uploadTask = queue.executor.submit(new d(queue));
            }
        }
    }

    private synchronized void addRecord(String type, String content) {
        if (!f.b()) {
            com.cocos.analytics.c.b.b("addRecordToDataBase, database init failed!");
        } else {
            f.a(type, toUtf8Bytes(content));
        }

    }

    private static byte[] toUtf8Bytes(String text) {
        byte[] bytes = null;

        // Null text gives null bytes; UTF-8 is a charset every Java platform must support, so the
        // catch is not reached in practice.
        if (text != null) {
            try {
                bytes = text.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                ;
            }
        }

        return bytes;
    }

    static void sendHeartbeat(EventQueue queue) {
        if (queue.heartbeatEnabled) {
            com.cocos.analytics.c.b.c("send heartbeat event");
            Context context = CAAgent.sharedInstance().getContext();
            if (context != null) {
                queue.addEvent(new com.cocos.analytics.a.e(context));
            }
        }
    }

    final void flushUserEvents() {
        if (this.userEvents != null) {
            synchronized(lock) {
                for(int i = 0; i < this.userEvents.length(); ++i) {
                    try {
                        // A failing element is logged and skipped, and the buffer is still
                        // replaced below, so that element is dropped.
                        addRecord("userEvent", this.userEvents.get(i).toString());
                    } catch (JSONException e) {
                        com.cocos.analytics.c.b.a(e);
                    }
                }

                this.userEvents = new JSONArray();
            }
        }
    }

    public final void destroy() {
        com.cocos.analytics.c.b.c("destroy...");
        flushUserEvents();
        // shutdown rejects later tasks, so an addEvent after destroy makes scheduler.execute throw
        // RejectedExecutionException.
        this.scheduler.shutdown();
        this.executor.shutdown();
    }

    public final void addEvent(com.cocos.analytics.a.c event) {
        if (this.userEvents != null) {
            // The lock is static and so shared by every EventQueue; adding under it keeps an event
            // from landing between a flush's loop and its reset of the buffer.
            synchronized(lock) {
                this.userEvents.put(event.b());
                this.scheduler.execute(new e(this));
            }
        }
    }

    public final void stopHeartbeat() {
        this.heartbeatEnabled = false;
    }

    public final void startHeartbeat() {
        this.heartbeatEnabled = true;
    }
}
