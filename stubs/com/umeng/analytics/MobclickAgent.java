// Stand-in for Umeng analytics' MobclickAgent: page visits are not recorded or sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public static void setScenarioType(Context context, EScenarioType type) {
        // no analytics here
    }

    public static void onResume(Context context) {
        // no analytics here
    }

    public static void onPause(Context context) {
        // no analytics here
    }
}
