package com.zennetor.androidtv.player;

import java.util.List;

/**
 * Hears the caption cues to show now.
 */
public interface CaptionListener {
    /**
     * An empty list clears what is shown. HsnPlayer sends one when text is turned off.
     */
    void onCues(List cues);
}
