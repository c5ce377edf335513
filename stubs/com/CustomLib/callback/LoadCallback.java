// Stand-in for the com.CustomLib helper library: the work of EffectManager.runTask.
package com.CustomLib.callback;

public interface LoadCallback {
    /** Runs on a background thread. */
    void onRunInBackground(boolean b);

    /** Runs on the UI thread afterwards, unless the task was cancelled. */
    void onComplete(ImageLoadTask task);
}
