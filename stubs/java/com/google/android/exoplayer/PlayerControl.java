// Stand-in for the video player library's PlayerControl: a MediaController.MediaPlayerControl over
// the engine, whose start and pause set play-when-ready.
package com.google.android.exoplayer;

import android.widget.MediaController;

public class PlayerControl implements MediaController.MediaPlayerControl {
    private final PlaybackEngine engine;

    public PlayerControl(PlaybackEngine engine) {
        this.engine = engine;
    }

    @Override
    public void start() {
        engine.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        engine.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        return engine.getPlayWhenReady();
    }

    @Override
    public int getDuration() {
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        return (int) engine.getCurrentPosition();
    }

    @Override
    public void seekTo(int positionMs) {
        engine.seekTo(positionMs);
    }

    /**
     * This stub always gives 0, where the library's PlayerControl reports the engine's buffered
     * percentage.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    /**
     * The library's PlayerControl allows both seek directions; this stub allows neither, so a
     * MediaController disables its seek buttons.
     */
    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
