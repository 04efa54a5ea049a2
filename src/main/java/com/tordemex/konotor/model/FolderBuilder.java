/*
 * Collects a folder's application id, folder id, name, timestamps, welcome message and deleted
 * flag through chained setters that each return this, then createFolder passes them all to the
 * Folder constructor.
 */
package com.tordemex.konotor.model;

import java.sql.Timestamp;

public class FolderBuilder {
	private long appId;
	private long folderId;
	private  String name;
	private  boolean isDeleted;
	private  Timestamp created;
	private  Timestamp updated;
	private String welcomeMessage;
	public FolderBuilder setAppId(long appId) {
		this.appId = appId;
		return this;
	}
	public FolderBuilder setFolderId(long folderId) {
		this.folderId = folderId;
		return this;
	}

	public FolderBuilder setName(String name) {
		this.name = name;
		return this;
	}


	public FolderBuilder setCreated(Timestamp created) {
		this.created = created;
		return this;
	}
	public FolderBuilder setUpdated(Timestamp updated) {
		this.updated = updated;
		return this;
	}
	public FolderBuilder setWelcomeMessage(String welcomeMessage) {
		this.welcomeMessage = welcomeMessage;
		return this;
	}

	public FolderBuilder setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
		return this;
	}
	
	/**
	 * Arguments go in the positional order the Folder constructor takes; a field never set is
	 * passed as 0, null or false.
	 */
	public Folder createFolder()
	{
		return new Folder(appId,folderId,name,created,updated,welcomeMessage,isDeleted);
	}
}
