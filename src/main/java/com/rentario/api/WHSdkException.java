/*
 * Unchecked exception WHSdk throws for a null init activity or an attempted instantiation.
 */
package com.rentario.api;

/**
 * sdk自定义异常
 */
public class WHSdkException extends RuntimeException {

	private static final String DEFAULT_EXCEPTION = "whopposdk_exception";
	private static final long serialVersionUID = 1L;

	public WHSdkException() {
		super(DEFAULT_EXCEPTION);
	}

	public WHSdkException(String msg) {
		super(msg);
	}
}
