/*
 * Success callback for analytics requests: a() casts the response to String and passes it on to
 * onAnalyticsResponse.
 */
package com.zennetor.androidtv;

import com.a.a.w;

class AnalyticsResponseListener implements w {
    final AnalyticsTracker analytics;

    AnalyticsResponseListener(AnalyticsTracker analytics) {
        this.analytics = analytics;
    }

    @Override
    public void a(Object response) {
        onAnalyticsResponse((String) response);
    }

    public void onAnalyticsResponse(String response) {
    }
}
