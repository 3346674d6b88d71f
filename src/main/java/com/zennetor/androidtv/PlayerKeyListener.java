package com.zennetor.androidtv;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

/**
 * Sends remote and D-pad keys to the player controls.
 */
class PlayerKeyListener implements View.OnKeyListener {
    final MainActivity activity;

    PlayerKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    // Back, escape and menu keys are left unhandled; all others go to the player controls
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false lets the activity handle back and menu itself.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_MENU ) {
            return false;
        }

        Log.e("KeyEvents", String.format("Main KeyEvent:%s KeyCode:%s", event.getAction(), keyCode));
        return activity.playerControls.dispatchKeyEvent(event);
    }
}
