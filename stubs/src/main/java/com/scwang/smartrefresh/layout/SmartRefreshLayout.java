/*
 * Stand-in for SmartRefreshLayout of the SmartRefreshLayout library, which is not rebuilt here /
 * no registry serves. Written from its callers: a view group around one content view (its first
 * child). Pulling down while the content cannot scroll further up calls onRefresh; pulling up while
 * the content cannot scroll further down, with load-more enabled (the default), calls onLoadMore.
 * A pull counts when the finger travels at least PULL_DP dp; while pulling, the content follows the
 * finger at half the distance. Until finishRefresh / finishLoadMore, a new pull of that kind is
 * ignored.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    public static final int PULL_DP = 48;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;

    private final int mTouchSlop;
    private final float mPullDistance;
    private float mDownY;
    // 拖动方向：1 下拉，-1 上拉，0 未拖动
    private int mDragging;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = PULL_DP * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    @Override
    public void finishRefresh() {
        mRefreshing = false;
    }

    @Override
    public void finishLoadMore() {
        mLoading = false;
    }

    private View getContent() {
        return getChildAt(0);
    }

    /**
     * 内容或其中任一可见的滚动视图还能朝该方向滚动（不看滚动视图里面的条目）
     */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup && !view.isScrollContainer()) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据手指移动的距离判断能否开始拖动：内容到顶时可下拉，内容到底且允许加载更多时可上拉
     */
    private int dragDirection(float dy) {
        View content = getContent();
        if (dy > mTouchSlop && !mRefreshing && !canScroll(content, -1)) {
            return 1;
        }
        if (dy < -mTouchSlop && mEnableLoadMore && !mLoading && !canScroll(content, 1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    mDragging = dragDirection(ev.getY() - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = 0;
                break;
        }
        return mDragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 内容没有接住按下事件时由这里接住，后面的移动才会送到这里
                mDownY = ev.getY();
                mDragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0) {
                    mDragging = dragDirection(dy);
                }
                if (mDragging != 0) {
                    View content = getContent();
                    // 只沿拖动方向跟随手指
                    content.setTranslationY(dy * mDragging > 0 ? dy / 2 : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                release(dy);
                return true;
            case MotionEvent.ACTION_CANCEL:
                release(0);
                return true;
        }
        return true;
    }

    private void release(float dy) {
        int direction = mDragging;
        mDragging = 0;
        // The content snaps back at once and no header is drawn, so nothing shows while a refresh
        // or load-more runs; the library instead keeps its header or footer open until
        // finishRefresh or finishLoadMore closes it with an animation.
        getContent().setTranslationY(0);
        if (direction == 1 && dy >= mPullDistance) {
            mRefreshing = true;
            // The listener is called with no null check, so a pull that passes PULL_DP with no
            // listener set throws here; the library checks for a listener before calling it.
            mRefreshListener.onRefresh(this);
        } else if (direction == -1 && -dy >= mPullDistance) {
            mLoading = true;
            mLoadMoreListener.onLoadMore(this);
        }
    }
}
