/*
 * Posted by MainActivity to run after the inactivity timeout; it shows the still-watching dialog
 * and stops playback until the user continues.
 */
package com.zennetor.androidtv;

import android.util.Log;
import android.view.WindowManager;

class StillWatchingTimer implements Runnable {

    final MainActivity activity;

    StillWatchingTimer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {

            // If a dialog is already up, a second firing only logs.
            if (activity.stillWatchingShowing) {
                Log.d("PlayerActivity", "Still watching running");
            } else {
                activity.stillWatchingShowing = true;
                Log.d("PlayerActivity", "Still watching set to true");
                // The post has been consumed, so the timer no longer counts as pending.
                activity.timerActive = false;
                StillWatchingDialog.newInstance().show(activity.getFragmentManager(), "stillWatchingFragment");

                // Captions are turned off while the player still exists; closedCaptionsOn stays
                // true so onContinueWatching can turn them back on.
                if (activity.closedCaptionsOn) {
                    activity.disableClosedCaptions();
                    Log.d("PlayerActivity", "Close Caption turned off");
                }
                // The player is dropped and then the interval since playStartTime is sent.
                activity.releasePlayer();
                activity.reportWatchTime();

                // Lets the screen sleep while the dialog waits; onContinueWatching and onResume
                // set the flag again.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

        } catch (Exception e) {
            // Any exception in this sequence is logged instead of propagating out of run.
            Log.e("StartVideoTimer", e.toString());
        }

    }
}
