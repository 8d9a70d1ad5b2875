package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

/**
 * data 是一个对象的回调。String.class 时 data 为它的 JSON 文本。
 */
public abstract class BaseCallback<T> extends AbstractCallback<ObjectResult<T>> {
    private final Class<T> mClazz;

    public BaseCallback(Class<T> clazz) {
        this.mClazz = clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ObjectResult<T> parse(String body) {
        JSONObject json = JSON.parseObject(body);
        ObjectResult<T> result = new ObjectResult<>();
        result.setResultCode(json.getIntValue("resultCode"));
        result.setResultMsg(json.getString("resultMsg"));
        if (mClazz == String.class) {
            result.setData((T) json.getString("data"));
        } else {
            result.setData(json.getObject("data", mClazz));
        }
        return result;
    }
}
