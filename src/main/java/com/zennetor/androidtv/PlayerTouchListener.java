/*
 * Handles touches on the root view: a press toggles the player controls, a release reports a
 * click, and every event is consumed.
 */
package com.zennetor.androidtv;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    PlayerTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.toggleControls();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // performClick keeps click handling and accessibility informed even though the event
            // is consumed.
            v.performClick();
        }

        // Consume every touch event
        return true;
    }
}
