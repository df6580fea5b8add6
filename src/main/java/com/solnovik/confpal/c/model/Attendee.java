/*
 * Carries an attendee's id, owning user id and names; it is Serializable so it can go into an
 * Intent extra and be read back with getSerializableExtra.
 */
package com.solnovik.confpal.c.model;

import java.io.Serializable;

/**
 * An attendee of the conference, with the id of the user it belongs to.
 */
public class Attendee implements Serializable {
	/**
	 * A fixed version id keeps serialized forms readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int userId;
	private String firstName;
	private String lastName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
}
