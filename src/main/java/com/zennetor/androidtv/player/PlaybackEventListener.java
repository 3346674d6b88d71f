package com.zennetor.androidtv.player;

/**
 * Hears each load of the stream that completed.
 */
public interface PlaybackEventListener {
    /**
     * HsnPlayer calls this only while the listener is set, with the engine's byte count and
     * duration.
     */
    void onLoadCompleted(long bytesLoaded, long loadDurationMs);
}
