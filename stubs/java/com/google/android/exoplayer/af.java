// Stand-in for the video player library's DecoderInitializationException.
package com.google.android.exoplayer;

public class af extends Exception {
    /** The MIME type. */
    public final String a;
    /** Whether a secure decoder was needed. */
    public final boolean b;
    /** The decoder's name, or null when none was found. */
    public final String c;

    public af(String mimeType, boolean secureDecoderRequired, String decoderName, Throwable cause) {
        super(cause);
        this.a = mimeType;
        this.b = secureDecoderRequired;
        this.c = decoderName;
    }
}
