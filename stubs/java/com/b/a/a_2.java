// Stand-in for the crash reporting kit (Crashlytics) that MainActivity hands to a.a.a.a.f; not rebuilt.
package com.b.a;

/**
 * Empty, so it reports no crashes, unlike the Crashlytics kit.
 */
public class a_2 {
}
