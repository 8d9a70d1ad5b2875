package com.xuan.xuanhttplibrary.okhttp;

import com.xuan.xuanhttplibrary.okhttp.callback.AbstractCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络请求入口：HttpUtils.get() / post() 得到构建器，url、params 之后 build().execute(callback)。
 * GET 把参数拼进地址，POST 以表单提交。所有请求共用一个 OkHttpClient。
 */
public class HttpUtils {
    private static final OkHttpClient sOkHttpClient = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    public static Builder get() {
        return new Builder(false);
    }

    public static Builder post() {
        return new Builder(true);
    }

    public static class Builder {
        private final boolean post;
        private final Map<String, String> params = new LinkedHashMap<>();
        private String url;

        private Builder(boolean post) {
            this.post = post;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        /**
         * 支付密码随请求一起发送，参数名 secret
         */
        public Builder addSecret(String secret) {
            params.put("secret", secret);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(post, url, params);
        }
    }

    public static class RequestCall {
        private final boolean post;
        private final String url;
        private final Map<String, String> params;

        private RequestCall(boolean post, String url, Map<String, String> params) {
            this.post = post;
            this.url = url;
            this.params = params;
        }

        public void execute(AbstractCallback<?> callback) {
            Request request;
            try {
                request = post ? buildPost() : buildGet();
            } catch (IllegalArgumentException e) {
                // 地址无效时同样走失败回调
                callback.onFailure(null, new IOException(e));
                return;
            }
            sOkHttpClient.newCall(request).enqueue(callback);
        }

        private Request buildGet() {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            return new Request.Builder().url(urlBuilder.build()).get().build();
        }

        private Request buildPost() {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
            return new Request.Builder().url(url).post(body.build()).build();
        }
    }
}
