/*
 * Robolectric tests for the wallet flow. setUp signs in, opens CnyWalletActivity and waits for the
 * seeded balance of 520.5, so every test starts there. The helpers click, idle the main looper,
 * and build each next activity from the intent it was started with; the StubServer is then checked
 * for balances and records. The cases are withdrawal (form checks, fee preview, payment password,
 * a missing fee rate), the paged records fragment, and recharge, which completes only when the
 * static PaymentService flag says the payment went through. tearDown resets that flag so it cannot
 * carry into the next test.
 */
package com.sk.weichat.ui.newpay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.pay.PaymentService;
import com.sk.weichat.server.StubServer;
import com.sk.weichat.ui.mine.redpacket.PayPasswordVerifyDialog;
import com.sk.weichat.ui.wallet.AssetsRecordFragment;
import com.sk.weichat.ui.wallet.ChargeRecordActivity;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.sk.weichat.TestSupport.SELF_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CnyWalletActivityTest {
    private StubServer server;
    /**
     * The controller is kept so a test can pause and resume the wallet and make it fetch the
     * balance again.
     */
    private ActivityController<CnyWalletActivity> walletController;
    private CnyWalletActivity wallet;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, SELF_ID);
        walletController = Robolectric.buildActivity(CnyWalletActivity.class).setup();
        wallet = walletController.get();
        waitText(wallet, R.id.money_size, "520.5");
    }

    @After
    public void tearDown() {
        // The paid flag is static, so one test's success would otherwise leak into the next.
        PaymentService.setPaid(false);
        server.stop();
    }

    @Test
    public void withdrawLowersTheBalanceAndTheRecordsListShowsIt() throws Exception {
        CnyWithdrawActivity w = open(wallet, R.id.tv_Withdraw, CnyWithdrawActivity.class);
        click(w, R.id.choose_pay);
        Dialog choose = ShadowDialog.getLatestDialog();
        ((RadioButton) choose.findViewById(R.id.rb_pay_alipay)).setChecked(true);
        choose.findViewById(R.id.btn_pay_sure).performClick();
        // Choosing Alipay in the dialog changes the label on choose_pay.
        assertEquals("支付宝", text(w, R.id.choose_pay));
        type(w, R.id.edit_money, "20.5");
        type(w, R.id.etAddress, "ali-001");
        // No confirm button follows: the test expects entering the six-digit password into the
        // dialog to submit the withdrawal.
        click(w, R.id.tv_Withdraw);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password)).setText("123456");
        TestSupport.waitToast("提现成功");
        assertTrue(w.isFinishing());
        // 520.5 - 20.5 = 500.0; the fee is not taken from the balance.
        assertEquals("500.0", server.balance(SELF_ID).toPlainString());
        JSONObject r = server.records(SELF_ID, "withdraw").get(0);
        // Type 2 goes with Alipay here, and fee 0.01 is the 1% rate shown on the form.
        assertEquals("20.5 2 0.01 ali-001", r.getString("totalAmount") + " " + r.getString("type") + " "
                + r.getString("fee") + " " + r.getString("address"));
        walletController.pause().resume();
        waitText(wallet, R.id.money_size, "500.0");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AssetsRecordFragment().newInstance(0)).commitNow();
        // Three rows: the new 20.5 withdrawal first, then the two seeded ones.
        RecyclerView rv = TestSupport.waitRows(host, 3);
        assertEquals("提现 -20.5元 审核中", row(rv, 0));
        assertEquals("提现 -25.5元 审核中", row(rv, 1));
        assertEquals("提现 -80元 已完成", row(rv, 2));
    }

    @Test
    public void withdrawChecksTheFormPreviewsAndShowsTheRefusal() throws Exception {
        CnyWithdrawActivity w = open(wallet, R.id.tv_Withdraw, CnyWithdrawActivity.class);
        assertEquals("提现手续费率：1%", text(w, R.id.tvFee));
        click(w, R.id.tv_Withdraw);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(w, R.id.edit_money, "50");
        // 50 - 50 × 1% = 49.5 arrives.
        assertEquals("￥49.5", text(w, R.id.tv_Arrive));
        type(w, R.id.edit_money, "");
        // An empty amount shows "￥ 0", with a space, in a different format from a computed value.
        assertEquals("￥ 0", text(w, R.id.tv_Arrive));
        click(w, R.id.all_money);
        // all_money fills in the whole balance, 520.5.
        assertEquals("520.5", text(w, R.id.edit_money));
        click(w, R.id.tv_Withdraw);
        assertEquals("请输入提现账号", ShadowToast.getTextOfLatestToast());
        type(w, R.id.etAddress, "wx-001");
        // The wrong password is entered into the dialog that this click opens.
        click(w, R.id.tv_Withdraw);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password)).setText("654321");
        TestSupport.waitToast("支付密码错误");
        assertFalse(w.isFinishing());
        assertEquals("520.5", server.balance(SELF_ID).toPlainString());
        // Balance unchanged, and still only the two seeded withdrawal records.
        assertEquals(2, server.records(SELF_ID, "withdraw").size());
    }

    @Test
    public void withdrawWithoutTheFeeRateNeitherCrashesNorAsksThePassword() throws Exception {
        // Stopping the server now makes the withdraw screen's fee-rate request fail; the wallet
        // has already loaded, and click is used because open would wait for the fee text.
        server.stop();
        click(wallet, R.id.tv_Withdraw);
        CnyWithdrawActivity w = Robolectric.buildActivity(CnyWithdrawActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        TestSupport.waitToast("网络异常，请检查网络");
        type(w, R.id.edit_money, "50");
        // Without a rate, 50 gives no arrival preview.
        assertEquals("￥ 0", text(w, R.id.tv_Arrive));
        type(w, R.id.etAddress, "wx-001");
        click(w, R.id.tv_Withdraw);
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayPasswordVerifyDialog);
    }

    @Test
    public void recordsAskAgainForAFailedPageAndKeepRowsOverAnEmptyOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AssetsRecordFragment().newInstance(1)).commitNow();
        TestSupport.waitRows(host, 10);
        View refresh = host.findViewById(R.id.smart_refresh);
        server.stop();
        TestSupport.pull(refresh, -200);
        TestSupport.waitToast("网络异常，请检查网络");
        // restart returns a new server; assigning it keeps tearDown stopping the live one.
        server = TestSupport.restart(server);
        TestSupport.pull(refresh, -200);
        TestSupport.waitRows(host, 12);

        // 正好 10 条时第 2 页是空的：已列出的记录照样显示
        JSONObject seed = StubServer.readSeed(TestSupport.SEED);
        // Removing two records leaves exactly 10, so page one is full and a load-more is still
        // sent.
        seed.getJSONArray("walletRecords").remove(0);
        seed.getJSONArray("walletRecords").remove(0);
        server.load(seed);
        TestSupport.pull(refresh, 200);
        TestSupport.waitRows(host, 10);
        TestSupport.pull(refresh, -200);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Two requests (refresh and load-more) and no running OkHttp calls mean the empty
                // second page has been answered; the idle that follows runs its callback on the
                // main thread.
                return server.requests().size() == 2 && HttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
            }
        }, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, ((RecyclerView) host.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // The empty view stays hidden because rows are still listed.
        assertEquals(View.GONE, host.findViewById(R.id.nested_scroll).getVisibility());
    }

    @Test
    public void walletOpensRecordsAndRechargeWhichPaysOnlyWhenThePaymentDoes() throws Exception {
        click(wallet, R.id.iv_title_right);
        assertEquals(ChargeRecordActivity.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        CnyRechargeActivity r = open(wallet, R.id.tv_Recharge, CnyRechargeActivity.class);
        click(r, R.id.tv_Recharge);
        // The default choice, wx with amount 10, fails while the payment reports unpaid, and the
        // screen stays open.
        assertEquals("支付未完成，充值失败", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());
        assertEquals("wx 10", PaymentService.getLastPayType() + " " + PaymentService.getLastAmount());
        RecyclerView money = (RecyclerView) r.findViewById(R.id.recy_money);
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                // Six amount options must be laid out before one is picked; the third one is 50,
                // as the last assertion shows.
                return money.getChildCount() == 6;
            }
        }, 10000);
        money.getChildAt(2).findViewById(R.id.tv_money).performClick();
        click(r, R.id.type_alipay);
        // From here PaymentService reports the payment as done.
        PaymentService.setPaid(true);
        click(r, R.id.tv_Recharge);
        assertEquals("支付成功，充值已到账", ShadowToast.getTextOfLatestToast());
        assertTrue(r.isFinishing());
        assertEquals("alipay 50", PaymentService.getLastPayType() + " " + PaymentService.getLastAmount());
        click(wallet, R.id.iv_title_left);
        assertTrue(wallet.isFinishing());
    }

    /**
     * For the withdraw screen this also waits for the fee text, so the fee rate has loaded before
     * amounts are typed.
     */
    private <T extends Activity> T open(Activity from, int id, Class<T> type) throws Exception {
        click(from, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        if (a instanceof CnyWithdrawActivity) {
            waitText(a, R.id.tvFee, "提现手续费率：1%");
        }
        return a;
    }

    /** ButterKnife's clicks are taken again only after the main looper has run. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the field's text watchers at once, which is why previews can be asserted right
     * after typing.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void waitText(final Activity a, final int id, final String s) throws Exception {
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return s.equals(text(a, id));
            }
        }, 10000);
    }

    /** What row i of a records list shows: type, amount, status. */
    public static String row(RecyclerView rv, int i) {
        // Creates a fresh holder of view type 0 and binds row i to it, so rows off screen can be
        // read too; ChargeRecordActivityTest reuses this.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, i);
        return ((TextView) h.itemView.findViewById(R.id.tvType)).getText() + " "
                + ((TextView) h.itemView.findViewById(R.id.tvAmount)).getText() + " "
                + ((TextView) h.itemView.findViewById(R.id.tvStatus)).getText();
    }
}
