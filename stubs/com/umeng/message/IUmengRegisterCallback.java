// Stand-in for Umeng push's IUmengRegisterCallback: PushAgent.register answers onSuccess with a device token.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
