// Stand-in for Umeng push's click handler: the app overrides dealWithCustomAction; tests deliver a click through PushAgent.getNotificationClickHandler().
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
        // the custom action is the app's own
    }
}
