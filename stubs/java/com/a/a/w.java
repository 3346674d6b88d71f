// Stand-in for Volley's response listener (com.android.volley.Response.Listener) under its short name.
package com.a.a;

public interface w {
    void a(Object response);
}
