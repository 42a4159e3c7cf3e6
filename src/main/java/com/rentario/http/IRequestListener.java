/*
 * Callback pair: success gets the parsed result, failed gets a code and a message.
 */
package com.rentario.http;

public interface IRequestListener<Result> {
    void success(Result result);
    void failed(int code, String msg);
}
