/*
 * Draws the 27 entries of LETTERS as a vertical strip and turns a finger drag over it into letter
 * callbacks. Owners call addExist or clearExist to mark which letters their list holds, and onDraw
 * paints those in one colour resource and the rest in another. dispatchTouchEvent maps the touch
 * height to an index and keeps it in choose, so the listener and the optional popup TextView only
 * update when the index changes. It also redraws so the chosen letter is bold. Lifting or
 * cancelling the touch clears choose, the background and the popup.
 */
package com.sk.weichat.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sk.weichat.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 右侧字母索引栏：A-Z 和 #，列表中有的字母颜色深，没有的颜色浅
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Letters the list really holds. Lookup uses String equality, so entries must match LETTERS
     * exactly, for example "A" and not "a".
     */
    private Set<String> existLetters = new HashSet<>();
    /**
     * Index into LETTERS under the finger, or -1 while nothing is touched.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 触摸时显示当前字母的 TextView
     */
    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void addExist(String letter) {
        existLetters.add(letter);
        invalidate();
    }

    public void clearExist() {
        existLetters.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal slice of the height. With a height of 540 px that is 20 px, so
        // the text size below is the smaller of 14 px and 12 sp.
        float singleHeight = (float) height / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTextSize(Math.min(singleHeight * 0.7f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            boolean exist = existLetters.contains(LETTERS[i]);
            paint.setColor(getResources().getColor(exist ? R.color.ui_sidebar_exist : R.color.ui_sidebar_missing));
            paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline is the slice centre plus half the text size, which puts the glyph
            // roughly in the middle of its slice.
            float yPos = singleHeight * i + singleHeight / 2f + paint.getTextSize() / 2f;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        // Maps the touch to a slot. With a height of 540, y = 250 gives 250 / 540 * 27 = 12.5,
        // truncated to 12, which is "M". A y equal to the height gives 27, which the range check
        // below drops.
        int c = (int) (y / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(0x00000000);
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        setBackgroundColor(getResources().getColor(R.color.ui_sidebar_touch_bg));
        // Only a move into a different slot fires the listener, so dragging within one letter
        // calls it once.
        if (c != choose && c >= 0 && c < LETTERS.length) {
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[c]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            choose = c;
            invalidate();
        }
        // Returning true for every event keeps the whole gesture, including the final UP, coming
        // to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
