package com.zennetor.androidtv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, not a test: runs MainActivity under Robolectric as Android would, for the seconds
 * given, against the stub server; prints what the screen shows, then pauses and destroys it.
 * Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        // Runs for 10 seconds unless a count is given. The count goes through a system property
        // because JUnit creates the test instance itself.
        System.setProperty("launcher.seconds", args.length > 0 ? args[0] : "10");
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exits with 1 on any failure, so the start command can tell that it failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        run(Integer.parseInt(System.getProperty("launcher.seconds")));
        MainActivity activity = controller.get();
        System.out.println("screen: " + ((TextView) activity.findViewById(R.id.player_state_view)).getText());
        System.out.println("controls showing: " + activity.playerControls.isShowing());
        controller.pause().stop().destroy();
        // Two more seconds let the work posted by pause, stop and destroy run.
        run(2);
    }

    /** Runs the main looper for the given seconds of real time. */
    private static void run(int seconds) throws InterruptedException {
        // Twenty rounds of 50 ms make one second, so 10 seconds means 200 idles of the looper.
        for (int i = 0; i < seconds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
