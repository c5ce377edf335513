// Stand-in for the com.CustomLib helper library: a piece of work posted to the UI thread.
package com.CustomLib.callback;

public interface RunnableTask {
    void run();
}
