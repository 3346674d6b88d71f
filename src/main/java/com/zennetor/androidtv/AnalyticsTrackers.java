/*
 * Lazily creates and caches one object per TrackerType, so repeated calls with the same type
 * return the same instance.
 */
package com.zennetor.androidtv;

import android.content.Context;

import com.google.android.gms.analytics.o;

import java.util.HashMap;

/**
 * Keeps one analytics tracker per tracker type.
 */
public class AnalyticsTrackers {
    private static HashMap<TrackerType, o> trackers = new HashMap<>();
    public synchronized static o getTracker(TrackerType trackerType, Context context){

        // The method is synchronized on the class, so two first calls for one type cannot both
        // create an entry; every type is built from the same identifier string.
        if (!trackers.containsKey(trackerType)) {
            com.google.android.gms.analytics.j analytics = com.google.android.gms.analytics.j.a(context);
            o tracker = analytics.a("UA-00000000-0");
            trackers.put(trackerType, tracker);
        }
        return trackers.get(trackerType);
    }
}
