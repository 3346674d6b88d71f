/*
 * Holds the settings Gson parses; getSettings returns null when the JSON has no "settings" object,
 * and each missing inner field keeps its default of null, or 0 for timeoutMinutes.
 */
package com.zennetor.androidtv.model;

/**
 * The settings JSON as Gson reads it: {"settings": {"timeoutMinutes": ..., "liveStreamUrl": ...,
 * "hsn2StreamUrl": ...}}.
 */
public class SettingsModel {
    private Settings settings;

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        private int timeoutMinutes;
        private String liveStreamUrl;
        private String hsn2StreamUrl;

        public int getTimeoutMinutes() {
            return timeoutMinutes;
        }

        public String getLiveStreamUrl() {
            return liveStreamUrl;
        }

        public String getHsn2StreamUrl() {
            return hsn2StreamUrl;
        }
    }
}
