package com.solnovik.confpal.c.model;

/**
 * A user of the conference server; exhibitorId names the exhibitor the user is staff of (0 for none).
 */
public class User {
	/**
	 * Also keys the user's chat group and connection request lookups.
	 */
	private int id;
	private String firstName;
	private String lastName;
	private String email;
	/**
	 * 0 means none. DataCheckTest expects exhibitorId 3 to make Configuration.userIsAnExhibitor
	 * true.
	 */
	private int exhibitorId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getExhibitorId() {
		return exhibitorId;
	}

	public void setExhibitorId(int exhibitorId) {
		this.exhibitorId = exhibitorId;
	}
}
