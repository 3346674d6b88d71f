// Stand-in for Gson under its short name; it hands on to com.google.gson.Gson.
package com.google.a;

import com.google.gson.Gson;

public class j {
    private final Gson gson = new Gson();

    /** fromJson */
    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
