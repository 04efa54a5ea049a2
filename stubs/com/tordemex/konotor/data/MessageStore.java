// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.util.KonotorUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageStore {

    private static final String MESSAGES = "messages";
    private final Context context;
    private final SharedPreferences prefs;

    public MessageStore(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = context.getSharedPreferences("konotor_messages", Context.MODE_PRIVATE);
    }

    public List<Message> getMessages() {
        return new Gson().fromJson(prefs.getString(MESSAGES, "[]"), new TypeToken<List<Message>>() { }.getType());
    }

    // adds the messages not stored yet, in their order
    public void saveMessages(List<Message> messages) {
        List<Message> stored = getMessages();
        Set<String> ids = new HashSet<String>();
        for (Message message : stored) {
            ids.add(message.getId());
        }
        for (Message message : messages) {
            if (ids.add(message.getId())) {
                stored.add(message);
            }
        }
        write(stored);
    }

    public void markAllRead() {
        List<Message> stored = getMessages();
        for (Message message : stored) {
            message.setRead(true);
        }
        write(stored);
    }

    public int getUnreadCount() {
        int count = 0;
        for (Message message : getMessages()) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    private void write(List<Message> messages) {
        prefs.edit().putString(MESSAGES, new Gson().toJson(messages)).apply();
        KonotorUtil.initContext(context);
        KonotorUtil.processPendingRequests();
    }
}
