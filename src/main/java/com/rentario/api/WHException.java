/*
 * Unchecked exception for SDK errors, carrying either a given message or a fixed default text.
 */
package com.rentario.api;

/**
 * sdk自定义异常
 */
public class WHException extends RuntimeException {

	private static final String DEFAULT_EXCEPTION = "whsdk_exception";
	private static final long serialVersionUID = 1L;

	public WHException() {
		super(DEFAULT_EXCEPTION);
	}

	public WHException(String msg) {
		super(msg);
	}
}
