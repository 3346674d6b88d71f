// Stand-in for the video player library's Id3Frame.
package com.google.android.exoplayer.f.a;

public class c {
    /** The frame's id. */
    public final String e;

    public c(String id) {
        this.e = id;
    }
}
