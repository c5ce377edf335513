// Stand-in for the com.MyCollage library: direction of a held zoom on the selected cell.
package com.MyCollage.type;

public enum ZoomType {
    ZOOM_IN, ZOOM_OUT
}
