/*
 * Holds one announcement as plain properties, and through BaseModel also carries list-row fields,
 * so it can be shown as a row.
 */
package com.solnovik.confpal.c.model;

/**
 * An announcement of the conference; status 0 means not read yet on this device.
 */
public class Announcement extends BaseModel {
	/**
	 * If JSONUtil.setMethodsValue fills this, each setter picks its key by name (setObjectId reads
	 * objectId), and the inherited BaseModel setters take part too.
	 */
	private int id;
	private int type;
	private int objectId;
	private String subject;
	private String body;
	/**
	 * Kept as the server's text; nothing here parses or orders it.
	 */
	private String updateTime;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
