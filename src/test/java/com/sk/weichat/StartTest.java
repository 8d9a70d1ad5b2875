package com.sk.weichat;

import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.server.StubServer;
import com.sk.weichat.ui.mine.MineMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The start: the app against the stub server with the seed, the seed user signed in, the launcher
 * screen (the profile) showing that user's name, signature and the counts the server computed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, TestSupport.SELF_ID);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void profileShowsTheSeedUserAndCounts() throws Exception {
        // 期望值直接从种子文件算出
        JSONObject seed = StubServer.readSeed(TestSupport.SEED);
        JSONObject me = null;
        for (Object o : seed.getJSONArray("users")) {
            if (TestSupport.SELF_ID.equals(((JSONObject) o).getString("userId"))) {
                me = (JSONObject) o;
            }
        }
        int fans = 0, focus = 0, praise = 0;
        for (Object o : seed.getJSONArray("follows")) {
            JSONArray pair = (JSONArray) o;
            fans += TestSupport.SELF_ID.equals(pair.getString(1)) ? 1 : 0;
            focus += TestSupport.SELF_ID.equals(pair.getString(0)) ? 1 : 0;
        }
        for (Object o : seed.getJSONArray("ads")) {
            JSONObject ad = (JSONObject) o;
            if (TestSupport.SELF_ID.equals(ad.getString("userId"))) {
                praise += ad.getJSONObject("count").getIntValue("praise");
            }
        }
        final String expectedFans = String.valueOf(fans);
        final String expectedSignature = me.getString("signature");

        MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        final TextView tvFans = (TextView) activity.findViewById(R.id.tvFans);
        final TextView tvUid = (TextView) activity.findViewById(R.id.tvUid);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return expectedFans.equals(tvFans.getText().toString())
                        && expectedSignature.equals(tvUid.getText().toString());
            }
        }, 10000);

        assertEquals(me.getString("nickName"), text(activity, R.id.phone_main_mine));
        assertEquals(expectedSignature, text(activity, R.id.tvUid));
        assertEquals(String.valueOf(praise), text(activity, R.id.tvAds));
        assertEquals(expectedFans, text(activity, R.id.tvFans));
        assertEquals(String.valueOf(focus), text(activity, R.id.tvFocus));
    }

    private static String text(MineMessageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
