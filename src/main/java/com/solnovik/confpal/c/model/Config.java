package com.solnovik.confpal.c.model;

/**
 * A configuration value of the conference, by name.
 */
public class Config {
	private String name;
	/**
	 * Held as text whatever it stands for.
	 */
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
