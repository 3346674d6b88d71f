/*
 * Logs player, load and metadata events under the tag EventLogger, each followed by the
 * milliseconds elapsed since startSession. A single start time field is shared by every event, so
 * startSession must run first; before that the field is 0 and the times count from boot. Load
 * errors are written at error level together with their exception, and every other event at debug
 * level.
 */
package com.zennetor.androidtv.player;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * Logs each player event with the time since the session started.
 */
public class PlayerEventLogger implements MetadataListener, PlaybackEventListener, RecoveryEventListener {
    private static final String TAG = "EventLogger";
    private long sessionStartTimeMs;

    public void startSession() {
        // elapsedRealtime keeps counting through deep sleep and is not moved by changes to the
        // wall clock, so the differences stay correct.
        sessionStartTimeMs = SystemClock.elapsedRealtime();
        log("start");
    }

    public void endSession() {
        log("end");
    }

    private void log(String event) {
        // Example: state true, 3 logged 1520 ms after start gives "state true, 3 [1520]".
        Log.d(TAG, event + " [" + (SystemClock.elapsedRealtime() - sessionStartTimeMs) + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        log("state " + playWhenReady + ", " + playbackState);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        log("videoSizeChanged " + width + "x" + height + ", " + unappliedRotationDegrees + ", " + pixelWidthHeightRatio);
    }

    @Override
    public void onMetadata(List metadata) {
        // Only the frame count is logged, so a list of four frames gives "metadata 4 frames"; a
        // null list throws.
        log("metadata " + metadata.size() + " frames");
    }

    @Override
    public void onLoadCompleted(long bytesLoaded, long loadDurationMs) {
        log("loadCompleted " + bytesLoaded + " bytes in " + loadDurationMs + " ms");
    }

    @Override
    public void onLoadError(IOException e) {
        // The same bracketed time as log() is used, but the exception goes in as a third argument
        // so its stack trace is printed too.
        Log.e(TAG, "loadError [" + (SystemClock.elapsedRealtime() - sessionStartTimeMs) + "]", e);
    }
}
