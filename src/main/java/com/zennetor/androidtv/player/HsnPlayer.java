/*
 * Wraps a PlaybackEngine built with four renderers and passes its events and its cue and metadata
 * output on to the app's listeners. Errors, captions, load completions and load errors each go to
 * a single listener set by its setter, while state, size and metadata go to every registered
 * MetadataListener. prepare needs a MediaSource, given to the constructor or setMediaSource, and
 * hands the engine to it. Track choices go straight to the engine, and release frees the engine
 * and drops the stored surface.
 */
package com.zennetor.androidtv.player;

import android.view.Surface;

import com.google.android.exoplayer.PlaybackEngine;
import com.google.android.exoplayer.PlayerControl;
import com.google.android.exoplayer.k;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps the playback engine and hands its events on to the app's listeners. Renderer 0 carries
 * video and renderer 2 text; track -1 turns a renderer off.
 */
public class HsnPlayer implements PlaybackEngine.Listener {
    /**
     * The count is passed to the engine's constructor, and the two type constants are renderer
     * indexes for setSelectedTrack, not track numbers.
     */
    public static final int RENDERER_COUNT = 4;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_TEXT = 2;

    private final PlaybackEngine engine = new PlaybackEngine(RENDERER_COUNT);
    private final PlayerControl playerControl = new PlayerControl(engine);
    /**
     * A copy-on-write list lets a listener be added while an event is being sent, because each
     * loop reads a snapshot of the list.
     */
    private final List<MetadataListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private ErrorListener errorListener;
    private CaptionListener captionListener;
    private PlaybackEventListener playbackEventListener;
    private RecoveryEventListener recoveryEventListener;
    private Surface surface;
    /**
     * Starts false, so the first setBackgrounded(false) changes nothing.
     */
    private boolean backgrounded;

    public HsnPlayer(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        // Registering here is what makes the engine call the overrides below, such as
        // onPlayerStateChanged and onPlayerError.
        engine.addListener(this);
    }

    public void addListener(MetadataListener listener) {
        listeners.add(listener);
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setCaptionListener(CaptionListener captionListener) {
        this.captionListener = captionListener;
    }

    public void setPlaybackEventListener(PlaybackEventListener playbackEventListener) {
        this.playbackEventListener = playbackEventListener;
    }

    public void setRecoveryEventListener(RecoveryEventListener recoveryEventListener) {
        this.recoveryEventListener = recoveryEventListener;
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public PlaybackEngine getEngine() {
        return engine;
    }

    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void prepare() {
        // Throws NullPointerException if the source passed in was null.
        mediaSource.prepare(engine);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void clearSurface() {
        surface = null;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        engine.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return engine.getPlayWhenReady();
    }

    /** A backgrounded player keeps its audio and turns its video off. */
    public void setBackgrounded(boolean backgrounded) {
        // Acting only on a change means repeating the same value does not reselect tracks; true
        // selects track -1 to turn video off, and false selects track 0 to turn it back on.
        if (this.backgrounded != backgrounded) {
            this.backgrounded = backgrounded;
            engine.setSelectedTrack(TYPE_VIDEO, backgrounded ? -1 : 0);
        }
    }

    public boolean getBackgrounded() {
        return backgrounded;
    }

    public void setSelectedTrack(int renderer, int track) {
        engine.setSelectedTrack(renderer, track);
        // A renderer turned off gives no further cues, so an empty list is sent to clear captions
        // already on screen; example: (2, -1) clears them, while (2, 0) and (0, -1) do not.
        if (renderer == TYPE_TEXT && track < 0 && captionListener != null) {
            captionListener.onCues(Collections.emptyList());
        }
    }

    public void seekTo(long positionMs) {
        engine.seekTo(positionMs);
    }

    public void release() {
        engine.release();
        surface = null;
    }

    /** The text output: the cues a text renderer gives. */
    public void onCues(List cues) {
        // Cues are dropped when no caption listener is set.
        if (captionListener != null) {
            captionListener.onCues(cues);
        }
    }

    /** The metadata output: the ID3 frames a metadata renderer gives. */
    public void onMetadata(List metadata) {
        // Each frame list goes to all listeners in the order they were added.
        for (MetadataListener listener : listeners) {
            listener.onMetadata(metadata);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        for (MetadataListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        for (MetadataListener listener : listeners) {
            // The engine reports only width and height, so rotation is passed as 0 and the pixel
            // ratio as 1.
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    @Override
    public void onLoadCompleted(long bytesLoaded, long loadDurationMs) {
        if (playbackEventListener != null) {
            playbackEventListener.onLoadCompleted(bytesLoaded, loadDurationMs);
        }
    }

    @Override
    public void onLoadError(IOException e) {
        // Load errors go only to the recovery listener; only onPlayerError reaches the error
        // listener.
        if (recoveryEventListener != null) {
            recoveryEventListener.onLoadError(e);
        }
    }

    @Override
    public void onPlayerError(k error) {
        if (errorListener != null) {
            errorListener.onPlayerFailure(error);
        }
    }
}
