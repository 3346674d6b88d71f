// Stand-in for the video player library's AudioCapabilitiesReceiver: it listens for HDMI audio
// plugs and tells its listener when they bring other capabilities than the last ones.
package com.google.android.exoplayer.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class b extends BroadcastReceiver {
    private final Context context;
    private final e listener;
    private a_2 audioCapabilities;

    public b(Context context, e listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Starts listening. */
    public void a() {
        // Returns nothing, unlike ExoPlayer's register(), which gives the current capabilities.
        context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
    }

    /** Stops listening. */
    public void b() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        a_2 capabilities = new a_2(intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 0));
        if (!capabilities.equals(audioCapabilities)) {
            audioCapabilities = capabilities;
            listener.a(capabilities);
        }
    }
}
