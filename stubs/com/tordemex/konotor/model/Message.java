// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor.model;

import java.util.UUID;

public class Message {

    private String id;
    private String text;
    private String from;
    private long createdMillis;
    private boolean read;

    // a message from the support team arrives unread, one the user writes is read
    public Message(String text, String from, boolean incoming) {
        this.id = UUID.randomUUID().toString();
        this.text = text;
        this.from = from;
        this.createdMillis = System.currentTimeMillis();
        this.read = !incoming;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getFrom() {
        return from;
    }

    public long getCreatedMillis() {
        return createdMillis;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
