// Stand-in for the Easemob chat SDK's EMOptions: holds the auto-login choice (the stand-in never logs in by itself).
package com.hyphenate.chat;

public class EMOptions {
    boolean autoLogin = true;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
