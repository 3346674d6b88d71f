// Stand-in for Volley's JsonObjectRequest under its short name; it wraps the real one.
package com.a.a.a;

import com.a.a.ab;
import com.a.a.p;
import com.a.a.v;
import com.a.a.w;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class n extends p {
    public n(int method, String url, JSONObject body, w listener, v errorListener) {
        super(new JsonObjectRequest(method, url, body, listener::a, error -> errorListener.a(new ab(error))));
    }
}
