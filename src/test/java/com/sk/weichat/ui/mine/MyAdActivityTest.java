/*
 * Robolectric tests that drive MyAdActivity against a StubServer, which is started fresh for each
 * test and stopped afterwards. Each test signs a user in and builds the activity through open,
 * then waits for grid rows or views and counts "ad/my/list" requests in the server log. The cases
 * covered are paging in tens with load-more and pull-to-refresh, the tap that previews an ad's
 * images, the error view when the server is down, and the empty view whose tap asks again.
 */
package com.sk.weichat.ui.mine;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.server.StubServer;
import com.sk.weichat.ui.tool.MultiImagePreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAdActivityTest {
    /**
     * Replaced in every setUp; a test may stop it early, and tearDown stops it again.
     */
    private StubServer server;
    private MyAdActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signing in comes before the build, and setup() runs the whole create-to-resume cycle, so the
     * first page request is already on its way when this returns.
     */
    private void open(String userId) {
        TestSupport.signIn(server, userId);
        activity = Robolectric.buildActivity(MyAdActivity.class).setup().get();
    }

    private RecyclerView grid() {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    @Test
    public void pagesLoadMoreRefreshAndPreview() throws Exception {
        open(TestSupport.SELF_ID);
        TestSupport.waitRows(activity, 10);
        // A span count of 3 means the grid lays ads out three to a row.
        assertEquals(3, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        // The loading indicator must be hidden again once the first page has arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_is_loading).getVisibility());

        // 满一页后上拉要第 2 页：种子里 12 条，第 2 页剩 2 条，接在后面
        TestSupport.pull(activity.findViewById(R.id.smart_refresh), -200);
        TestSupport.waitRows(activity, 12);
        // One first-page request plus one load-more gives 2.
        assertEquals(2, Collections.frequency(server.requests(), "ad/my/list"));
        // 不满一页后上拉不再请求（最后数请求次数）
        TestSupport.pull(activity.findViewById(R.id.smart_refresh), -200);

        // 点第 11 格：预览这条广告（a11）的全部图片
        grid().scrollToPosition(10);
        // Scrolling only lays out position 10 on a later pass, so this polls for up to 10000 ms;
        // clicking before the holder exists would dereference null.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return grid().findViewHolderForAdapterPosition(10) != null;
            }
        }, 10000);
        grid().findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.ivImage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        List<String> expected = Arrays.asList("img/ad-11-1.jpg", "img/ad-11-2.jpg");
        assertEquals(expected, intent.getStringArrayListExtra("images"));
        // Position 0 means the preview opens on the ad's first image.
        assertEquals(0, intent.getIntExtra("position", -1));
        // Building the preview from the captured intent checks that its extras work end to end:
        // two pages for two images, starting at page 0, with both pages created (ViewPager keeps
        // one page on each side by default).
        ViewPager pager = Robolectric.buildActivity(MultiImagePreviewActivity.class, intent).setup().get()
                .findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, pager.getChildCount());

        // 下拉刷新从第 1 页重来，替换而不是追加；请求只有三次
        TestSupport.pull(activity.findViewById(R.id.smart_refresh), 200);
        TestSupport.waitRows(activity, 10);
        // 1 first page + 1 load-more + 1 refresh = 3, so the upward pull after the two-row page
        // added nothing.
        assertEquals(3, Collections.frequency(server.requests(), "ad/my/list"));
    }

    @Test
    public void failedLoadShowsTheErrorView() throws Exception {
        // Stopping the server before the activity opens makes its very first list request fail.
        server.stop();
        open(TestSupport.SELF_ID);
        TestSupport.waitVisible(activity, R.id.linear_loading_error);
        assertEquals(View.GONE, activity.findViewById(R.id.linear_is_loading).getVisibility());
    }

    @Test
    public void emptyListShowsEmptyViewWhoseTapAsksAgain() throws Exception {
        // The seed gives user 10003 no ads, as the zero item count below confirms.
        open("10003");
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The null check keeps the poll from throwing while the empty view is not yet in
                // the hierarchy.
                return activity.findViewById(R.id.nested_scroll) != null
                        && activity.findViewById(R.id.nested_scroll).getVisibility() == View.VISIBLE;
            }
        }, 10000);
        assertEquals(0, grid().getAdapter().getItemCount());

        // 服务器上这时有了一条广告，点空白提示再要一次
        JSONObject seed = StubServer.readSeed(TestSupport.SEED);
        // Handing the first seeded ad to 10003 and reloading gives that user exactly one ad on the
        // server.
        seed.getJSONArray("ads").getJSONObject(0).put("userId", "10003");
        server.load(seed);
        activity.findViewById(R.id.text_null_context).performClick();
        // The loading indicator has to show synchronously on the tap, before any response comes
        // back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_is_loading).getVisibility());
        TestSupport.waitRows(activity, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.nested_scroll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_is_loading).getVisibility());
        // The count is read after server.load, and a count of 1 means the tap on the empty text
        // sent exactly one list request.
        assertEquals(1, Collections.frequency(server.requests(), "ad/my/list"));
    }
}
