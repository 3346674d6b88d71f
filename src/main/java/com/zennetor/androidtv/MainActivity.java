/*
 * Full-screen player for two live streams whose URLs arrive in a remote settings JSON. onCreate
 * makes a session ID and starts the settings request; SettingsResponseListener fills the stream
 * URIs, sets settingsLoaded and calls startPlayback, and onResume starts playback only once that
 * flag is set. Each player build or stream switch sends a page view, stamps playStartTime and arms
 * a still-watching timer; when it fires, StillWatchingTimer releases the player and reports watch
 * time, and onContinueWatching rebuilds it. playStartTime and playEndTime are shared by every path
 * that reports elapsed watch time.
 */
package com.zennetor.androidtv;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.CaptioningManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.PlaybackEngine;
import com.google.android.exoplayer.ak;
import com.google.android.exoplayer.h.af;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.google.android.gms.analytics.o;
import com.zennetor.androidtv.player.CaptionListener;
import com.zennetor.androidtv.player.ErrorListener;
import com.zennetor.androidtv.player.HsnPlayer;
import com.zennetor.androidtv.player.MediaSource;
import com.zennetor.androidtv.player.MetadataListener;
import com.zennetor.androidtv.player.PlayerControlView;
import com.zennetor.androidtv.player.PlayerEventLogger;
import com.zennetor.androidtv.player.UriMediaSource;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.UUID;

