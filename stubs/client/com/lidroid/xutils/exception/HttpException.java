/*
 * Stand-in for xUtils 2 (not served by any registry here): a small working replacement on
 * java.net.HttpURLConnection with only the members this SDK calls. Written for this project.
 */
package com.lidroid.xutils.exception;

/**
 * A failed request: the network error as its cause, or an HTTP status with no cause.
 */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
