// Stand-in for the video player library's SubtitleLayout: it keeps the cues, style and text size it
// is given and draws each cue's text at the bottom of the view.
package com.google.android.exoplayer.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class SubtitleLayout extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> cues = Collections.emptyList();
    private a_2 style = a_2.a;
    private float fractionalTextSize;

    public SubtitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCues(List<?> cues) {
        this.cues = cues;
        invalidate();
    }

    public List<?> getCues() {
        return cues;
    }

    public void setStyle(a_2 style) {
        this.style = style;
        invalidate();
    }

    public void setFractionalTextSize(float fractionalTextSize) {
        this.fractionalTextSize = fractionalTextSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = fractionalTextSize * getHeight();
        paint.setTextSize(textSize);
        float y = getHeight() - textSize * cues.size();
        for (Object cue : cues) {
            // Each cue's toString is drawn, stacked up from the bottom at the left edge; the
            // library's SubtitleLayout draws each Cue's text at the cue's own position and
            // alignment.
            String text = String.valueOf(cue);
            paint.setColor(style.backgroundColor);
            canvas.drawRect(0, y - textSize, paint.measureText(text), y, paint);
            paint.setColor(style.foregroundColor);
            canvas.drawText(text, 0, y, paint);
            y += textSize;
        }
    }
}
