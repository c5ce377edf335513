// Stand-in for the com.MyCollage library: direction of a held rotation on the selected cell.
package com.MyCollage.type;

public enum RotateType {
    ROTATE_L, ROTATE_R
}
