/*
 * Holds one process-wide request queue, created lazily from the application context, to which the
 * analytics and settings requests are added.
 */
package com.zennetor.androidtv;

import android.content.Context;

import com.a.a.a.r;
import com.a.a.p;
import com.a.a.s;

public class RequestQueueSingleton {
    private static RequestQueueSingleton instance;
    private s requestQueue;
    private static Context appContext;
    private static String TAG = "VolleySingleton";

    private RequestQueueSingleton(Context context) {
        // Keeping the application context instead of the caller means this static object holds no
        // Activity.
        appContext = context.getApplicationContext();
        requestQueue = getRequestQueue();
    }

    public static synchronized RequestQueueSingleton getInstance(Context context) {
        if (instance == null) {
            // The first caller's application context is kept; later contexts are ignored.
            instance = new RequestQueueSingleton(context);
        }
        return instance;
    }

    /**
     * Creates the queue on first use; the constructor already calls this, so later calls return
     * the same queue.
     */
    public s getRequestQueue() {
        if (requestQueue == null) {

            requestQueue = r.a(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public void addToRequestQueue(p request) {
        getRequestQueue().a(request);
    }

}
