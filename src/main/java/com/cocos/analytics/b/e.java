package com.cocos.analytics.b;

/**
 * Queued by addEvent: the same work as the periodic b, at once.
 */
final class e extends b {
    e(EventQueue queue) {
        super(queue);
    }
}
