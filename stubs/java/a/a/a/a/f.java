// Stand-in for the crash reporter's entry point (Fabric.with); crash reporting is not rebuilt.
package a.a.a.a;

import android.content.Context;

public class f {
    /**
     * The body is empty, so the kits are ignored, while Fabric.with would initialize them.
     */
    public static void a(Context context, Object... kits) {
    }
}
