/*
 * Turns the settings JSON into a SettingsModel, copies its timeout and stream URLs into
 * MainActivity, then starts playback on the live stream.
 */
package com.zennetor.androidtv;

import android.net.Uri;

import com.a.a.w;
import com.zennetor.androidtv.model.SettingsModel;

import org.json.JSONObject;

class SettingsResponseListener implements w {
    final MainActivity activity;

    SettingsResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
        // The cast fails if the response is not a JSONObject.
        onSettingsLoaded((JSONObject) response);
    }

    public void onSettingsLoaded(JSONObject response) {
        // A null response or a null parse result leaves settingsLoaded false, so onResume keeps
        // waiting.
        if (response != null) {
            com.google.a.j gson = new com.google.a.j();
            SettingsModel settings = gson.a(response.toString(), SettingsModel.class);

            if (settings != null) {
                // The fields are set before startPlayback because createMediaSource reads
                // currentUri and the timer armed in preparePlayer reads timeoutMinutes.
                activity.settingsLoaded = true;
                activity.timeoutMinutes = settings.getSettings().getTimeoutMinutes();
                activity.liveStreamUri = Uri.parse(settings.getSettings().getLiveStreamUrl());
                activity.hsn2StreamUri = Uri.parse(settings.getSettings().getHsn2StreamUrl());

                activity.currentUri = activity.liveStreamUri;

                activity.startPlayback();

            }
        }
    }
}
