/*
 * Robolectric tests for ChargeRecordActivity against a StubServer, using CnyWalletActivityTest.row
 * to read a row's type, amount and status. One test pages through ten records at a time, retries a
 * failed load-more, stops asking after a short page, and refreshes back to page one, counting
 * charge-record requests along the way. The other shows the empty view for a user with no records.
 */
package com.sk.weichat.ui.wallet;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.sk.weichat.ui.newpay.CnyWalletActivityTest.row;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChargeRecordActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesInTensLoadsMoreAfterAFullPageAndRefreshes() throws Exception {
        TestSupport.signIn(server, TestSupport.SELF_ID);
        ChargeRecordActivity a = Robolectric.buildActivity(ChargeRecordActivity.class).setup().get();
        // The first page holds exactly 10 of the user's 12 records.
        RecyclerView rv = TestSupport.waitRows(a, 10);
        assertEquals("充值 10元 已完成", row(rv, 0));
        assertEquals("充值 60元 失败", row(rv, 4));
        assertEquals("充值 30元 审核中", row(rv, 8));
        View refresh = a.findViewById(R.id.smart_refresh);
        // 上拉失败后再上拉，要的还是第 2 页
        server.stop();
        TestSupport.pull(refresh, -200);
        TestSupport.waitToast("网络异常，请检查网络");
        // The restarted server keeps the seed and starts a new request log, which the counts below
        // rely on.
        server = TestSupport.restart(server);
        TestSupport.pull(refresh, -200);
        rv = TestSupport.waitRows(a, 12);
        assertEquals("充值 100元 已完成", row(rv, 11));
        TestSupport.pull(refresh, -200);
        TestSupport.waitRows(a, 12);
        // One request, the retried load-more; the pull after the two-row page sent nothing.
        assertEquals(1, requests());
        TestSupport.pull(refresh, 200);
        TestSupport.waitRows(a, 10);
        // The refresh is the second request, and it brings back 10 rows instead of appending them.
        assertEquals(2, requests());
    }

    @Test
    public void noRecordsShowsTheEmptyView() throws Exception {
        TestSupport.signIn(server, "10002");
        final ChargeRecordActivity a = Robolectric.buildActivity(ChargeRecordActivity.class).setup().get();
        TestSupport.waitVisible(a, R.id.nested_scroll);
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_null_context).getVisibility());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    /**
     * Counts only charge-record requests in the server's log.
     */
    private int requests() {
        return Collections.frequency(server.requests(), "wallet/charge/records");
    }
}
