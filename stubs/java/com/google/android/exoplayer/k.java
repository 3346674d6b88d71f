// Stand-in for the video player library's ExoPlaybackException: playback failed; the cause says why.
package com.google.android.exoplayer;

public class k extends Exception {
    public k(Throwable cause) {
        super(cause);
    }
}
