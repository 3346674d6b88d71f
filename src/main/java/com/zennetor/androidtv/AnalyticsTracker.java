/*
 * Builds a URL from one fixed template for each playback event and queues it on the shared request
 * queue from RequestQueueSingleton. The start, page-view, duration, stop and pause methods differ
 * only in the page code, category and duration they pass to sendEvent.
 */
package com.zennetor.androidtv;

import android.content.Context;
import android.net.Uri;

import com.a.a.a.q;

/**
 * Reports playback events to the analytics web service.
 */
public class AnalyticsTracker {

    /**
     * Six %s slots, filled in order: page, session, item, type, category, duration.
     */
    private final String urlTemplate = "http://sbrservices.tvshop.example/soap/service.asmx/Analytics?mso=ATV&version=1.0&page=%s&session=%s&item=%s&type=%s&category=%s&duration=%s";
    /**
     * Sent in every event URL; MainActivity passes a random UUID made once per activity creation.
     */
    private String sessionId;

    public AnalyticsTracker(String sessionId) {
        this.sessionId = sessionId;
    }

    public void sendStartEvent(Context context) {
        sendEvent(context, "5", "0", "2", "0", 0);
    }

    public void sendPageView(Context context, String streamName) {
        sendEvent(context, "1", "0", "2", streamName, 0);
    }

    public void sendDurationEvent(Context context, String streamName, long watchTime) {
        sendEvent(context, "2", "0", "2", streamName, watchTime);
    }

    public void sendStopEvent(Context context) {
        sendEvent(context, "Z", "0", "2", "0", 0);
    }

    public void sendPauseEvent(Context context, String streamName, long watchTime) {
        sendEvent(context, "U", "0", "2", streamName, watchTime);
    }

    public void sendEvent(Context context, String page, String item, String type, String category, long duration) {
        // The category is percent-encoded by Uri.encode so a stream name cannot break the query
        // string; for example sendPageView with HSN yields page=1, item=0, type=2, category=HSN,
        // duration=0.
        String metaDataUrl = String.format(urlTemplate, page, sessionId, item, type, Uri.encode(category), duration);
        // A new pair of listeners, each holding this tracker, is made for every request.
        q request = new q(0, metaDataUrl, new AnalyticsResponseListener(this), new AnalyticsErrorListener(this));

        request.a(false);

        // Access the RequestQueue through the singleton class.
        RequestQueueSingleton.getInstance(context).addToRequestQueue(request);
    }
}
