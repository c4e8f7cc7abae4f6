/*
 * Runs EventQueue against a local HTTP collector. Added events are stored in f and posted by the
 * upload task d, and the tests wait on what the collector received and on f.c's count. A 500 reply
 * must keep records for the next try. A queue with no context must store nothing until a context
 * exists and destroy flushes. The heartbeat must add events only while started.
 */
package com.cocos.analytics.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.a.c;

import collector.CollectorServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {
    private CollectorServer collector;

    @Before
    public void setUp() throws Exception {
        // Each test gets a collector on a free port; tearDown stops it.
        this.collector = new CollectorServer();
    }

    @After
    public void tearDown() {
        this.collector.stop();
    }

    private boolean received(String... names) {
        // Matches "event":"name" as it appears in the posted JSON text.
        String all = String.join("\n", this.collector.getBodies());
        for (String name : names) {
            if (!all.contains("\"event\":\"" + name + "\"")) {
                return false;
            }
        }
        return true;
    }

    private static boolean notOpenLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CAAgent")) {
            if (item.msg.equals("checkAndUploadLog, database is not open!")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits until the collector has the events and the last upload has finished, uploading what
     * is left in the store as the 30 s task would.
     */
    private void awaitEvents(EventQueue queue, String... names) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Waits until the collector has every name and the queue's last upload task has finished,
        // failing after 10 s.
        while (!received(names) || queue.uploadTask == null || !queue.uploadTask.isDone()) {
            assertTrue("events not uploaded", System.currentTimeMillis() < end);
            // When the last upload finished but rows remain, e.g. after a 500 or rows stored after
            // its read, the upload is started again now rather than after 30 s.
            if (queue.uploadTask != null && queue.uploadTask.isDone() && f.c() > 0) {
                EventQueue.checkAndUploadLog(queue);
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void addedEventsAreStoredAndUploaded() throws Exception {
        // the README's example
        CAAgent.sharedInstance().init(RuntimeEnvironment.getApplication(), collector.getUrl());
        EventQueue queue = new EventQueue();
        queue.addEvent(new com.cocos.analytics.a.c("level_start"));
        queue.addEvent(new com.cocos.analytics.a.c("level_end"));
        queue.startHeartbeat();

        awaitEvents(queue, "level_start", "level_end");
        assertEquals(0, f.c());
        queue.destroy();
    }

    @Test
    public void failedUploadKeepsRecordsForTheNextTry() throws Exception {
        CAAgent.sharedInstance().init(RuntimeEnvironment.getApplication(), collector.getUrl());
        // A 500 reply keeps the record in the store, so the count stays 1.
        collector.setStatus(500);
        EventQueue queue = new EventQueue();
        queue.addEvent(new c("kept"));
        awaitEvents(queue, "kept");
        assertEquals(1, f.c());

        collector.setStatus(200);
        // Bodies are cleared so the second wait needs "kept" to be posted again.
        collector.getBodies().clear();
        awaitEvents(queue, "kept");
        assertEquals(0, f.c());
    }

    @Test
    public void withoutContextNothingIsStoredUntilDestroyFlushes() throws Exception {
        Field db = f.class.getDeclaredField("db");
        db.setAccessible(true);
        // Clears the store handle left open by an earlier test, so init with no context really
        // leaves it closed.
        db.set(null, null);
        CAAgent.sharedInstance().init(null, collector.getUrl());
        EventQueue queue = new EventQueue();
        queue.addEvent(new c("offline"));
        long end = System.currentTimeMillis() + 10000;
        // Waits for the upload check to log that the store is not open.
        while (!notOpenLogged()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertFalse(f.b());

        // init with a context opens the store. destroy then writes the buffered event into it
        // without posting, giving 1 row and no body.
        CAAgent.sharedInstance().init(RuntimeEnvironment.getApplication(), collector.getUrl());
        queue.destroy();
        assertEquals(1, f.c());
        assertTrue(collector.getBodies().isEmpty());
    }

    @Test
    public void heartbeatAddsEventsOnlyWhileStarted() throws Exception {
        CAAgent.sharedInstance().init(RuntimeEnvironment.getApplication(), collector.getUrl());
        EventQueue queue = new EventQueue();
        queue.startHeartbeat();
        // Called directly instead of waiting 60 s; the heartbeat carries the app's package name.
        EventQueue.sendHeartbeat(queue);
        awaitEvents(queue, "heartbeat");
        assertTrue(collector.getBodies().get(0).contains("\"package\":\"com.belbevo.hyqs.multi2\""));

        queue.stopHeartbeat();
        // Once stopped, a heartbeat adds nothing, so a flush leaves the store empty.
        EventQueue.sendHeartbeat(queue);
        queue.flushUserEvents();
        assertEquals(0, f.c());
    }
}
