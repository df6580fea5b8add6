/*
 * Holds one group as plain properties; the same shape serves attendee groups and chat groups,
 * which are told apart by type.
 */
package com.solnovik.confpal.c.model;

/**
 * An attendee group, or a chat group of the signed-in user (type 3 is a one-to-one chat).
 */
public class Group {
	/**
	 * The group's own id, separate from msgboardId.
	 */
	private int id;
	private String name;
	private String description;
	private int type;
	/**
	 * Unread message count; DataCheckTest expects Configuration.getNewMsgCount() to give 3 after
	 * loading one chat group whose newMsgs is 3.
	 */
	private int newMsgs;
	/**
	 * Kept as the server's text, not parsed.
	 */
	private String since;
	private int msgboardId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNewMsgs() {
		return newMsgs;
	}

	public void setNewMsgs(int newMsgs) {
		this.newMsgs = newMsgs;
	}

	public String getSince() {
		return since;
	}

	public void setSince(String since) {
		this.since = since;
	}

	public int getMsgboardId() {
		return msgboardId;
	}

	public void setMsgboardId(int msgboardId) {
		this.msgboardId = msgboardId;
	}
}
