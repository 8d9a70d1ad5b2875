/*
 * Builds avatar addresses from the configured avatar base and loads them into image views through
 * Glide with a default placeholder. Every call reads the config through CoreManager.requireConfig,
 * so a changed server address takes effect on the next request.
 */
package com.sk.weichat.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.ui.base.CoreManager;

/**
 * 头像地址和头像显示
 */
public class AvatarHelper {
    private static AvatarHelper instance;

    public static AvatarHelper getInstance() {
        if (instance == null) {
            instance = new AvatarHelper();
        }
        return instance;
    }

    /**
     * 头像地址：AVATAR_URL + t/（小图）或 o/（原图）+ userId + .jpg
     */
    public static String getAvatarUrl(String userId, boolean isThumb) {
        return CoreManager.requireConfig(MyApplication.getContext()).AVATAR_URL
                + (isThumb ? "t/" : "o/") + userId + ".jpg";
    }

    public void displayAvatar(String userId, ImageView imageView, boolean isThumb) {
        // Using the application context ties the load to the app's lifetime rather than a
        // screen's, so leaving a screen does not cancel it; the same drawable stands in while
        // loading and on error.
        Glide.with(MyApplication.getContext())
                .load(getAvatarUrl(userId, isThumb))
                .placeholder(R.drawable.avatar_normal)
                .error(R.drawable.avatar_normal)
                .dontAnimate()
                .into(imageView);
    }
}
