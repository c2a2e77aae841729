package com.ralvozo.jlzj.http;

import com.google.gson.Gson;

import org.xutils.common.util.LogUtil;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * 返回内容解析器：实体类以 @HttpResponse(parser = JsonResponseParser.class) 指定，
 * 用 Gson 把返回的 JSON 文本转成回调声明的类型。
 */
public class JsonResponseParser implements ResponseParser<String> {

    private static final Gson GSON = new Gson();

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
    }

    /**
     * resultType 是回调的完整类型：List&lt;X&gt; 时为 ParameterizedType，resultClass 为 List.class；
     * Gson 按 resultType 解析即可得到元素为 X 的列表。
     */
    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        LogUtil.d("response: " + result);
        return GSON.fromJson(result, resultType);
    }
}
