/*
 * Holds a session's id and name; Serializable so ProgramDetailActivity can read it from the
 * program extra and show its name.
 */
package com.solnovik.confpal.c.model;

import java.io.Serializable;

/**
 * A session of the conference program.
 */
public class Session implements Serializable {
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
