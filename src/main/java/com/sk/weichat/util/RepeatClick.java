package com.sk.weichat.util;

/**
 * 防止连续点击
 */
public class RepeatClick {
    private static final long INTERVAL = 500;
    private static long lastClickTime;

    /**
     * 距上一次有效点击不到 500 毫秒时返回 true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
