// Stand-in for Umeng share's UMShareAPI (QQ/WeChat sign-in): getPlatformInfo answers a fixed stand-in account (openid, name, iconurl) for a configured platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        // the stand-in sign-in has no authorisation step to configure
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the stand-in sign-in opens no other app, so no result comes back here
    }

    /** onStart now; onComplete (or onError for a platform without keys) later on the main thread. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!PlatformConfig.CONFIGURED.contains(platform)) {
                    listener.onError(platform, 2, new IllegalStateException(platform + " has no app key"));
                    return;
                }
                Map<String, String> account = new HashMap<>();
                account.put("openid", "standin-" + platform.name().toLowerCase() + "-openid");
                account.put("name", platform.getLabel() + "用户");
                account.put("iconurl", "");
                listener.onComplete(platform, 2, account);
            }
        });
    }
}
