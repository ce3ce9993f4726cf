/*
 * Runs submitted tasks one at a time, in submission order, on top of another Executor. execute
 * queues the task, and schedule uses a compare-and-set on runState to hand this object to the
 * delegate only when it is idle. run drains the queue, logging and skipping RuntimeExceptions,
 * then resets the state and reschedules if tasks arrived meanwhile. The atomic helper is a field
 * updater, or a synchronized fallback if the updater cannot be created.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class SerialExecutor implements Executor, Runnable {
    public static final Logger LOGGER = Logger.getLogger(SerialExecutor.class.getName());
    public final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    // Run state: 0 when idle, -1 while scheduled or running. Looked up by name for the field updater.
    public volatile int runState = 0;
    public final Executor executor;
    public static final AtomicHelper HELPER;

    public SerialExecutor(Executor executor) {
        Preconditions.checkNotNull(executor, "'executor' must not be null.");
        this.executor = executor;
    }

    // Hands this executor to the delegate unless it is already scheduled or running.
    public final void schedule(Runnable runnable) {
        // Only the caller that moves the state from 0 to -1 submits; other callers rely on the
        // running drain to pick up their queued task.
        if (HELPER.compareAndSetRunState(this, 0, -1)) {
            boolean threw = true;
            try {
                this.executor.execute(this);
                threw = false;
            } finally {
                // If the delegate throws, the task is taken back out of the queue and the state is
                // reset to idle, so a later execute can schedule again; the exception still
                // reaches the caller.
                if (threw) {
                    // runnable is null when run reschedules, and then nothing is removed.
                    if (runnable != null) {
                        this.queue.remove(runnable);
                    }
                    HELPER.setRunState(this, 0);
                }
            }
        }
    }

   public void execute(Runnable runnable) {
        this.queue.add(Preconditions.checkNotNull(runnable, "'r' must not be null."));
        this.schedule(runnable);
    }

    public void run() {
        try {
            while (true) {
                Runnable task = this.queue.poll();
                if (task == null) {
                    break;
                }

                try {
                    task.run();
                } catch (RuntimeException ex) {
                    LOGGER.log(Level.SEVERE, "Exception while executing runnable " + task, ex);
                }
            }
        } finally {
            // The reset comes before the emptiness check below, so a task queued between the last
            // poll and the reset is never stranded: either its own schedule wins the
            // compare-and-set or this check sees it.
            HELPER.setRunState(this, 0);
        }

        if (!this.queue.isEmpty()) {
            this.schedule(null);
        }
    }

    static {
        AtomicHelper helper ;
        try {
             // The updater needs runState to be a volatile int field named exactly "runState".
             helper  = new FieldUpdaterAtomicHelper(AtomicIntegerFieldUpdater.newUpdater(SerialExecutor.class, "runState"));
        } catch (Throwable error) {
            LOGGER.log(Level.SEVERE, "FieldUpdaterAtomicHelper failed", error);
             helper = new SynchronizedAtomicHelper();
        }
       HELPER = helper;
    }

    public abstract static class AtomicHelper {
        public abstract void setRunState(SerialExecutor serial, int state);

        public abstract boolean compareAndSetRunState(SerialExecutor serial, int expect, int update);
    }
    public static final class SynchronizedAtomicHelper
            extends AtomicHelper {
        public boolean compareAndSetRunState(SerialExecutor serial, int expect, int update) {
            synchronized (serial) {
                if (serial.runState == expect) {
                    serial.runState = update;
                    return true;
                }
                return false;
            }
        }

        public void setRunState(SerialExecutor serial, int state) {
            synchronized (serial) {
               serial.runState = state;
            }
        }
    }
    public static final class FieldUpdaterAtomicHelper
            extends AtomicHelper {
        public final AtomicIntegerFieldUpdater<SerialExecutor> updater;
        public FieldUpdaterAtomicHelper(AtomicIntegerFieldUpdater<SerialExecutor> updater) {
            this.updater = updater;
        }
        public boolean compareAndSetRunState(SerialExecutor serial, int expect, int update) {
            return updater.compareAndSet(serial, expect, update);
        }

        public void setRunState(SerialExecutor serial, int state) {
            updater.set(serial, state);
        }
    }
}
