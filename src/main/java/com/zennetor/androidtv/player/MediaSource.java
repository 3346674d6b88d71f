package com.zennetor.androidtv.player;

import com.google.android.exoplayer.PlaybackEngine;

/**
 * Builds what the engine plays and prepares the engine with it.
 */
public interface MediaSource {
    /**
     * HsnPlayer.prepare calls this with its own engine on every prepare.
     */
    void prepare(PlaybackEngine engine);
}
