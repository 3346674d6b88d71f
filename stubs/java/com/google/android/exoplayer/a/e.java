// Stand-in for the video player library's audio capabilities listener.
package com.google.android.exoplayer.a;

public interface e {
    /** The audio capabilities changed. */
    void a(a_2 audioCapabilities);
}
