// Stand-in for Volley's StringRequest under its short name; it wraps the real one.
package com.a.a.a;

import com.a.a.ab;
import com.a.a.p;
import com.a.a.v;
import com.a.a.w;
import com.android.volley.toolbox.StringRequest;

public class q extends p {
    public q(int method, String url, w listener, v errorListener) {
        super(new StringRequest(method, url, listener::a, error -> errorListener.a(new ab(error))));
    }
}
