// Stand-in for the video player library's Util.
package com.google.android.exoplayer.h;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public final class af {
    /** The SDK level. */
    public static final int a = Build.VERSION.SDK_INT;

    /** Whether the URI is a local file. */
    public static boolean a(Uri uri) {
        String scheme = uri.getScheme();
        return scheme == null || scheme.equals("file");
    }

    /** A user agent made of the app name, the app's version and the Android release. */
    public static String a(Context context, String appName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        // Lacks the library name and version that ExoPlayer appends after the release.
        return appName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
