// Stand-in for Volley's Volley.newRequestQueue under its short name.
package com.a.a.a;

import android.content.Context;

import com.a.a.s;
import com.android.volley.toolbox.Volley;

public class r {
    public static s a(Context context) {
        return new s(Volley.newRequestQueue(context));
    }
}
