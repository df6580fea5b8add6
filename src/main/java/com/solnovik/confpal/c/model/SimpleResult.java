package com.solnovik.confpal.c.model;

/**
 * The server's plain answer: result 0 is success, otherwise message tells why.
 */
public class SimpleResult {
	/**
	 * 0 is success. LoginWS reads only the message, and only when no user came back.
	 */
	private int result;
	private String message;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
