// Stand-in for the com.MyCollage library: what the collage cells belong to.
package com.MyCollage.type;

public enum CollageType {
    PHOTO_FRAME, PHOTO_COLLAGE
}
