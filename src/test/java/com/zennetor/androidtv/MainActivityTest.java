/*
 * Runs MainActivity under Robolectric and checks what it does by reading the server's
 * requests.log, the player-state text view, the activity's log output and private fields read by
 * reflection. Each test starts from an empty request log and gets the shipped settings file back
 * afterwards, so tests that rewrite or delete that file leave the next test unaffected. Real
 * network work happens on other threads, so waitFor runs the main looper in real time until a
 * condition holds. idleFor instead advances the looper clock, which lets timeouts of many minutes
 * pass at once.
 */
package com.zennetor.androidtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.exoplayer.af;
import com.google.android.exoplayer.ak;
import com.google.android.exoplayer.k;
import com.google.android.exoplayer.text.SubtitleLayout;
import com.zennetor.androidtv.player.HsnPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's jobs, run through MainActivity against the stub server (stubs/serve.sh).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final Path WWW = Path.of("target/stub-www");
    private static final String SETTINGS = "assets/json/appletv-app-settings.json";
    /**
     * This is the text the state view is expected to show once the stream plays; startAndPlay
     * waits for it.
     */
    private static final String READY = "playWhenReady=true, playbackState=ready";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void clearRequests() throws IOException {
        // Starting each test from no log makes the counts exact; for example, switchesChannel
        // expects exactly one request for hsn2.m3u8.
        Files.deleteIfExists(WWW.resolve("requests.log"));
    }

    @After
    public void restoreSettings() throws IOException {
        // Copying from stubs/www undoes both settings() and the deletion in
        // withoutSettingsNothingPlays.
        Files.copy(Path.of("stubs/www", SETTINGS), WWW.resolve(SETTINGS), StandardCopyOption.REPLACE_EXISTING);
    }

    private void settings(String liveStreamUrl) throws IOException {
        // The URL is pasted in without escaping, so it must not hold a quote or backslash;
        // timeoutMinutes stays at 30.
        Files.writeString(WWW.resolve(SETTINGS), "{\"settings\": {\"timeoutMinutes\": 30, \"liveStreamUrl\": \""
                + liveStreamUrl + "\", \"hsn2StreamUrl\": \"https://www.tvshop.example/live/hsn2.m3u8\"}}");
    }

    private void start() {
        // setup() takes the activity through create, start and resume, so playback begins before
        // this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void startAndPlay() {
        start();
        waitFor(() -> screen().equals(READY));
    }

    private String screen() {
        return ((TextView) activity.findViewById(R.id.player_state_view)).getText().toString();
    }

    /** A private field of the activity. */
    private Object field(String name) throws ReflectiveOperationException {
        // Throws NoSuchFieldException if MainActivity has no field by this name.
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private HsnPlayer player() throws ReflectiveOperationException {
        // Null whenever the activity has let go of its player, which several tests check.
        return (HsnPlayer) field("player");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static void waitFor(BooleanSupplier condition) {
        // Each pass runs the main-thread tasks that are due, then sleeps 50 ms so network threads
        // can progress; 200 passes make the ten-second limit.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A condition still false after the limit fails the test here rather than letting it hang.
        assertTrue(condition.getAsBoolean());
    }

    private static void idleFor(Duration duration) {
        // Moves the looper clock forward by the duration and runs every task due by then, so a
        // 30-minute timeout costs no real time.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** How many requests the stub server got with this text. */
    private static long requests(String text) {
        try {
            // The match is on a substring, so "GET /live/hsn.m3u8" counts both 200 and 404 lines
            // but not hsn2.m3u8.
            return Files.readAllLines(WWW.resolve("requests.log")).stream().filter(line -> line.contains(text)).count();
        } catch (IOException e) {
            // A missing log, such as right after clearRequests, counts as no requests.
            return 0;
        }
    }

    /** Waits until the analytics server got this event of this activity's session. */
    private void waitForSent(String page, String category) throws ReflectiveOperationException {
        // The trailing space ends the category, since duration follows it in the server's line;
        // "category=HSN " therefore does not match HSN2. The session id ties the event to this
        // activity.
        String event = "page=" + page + " session=" + field("uniqueId") + " item=0 type=2 category=" + category + " ";
        waitFor(() -> requests(event) > 0);
    }

    private View control(int id) {
        // The HSN, HSN2 and CC buttons sit in the row PlayerControlView adds to itself, so they
        // are looked up there, not in the activity's layout.
        return activity.playerControls.findViewById(id);
    }

    @Test
    public void fetchesItsSettingsAndPlaysTheLiveStreamTheyName() throws Exception {
        startAndPlay();
        assertTrue(requests("GET /" + SETTINGS + " -> 200") > 0);
        assertTrue(requests("GET /live/hsn.m3u8 -> 200") > 0);
        // After startup the test expects a page 5 event with category 0 and a page 1 event for
        // HSN.
        waitForSent("5", "0");
        waitForSent("1", "HSN");
        // A tracker built with the same session id is expected to reach the server as a page 1
        // event with its own category.
        new AnalyticsTracker((String) field("uniqueId")).sendPageView(activity, "Home & Garden");
        waitForSent("1", "Home & Garden");
    }

    @Test
    public void switchesChannelAndReportsEachOne() throws Exception {
        startAndPlay();
        control(R.id.hsn2_button).performClick();
        // Switching is expected to fetch hsn2.m3u8 once, then send a page 2 event for the channel
        // left and a page 1 event for the new one.
        waitFor(() -> requests("GET /live/hsn2.m3u8") == 1 && screen().equals(READY));
        waitForSent("2", "HSN");
        waitForSent("1", "HSN2");
        // Clicking HSN2 again while it already plays is expected to fetch nothing; the final
        // assertion checks that the hsn2 count is still 1.
        control(R.id.hsn2_button).performClick();
        control(R.id.hsn_button).performClick();
        waitFor(() -> requests("GET /live/hsn.m3u8") == 2 && screen().equals(READY));
        waitForSent("2", "HSN2");
        assertEquals(1, requests("GET /live/hsn2.m3u8"));
    }

    @Test
    public void captionButtonTurnsCaptionsOnAndOffAndRestartsTheCountdown() throws Exception {
        startAndPlay();
        idleFor(Duration.ofMinutes(20));
        View cc = control(R.id.cc_button);
        cc.performClick();
        // Renderer 2 is the text renderer, and track 0 means captions are on.
        assertEquals(0, player().getEngine().getSelectedTrack(2));
        assertEquals(R.drawable.cc_on_button, shadowOf(cc.getBackground()).getCreatedFromResId());
        List<String> cues = Collections.singletonList("Today's special");
        // Cues fed straight into the player are expected to reach the activity's SubtitleLayout
        // unchanged.
        player().onCues(cues);
        SubtitleLayout subtitles = activity.findViewById(R.id.subtitles);
        assertEquals(cues, subtitles.getCues());
        idleFor(Duration.ofMinutes(20));
        // Forty minutes have passed in all but only twenty since the click, and no dialog is
        // expected, which shows the click restarted the countdown.
        assertFalse(activity.stillWatchingShowing);
        cc.performClick();
        assertEquals(-1, player().getEngine().getSelectedTrack(2));
        assertEquals(R.drawable.cc_button, shadowOf(cc.getBackground()).getCreatedFromResId());
        // HsnPlayer.setSelectedTrack sends an empty cue list when renderer 2 gets a negative
        // track, and the subtitles are expected to be empty afterwards.
        assertTrue(subtitles.getCues().isEmpty());
    }

    @Test
    public void asksWhetherStillWatchingAfterTheTimeoutAndResumes() throws Exception {
        startAndPlay();
        control(R.id.cc_button).performClick();
        idleFor(Duration.ofMinutes(30));
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("stillWatchingFragment");
        assertNotNull(dialog);
        // When the still-watching dialog shows, the player is expected to be released already, a
        // page 2 event sent, and the keep-screen-on flag cleared.
        assertNull(player());
        waitForSent("2", "HSN");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen().equals(READY));
        // The rebuilt player is expected to turn captions back on, as they were before the
        // timeout.
        assertEquals(0, player().getEngine().getSelectedTrack(2));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void remoteKeysGoToTheControlsButBackAndMenu() {
        startAndPlay();
        View root = activity.findViewById(R.id.root);
        // Play/pause on the root is expected to be handled, so the state text drops to
        // playWhenReady=false.
        assertTrue(root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        assertEquals("playWhenReady=false, playbackState=ready", screen());
        // Back and Menu are expected to return false so they go on to the activity and the system.
        assertFalse(root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
    }

    @Test
    public void touchShowsAndHidesTheControls() {
        startAndPlay();
        // Six seconds of looper time pass first, so any controls shown at start have hidden; the
        // first touch should then show them and the second hide them.
        idleFor(Duration.ofSeconds(6));
        View root = activity.findViewById(R.id.root);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.playerControls.isShowing());
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(activity.playerControls.isShowing());
    }

    @Test
    public void leavingAndComingBack() throws Exception {
        startAndPlay();
        // Pausing just as the 30-minute timeout falls due should release the player, show the
        // shutter and leave no dialog.
        idleFor(Duration.ofMinutes(30));
        controller.pause();
        idleFor(Duration.ZERO);
        assertNull(player());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shutter).getVisibility());
        assertNull(activity.getFragmentManager().findFragmentByTag("stillWatchingFragment"));
        controller.resume();
        // Resuming is expected to fetch the live stream a second time and play it.
        waitFor(() -> requests("GET /live/hsn.m3u8") == 2 && screen().equals(READY));
        idleFor(Duration.ofMinutes(29));
        controller.pause();
        // The test expects 29 minutes of play plus 5 paused, 34 in all, to bring no dialog, since
        // paused time does not count toward the timeout.
        idleFor(Duration.ofMinutes(5));
        assertFalse(activity.stillWatchingShowing);
        controller.resume();
        waitFor(() -> screen().equals(READY));
        controller.newIntent(new Intent());
        // A new intent is expected to release the player.
        assertNull(player());
        controller.destroy();
        waitForSent("2", "HSN");
        // Destroy is expected to send a page 2 event for HSN and a page Z event with category 0,
        // and the Analytics log should hold the Start, Paused and Destroyed screens.
        waitForSent("Z", "0");
        for (String screen : new String[] {"Start", "Paused", "Destroyed"}) {
            assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains("Android TV App " + screen)));
        }
    }

    @Test
    public void aChannelThatFailsSendsAPauseEventAndIsPreparedAgain() throws Exception {
        settings("https://www.tvshop.example/live/missing.m3u8");
        start();
        // A 404 leaves the engine idle while playWhenReady stays true; the test expects a page U
        // event for HSN, and a pause and resume to request the stream again.
        waitFor(() -> requests("GET /live/missing.m3u8 -> 404") == 1 && screen().equals("playWhenReady=true, playbackState=idle"));
        waitForSent("U", "HSN");
        controller.pause().resume();
        waitFor(() -> requests("GET /live/missing.m3u8 -> 404") == 2);
    }

    @Test
    public void failuresMapToTheirMessages() {
        start();
        activity.onPlayerFailure(new com.google.android.exoplayer.c.c(1));
        activity.onPlayerFailure(new com.google.android.exoplayer.c.c(2));
        activity.onPlayerFailure(new k(new af("video/avc", false, null, new ak())));
        activity.onPlayerFailure(new k(new af("video/avc", true, null, null)));
        activity.onPlayerFailure(new k(new af("video/hevc", false, null, null)));
        activity.onPlayerFailure(new k(new af("video/avc", false, "OMX.decoder", null)));
        String[] expected = {activity.getString(R.string.error_drm_unsupported_scheme), activity.getString(R.string.error_drm_unknown),
                activity.getString(R.string.error_querying_decoders), activity.getString(R.string.error_no_secure_decoder, "video/avc"),
                activity.getString(R.string.error_no_decoder, "video/hevc"), activity.getString(R.string.error_instantiating_decoder, "OMX.decoder")};
        // Only ERROR logs are compared, in order, so the six calls must log exactly these six
        // messages and no other errors.
        assertEquals(Arrays.asList(expected), ShadowLog.getLogsForTag("PlayerActivity").stream()
                .filter(log -> log.type == android.util.Log.ERROR).map(log -> log.msg).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void screenNamesEachPlaybackState() {
        start();
        String[] states = {"unknown", "idle", "preparing", "buffering", "ready", "ended"};
        // Each state number indexes the array; for example, state 4 must show "ready" and state 0
        // "unknown".
        for (int state = 0; state < states.length; state++) {
            activity.onPlayerStateChanged(false, state);
            assertEquals("playWhenReady=false, playbackState=" + states[state], screen());
        }
    }

    @Test
    public void aLocalFileNeedsTheStoragePermission() throws Exception {
        String file = "file://" + WWW.resolve("live/hsn.m3u8").toAbsolutePath();
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
        settings(file);
        start();
        waitFor(() -> permission[0].equals(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]));
        activity.onRequestPermissionsResult(0, permission, new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(() -> screen().equals(READY));
        assertEquals(0, requests("GET /live/hsn.m3u8"));

        // The second activity gets a denial and is expected to show a toast and finish.
        start();
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        activity.onRequestPermissionsResult(0, permission, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.storage_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anHdmiAudioChangeRebuildsThePlayer() throws Exception {
        startAndPlay();
        HsnPlayer before = player();
        Intent plug = new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG)
                .putExtra(AudioManager.EXTRA_ENCODINGS, new int[] {2, 5}).putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 6);
        // The plug broadcast is expected to rebuild the player; the new instance must differ from
        // the old one and keep playWhenReady true.
        RuntimeEnvironment.getApplication().sendBroadcast(plug);
        idleFor(Duration.ZERO);
        waitFor(() -> screen().equals(READY));
        assertNotEquals(before, player());
        assertTrue(player().getPlayWhenReady());
    }

    @Test
    public void id3MetadataIsLogged() throws Exception {
        startAndPlay();
        // Four frames go in, and the test expects one ID3 log line per frame in list order, with
        // the event logger counting all four.
        player().onMetadata(Arrays.asList(new com.google.android.exoplayer.f.a.f("show", "Jewelry"),
                new com.google.android.exoplayer.f.a.e("tvshop.example"),
                new com.google.android.exoplayer.f.a.b("image/png", "logo.png", "logo"),
                new com.google.android.exoplayer.f.a.c("TIT2")));
        assertEquals(Arrays.asList("ID3 TimedMetadata TXXX: description=show, value=Jewelry", "ID3 TimedMetadata PRIV: owner=tvshop.example",
                "ID3 TimedMetadata GEOB: mimeType=image/png, filename=logo.png, description=logo", "ID3 TimedMetadata TIT2"),
                ShadowLog.getLogsForTag("PlayerActivity").stream().filter(log -> log.msg.startsWith("ID3"))
                        .map(log -> log.msg).collect(java.util.stream.Collectors.toList()));
        assertTrue(ShadowLog.getLogsForTag("EventLogger").stream().anyMatch(log -> log.msg.startsWith("metadata 4 frames")));
    }

    @Test
    public void withoutSettingsNothingPlays() throws Exception {
        Files.delete(WWW.resolve(SETTINGS));
        start();
        // Without settings, the test expects one failed fetch, then no player and an empty screen
        // a second later.
        waitFor(() -> requests("GET /" + SETTINGS + " -> 404") == 1);
        idleFor(Duration.ofSeconds(1));
        assertNull(player());
        assertEquals("", screen());
    }
}
