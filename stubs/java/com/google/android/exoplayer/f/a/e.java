// Stand-in for the video player library's PrivFrame, a private frame.
package com.google.android.exoplayer.f.a;

public class e extends c {
    public final String a;

    public e(String owner) {
        super("PRIV");
        this.a = owner;
    }
}
