// Stand-in for JPush's JPushInterface: no push service here, so init connects to nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debugMode) {
        // no push service here
    }

    public static void init(Context context) {
        // no push service here
    }
}
