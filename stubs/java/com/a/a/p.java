// Stand-in for Volley's Request under its short name; it wraps the real com.android.volley.Request.
package com.a.a;

import com.android.volley.Request;

public abstract class p {
    final Request<?> request;

    protected p(Request<?> request) {
        this.request = request;
    }

    /** Whether the response may be cached. */
    public void a(boolean shouldCache) {
        request.setShouldCache(shouldCache);
    }
}
