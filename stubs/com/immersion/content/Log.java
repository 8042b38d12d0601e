// Stand-in for the outside logging class com.immersion.content.Log: hands each line on to android.util.Log.
package com.immersion.content;

public class Log {
    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
