package com.sk.weichat.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 拼接带颜色的文字：getBuilder(...).append(...).setForegroundColor(...)...into(textView)
 */
public class RxTextTool {

    public static Builder getBuilder(String text, Context context) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder mBuilder;
        // 最后一段文字的起点
        private int mStart;

        private Builder(String text) {
            mBuilder = new SpannableStringBuilder(text);
        }

        public Builder append(CharSequence text) {
            mStart = mBuilder.length();
            mBuilder.append(text);
            return this;
        }

        /**
         * 给最后一段文字上色
         */
        public Builder setForegroundColor(int color) {
            mBuilder.setSpan(new ForegroundColorSpan(color), mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public void into(TextView textView) {
            textView.setText(mBuilder);
        }
    }
}
