// Stand-in for Volley's RequestQueue under its short name; it hands requests on to the real queue.
package com.a.a;

import com.android.volley.RequestQueue;

public class s {
    private final RequestQueue queue;

    public s(RequestQueue queue) {
        this.queue = queue;
    }

    /** Adds a request to the queue. */
    public void a(p request) {
        queue.add(request.request);
    }
}
