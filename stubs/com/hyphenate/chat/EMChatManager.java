// Stand-in for the Easemob chat SDK's chat manager: keeps every sent message in memory, one list per conversation (the peer's id).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, List<EMMessage>> conversations = new HashMap<>();

    public void loadAllConversations() {
        // conversations already live in memory
    }

    public synchronized void sendMessage(EMMessage message) {
        List<EMMessage> messages = conversations.get(message.getTo());
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(message.getTo(), messages);
        }
        messages.add(message);
    }

    /** No server delivers messages from others here, so nothing is ever unread. */
    public int getUnreadMessageCount() {
        return 0;
    }

    /** The messages of the conversation with the given peer, oldest first. */
    public synchronized List<EMMessage> getConversationMessages(String peer) {
        List<EMMessage> messages = conversations.get(peer);
        return messages == null ? new ArrayList<EMMessage>() : new ArrayList<>(messages);
    }
}
