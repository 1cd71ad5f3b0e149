// Stand-in for the Easemob chat SDK's EMConnectionListener: EMClient calls onConnected after each login.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
