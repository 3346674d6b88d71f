// Stand-in for the video player library's UnsupportedDrmException.
package com.google.android.exoplayer.c;

public class c extends Exception {
    /** The reason: 1 for an unsupported scheme. */
    public final int a;

    public c(int reason) {
        this.a = reason;
    }
}
