// Stand-in for the com.CustomLib helper library: the result of ColorResources.loadImage.
package com.CustomLib.callback;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onLoaded(Bitmap bitmap);

    void onLoadFailed();
}
