// Stand-in for Tencent Bugly's Bugly: no crash reports are sent; init starts Beta's automatic upgrade check when Beta asks for one.
package com.tencent.bugly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.Beta;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
        if (Beta.autoInit && Beta.autoCheckUpgrade) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Beta.checkUpgrade();
                }
            }, Beta.initDelay);
        }
    }
}
