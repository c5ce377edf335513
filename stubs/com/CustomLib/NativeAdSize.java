// Stand-in for the com.CustomLib helper library: the size of a native ad slot.
package com.CustomLib;

public enum NativeAdSize {
    HEIGHT_LARGER
}
