/*
 * Checks the order, the thread and the failure handling of tasks given to `b` through `a`. Each
 * task records "name@thread" in a list that is safe across threads. `queueHeld` blocks the first
 * task on a latch until every other task has been passed to `a`, and then waits for the thread
 * read from `queue.d`. The assertions then compare which thread ran each task and what `d` and `c`
 * hold afterwards.
 */
package com.alipay.apmobilesecuritysdk.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    final b queue = new b();
    /**
     * Tasks add entries from another thread while the test thread reads the list, hence the
     * copy-on-write list.
     */
    final List<String> ran = new CopyOnWriteArrayList<>();

    Runnable task(String name) {
        // The "@thread" suffix lets the tests compare which thread ran each task.
        return () -> ran.add(name + "@" + Thread.currentThread().getName());
    }

    /**
     * A first task that holds the worker until the rest are queued.
     */
    void queueHeld(Runnable... rest) throws InterruptedException {
        CountDownLatch release = new CountDownLatch(1);
        queue.a(() -> {
            try {
                // The wait is bounded at 5 s, so a latch that is never released cannot hang the
                // test.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        // Read right after the first `a` call and before the other tasks are added. This is the
        // thread that is joined at the end.
        Thread worker = queue.d;
        for (Runnable task : rest) {
            queue.a(task);
        }
        // Releases the held task only after every other task has been passed to `a`. The join is
        // also bounded at 5 s.
        release.countDown();
        worker.join(5000);
    }

    @Test
    public void tasksRunInOrderOnOneWorkerSkippingNulls() throws InterruptedException {
        queueHeld(task("one"), null, task("two"));
        assertEquals(2, ran.size());
        assertTrue(ran.get(0).startsWith("one@") && ran.get(1).startsWith("two@"));
        // "one@" and "two@" are both 4 characters long, so `substring(4)` leaves the thread names.
        // Equal names mean the same thread ran both tasks.
        assertEquals(ran.get(0).substring(4), ran.get(1).substring(4));
        assertNotEquals(Thread.currentThread().getName(), ran.get(0).substring(4));
        // The null among the tasks adds no entry, and afterwards `d` must be null.
        assertNull(queue.d);
    }

    @Test
    public void aThrowingTaskEndsTheWorkerAndTheNextTaskStartsANewOne() throws InterruptedException {
        queueHeld(() -> {
            throw new IllegalStateException("task failed");
        }, task("left"));
        // The held task records nothing. The throw must stop "left" from running, leave one entry
        // in `c`, and leave `d` null.
        assertEquals(List.of(), ran);
        assertEquals(1, queue.c.size());
        assertNull(queue.d);
        // A new round must run "left" first and then "next".
        queueHeld(task("next"));
        assertEquals(2, ran.size());
        assertTrue(ran.get(0).startsWith("left@") && ran.get(1).startsWith("next@"));
    }
}
