/*
 * Keys for the cache in AnalyticsTrackers; MainActivity requests APP_TRACKER.
 */
package com.zennetor.androidtv;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
