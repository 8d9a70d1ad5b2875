/*
 * Robolectric test that checks where a tap on a name built by UserClickableSpan leads, against a
 * stub server where the test is signed in as SELF_ID. tapName puts the span into a TextView in a
 * plain Activity and sends a touch down and up on it. It then waits for exactly one new server
 * request and polls briefly for an activity start. The cases are the user's own page, a followed
 * user, a stranger, and nothing at all once the token is rejected. The test also checks that a
 * reply span covers only the appended name.
 */
package com.sk.weichat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sk.weichat.TestSupport;
import com.sk.weichat.bean.User;
import com.sk.weichat.server.StubServer;
import com.sk.weichat.ui.account.SignIn;
import com.sk.weichat.ui.find.StrangerInfoActivity;
import com.sk.weichat.ui.mine.MineMessageActivity;
import com.sk.weichat.ui.mine.PersonalInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserClickableSpanTest {
    /**
     * A new stub server is started for each test and stopped in tearDown.
     */
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, TestSupport.SELF_ID);
        // The span is given this activity, so any page it starts is recorded on this activity's
        // shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // 调用方把名字放进 TextView，手指点一下名字，等服务器回复后打开的界面
    private Intent tapName(String nickName, String userId) throws Exception {
        // The count is taken before the tap, so the wait below counts only the one request this
        // tap triggers.
        final int asked = server.requests().size();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        UserClickableSpan.setClickableSpan(activity, builder, nickName, userId);
        TextView tv = new TextView(activity);
        tv.setText(builder);
        // LinkMovementMethod passes touch events to the ClickableSpan; without it the tap starts
        // nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        activity.setContentView(tv);
        // Idling lets layout run before the touch. The point (2,2) falls on the first character,
        // which is the name's start because the builder began empty.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // A down followed by an up 50 ms later at the same point is read as a click on the span.
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        // Waits up to 10 s until the request count is exactly one higher than before the tap.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return server.requests().size() == asked + 1;
            }
        }, 10000);
        // 回复到了就打开；2 秒内没有打开算什么也没打开
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end
                && shadowOf(activity).peekNextStartedActivity() == null; Thread.sleep(10)) {
            // Each pass runs the main looper, so a reply callback posted there can start the next
            // page.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getNextStartedActivity removes the intent it returns, so the next tapName sees only its
        // own start; it is null when nothing started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensOwnFollowedOrStrangerPage() throws Exception {
        Intent own = tapName("林小雨", TestSupport.SELF_ID);
        assertEquals(MineMessageActivity.class.getName(), own.getComponent().getClassName());

        // In the seed, "10013" is expected to count as followed, so isAttention comes back as "1"
        // and comeFrom as FindPoolFragment.
        Intent followed = tapName("刘洋", "10013");
        assertEquals(PersonalInfoActivity.class.getName(), followed.getComponent().getClassName());
        assertEquals("10013|1|刘洋|FindPoolFragment", followed.getStringExtra("userId") + "|"
                + followed.getStringExtra("isAttention") + "|" + followed.getStringExtra("nickName") + "|"
                + followed.getStringExtra("comeFrom"));

        Intent stranger = tapName("周杰", "10015");
        assertEquals(StrangerInfoActivity.class.getName(), stranger.getComponent().getClassName());
        assertEquals("10015|0|周杰", stranger.getStringExtra("userId") + "|"
                + stranger.getStringExtra("isAttention") + "|" + stranger.getStringExtra("nickName"));

        // 名字前已有的文字不归这个人
        SpannableStringBuilder line = new SpannableStringBuilder("张伟 回复 ");
        // "张伟 回复 " is 6 characters long, so the name appended after it must start its span at
        // index 6 and nothing in 0..6 may carry one.
        UserClickableSpan.setReplayClickableSpan(activity, line, "回复", "刘洋", "10013");
        assertEquals(0, line.getSpans(0, 6, UserClickableSpan.class).length);
        assertEquals(6, line.getSpanStart(line.getSpans(6, 8, UserClickableSpan.class)[0]));

        // 令牌失效：服务器拒绝，什么也不打开
        SignIn.signIn(activity, new User(), "token-unknown");
        assertNull(tapName("周杰", "10015"));
    }
}
