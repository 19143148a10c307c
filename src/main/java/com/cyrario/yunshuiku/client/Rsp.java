/*
 * Generic response envelope whose annotation makes xUtils parse it with JsonResponseParser. The
 * type of data comes from the callback's type argument.
 */
package com.cyrario.yunshuiku.client;

import org.xutils.http.annotation.HttpResponse;

/**
 * 接口返回的统一包装: code 20000 成功, 30000 失败; message 给用户看; data 为具体数据
 */
@HttpResponse(parser = JsonResponseParser.class)
public class Rsp<T> {
    /**
     * code is a primitive, so a response without a code reads as 0, which is neither of the
     * documented values.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
