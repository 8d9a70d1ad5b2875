package com.xuan.xuanhttplibrary.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 回调的公共部分：在网络线程解析返回内容，再把结果或错误交给主线程。
 *
 * @param <R> 解析后交给 onResponse 的类型
 */
public abstract class AbstractCallback<R> implements Callback {
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public abstract void onResponse(R result);

    public abstract void onError(Call call, Exception e);

    /**
     * 把返回的 JSON 文本解析成 onResponse 需要的对象，在网络线程执行
     */
    protected abstract R parse(String body) throws Exception;

    @Override
    public void onFailure(final Call call, final IOException e) {
        postError(call, e);
    }

    @Override
    public void onResponse(final Call call, Response response) {
        final R result;
        try {
            result = parse(response.body().string());
        } catch (Exception e) {
            postError(call, e);
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                onResponse(result);
            }
        });
    }

    private void postError(final Call call, final Exception e) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                onError(call, e);
            }
        });
    }
}
