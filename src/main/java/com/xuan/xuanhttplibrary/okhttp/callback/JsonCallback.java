package com.xuan.xuanhttplibrary.okhttp.callback;

/**
 * 直接交出返回的 JSON 文本
 */
public abstract class JsonCallback extends AbstractCallback<String> {

    @Override
    protected String parse(String body) {
        return body;
    }
}