/**
 * Listens to its own surface, to audio capability changes through a(), and to player errors,
 * captions and metadata; the player callbacks below act on the single player field, which is null
 * whenever no playback is set up.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback, com.google.android.exoplayer.a.e, ErrorListener, CaptionListener, MetadataListener {
    private HsnPlayer player;
    private com.google.android.exoplayer.a.b audioCapabilitiesReceiver;
    private View shutter;
    private AspectRatioFrameLayout videoFrame;
    private SurfaceView surfaceView;
    private TextView playerStateView;
    private SubtitleLayout subtitleLayout;
    PlayerControlView playerControls;
    private String uniqueId;
    /**
     * Set true by SettingsResponseListener; until then onResume starts nothing, because there are
     * no stream URIs yet.
     */
    boolean settingsLoaded;

    /**
     * URI that createMediaSource plays; it must be non-null before any player is built, and the
     * stream switch methods swap it between the two URIs below.
     */
    Uri currentUri;
    Uri liveStreamUri;
    Uri hsn2StreamUri;

    /**
     * Shared by all instances and installed as the process-wide default cookie handler in
     * onCreate.
     */
    private static final CookieManager cookieManager = new CookieManager();
    /**
     * Tells preparePlayer to call prepare(); set for a new player and set again by
     * onPlayerFailure.
     */
    private boolean playerNeedsPrepare;
    private PlayerEventLogger playerListener;
    /**
     * Wall-clock millis when the current watch interval began; zero until the first player is
     * prepared, and duration events send playEndTime minus this value.
     */
    private long playStartTime;
    private long playEndTime;

    /**
     * Must equal the tag StillWatchingTimer passes to show(), or onPause and onResume will not
     * find the dialog to dismiss it.
     */
    private final String stillWatchingTag = "stillWatchingFragment";
    /**
     * Set by StillWatchingTimer when the dialog is shown and cleared when the user continues or
     * the activity pauses; a timer firing while it is true shows no second dialog.
     */
    public boolean stillWatchingShowing = false;
    /**
     * Replaced on each startStillWatchingTimer call and null until the first timer is armed.
     */
    Handler timerHandler;


    /**
     * Remembered caption choice, reapplied when a new player is built in onResume or
     * onContinueWatching.
     */
    boolean closedCaptionsOn = false;

    /**
     * Which stream is playing; its name is the analytics category, and each switch method acts
     * only when the current stream differs from the one it switches to.
     */
    private StreamType streamType = StreamType.HSN;

    static {
        // Cookies are accepted only from the server that sent them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Inactivity delay before the still-watching dialog; the settings response overwrites this
     * default.
     */
    int timeoutMinutes = 30;

    /**
     * Limits the 5-second display of the controls to the first start, not every pause and resume.
     */
    private boolean controlsShownOnStart = false;
    /**
     * True while a still-watching callback is posted; StillWatchingTimer sets it false when it
     * fires.
     */
    boolean timerActive = false;

    /**
     * One Runnable instance is reused so removeCallbacks can find and cancel the pending post.
     */
    private Runnable stillWatchingRunnable = new StillWatchingTimer(this);

    private AnalyticsTracker analytics;
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a.a.a.a.f.a(this, new com.b.a.a_2());

        // A fresh random session ID per activity creation; every analytics URL sent from this
        // activity carries it.
        uniqueId = UUID.randomUUID().toString();
        analytics = new AnalyticsTracker(uniqueId);

        if (analytics != null) {
            analytics.sendStartEvent(this);
        }

        // The request is asynchronous; playback is started by its response listener, not here.
        fetchSettings();

        Log.d("PlayerActivity", "UniqueId " + uniqueId);

        setContentView(R.layout.activity_main);
        View root = findViewById(R.id.root);


        shutter = findViewById(R.id.shutter);
        videoFrame = (AspectRatioFrameLayout) findViewById(R.id.video_frame);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // Registering the callback lets surfaceCreated and surfaceDestroyed attach and detach the
        // player's output as the surface comes and goes.
        surfaceView.getHolder().addCallback(this);
        playerStateView = (TextView) findViewById(R.id.player_state_view);
        subtitleLayout = (SubtitleLayout) findViewById(R.id.subtitles);

        playerControls = new PlayerControlView(this);
        playerControls.setAnchorView(videoFrame);

        root.setOnTouchListener(new PlayerTouchListener(this));
        root.setOnKeyListener(new PlayerKeyListener(this));

        // The manager is static, so a later activity instance finds it already installed and skips
        // this.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        audioCapabilitiesReceiver = new com.google.android.exoplayer.a.b(this, this);
        // The a() call here is paired with b() in onDestroy; capability changes arrive in
        // a(audioCapabilities) below.
        audioCapabilitiesReceiver.a();


        // The cached APP_TRACKER entry from AnalyticsTrackers is the same one onPause and
        // onDestroy use.
        o appTracker = AnalyticsTrackers.getTracker(TrackerType.APP_TRACKER, this);
        appTracker.a("Android TV App Start");
        appTracker.a(new com.google.android.gms.analytics.m().a());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        audioCapabilitiesReceiver.b();
        releasePlayer();

        o appTracker = AnalyticsTrackers.getTracker(TrackerType.APP_TRACKER, this);
        appTracker.a("Android TV App Destroyed");
        appTracker.a(new com.google.android.gms.analytics.m().a());

        // Closes the session: the last watch interval goes out as a duration event, followed by
        // the stop event.
        if (analytics != null) {
            playEndTime = System.currentTimeMillis();
            // If playback never started, playStartTime is still zero and no time was watched.
            long watchTime = playStartTime == 0 ? 0 : playEndTime - playStartTime;
            analytics.sendDurationEvent(this, streamType.toString(), watchTime);
        }

        if (analytics != null) {
            analytics.sendStopEvent(this);
        }

        // Without this, a callback posted up to timeoutMinutes earlier could still run against the
        // finished activity.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(stillWatchingRunnable);
        }


        Log.d("PlayerActivity", "On Destroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The player is dropped here and rebuilt by startPlayback on the next onResume.
        releasePlayer();
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause drops the player; onResume rebuilds it through startPlayback.
        releasePlayer();

        // Covers the surface until onVideoSizeChanged hides it for the next player.
        shutter.setVisibility(View.VISIBLE);

        // An open still-watching dialog is closed and its flag reset, so a later timer can show
        // one again.
        Fragment prev = getFragmentManager().findFragmentByTag(stillWatchingTag);
        if (prev != null) {
            ((DialogFragment) prev).dismiss();
            Log.d("PlayerActivity", "On Pause close Still watching dialog");
        }
        stillWatchingShowing = false;
        Log.d("PlayerActivity", "Still watching set to false");

        // Cancels the pending post; timerActive is left as is, and startStillWatchingTimer's
        // removeCallbacks then simply finds nothing to remove.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(stillWatchingRunnable);
        }

        Log.d("PlayerActivity", "On Pause");

        o appTracker = AnalyticsTrackers.getTracker(TrackerType.APP_TRACKER, this);
        appTracker.a("Android TV App Paused");
        appTracker.a(new com.google.android.gms.analytics.m().a());
    }

    @Override
    public void onResume() {
        super.onResume();
        //Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Playback only starts once the settings have been loaded
        if (settingsLoaded) {
            startPlayback();
            // A player just built by startPlayback has no caption selection from this activity
            // yet, so the saved choice is reapplied.
            if (closedCaptionsOn) {
                enableClosedCaptions();
                Log.d("PlayerActivity", "Close Caption turned on on Resume");
            }
            Log.d("PlayerActivity", "On Resume");
        }
        //Still Watching
        Fragment prev = getFragmentManager().findFragmentByTag(stillWatchingTag);
        // Clears any dialog still attached at resume time; stillWatchingShowing was already reset
        // in onPause.
        if (prev != null) {
            ((DialogFragment) prev).dismiss();
            Log.d("PlayerActivity", "On Resume close");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first result is checked, matching the single permission requested with code 0
        // in requestStoragePermissionIfNeeded.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            preparePlayer(true);
        } else {
            Toast.makeText(getApplicationContext(), R.string.storage_permission_denied,
                    Toast.LENGTH_LONG).show();
            // A denial ends the activity instead of asking again.
            finish();
        }
    }

    // Internal methods
    private void preparePlayer(boolean playWhenReady) {
        // A player is built only when none exists; each build attaches this activity and a new
        // PlayerEventLogger session as listeners.
        if (player == null) {
            player = new HsnPlayer(createMediaSource());
            player.addListener(this);
            player.setErrorListener(this);
            player.setCaptionListener(this);

            playerNeedsPrepare = true;

            // The control view is pointed at the new player each time one is built.
            playerControls.setMediaPlayer(player.getPlayerControl());
            playerControls.setEnabled(true);

            // Various analytics listeners.
            playerListener = new PlayerEventLogger();
            playerListener.startSession();
            player.addListener(playerListener);
            player.setPlaybackEventListener(playerListener);
            player.setRecoveryEventListener(playerListener);

        }


        // Runs for a freshly built player and after onPlayerFailure set the flag again; clearing
        // it stops repeated calls from preparing twice.
        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
        }

        // If the surface does not exist yet, surfaceCreated attaches it later.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);

        // Each call starts a new watch interval: page view, fresh playStartTime and a re-armed
        // still-watching timer.
        if (analytics != null) {
            analytics.sendPageView(this, streamType.toString());
            playStartTime = System.currentTimeMillis();
            startStillWatchingTimer();

        }
    }

    @TargetApi(23)
    private boolean needsStoragePermission(Uri uri) {
        // The checks short-circuit, so checkSelfPermission runs only when both earlier conditions
        // hold; the result is true only while the read permission is still missing.
        return af.a >= 23 && af.a(uri)
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    final void startPlayback() {
        // Caption style is refreshed on every start, even when an existing player is only brought
        // back from the background.
        updateCaptionStyle();
        if (player == null) {
            // When a permission request was launched, preparation is left to
            // onRequestPermissionsResult.
            if (!requestStoragePermissionIfNeeded()) {
                preparePlayer(true);
                if (!controlsShownOnStart) {
                    // controlsShownOnStart lives as long as this instance, so pausing and resuming
                    // does not show the controls again.
                    playerControls.show(5000);
                    controlsShownOnStart = true;
                }
            }
        } else {
            // An existing player is kept and only brought back to the foreground.
            player.setBackgrounded(false);
        }
    }
    /**
     * Sends the interval since playStartTime as a duration event; StillWatchingTimer calls it
     * after releasing the player. For example, a start at 1,000,000 ms and a call at 2,800,000 ms
     * sends 1,800,000.
     */
    final void reportWatchTime() {
        playEndTime = System.currentTimeMillis();
        long watchTime = playEndTime - playStartTime;

        if (analytics != null) {
            analytics.sendDurationEvent(this, streamType.toString(), watchTime);
        }
    }

    /**
     * Called on each touch-down by PlayerTouchListener.
     */
    final void toggleControls() {
        if (playerControls.isShowing()) {
            playerControls.hide();
        } else {
            showControls();
        }
    }
    private void showControls() {
        playerControls.show(0);
    }
    /**
     * Arms or re-arms the inactivity timer; it runs after each player build, stream switch and
     * caption toggle, so each of these postpones the dialog.
     */
    private void startStillWatchingTimer() {
        if (timerActive) {
            Log.d("PlayerActivity", "Timer is active, removing callback");
            // Cancelling must come before timerHandler is replaced, since removeCallbacks only
            // reaches posts made on the handler it is called on.
            if (timerHandler != null) timerHandler.removeCallbacks(stillWatchingRunnable);
        }
        // The Handler binds to the calling thread's looper, so the runnable runs on that thread;
        // the default 30 minutes becomes 30 × 1000 × 60 = 1,800,000 ms of delay.
        timerHandler = new Handler();
        // Timeout is given in minutes
        timerHandler.postDelayed(stillWatchingRunnable, timeoutMinutes * 1000 * 60);
        timerActive = true;
        Log.d("PlayerActivity", "Timer set to active");
    }
    @TargetApi(23)
    private boolean requestStoragePermissionIfNeeded() {
        // Returns true when a request was launched, telling callers to wait for
        // onRequestPermissionsResult instead of preparing now.
        boolean permissionNeeded = needsStoragePermission(currentUri);
        if (permissionNeeded) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
        return permissionNeeded;
    }

    private MediaSource createMediaSource() {
        String userAgent = af.a(this, "ShopChannelAndroidTV");
        // currentUri must already be set by the settings response or a stream switch, or
        // toString() fails on null.
        return new UriMediaSource(this, userAgent, currentUri.toString());
    }

    /**
     * With no player it does nothing, so the repeated calls from onPause, onDestroy, onNewIntent
     * and the timer do no extra work; the logger session ends together with the player, matching
     * startSession in preparePlayer.
     */
    final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            playerListener.endSession();
            playerListener = null;
        }
    }

    private void updateCaptionStyle() {
        // Uses the system caption settings where getCaptionStyle and getCaptionFontScale apply,
        // otherwise a default style at scale 1.0.
        com.google.android.exoplayer.text.a_2 captionStyle;
        float captionFontScale;
        if (af.a >= 19) {
            captionStyle = getCaptionStyle();
            captionFontScale = getCaptionFontScale();
        } else {
            captionStyle = com.google.android.exoplayer.text.a_2.a;
            captionFontScale = 1.0f;
        }
        subtitleLayout.setStyle(captionStyle);
        // Text size is the user scale times 0.0533; a scale of 1.5 gives about 0.080.
        subtitleLayout.setFractionalTextSize(captionFontScale * 0.0533f);
    }

    @TargetApi(19)
    private float getCaptionFontScale() {
        CaptioningManager captioningManager =
                (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    @TargetApi(19)
    private com.google.android.exoplayer.text.a_2 getCaptionStyle() {
        CaptioningManager captioningManager =
                (CaptioningManager) getSystemService(Context.CAPTIONING_SERVICE);
        return com.google.android.exoplayer.text.a_2.a(captioningManager.getUserStyle());
    }

    /**
     * Both caption methods dereference player, so a player must exist; enable selects text track 0
     * and disable passes -1.
     */
    public void enableClosedCaptions() {
        player.setSelectedTrack(HsnPlayer.TYPE_TEXT, 0);
    }

    public void disableClosedCaptions() {
        player.setSelectedTrack(HsnPlayer.TYPE_TEXT, -1);
    }

    @Override
    public void onCues(List cues) {
        // Cues come from the caption listener registered in preparePlayer.
        subtitleLayout.setCues(cues);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMetadata(List metadata) {
        // Each frame is logged with fields picked by its runtime class; any other class logs only
        // its e field.
        for (com.google.android.exoplayer.f.a.c id3Frame : (List<com.google.android.exoplayer.f.a.c>) metadata) {
            if (id3Frame instanceof com.google.android.exoplayer.f.a.f) {
                com.google.android.exoplayer.f.a.f textInformationFrame = (com.google.android.exoplayer.f.a.f) id3Frame;
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s: description=%s, value=%s",
                        textInformationFrame.e, textInformationFrame.a, textInformationFrame.b));
            } else if (id3Frame instanceof com.google.android.exoplayer.f.a.e) {
                com.google.android.exoplayer.f.a.e privFrame = (com.google.android.exoplayer.f.a.e) id3Frame;
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s: owner=%s",
                        privFrame.e, privFrame.a));
            } else if (id3Frame instanceof com.google.android.exoplayer.f.a.b) {
                com.google.android.exoplayer.f.a.b geobFrame = (com.google.android.exoplayer.f.a.b) id3Frame;
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                        geobFrame.e, geobFrame.a, geobFrame.b, geobFrame.c));
            } else {
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s", id3Frame.e));
            }
        }
    }

    // Recreates the player and restores its playback flags
    @Override
    public void a(com.google.android.exoplayer.a.a_2 audioCapabilities) {
        // Acts only while a player exists.
        if (player != null) {
            // The flags are read before releasePlayer nulls the field; preparePlayer then also
            // sends a page view and re-arms the timer.
            boolean backgrounded = player.getBackgrounded();
            boolean playWhenReady = player.getPlayWhenReady();
            releasePlayer();
            preparePlayer(playWhenReady);
            player.setBackgrounded(backgrounded);
        }
    }

    @Override
    public void onPlayerFailure(Exception e) {
        // Only the exception kinds tested below produce a message; any other failure leaves it
        // null and logs nothing, though analytics and the prepare flag are still updated.
        String errorString = null;

        if (e instanceof com.google.android.exoplayer.c.c) {
            com.google.android.exoplayer.c.c drmError = (com.google.android.exoplayer.c.c) e;
            errorString = getString(af.a < 18 ? R.string.error_drm_not_supported
                    : drmError.a == 1 ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
        } else if (e instanceof com.google.android.exoplayer.k) {
            Throwable cause = e.getCause();
            if (cause instanceof com.google.android.exoplayer.af) {
                com.google.android.exoplayer.af decoderInitializationException = (com.google.android.exoplayer.af) cause;
                if (decoderInitializationException.c == null) {
                    if (decoderInitializationException.getCause() instanceof ak) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.b) {
                        errorString = getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.a);
                    } else {
                        errorString = getString(R.string.error_no_decoder, decoderInitializationException.a);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.c);
                }
            }
        }
        if (errorString != null) {
            Log.e("PlayerActivity", errorString);
        }

        // The interval up to the failure goes out as a pause event and a new interval starts at
        // once; a start at 10,000 ms and a failure at 70,000 ms sends 60,000.
        if (analytics != null) {
            playEndTime = System.currentTimeMillis();
            long watchTime = playEndTime - playStartTime;
            analytics.sendPauseEvent(this, streamType.toString(), watchTime);
            playStartTime = System.currentTimeMillis();
        }

        // Makes the next preparePlayer call run prepare() again.
        playerNeedsPrepare = true;
    }

    //Shows the PlayWhenReady flag and the current playback state.
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Builds the on-screen state text; any state not matched below shows as unknown.
        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        switch (playbackState) {
            case PlaybackEngine.STATE_BUFFERING:
                text += "buffering";
                break;
            case 5:
                text += "ended";
                break;
            case PlaybackEngine.STATE_IDLE:
                text += "idle";
                break;
            case PlaybackEngine.STATE_PREPARING:
                text += "preparing";
                break;
            case PlaybackEngine.STATE_READY:
                text += "ready";
                break;
            default:
                text += "unknown";
                break;
        }
        playerStateView.setText(text);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        // The first size report means frames are arriving, so the shutter is removed.
        shutter.setVisibility(View.GONE);
        // A height of zero falls back to a ratio of 1 to avoid dividing by zero; 1920 × 1080 with
        // a pixel ratio of 1.0 gives about 1.778.
        videoFrame.setAspectRatio(
                height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    // SurfaceHolder.Callback Implementation
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // Hands the new surface to an existing player.
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaches the player from a surface that is going away.
            player.clearSurface();
        }
    }

    /**
     * Button handler that switches only from HSN to HSN2, so pressing it while on HSN2 does
     * nothing.
     */
    public void showHsn2LiveStream(View v) {

        if (streamType == StreamType.HSN) {
            // player must exist here; the old stream's duration is sent before streamType changes,
            // so it carries the old name.
            player.getEngine().c();
            if (analytics != null) {
                playEndTime = System.currentTimeMillis();
                long watchTime = playEndTime - playStartTime;
                analytics.sendDurationEvent(this, streamType.toString(), watchTime);
            }
            // A media source built from the swapped currentUri replaces the old one, then the
            // player is prepared and set to play.
            player.seekTo(0L);
            currentUri = hsn2StreamUri;
            player.setMediaSource(createMediaSource());
            player.prepare();
            player.setPlayWhenReady(true);
            streamType = StreamType.HSN2;
            // The page view is sent after the switch, so it carries the new stream's name, and the
            // watch interval and timer restart.
            if (analytics != null) {
                analytics.sendPageView(this, streamType.toString());
                playStartTime = System.currentTimeMillis();
                startStillWatchingTimer();
            }
        }
    }

    /**
     * Mirror of showHsn2LiveStream that switches only from HSN2 back to the live stream URI.
     */
    public void showHsnLiveStream(View v) {

        if (streamType == StreamType.HSN2) {
            player.getEngine().c();
            if (analytics != null) {
                playEndTime = System.currentTimeMillis();
                long watchTime = playEndTime - playStartTime;
                analytics.sendDurationEvent(this, streamType.toString(), watchTime);
            }
            player.seekTo(0L);
            currentUri = liveStreamUri;
            player.setMediaSource(createMediaSource());
            player.prepare();
            player.setPlayWhenReady(true);
            streamType = StreamType.HSN;
            if (analytics != null) {
                analytics.sendPageView(this, streamType.toString());
                playStartTime = System.currentTimeMillis();
                startStillWatchingTimer();
            }
        }
    }

    /**
     * Toggles captions and the button image together, then re-arms the timer so the press counts
     * as activity.
     */
    public void updateClosedCaptioning(View v) {
        if (closedCaptionsOn) {
            disableClosedCaptions();
            playerControls.getClosedCaptionedButton().setBackgroundResource(R.drawable.cc_button);
            closedCaptionsOn = false;
        } else {
            enableClosedCaptions();
            playerControls.getClosedCaptionedButton().setBackgroundResource(R.drawable.cc_on_button);
            closedCaptionsOn = true;
        }
        startStillWatchingTimer();

    }

    //Onclick Events for Still Watching DialogFragment
    public void onContinueWatching() {
        // Called from the dialog's button and its cancel handler. The timer released the player,
        // so a new one is built here; preparePlayer also re-arms the timer and sends a page view.
        Log.d("PlayerActivity", "Positive click!");
        stillWatchingShowing = false;
        Log.d("PlayerActivity", "Stillwatchingrunning set to false");

        updateCaptionStyle();
        if (player == null) {
            if (!requestStoragePermissionIfNeeded()) {
                preparePlayer(true);
                // The saved caption choice is reapplied to the new player.
                if (closedCaptionsOn) {
                    enableClosedCaptions();
                    Log.d("PlayerActivity", "Close Caption turned on continue watching");
                }
                playStartTime = System.currentTimeMillis();
            }
        } else {
            // An existing player is brought back to the foreground and only the watch interval
            // restarts.
            playStartTime = System.currentTimeMillis();
            player.setBackgrounded(false);
        }
        // Undoes the clearFlags done by StillWatchingTimer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void fetchSettings() {
        String url = "https://www.tvshop.example/assets/json/appletv-app-settings.json";

        // The JSON response goes to SettingsResponseListener, which starts playback; failures go
        // to SettingsErrorListener.
        com.a.a.a.n request = new com.a.a.a.n(0, url, null,
                new SettingsResponseListener(this),
                new SettingsErrorListener(this));
        request.a(false);
        // Queued on the process-wide queue held by RequestQueueSingleton.
        RequestQueueSingleton.getInstance(this).addToRequestQueue(request);

    }
}
