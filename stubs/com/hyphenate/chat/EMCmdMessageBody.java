// Stand-in for the Easemob chat SDK's command message body: carries the action text.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    public EMCmdMessageBody(String action) {
        super("cmd", action);
    }
}
