package com.zennetor.androidtv.player;

/**
 * Hears a failure that stopped playback.
 */
public interface ErrorListener {
    /**
     * HsnPlayer passes the engine's error here, and drops it while no listener is set.
     */
    void onPlayerFailure(Exception e);
}
