package com.cocos.analytics.b;

/**
 * Every 30 s: stores the buffered events and uploads the pending records.
 */
class b implements Runnable {
    private final EventQueue queue;

    b(EventQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        EventQueue.checkAndUploadLog(this.queue);
    }
}
