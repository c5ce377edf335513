// Stand-in for the com.CustomLib helper library: the handle of a task started by EffectManager.runTask.
package com.CustomLib.callback;

import java.util.concurrent.Future;

public class ImageLoadTask {
    private volatile boolean cancelled;
    private Future<?> future;

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    /** Stops a pending completion; mayInterrupt also interrupts the running background work. */
    public boolean cancel(boolean mayInterrupt) {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        if (future != null) {
            future.cancel(mayInterrupt);
        }
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
