// Stand-in for the video player library's caption style (CaptionStyleCompat).
package com.google.android.exoplayer.text;

import android.graphics.Color;
import android.view.accessibility.CaptioningManager;

public class a_2 {
    /** The default style: white text on black. */
    public static final a_2 a = new a_2(Color.WHITE, Color.BLACK);

    public final int foregroundColor;
    public final int backgroundColor;

    a_2(int foregroundColor, int backgroundColor) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
    }

    /** The style the user chose in the system's caption settings. */
    public static a_2 a(CaptioningManager.CaptionStyle style) {
        // Edge type, window colour and typeface are dropped.
        return new a_2(style.foregroundColor, style.backgroundColor);
    }
}
