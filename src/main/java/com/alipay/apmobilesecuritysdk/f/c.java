/*
 * Runs on the current thread at default priority. Null entries are skipped. The emptiness check
 * repeats after each task, so entries added meanwhile also run. The finally step calls
 * b.clearWorker on every exit, including after an exception.
 */
package com.alipay.apmobilesecuritysdk.f;

/**
 * 不断从队列中取出Task，然后执行其run()方法，如果队列为空，就退出执行。
 */
final class c implements Runnable {
    final b a;

    c(b owner) {
        this.a = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
            while (!a.c.isEmpty()) {
                Runnable runnable = a.c.get(0);
                a.c.remove(0);
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
        } finally {
            b.clearWorker(a);
        }
    }
}
