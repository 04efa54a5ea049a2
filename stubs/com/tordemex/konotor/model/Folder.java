// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor.model;

import java.sql.Timestamp;

public class Folder {

    private final long appId;
    private final long folderId;
    private final String name;
    private final Timestamp created;
    private final Timestamp updated;
    private final String welcomeMessage;
    private final boolean deleted;

    public Folder(long appId, long folderId, String name, Timestamp created, Timestamp updated,
            String welcomeMessage, boolean deleted) {
        this.appId = appId;
        this.folderId = folderId;
        this.name = name;
        this.created = created;
        this.updated = updated;
        this.welcomeMessage = welcomeMessage;
        this.deleted = deleted;
    }
}
