/*
 * Queues tasks in order and keeps at most one worker thread. a adds the task and, while holding
 * this object's lock, starts a thread running c(this) only when d is null. clearWorker resets d
 * under the same lock.
 */
package com.alipay.apmobilesecuritysdk.f;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 任务队列: queued tasks run in order on one worker thread (c), started when none runs.
 */
public final class b {
    final List<Runnable> c = Collections.synchronizedList(new LinkedList<>());
    Thread d = null;

    public final synchronized void a(Runnable task) {
        c.add(task);
        if (d == null) {
            d = new Thread(new c(this));
            d.start();
        }
    }

    /**
     * The worker is gone; the next task queued starts a new one.
     */
    static void clearWorker(b owner) {
        synchronized (owner) {
            owner.d = null;
        }
    }
}
