/*
 * Holds one request's outcome as a status code, message and typed payload; success means the code
 * equals HttpConsts.CODE_SUCCESS.
 */
package com.rentario.http;

public class RequestSyncResult<Result> {
    public int code;
    public String msg;
    public Result data;

    @Override
    public String toString() {
        return " RequestSyncResult: code_" + code + ", msg_" + msg + ", obj_" + data;
    }

    public boolean isSuccess() {
        return code == HttpConsts.CODE_SUCCESS;
    }
}
