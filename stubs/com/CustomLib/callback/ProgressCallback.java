// Stand-in for the com.CustomLib helper library: receives the task EffectManager.runTask creates.
package com.CustomLib.callback;

public interface ProgressCallback {
    /** Called on the calling thread before the background work starts. */
    void onTaskCreated(ImageLoadTask task);
}
