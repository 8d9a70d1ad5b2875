/*
 * Robolectric tests for MineMessageActivity, the profile page, backed by a StubServer that is
 * started and stopped around each test. The page fills its header from two separate server
 * requests, counts and profile, so the tests wait for each text on its own. Taps are checked
 * through the next started activity: fans and follow lists with a time-based click guard, the edit
 * screen, and a likes dialog. Resuming the page refetches the counts, and a stored user without
 * valid data shows no views and sends no request.
 */
package com.sk.weichat.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.bean.User;
import com.sk.weichat.server.StubServer;
import com.sk.weichat.ui.account.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StubServer server;
    private MineMessageActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the current text of a TextView on the profile page.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to 10000 ms until the view shows exactly the given value; the arguments are
     * final so the anonymous Condition can use them.
     */
    private void waitText(final int id, final String value) throws Exception {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return value.equals(text(id));
            }
        }, 10000);
    }

    /**
     * Returns null when the click started no activity, which is how a guarded tap is detected.
     */
    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsServerCountsAndOpensEachList() throws Exception {
        TestSupport.signIn(server, "10002");
        ActivityController<MineMessageActivity> controller = Robolectric.buildActivity(MineMessageActivity.class).setup();
        activity = controller.get();
        // 个数和资料是两个请求，各自等它到
        waitText(R.id.tvFans, "2");
        waitText(R.id.tvUid, "Coffee first");
        assertEquals("Alice", text(R.id.phone_main_mine));
        assertEquals("12", text(R.id.tvAds));
        assertEquals("1", text(R.id.tvFocus));

        // Real time has to pass because the click guard is time-based. 510 ms is just past the
        // window the test implies, and the null on the quick love_ll tap shows that a second tap
        // on a different row is also dropped.
        Thread.sleep(510);
        Intent fans = tap(R.id.fans_ll);
        assertEquals(MyFocusOrFansActivity.class.getName(), fans.getComponent().getClassName());
        // Fans and follows open the same activity class; only the TAG extra, FANS or FOCUS, tells
        // them apart.
        assertEquals("FANS", fans.getStringExtra("TAG"));
        // 马上再点一次：不再打开
        assertNull(tap(R.id.love_ll));
        Thread.sleep(510);
        assertEquals("FOCUS", tap(R.id.love_ll).getStringExtra("TAG"));
        // head_area and tvUid open the edit screen right after the love_ll tap with no pause, so
        // the click guard does not cover them.
        assertEquals(BasicInfoEditActivity.class.getName(), tap(R.id.head_area).getComponent().getClassName());
        assertEquals(BasicInfoEditActivity.class.getName(), tap(R.id.tvUid).getComponent().getClassName());

        activity.findViewById(R.id.advertisement_ll).performClick();
        Dialog love = ShadowDialog.getLatestDialog();
        assertTrue(love.isShowing());
        assertEquals("Alice", ((TextView) love.findViewById(R.id.tv_love_name)).getText().toString());
        // The dialog's total repeats the 12 shown in tvAds.
        assertEquals("共获得 12 个赞", ((TextView) love.findViewById(R.id.tv_love_sum)).getText().toString());

        // 回到这一页时重新取数：这时多了一个粉丝
        JSONObject seed = StubServer.readSeed(TestSupport.SEED);
        // A follow pair whose second id is 10002 raises that user's fans from 2 to 3 once the seed
        // is reloaded.
        seed.getJSONArray("follows").add(new String[]{"10015", "10002"});
        server.load(seed);
        // Pausing and resuming must trigger a new count request; waitText then sees 3.
        controller.pause().resume();
        waitText(R.id.tvFans, "3");
    }

    @Test
    public void notValidStoredUserShowsNothing() throws Exception {
        JSONObject me = server.user("10002");
        // Signing in with an empty User but a real token stores a user without profile fields.
        SignIn.signIn(TestSupport.context(), new User(), me.getString("accessToken"));
        activity = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        // The sleep and the looper idle give any stray work time to run; a null tvFans means the
        // layout was never set, and an empty log means nothing was requested.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.tvFans));
        assertTrue(server.requests().isEmpty());
    }
}
