package com.xuan.xuanhttplibrary.okhttp.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;

/**
 * data 是一个数组的回调，没有 data 时给空列表
 */
public abstract class ListCallback<T> extends AbstractCallback<ArrayResult<T>> {
    private final Class<T> mClazz;

    public ListCallback(Class<T> clazz) {
        this.mClazz = clazz;
    }

    @Override
    protected ArrayResult<T> parse(String body) {
        JSONObject json = JSON.parseObject(body);
        ArrayResult<T> result = new ArrayResult<>();
        result.setResultCode(json.getIntValue("resultCode"));
        result.setResultMsg(json.getString("resultMsg"));
        JSONArray data = json.getJSONArray("data");
        result.setData(data == null ? new ArrayList<T>() : data.toJavaList(mClazz));
        return result;
    }
}
