// Stand-in for the video player library's GeobFrame, an encapsulated object frame.
package com.google.android.exoplayer.f.a;

public class b extends c {
    public final String a;
    public final String b;
    public final String c;

    public b(String mimeType, String filename, String description) {
        super("GEOB");
        this.a = mimeType;
        this.b = filename;
        this.c = description;
    }
}
