/*
 * Enum of three transforms: rotate, vertical flip and horizontal flip.
 */
package com.PrilaTra.picture.type;

public enum TransformType {
    ROTATE,
    FLIP_V,
    FLIP_H
};
