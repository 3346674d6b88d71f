/*
 * Failure callback for the settings request; settingsLoaded stays false when it runs, so playback
 * does not start.
 */
package com.zennetor.androidtv;

import com.a.a.ab;
import com.a.a.v;

class SettingsErrorListener implements v {
    final MainActivity activity;

    SettingsErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ab volleyError) {
    }
}
