/*
 * Pages through the image addresses from the intent, one ImageView per page, built on demand.
 * instantiateItem creates each view and loads it with Glide, falling back to the app logo on
 * failure, and destroyItem removes it. The view itself is the page key, which isViewFromObject
 * compares by identity.
 */
package com.sk.weichat.ui.tool;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;

import java.util.List;

/**
 * 多图预览
 * 传入 images（图片地址）和 position（先看第几张），一页一张。
 */
public class MultiImagePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_preview);
        // Read once and captured by the adapter. The extra must be present, because getCount calls
        // size on it.
        final List<String> images = getIntent().getStringArrayListExtra("images");
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(MultiImagePreviewActivity.this);
                Glide.with(MultiImagePreviewActivity.this).load(images.get(position))
                        .error(R.mipmap.pic_app_logo)
                        .into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after setAdapter, so the pager has pages to move to. Without the extra, the first
        // image opens.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
