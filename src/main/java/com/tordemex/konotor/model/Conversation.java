/*
 * Holds the data of one conversation: identifiers, status, host user, assignment, timestamps,
 * tags, and the lists of messages and participants, with getters and setters over plain fields. A
 * nested Builder gathers values through chained calls, and build copies them field by field into a
 * new instance, passing on its list and map references rather than copies. The add methods append
 * to the lists and create a list first when the field is null, which happens when a Builder was
 * never given messages. Status codes, sort codes and message templates are exposed as constants.
 */
package com.tordemex.konotor.model;

import com.tordemex.konotor.asynctask.a.i;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Conversation {

	/**
	 * Starts empty for direct construction, but Builder.build overwrites it with the builder's
	 * value, which is null unless messages() was called.
	 */
	private List<Message> messages = new ArrayList<Message>();
	public boolean isRepliedTo() {
		return repliedTo;
	}

	public void setRepliedTo(boolean repliedTo) {
		this.repliedTo = repliedTo;
	}

	private long appId;
	/**
	 * Meant to hold one of the STATUS_ constants; setStatus and the Builder accept any int without
	 * checking.
	 */
	private int status;
	private long conversationId;
	private String alias;
	private List<User> participants = new ArrayList<User>();
	private long conversationHostUserId;
	private String conversationHostUserName;
	private String appAlias;
	private String conversationHostUserAlias;
	// timestamps
	private long createdMillis;
	private long updatedMillis;
	/**
	 * Set only by Builder.build; getUpdateTime never reads it, and setUpdateTime overwrites it
	 * from updatedMillis.
	 */
	private String updateTime;
	// assignment
	private long assignedTo;
	private String assignedToName;
	private boolean repliedTo;
	public static final int STATUS_OPEN = 0;
	public static final int STATUS_ASSIGNED = 1;
	public static final int STATUS_RESOLVED = 2;
	private boolean deleted;
	private long folderId;
	/**
	 * The Builder also defaults this to 0, so an unset value is 0 on either path.
	 */
	private int lastMessageApi = 0;
	

	/**
	 * Appends to the current tags list; a repeated tag is stored again, and a list set to null
	 * through setTags makes this throw NullPointerException.
	 */
	public void addTag(String tag) {
		tags.add(tag);
	}

	public List<String> getTags() {
		return tags;
	}

	/**
	 * Stores the caller's reference, so later changes to that list show up here.
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * The Builder has no tags option, so a built Conversation always starts with this empty list.
	 */
	private List<String> tags = new ArrayList<String>();

	public long getCreatedMillis() {
		return createdMillis;
	}

	public void setCreatedMillis(long createdMillis) {
		this.createdMillis = createdMillis;
	}

	public long getUpdatedMillis() {
		return updatedMillis;
	}

	public void setUpdatedMillis(long updatedMillis) {
		this.updatedMillis = updatedMillis;
	}


	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getConversationId() {
		return conversationId;
	}

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Returns the live list rather than a copy, so a caller's edits change this conversation; it
	 * is null for a built instance given no messages.
	 */
	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	// formatted from updatedMillis, not from the stored updateTime
	public String getUpdateTime() {

		return i.a.a(updatedMillis);
	}

	// the argument is ignored; the value is derived from updatedMillis
	public void setUpdateTime(String updateTime) {
		this.updateTime = i.a.a(updatedMillis);
	}

	/**
	 * Only five fields appear; participants prints through the list's toString and each User's
	 * toString.
	 */
	@Override
	public String toString() {
		return "Conversation [appId=" + appId + ", conversationId="
				+ conversationId + ", alias=" + alias + ", participants="
				+ participants + ", conversationHostUserId="
				+ conversationHostUserId + "]";
	}

	/**
	 * Tests for null, then tests again while holding the lock on this, so two first calls that
	 * race do not each create and install a separate list.
	 */
	public void addMessage(final Message message) {
		if (messages == null) {
			synchronized (this) {
				if (messages == null) {
					messages = new ArrayList<Message>();
				}
			}
		}
		messages.add(message);
	}

	/**
	 * Same lazy creation as addMessage; the null case arises when setParticipants or
	 * Builder.participants was given null.
	 */
	public void addParticipant(final User user) {
		if (participants == null) {
			synchronized (this) {
				if (participants == null) {
					participants = new ArrayList<User>();
				}
			}
		}
		participants.add(user);
	}

	// ////////////////////////
	// / GETTERS AND SETTERS
	// ////////////////////////

	public List<User> getParticipants() {
		// Returns the live list; it is null after setParticipants(null) or
		// Builder.participants(null).
		return participants;
	}

	public void setParticipants(List<User> participants) {
		this.participants = participants;
	}

	public long getConversationHostUserId() {
		return conversationHostUserId;
	}

	public void setConversationHostUserId(long conversationHostUserId) {
		this.conversationHostUserId = conversationHostUserId;
	}

	public Map<String, String> getTagsToDisplay() {
		return tagsToDisplay;
	}

	public void setTagsToDisplay(Map<String, String> tagsToDisplay) {
		this.tagsToDisplay = tagsToDisplay;
	}

	/**
	 * A LinkedHashMap keeps insertion order, so entries come back in the order they were put in;
	 * the setter and the Builder can replace it with any Map type.
	 */
	private Map<String, String> tagsToDisplay = new LinkedHashMap<String, String>();
	private boolean unreadByWebUser;

	public boolean isUnreadByWebUser() {
		return unreadByWebUser;
	}

	public void setUnreadByWebUser(boolean unreadByweb) {
		this.unreadByWebUser = unreadByweb;
	}

	public long getAssignedTo() {
		return assignedTo;
	}

	public void setAssignedTo(long assignedTo) {
		this.assignedTo = assignedTo;
	}

	/**
	 * Templates for String.format where each %s takes one name; COPY_ASSIGNED takes two, the
	 * assignee then the actor, so format(COPY_ASSIGNED, "agent", "admin") gives "Assigned to agent
	 * by admin".
	 */
	public static final String COPY_REOPENED_MANUAL = "Conversation was reopened by %s";
	public static final String COPY_RESOLVED = "Conversation was marked resolved by %s";
	/**
	 * This and COPY_UNDELETED take no arguments.
	 */
	public static final String COPY_REOPENED_NEWMESSAGE = "Conversation reopened due to new incoming message";
	public static final String COPY_ASSIGNED = "Assigned to %s by %s";
	public static final String COPY_DELETED = "Conversation was archived by %s";
	public static final String COPY_UNDELETED="Conversation restarted due to new incoming message";

	public String getAssignedToName() {
		return assignedToName;
	}

	public void setAssignedToName(String assignedToName) {
		this.assignedToName = assignedToName;
	}

	/**
	 * Sort codes 1 to 5 overlap the STATUS_ values at 1 and 2, so a sort code and a status must
	 * not be stored in the same field.
	 */
	public static final int SORY_BY_REPLIED_TO = 1;
	public static final int SORY_BY_PENDING_REPLY = 2;
	public static final int SORY_BY_READ = 3;
	public static final int SORY_BY_UNREAD = 4;
	public static final int SORY_BY_NEWEST = 5;
	/**
	 * Each setter stores its value and returns the same Builder so calls chain, as in new
	 * Builder().appId(7).status(STATUS_OPEN).build(); a value never set keeps its Java default or
	 * the initializer below.
	 */
	public static class Builder{
		/**
		 * Has no initializer, so build gives the Conversation a null messages list unless
		 * messages() was called.
		 */
		private List<Message> messages ;
		private long appId;
		private String appAlias;
		private int status;
		private long conversationId;
		private String alias;
		/**
		 * Starts empty, so a built Conversation has a usable participants list unless
		 * participants(null) was passed.
		 */
		private List<User> participants = new ArrayList<User>();
		private long conversationHostUserId;
		private String conversationHostUserName;
		private String conversationHostUserAlias;
		private long createdMillis;
		private long updatedMillis;
		private String updateTime;
		private long assignedTo;
		private String assignedToName;
		private boolean unreadByWebUser;
		private Map<String, String> tagsToDisplay = new LinkedHashMap<String, String>();
		private boolean deleted;
		private boolean repliedTo;
		private int lastMessageApi=0;
		private long folderId;
		public Builder repliedTo(boolean repliedTo)
		{
			this.repliedTo=repliedTo;
			return this;
		}
		public Builder tagsToDisplay(Map<String, String>tags)
		{
			this.tagsToDisplay=tags;
			return this;
		}
		public Builder messages(List<Message> messages) {
			this.messages = messages;
			return this;
		}
		public Builder unreadByWebUser(boolean unreadByWebUser) {
			this.unreadByWebUser = unreadByWebUser;
			return this;
		}
		public Builder appId(long appId) {
			this.appId = appId;
			return this;
		}
		public Builder appAlias(String appAlias) {
			this.appAlias = appAlias;
			return this;
		}
		public Builder status(int status) {
			this.status = status;
			return this;
		}
		public Builder conversationId(long conversationId) {
			this.conversationId = conversationId;
			return this;
		}
		public Builder alias(String alias) {
			this.alias = alias;
			return this;
		}
		public Builder participants(List<User> participants) {
			this.participants = participants;
			return this;
		}
		public Builder conversationHostUserId(long conversationHostUserId) {
			this.conversationHostUserId = conversationHostUserId;
			return this;
		}
		public Builder conversationHostUserName(String conversationHostUserName) {
			this.conversationHostUserName = conversationHostUserName;
			return this;
		}
		public Builder conversationHostUserAlias(
				String conversationHostUserAlias) {
			this.conversationHostUserAlias = conversationHostUserAlias;
			return this;
		}
		public Builder createdMillis(long createdMillis) {
			this.createdMillis = createdMillis;
			return this;
		}
		public Builder updatedMillis(long updatedMillis) {
			this.updatedMillis = updatedMillis;
			return this;
		}
		/**
		 * Kept as given and copied by build; this is the only way a caller's own string reaches
		 * Conversation.updateTime.
		 */
		public Builder updateTime(String updateTime) {
			this.updateTime = updateTime;
			return this;
		}
		public Builder assignedTo(long assignedTo) {
			this.assignedTo = assignedTo;
			return this;
		}
		public Builder assignedToName(String assignedToName) {
			this.assignedToName = assignedToName;
			return this;
		}
		public Builder deleted(boolean deleted)
		{
			this.deleted=deleted; return this;
		}
		public Builder lastMessageApi(int lastMessageApi)
		{
			this.lastMessageApi=lastMessageApi;
			return this;
		}
		public Builder folderId(long folderId)
		{
			this.folderId=folderId;
			return this;
		}
		/**
		 * Writes the private fields directly, which a nested class may do, so none of the
		 * Conversation setters run; list and map references go across as they are, so building
		 * twice from one Builder gives two conversations that share those lists. Tags are not
		 * copied.
		 */
		public Conversation build()
		{
			Conversation conv=new Conversation();
			conv.messages=this.messages;
			conv.appId=this.appId;
			conv.appAlias=this.appAlias;
			conv.status=this.status;
			conv.conversationId=this.conversationId;
			conv.alias=this.alias;
			conv.participants=this.participants;
			conv.conversationHostUserId=this.conversationHostUserId;
			conv.conversationHostUserName=this.conversationHostUserName;
			conv.conversationHostUserAlias=this.conversationHostUserAlias;
			conv.createdMillis=this.createdMillis;
			conv.updatedMillis=this.updatedMillis;
			conv.updateTime=this.updateTime;
			conv.assignedTo=this.assignedTo;
			conv.assignedToName=this.assignedToName;
			conv.unreadByWebUser=this.unreadByWebUser;
			conv.tagsToDisplay=this.tagsToDisplay;
			conv.deleted=this.deleted;
			conv.repliedTo=this.repliedTo;
			conv.lastMessageApi=this.lastMessageApi;
			conv.folderId=this.folderId;
			return conv;
		}
	}

	public String getConversationHostUserName() {
		return conversationHostUserName;
	}

	public void setConversationHostUserName(String conversationHostUserName) {
		this.conversationHostUserName = conversationHostUserName;
	}

	public String getAppAlias() {
		return appAlias;
	}
	public int getLastMessageApi() {
		return lastMessageApi;
	}

	public void setLastMessageApi(int lastMessageApi) {
		this.lastMessageApi = lastMessageApi;
	}
	public void setAppAlias(String appAlias) {
		this.appAlias = appAlias;
	}

	public String getConversationHostUserAlias() {
		return conversationHostUserAlias;
	}

	public void setConversationHostUserAlias(String conversationHostUserAlias) {
		this.conversationHostUserAlias = conversationHostUserAlias;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public long getFolderId() {
		return folderId;
	}

	public void setFolderId(long folderId) {
		this.folderId = folderId;
	}

}
