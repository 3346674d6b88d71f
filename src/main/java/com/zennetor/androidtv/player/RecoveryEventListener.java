package com.zennetor.androidtv.player;

import java.io.IOException;

/**
 * Hears each load of the stream that failed.
 */
public interface RecoveryEventListener {
    void onLoadError(IOException e);
}
