// Stand-in for the Easemob chat SDK's group manager: the app has no groups, so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
        // no group chats in this app
    }
}
