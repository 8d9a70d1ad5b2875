/*
 * Robolectric tests for MyFocusOrFansActivity in FANS and FOCUS modes against a stub server,
 * signed in as SELF_ID, whose follows the asserts check as 10001. open launches the screen with a
 * TAG and waits for a row count. row scrolls to a position and waits until its view holder is
 * bound, and text and waitText read that row's TextViews. The tests cover following back into a
 * mutual friend, unfollowing only after a confirm, load errors and retries, reused rows, taps that
 * overlap, and paging. Server state is changed between steps by loading a modified seed, and
 * requests are counted by path.
 */
package com.sk.weichat.ui.mine;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.message.NewFriendMessage;
import com.sk.weichat.broadcast.CardcastUiUpdateUtil;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.server.StubServer;
import com.sk.weichat.sortlist.BaseSortModel;
import com.sk.weichat.xmpp.ChatConnection;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusOrFansTest {
    private StubServer server;
    private MyFocusOrFansActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, TestSupport.SELF_ID);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * TAG selects the list (FANS or FOCUS); waitRows blocks until that many rows are shown.
     */
    private void open(String tag, int rows) throws Exception {
        Intent intent = new Intent(TestSupport.context(), MyFocusOrFansActivity.class).putExtra("TAG", tag);
        activity = Robolectric.buildActivity(MyFocusOrFansActivity.class, intent).setup().get();
        TestSupport.waitRows(activity, rows);
    }

    private RecyclerView recycler() {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    // 第 i 行的某个控件
    private View row(final int i, int id) throws Exception {
        // Rows off screen have no holder, so the position is scrolled to first and the holder is
        // awaited.
        recycler().scrollToPosition(i);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return recycler().findViewHolderForAdapterPosition(i) != null;
            }
        }, 10000);
        return recycler().findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    private String text(int i, int id) throws Exception {
        return ((TextView) row(i, id)).getText().toString();
    }

    /**
     * Each check goes back through row(), so it follows the row even if its holder is rebound.
     */
    private void waitText(final int i, final String expected) throws Exception {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() throws Exception {
                return expected.equals(text(i, R.id.tvFocus));
            }
        }, 10000);
    }

    private void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Counts how many times the server saw a given request path.
     */
    private int count(String path) {
        return Collections.frequency(server.requests(), path);
    }

    @Test
    public void followBackMakesMutualFriendListedInPicker() throws Exception {
        // The first fans page holds 10 rows; row 2 is Bob, still offered "回关".
        open("FANS", 10);
        assertEquals("我的粉丝", ((TextView) activity.findViewById(R.id.tv_title_center)).getText().toString());
        assertEquals("Bob", text(2, R.id.tvNickName));
        assertEquals("回关", text(2, R.id.tvFocus));
        // The sent-message count is taken before the tap so the new friend message can be found at
        // that index.
        int sent = ChatConnection.getInstance().getSent().size();

        row(2, R.id.tvFocus).performClick();
        waitText(2, "互相关注");
        assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());
        // Following back must leave a follow in both directions on the server.
        assertTrue(server.follows("10001", "10004") && server.follows("10004", "10001"));
        // The local friend row is written after the reply, so the test waits for it.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return FriendDao.getInstance().getAllFriends("10001").size() == 1;
            }
        }, 10000);
        Friend friend = FriendDao.getInstance().getAllFriends("10001").get(0);
        assertEquals("10004", friend.getUserId());
        assertEquals("Bob", friend.getNickName());
        List<NewFriendMessage> messages = ChatConnection.getInstance().getSent();
        assertEquals(sent + 1, messages.size());
        NewFriendMessage m = messages.get(sent);
        // One new-friend message of type 501, from 10001 to 10004.
        assertEquals("10001|10004|501", m.getOwnerId() + "|" + m.getUserId() + "|" + m.getType());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent must be the card UI update.
        assertEquals(CardcastUiUpdateUtil.ACTION_UPDATE_UI, broadcasts.get(broadcasts.size() - 1).getAction());

        // 粉丝列表里头像的对方是 userId
        row(2, R.id.ivAvatar).performClick();
        Intent personal = shadowOf(activity).getNextStartedActivity();
        // In the fans list the avatar opens the fan's userId with comeFrom FindPoolFragment.
        assertEquals(PersonalInfoActivity.class.getName(), personal.getComponent().getClassName());
        assertEquals("10004|Bob|FindPoolFragment", personal.getStringExtra("userId") + "|"
                + personal.getStringExtra("nickName") + "|" + personal.getStringExtra("comeFrom"));

        // 选好友界面列出了他
        final SingleSelectFriendActivity picker = Robolectric.buildActivity(SingleSelectFriendActivity.class,
                new Intent().putExtra("comeFrom", "MINE")).setup().get();
        // The ListView wraps its adapter because of its header, so the count is read from the
        // wrapped adapter.
        final ListView lv = ((PullToRefreshListView) picker.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Each check moves the main clock on 50 ms, so delayed main-thread tasks get to
                // run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 1;
            }
        }, 10000);
        ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        assertEquals("10004", ((BaseSortModel<Friend>) a.getItem(0)).getBean().getUserId());
    }

    @Test
    public void focusUnfollowOnlyAfterConfirm() throws Exception {
        open("FOCUS", 4);
        // In FOCUS mode row 2 is 刘洋, already followed.
        assertEquals("刘洋", text(2, R.id.tvNickName));
        assertEquals("已关注", text(2, R.id.tvFocus));
        row(2, R.id.tvFocus).performClick();
        assertEquals("确定取消关注吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_selection_content)).getText().toString());
        // Cancel closes the dialog with no request; only the second tap's confirm sends one
        // focus/cancel.
        dialogButton(R.id.btn_selection_cancel);
        row(2, R.id.tvFocus).performClick();
        dialogButton(R.id.btn_selection_confirm);
        waitText(2, "关注");
        assertFalse(server.follows("10001", "10013"));
        assertEquals(1, count("friends/focus/cancel"));

        // 0 直接关注
        row(2, R.id.tvFocus).performClick();
        // Tapping a row that shows "关注" follows at once, with no dialog.
        waitText(2, "已关注");
        assertTrue(server.follows("10001", "10013"));

        // 关注列表里头像的对方是 toUserId
        row(2, R.id.ivAvatar).performClick();
        // In the focus list the avatar opens toUserId, here 10013.
        assertEquals("10013", shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));

        // 都不关注了，下拉刷新：旧的行不再留着
        JSONObject seed = StubServer.readSeed(TestSupport.SEED);
        // An empty follows array makes the refresh return no rows.
        seed.put("follows", new String[0][]);
        server.load(seed);
        // Pulling down by 200 refreshes. The empty view must show, and no old child row may stay
        // in the list.
        TestSupport.pull(activity.findViewById(R.id.smart_refresh), 200);
        TestSupport.waitVisible(activity, R.id.nested_scroll);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, recycler().getChildCount());
    }

    @Test
    public void failedLoadsShowTheErrorAndAreAskedAgain() throws Exception {
        // The server is stopped before launch, so the first load fails.
        server.stop();
        activity = Robolectric.buildActivity(MyFocusOrFansActivity.class,
                new Intent(TestSupport.context(), MyFocusOrFansActivity.class).putExtra("TAG", "FANS")).setup().get();
        // The error layout shows and the loading layout hides; tapping text_error later asks
        // again.
        TestSupport.waitVisible(activity, R.id.linear_loading_error);
        assertEquals(View.GONE, activity.findViewById(R.id.linear_is_loading).getVisibility());
        server = TestSupport.restart(server);
        activity.findViewById(R.id.text_error).performClick();
        TestSupport.waitRows(activity, 10);
        assertEquals(View.GONE, activity.findViewById(R.id.linear_loading_error).getVisibility());

        // 上拉加载失败：提示网络异常；恢复后再上拉，要的还是第 2 页
        row(9, R.id.tvFocus);
        // row(9) scrolls to the bottom first, so the upward pull loads more.
        server.stop();
        TestSupport.pull(activity.findViewById(R.id.smart_refresh), -200);
        TestSupport.waitToast("网络异常，请检查网络");
        server = TestSupport.restart(server);
        // After the failed load more, pulling up again must still ask for page 2, whose row 10 is
        // Frank.
        TestSupport.pull(activity.findViewById(R.id.smart_refresh), -200);
        TestSupport.waitRows(activity, 11);
        assertEquals("Frank", text(10, R.id.tvNickName));
    }

    @Test
    public void rowAfterAHiddenButtonShowsItsButton() throws Exception {
        // 粉丝里有自己（-1，不显示按钮）；这一行的视图再用到别的行上，按钮要回来
        JSONObject seed = StubServer.readSeed(TestSupport.SEED);
        // A fan pair of self with self is put first, so row 0 hides its follow button.
        seed.getJSONArray("follows").add(0, new String[]{"10001", "10001"});
        server.load(seed);
        open("FANS", 10);
        RecyclerView.ViewHolder self = recycler().findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, self.itemView.findViewById(R.id.tvFocus).getVisibility());
        // Binding that same holder to row 1 must bring the button back with row 1's text.
        recycler().getAdapter().bindViewHolder(self, 1);
        assertEquals(View.VISIBLE, self.itemView.findViewById(R.id.tvFocus).getVisibility());
        assertEquals("互相关注", ((TextView) self.itemView.findViewById(R.id.tvFocus)).getText().toString());
    }

    @Test
    public void twoRowsTappedBeforeRepliesKeepTheirOwnBeans() throws Exception {
        open("FANS", 10);
        // 先点第 0 行（互关，先问），再点第 2 行（回关），第 2 行的回复先到，最后才确认第 0 行
        row(0, R.id.tvFocus).performClick();
        row(2, R.id.tvFocus).performClick();
        waitText(2, "互相关注");
        // Confirming the unfollow on row 0 must change only row 0. Each row keeps its own name and
        // button state.
        dialogButton(R.id.btn_selection_confirm);
        waitText(0, "回关");
        assertFalse(server.follows("10001", "10002"));
        assertEquals("Alice", text(0, R.id.tvNickName));
        assertEquals("Bob", text(2, R.id.tvNickName));
        assertEquals("互相关注", text(2, R.id.tvFocus));
    }

    @Test
    public void pagingEndsOnEmptyPageAndEmptyFirstPageShowsEmptyView() throws Exception {
        open("FANS", 10);
        row(9, R.id.tvFocus);
        TestSupport.pull(activity.findViewById(R.id.smart_refresh), -200);
        TestSupport.waitRows(activity, 11);
        assertEquals("Frank", text(10, R.id.tvNickName));
        // 第 2 页是空的：不再加载，之后上拉不再请求
        TestSupport.pull(activity.findViewById(R.id.smart_refresh), -200);
        // Three fans requests are expected: page 0, page 1 with Frank, and an empty page 2. The
        // wait ends only when no HTTP call is still running.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // 等第 2 页的回复也处理完
                return count("friends/fans/list") == 3 && HttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
            }
        }, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.pull(activity.findViewById(R.id.smart_refresh), -200);
        // After the empty page, another pull up starts no call; the request count stays 3 and the
        // item count 11.
        assertEquals(0, HttpUtils.getOkHttpClient().dispatcher().runningCallsCount());
        assertEquals(3, count("friends/fans/list"));
        assertEquals(11, recycler().getAdapter().getItemCount());
        // 下拉刷新从第 0 页重来，替换而不是追加
        TestSupport.pull(activity.findViewById(R.id.smart_refresh), 200);
        // Refresh starts again from page 0 and replaces the rows: 10 rows after a 4th request.
        TestSupport.waitRows(activity, 10);
        assertEquals(4, count("friends/fans/list"));
        // 刷新后上拉又能加载第 2 页
        row(9, R.id.tvFocus);
        // After the refresh, load more works again and fills row 10.
        TestSupport.pull(activity.findViewById(R.id.smart_refresh), -200);
        TestSupport.waitRows(activity, 11);

        // 没有粉丝的人：空白提示
        TestSupport.signIn(server, "10015");
        // User 10015 has no fans in the seed.
        Intent intent = new Intent(TestSupport.context(), MyFocusOrFansActivity.class).putExtra("TAG", "FANS");
        activity = Robolectric.buildActivity(MyFocusOrFansActivity.class, intent).setup().get();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // The check allows for the view not being found yet.
                return activity.findViewById(R.id.nested_scroll) != null
                        && activity.findViewById(R.id.nested_scroll).getVisibility() == View.VISIBLE;
            }
        }, 10000);
        // No items are listed, and the loading layout is hidden.
        assertEquals(0, recycler().getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_is_loading).getVisibility());
    }
}
