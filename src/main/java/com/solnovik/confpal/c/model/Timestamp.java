package com.solnovik.confpal.c.model;

/**
 * The server's sync time of the last load of one kind of data.
 */
public class Timestamp {
	/**
	 * Says which kind of data this is, e.g. DataLoader.TS_SESSIONS.
	 */
	private int id;
	private String data;
	/**
	 * The server's text, sent back on the next data check.
	 */
	private String syncTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}
}
