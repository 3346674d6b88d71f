// Stand-in for the video player library's AudioCapabilities: the encodings and channel count that
// the audio output supports.
package com.google.android.exoplayer.a;

import java.util.Arrays;

public final class a_2 {
    final int[] encodings;
    final int maxChannelCount;

    a_2(int[] encodings, int maxChannelCount) {
        this.encodings = encodings == null ? new int[0] : encodings.clone();
        Arrays.sort(this.encodings);
        this.maxChannelCount = maxChannelCount;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof a_2 && Arrays.equals(encodings, ((a_2) other).encodings)
                && maxChannelCount == ((a_2) other).maxChannelCount;
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(encodings) + maxChannelCount;
    }
}
