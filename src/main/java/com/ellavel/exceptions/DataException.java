package com.ellavel.exceptions;

/**
 * The server answered with code 0; the message is the server's own text.
 */
public class DataException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataException(String msg) {
		super(msg);
	}
}
