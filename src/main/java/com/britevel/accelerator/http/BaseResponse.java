/*
 * Reply wrapper: getMessage returns the public msg field, and getData returns the payload typed as
 * T, or null if it is absent.
 */
package com.britevel.accelerator.http;

/**
 * description : 服务器返回的通用结构 {"code":200,"msg":"...","data":...}
 */
public class BaseResponse<T> {

    private int code;
    public String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
