/*
 * Holds an exhibitor's id and name; Serializable with a fixed version id so it can travel in an
 * Intent extra.
 */
package com.solnovik.confpal.c.model;

import java.io.Serializable;

/**
 * An exhibitor (sponsor) of the conference.
 */
public class Exhibitor implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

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
}
