// Stand-in for the com.StickerView library: callbacks of ZoomLayout.
package com.StickerView;

public interface ZoomLayoutListener {
    void onScale(float scale);

    void onScaleFinished(float scale);

    void onTouchDown();

    void onZoomScaleChanged(float scale);

    void onTouchUp();
}
