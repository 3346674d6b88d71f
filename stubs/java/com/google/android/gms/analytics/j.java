// Stand-in for Google Analytics (GoogleAnalytics), a service that is not rebuilt: its trackers log
// each hit and send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class j {
    private static j instance;

    public static synchronized j a(Context context) {
        if (instance == null) {
            instance = new j();
        }
        return instance;
    }

    /** Gives a tracker for the property. */
    public o a(String propertyId) {
        return new o(propertyId);
    }
}
