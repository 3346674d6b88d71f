// Stand-in for the video player library's TxxxFrame, a text frame.
package com.google.android.exoplayer.f.a;

public class f extends c {
    public final String a;
    public final String b;

    public f(String description, String value) {
        super("TXXX");
        this.a = description;
        this.b = value;
    }
}
