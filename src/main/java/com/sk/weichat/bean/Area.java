/*
 * Region model holding only an id. getDefaultCity builds one from the city id saved in preferences
 * and returns null when none is saved, so callers must check the result.
 */
package com.sk.weichat.bean;

import com.sk.weichat.MyApplication;
import com.sk.weichat.util.PreferenceUtils;

/**
 * 地区
 */
public class Area {
    /**
     * 定位得到的城市 id 存在偏好设置里的键
     */
    public static final String KEY_DEFAULT_CITY_ID = "default_city_id";

    private int id;

    /**
     * 当前所在城市，还不知道时为 null
     */
    public static Area getDefaultCity() {
        // The default of 0 is read as "not saved", so both a missing key and a stored 0 lead to
        // null.
        int id = PreferenceUtils.getInt(MyApplication.getContext(), KEY_DEFAULT_CITY_ID, 0);
        if (id == 0) {
            return null;
        }
        Area area = new Area();
        area.setId(id);
        return area;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
