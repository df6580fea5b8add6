package com.solnovik.confpal.c.model;

/**
 * The conference the app shows.
 */
public class Conference {
	/**
	 * Only the id is held; it is 0 until set.
	 */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
