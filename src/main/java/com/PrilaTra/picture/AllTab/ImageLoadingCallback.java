package com.PrilaTra.picture.AllTab;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * A Universal Image Loader listener that carries the size the image is decoded to
 * (from ImageLoaderHelper.getTargetSize).
 */
public abstract class ImageLoadingCallback implements ImageLoadingListener {
    private final ImageSize targetSize;

    public ImageLoadingCallback(ImageSize targetSize) {
        this.targetSize = targetSize;
    }

    public ImageSize getTargetSize() {
        return targetSize;
    }
}
