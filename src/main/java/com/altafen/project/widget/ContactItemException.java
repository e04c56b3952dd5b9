/*
 * Checked exception with an optional message, so callers must declare or catch it.
 */
package com.altafen.project.widget;

/**
 * 受检查异常:Exception
 */
public class ContactItemException extends Exception {
	public ContactItemException() {
		super();
	}

	public ContactItemException(String msg) {
		super(msg);
	}
}
