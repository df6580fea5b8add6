/*
 * Describes one presentation file: its id, the Session it belongs to through sessionId, a display
 * name and a url.
 */
package com.solnovik.confpal.c.model;

/**
 * A downloadable presentation (slides) of a session.
 */
public class Presentation {
	private int id;
	private int sessionId;
	private String name;
	/**
	 * Stored as given; nothing here checks that it is a valid address.
	 */
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSessionId() {
		return sessionId;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
