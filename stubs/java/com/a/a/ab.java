// Stand-in for Volley's VolleyError under its short name; the real error is its cause.
package com.a.a;

public class ab extends Exception {
    public ab(Throwable cause) {
        super(cause);
    }
}
