package com.cocos.analytics.b;

/**
 * Every 60 s: adds a heartbeat event while the heartbeat is on.
 */
final class c implements Runnable {
    private final EventQueue queue;

    c(EventQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        EventQueue.sendHeartbeat(this.queue);
    }
}
