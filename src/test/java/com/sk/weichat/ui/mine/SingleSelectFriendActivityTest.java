/*
 * Robolectric tests for SingleSelectFriendActivity. setUp signs in, stores four friends of the
 * signed-in user and one friend of another user through FriendDao, and open builds the activity
 * with comeFrom, content and filePath extras, then waits for the four rows. The list is read
 * through the wrapped adapter and tapped by position past its header. The checks cover sorting by
 * spelling with letter headers, the sidebar letter set and touch, search by remark name, and what
 * a tap does for each comeFrom: SHARE starts a chat, CARD returns a result, and QRCODE shows a
 * group entry.
 */
package com.sk.weichat.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.server.StubServer;
import com.sk.weichat.sortlist.BaseSortModel;
import com.sk.weichat.sortlist.SideBar;
import com.sk.weichat.ui.message.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleSelectFriendActivityTest {
    private StubServer server;
    private Activity activity;
    /**
     * Inner ListView of the pull-to-refresh view; it carries header views, so data rows start
     * after getHeaderViewsCount().
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, TestSupport.SELF_ID);
        friend(TestSupport.SELF_ID, "10003", "张伟", null);
        friend(TestSupport.SELF_ID, "10002", "Alice", "陈老师");
        friend(TestSupport.SELF_ID, "10004", "Bob", null);
        friend(TestSupport.SELF_ID, "10006", "9号", null);
        // Amy belongs to user 10002, so she must not appear in the signed-in user's list of four.
        friend("10002", "10005", "Amy", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void friend(String owner, String id, String nick, String remark) {
        Friend f = new Friend();
        f.setUserId(id);
        f.setNickName(nick);
        f.setRemarkName(remark);
        FriendDao.getInstance().createOrUpdateFriend(owner, f);
    }

    /**
     * Each poll advances the main looper by 50 ms, since the list is filled through work posted to
     * it; the condition is four name rows.
     */
    private void open(String comeFrom) throws Exception {
        Intent intent = new Intent(TestSupport.context(), SingleSelectFriendActivity.class)
                .putExtra("comeFrom", comeFrom).putExtra("content", "http://invite/1").putExtra("filePath", "/q.png");
        activity = Robolectric.buildActivity(SingleSelectFriendActivity.class, intent).setup().get();
        list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return rows(R.id.tv_sort_name).size() == 4;
            }
        }, 10000);
    }

    // 列表里各行某个文字（隐藏的字母标题记为空）
    private List<String> rows(int id) {
        // Unwrapping the HeaderViewListAdapter indexes data rows only, leaving out the header.
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // A fresh view is built for each row (null convertView), so rows that are off screen
            // are read too.
            TextView tv = (TextView) a.getView(i, null, list).findViewById(id);
            out.add(tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "");
        }
        return out;
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.editSearch)).setText(text);
    }

    /**
     * A row of -1 lands on the last header view, which is the search row.
     */
    private void tap(int row) {
        int pos = list.getHeaderViewsCount() + row;
        list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
    }

    @Test
    public void sortedBySpellingSearchAndShareTap() throws Exception {
        open("SHARE");
        // The remark 陈老师 is shown instead of Alice and sorts under C; 9号 does not start with a
        // letter, so it comes last.
        assertEquals(Arrays.asList("Bob", "陈老师", "张伟", "9号"), rows(R.id.tv_sort_name));
        // Every letter group holds one friend, so each row shows its own header.
        assertEquals(Arrays.asList("B", "C", "Z", "#"), rows(R.id.tv_sort_letter));
        // existLetters is private, so it is read by reflection; it holds only B, C and Z, with no
        // entry for the # group.
        Field f = SideBar.class.getDeclaredField("existLetters");
        f.setAccessible(true);
        assertEquals(new HashSet<>(Arrays.asList("B", "C", "Z")), f.get(activity.findViewById(R.id.sidebar)));
        // 触摸侧边栏的 Z：列表停在 Z 下的第一位好友
        View bar = activity.findViewById(R.id.sidebar);
        // The bar is taken as 27 equal slots; 25.5/27 of its height is the middle of slot 25,
        // which the test expects to be Z.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
        Friend top = ((BaseSortModel<Friend>) list.getItemAtPosition(list.getSelectedItemPosition())).getBean();
        assertEquals("张伟", top.getShowName());
        // The group entry stays hidden for SHARE.
        assertEquals(View.GONE, activity.findViewById(R.id.tvGroup).getVisibility());

        // 有备注名时只按备注名找
        search("陈");
        assertEquals(Arrays.asList("陈老师"), rows(R.id.tv_sort_name));
        search("Alice");
        // Alice is the nickname of the friend with a remark, so searching by nickname finds
        // nothing.
        assertEquals(0, rows(R.id.tv_sort_name).size());
        search("");
        assertEquals(4, rows(R.id.tv_sort_name).size());

        // 搜索结果里点的是结果中的那一位
        search("张");
        // Row 0 of the filtered list is 张伟 (10003), not Bob, who is row 0 of the full list.
        tap(0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10003", chat.getStringExtra("userId"));
        assertEquals("张伟", chat.getStringExtra("nickName"));
        // The content extra is passed on as inviteUrl.
        assertEquals("http://invite/1", chat.getStringExtra("inviteUrl"));
        assertEquals("SHARE", chat.getStringExtra("comeFrom"));
        assertEquals("10003", ((Friend) chat.getSerializableExtra("friend")).getUserId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cardReturnsFriendAndQrcodeOpensGroupPicker() throws Exception {
        open("CARD");
        // 点在搜索行上（输入框外）不选任何人
        tap(-1);
        assertFalse(activity.isFinishing());
        // Row 1 of the sorted list is 陈老师, yet the result carries the nickname Alice, not the
        // remark.
        tap(1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("10002", result.getStringExtra("userId"));
        assertEquals("Alice", result.getStringExtra("nickName"));
        assertTrue(activity.isFinishing());

        // Opening again replaces both activity and list for the rest of this test.
        open("QRCODE");
        View group = activity.findViewById(R.id.tvGroup);
        assertEquals(View.VISIBLE, group.getVisibility());
        group.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleSelectGroupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("QRCODE", next.getStringExtra("comeFrom"));
        // The filePath extra given to open is passed on to the group picker.
        assertEquals("/q.png", next.getStringExtra("filePath"));
        assertTrue(activity.isFinishing());
    }
}
