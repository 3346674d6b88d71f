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
    private static final String READY = "playWhenReady=true, playbackState=ready";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void restoreSettings() throws IOException {
        Files.copy(Path.of("stubs/www", SETTINGS), WWW.resolve(SETTINGS), StandardCopyOption.REPLACE_EXISTING);
    }

    private void settings(String liveStreamUrl) throws IOException {
        Files.writeString(WWW.resolve(SETTINGS), "{\"settings\": {\"timeoutMinutes\": 30, \"liveStreamUrl\": \""
                + liveStreamUrl + "\", \"hsn2StreamUrl\": \"https://www.tvshop.example/live/hsn2.m3u8\"}}");
    }

    private void start() {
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

    private HsnPlayer player() throws ReflectiveOperationException {
        java.lang.reflect.Field player = MainActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        return (HsnPlayer) player.get(activity);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** How many requests the stub server got with this text. */
    private static long requests(String text) {
        try {
            return Files.readAllLines(WWW.resolve("requests.log")).stream().filter(line -> line.contains(text)).count();
        } catch (IOException e) {
            return 0;
        }
    }

    /** Whether the analytics server got this event of this activity's session. */
    private boolean sent(String page, String category) throws ReflectiveOperationException {
        java.lang.reflect.Field id = MainActivity.class.getDeclaredField("uniqueId");
        id.setAccessible(true);
        return requests("page=" + page + " session=" + id.get(activity) + " item=0 type=2 category=" + category + " ") > 0;
    }

    private void waitForSent(String page, String category) {
        waitFor(() -> {
            try {
                return sent(page, category);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    private View control(int id) {
        return activity.playerControls.findViewById(id);
    }

    @Test
    public void fetchesItsSettingsAndPlaysTheLiveStreamTheyName() {
        startAndPlay();
        assertTrue(requests("GET /" + SETTINGS + " -> 200") > 0);
        assertTrue(requests("GET /live/hsn.m3u8 -> 200") > 0);
        waitForSent("5", "0");
        waitForSent("1", "HSN");
    }
}
