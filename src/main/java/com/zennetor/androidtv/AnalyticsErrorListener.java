/*
 * Error callback paired with each analytics request that AnalyticsTracker.sendEvent queues,
 * holding the tracker that built it.
 */
package com.zennetor.androidtv;

import com.a.a.ab;
import com.a.a.v;

class AnalyticsErrorListener implements v {
    final AnalyticsTracker analytics;

    AnalyticsErrorListener(AnalyticsTracker analytics) {
        this.analytics = analytics;
    }

    @Override
    public void a(ab volleyError) {
    }
}
