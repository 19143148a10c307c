/*
 * xUtils response parser, selected by the annotation on Rsp, that turns the raw response text into
 * the callback's declared result type with fastjson.
 */
package com.cyrario.yunshuiku.client;

import com.alibaba.fastjson.JSON;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * 用fastjson把接口返回的json按回调声明的完整泛型类型解析(如 Rsp<MyVersion>, Rsp<List<Unit>>)
 */
public class JsonResponseParser implements ResponseParser<String> {
    @Override
    public void beforeRequest(UriRequest request) {
    }

    @Override
    public void afterRequest(UriRequest request) {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) {
        // Uses resultType rather than resultClass, so generic arguments survive. For example, with
        // Rsp<List<X>>, data becomes a List of X instead of untyped JSON.
        return JSON.parseObject(result, resultType);
    }
}
