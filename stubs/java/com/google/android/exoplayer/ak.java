// Stand-in for the video player library's DecoderQueryException: decoders could not be queried.
package com.google.android.exoplayer;

public class ak extends Exception {
}
