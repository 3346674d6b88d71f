/*
 * Selects which live stream MainActivity plays; the name is the analytics category.
 */
package com.zennetor.androidtv;

public enum StreamType {
    HSN,
    HSN2
}
