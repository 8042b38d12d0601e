/*
 * Global debug switch: public, mutable and on by default.
 */
package com.norrolin.ppclinkads.sample.android.data;

public class DebugConfig {
    public static boolean isDebugMode = true;
}
