/*
 * Records one connection request as its own id plus sender and receiver user ids; direction
 * counts, so a request from 8 to 7 differs from one from 7 to 8.
 */
package com.solnovik.confpal.c.model;

/**
 * A connection request from one user to another.
 */
public class ConnRequest {
	private int id;
	private int fromUserId;
	private int toUserId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	public int getToUserId() {
		return toUserId;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}
}
