package com.zennetor.androidtv.player;

import java.util.List;

/**
 * Hears the player's state, video size and ID3 metadata.
 */
public interface MetadataListener {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    /**
     * HsnPlayer always passes a rotation of 0 and a ratio of 1f.
     */
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onMetadata(List metadata);
}
