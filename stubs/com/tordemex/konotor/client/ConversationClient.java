// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor.client;

import android.util.Log;

import com.tordemex.konotor.model.Conversation;

public class ConversationClient {

    // there is no chat server to fetch from: nothing comes back and the conversation on the device stays as it is
    public static Conversation fetchConversation(String userId, String appId, String key, long since) {
        Log.i("Konotor", "no chat server, conversation " + key + " not fetched");
        return null;
    }
}
