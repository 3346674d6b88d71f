package com.zennetor.androidtv.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer.PlaybackEngine;

/**
 * Plays the stream at a URI, fetched with the given user agent; the context is not needed to open it.
 */
public class UriMediaSource implements MediaSource {
    private final String userAgent;
    private final Uri uri;

    public UriMediaSource(Context context, String userAgent, String uri) {
        this.userAgent = userAgent;
        // The URI is parsed once here, and every prepare hands the engine the same Uri and user
        // agent.
        this.uri = Uri.parse(uri);
    }

    @Override
    public void prepare(PlaybackEngine engine) {
        engine.prepare(uri, userAgent);
    }
}
