// Stand-in for the video player library's engine (ExoPlayer), a renderer and decoder that is not
// rebuilt. It keeps the playback state, play-when-ready, the position and each renderer's track,
// and on prepare really reads the channel's playlist (http, https or a file) on a background thread
// and takes the video size from its RESOLUTION attribute. No decoding, no frames. Listeners hear of
// each change on the main thread.
package com.google.android.exoplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer.h.af;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This stub has no ended state, unlike ExoPlayer, which reports STATE_ENDED (5) when playback
 * finishes; here a loaded stream stays in STATE_READY until a stop or another prepare.
 */
public final class PlaybackEngine {
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onVideoSizeChanged(int width, int height);

        void onLoadCompleted(long bytesLoaded, long loadDurationMs);

        void onLoadError(IOException e);

        void onPlayerError(k error);
    }

    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final int[] selectedTracks;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    /**
     * Set only by seekTo and never advanced, so getCurrentPosition gives the last seek, not a
     * moving playback position as in ExoPlayer.
     */
    private long position;
    /** Counts the loads begun, so that a load which a stop or a later prepare replaced is dropped. */
    private int loads;

    public PlaybackEngine(int rendererCount) {
        selectedTracks = new int[rendererCount];
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void prepare(Uri uri, String userAgent) {
        int load = ++loads;
        setPlaybackState(STATE_PREPARING);
        new Thread(() -> {
            long start = SystemClock.elapsedRealtime();
            try {
                String playlist = read(uri, userAgent);
                long duration = SystemClock.elapsedRealtime() - start;
                handler.post(() -> {
                    if (load == loads) {
                        onLoaded(playlist, duration);
                    }
                });
            } catch (IOException e) {
                handler.post(() -> {
                    if (load == loads) {
                        onFailed(e);
                    }
                });
            }
        }).start();
    }

    private static String read(Uri uri, String userAgent) throws IOException {
        InputStream in;
        if (af.a(uri)) {
            in = new FileInputStream(uri.getPath());
        } else {
            URLConnection connection = new URL(uri.toString()).openConnection();
            connection.setRequestProperty("User-Agent", userAgent);
            in = connection.getInputStream();
        }
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void onLoaded(String playlist, long loadDurationMs) {
        Matcher resolution = RESOLUTION.matcher(playlist);
        for (Listener listener : listeners) {
            listener.onLoadCompleted(playlist.length(), loadDurationMs);
            if (resolution.find(0)) {
                listener.onVideoSizeChanged(Integer.parseInt(resolution.group(1)),
                        Integer.parseInt(resolution.group(2)));
            }
        }
        // With nothing decoded, the state passes through buffering to ready at once; in ExoPlayer,
        // ready waits until enough media is buffered.
        setPlaybackState(STATE_BUFFERING);
        setPlaybackState(STATE_READY);
    }

    private void onFailed(IOException e) {
        setPlaybackState(STATE_IDLE);
        for (Listener listener : listeners) {
            listener.onLoadError(e);
            listener.onPlayerError(new k(e));
        }
    }

    private void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            setPlaybackState(playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void setSelectedTrack(int renderer, int track) {
        selectedTracks[renderer] = track;
    }

    public int getSelectedTrack(int renderer) {
        return selectedTracks[renderer];
    }

    /** Stops playback; a load under way is dropped. */
    public void c() {
        loads++;
        setPlaybackState(STATE_IDLE);
    }

    public void release() {
        c();
        listeners.clear();
    }
}
