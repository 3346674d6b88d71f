// Stand-in for Google Analytics' Tracker: it logs each hit it is given and sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class o {
    private final String propertyId;
    private String screenName;

    o(String propertyId) {
        this.propertyId = propertyId;
    }

    /** Sets the screen name of the hits that follow. */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        Log.i("Analytics", propertyId + " " + screenName + " " + hit);
    }
}
