// Stand-in for the Easemob IM SDK (com.hyphenate; the IM service is not rebuilt here):
// conversations kept in memory for each account of this process. A sent message is stored in the sender's
// conversation with the recipient and, unread, in the recipient's conversation with the sender.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> mAccounts = new HashMap<>();

    /** The current user's conversations by peer id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations(EMClient.getInstance().getCurrentUser()));
    }

    public synchronized EMConversation getConversation(String username) {
        return conversation(EMClient.getInstance().getCurrentUser(), username, false);
    }

    public synchronized void sendMessage(EMMessage message) {
        conversation(message.getFrom(), message.getTo(), true).add(message, false);
        if (!message.getTo().equals(message.getFrom())) {
            conversation(message.getTo(), message.getFrom(), true).add(message, true);
        }
    }

    private Map<String, EMConversation> conversations(String owner) {
        Map<String, EMConversation> map = mAccounts.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            mAccounts.put(owner, map);
        }
        return map;
    }

    private EMConversation conversation(String owner, String peer, boolean create) {
        Map<String, EMConversation> map = conversations(owner);
        EMConversation conversation = map.get(peer);
        if (conversation == null && create) {
            conversation = new EMConversation(peer);
            map.put(peer, conversation);
        }
        return conversation;
    }
}
