// Stand-in for the com.CustomLib helper library: the callback of a full-screen ad.
package com.CustomLib.callback;

public interface FullAdListener {
    void onAdClosed();

    void onAdShown();

    void onAdFailed();
}
