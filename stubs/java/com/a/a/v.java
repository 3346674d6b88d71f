// Stand-in for Volley's error listener (com.android.volley.Response.ErrorListener) under its short name.
package com.a.a;

public interface v {
    void a(ab error);
}
