// Stand-in for Umeng share's UMShareConfig: the stand-in sign-in asks for no authorisation, so the choice changes nothing.
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
