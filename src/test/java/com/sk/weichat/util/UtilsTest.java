/*
 * Robolectric tests for three helpers in com.sk.weichat.util. SelectGoodsPopupWindow must list the
 * server's goods in seed order and pass the tapped item to its callback. NumUtils is pinned case
 * by case on arithmetic, formatting, check digits, masking and format checks. SPUtil must encrypt
 * stored strings, keep flags separate for each showId, and keep the language, server url and maps
 * it stores. A StubServer runs for every test, though only the popup and the url check use it.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.bean.Goods;
import com.sk.weichat.server.StubServer;
import com.sk.weichat.ui.mine.MineMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private StubServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        ctx = TestSupport.context();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void goodsPopupListsTheShopAndSendsTheTappedGoods() throws Exception {
        TestSupport.signIn(server, TestSupport.SELF_ID);
        // The activity only hosts the popup window.
        MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        List<Goods> sent = new ArrayList<>();
        // sent::add serves as the callback, collecting every goods item the popup sends.
        SelectGoodsPopupWindow popup = new SelectGoodsPopupWindow(activity, sent::add);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler);
        JSONArray goods = StubServer.readSeed(TestSupport.SEED).getJSONArray("goods");
        // Waits until one row is laid out for each seeded goods item.
        TestSupport.waitFor(() -> list.getChildCount() == goods.size(), 10000);
        for (int i = 0; i < goods.size(); i++) {
            JSONObject g = goods.getJSONObject(i);
            assertEquals(g.getString("goods_name"), text(list, i, R.id.product_list_item_description));
            assertEquals("¥" + g.getString("goods_price"), text(list, i, R.id.product_list_item_price));
        }
        list.getChildAt(1).performClick();
        // One tap both dismisses the popup and sends exactly that item.
        assertFalse(popup.isShowing());
        assertEquals(1, sent.size());
        assertEquals(goods.getJSONObject(1).getString("goods_id"), sent.get(0).getGoods_id());
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void numUtilsRules() {
        // Exact 0.02 with zero delta; plain doubles would give 0.020000000000000004.
        assertEquals(0.02, NumUtils.mul(0.1, 0.2), 0);
        assertEquals("3.14", NumUtils.formateData("3.14159", "2"));
        assertEquals("2.5", NumUtils.formateData("2.5", "3"));
        // Rounds to at most two places and drops trailing zeros: 1.999 becomes "2"; an empty input
        // gives "0".
        assertEquals("2", NumUtils.formateData("1.999", "2"));
        assertEquals("0", NumUtils.formateData("", "2"));
        assertEquals("100", NumUtils.remorePointUnuseZero("100"));
        assertEquals("100", NumUtils.remorePointUnuseZero("100.00"));
        assertEquals("10.05", NumUtils.remorePointUnuseZero("10.0500"));
        // Groups thousands and always shows two decimals: 12345678.9 becomes "12,345,678.90", and
        // an empty input gives "0.00".
        assertEquals("1,234,567.89", NumUtils.formatNumber("1234567.891"));
        assertEquals("12,345,678.90", NumUtils.formatNumber("12345678.9"));
        assertEquals("-1,234.50", NumUtils.formatNumber("-1234.5"));
        assertEquals("123.00", NumUtils.formatNumber("123"));
        assertEquals("0.00", NumUtils.formatNumber(""));
        assertEquals("0.05", NumUtils.formatNumber("0.05"));
        // Dividing by zero returns the dividend, 5.0; 2/3 gives 0.67, so the result is rounded,
        // not cut.
        assertEquals(5.0, NumUtils.div(5, 0, 2), 0);
        assertEquals(0.67, NumUtils.div(2, 3, 2), 0);
        assertEquals("5.0", NumUtils.div("5", "0", 2));
        assertEquals("0.33", NumUtils.div("1", "3", 2));
        assertEquals("6.0", NumUtils.mul("2", "3"));
        // Decimal strings add exactly: 0.1 + 0.2 is "0.3".
        assertEquals("0.3", NumUtils.add("0.1", "0.2"));
        assertEquals("0.1", NumUtils.sub("1", "0.9"));
        // -1.239 becomes -1.23, which cuts toward zero; rounding would give -1.24.
        assertEquals("-1.23", NumUtils.big1("-1.239", 2));
        assertEquals("1,234,567", NumUtils.addComma("1234567"));
        // The values match the Luhn check digit: 7992739871 gets 3; a space or null gives 'N'.
        assertEquals('3', NumUtils.getBankCardCheckCode("7992739871"));
        assertEquals('1', NumUtils.getBankCardCheckCode("411111111111111"));
        assertEquals('0', NumUtils.getBankCardCheckCode("0"));
        assertEquals('N', NumUtils.getBankCardCheckCode("4111 1111"));
        assertEquals('N', NumUtils.getBankCardCheckCode(null));
        // The middle four of eleven digits are masked, and any text before them is kept.
        assertEquals("138****5678", NumUtils.settingphone("13812345678"));
        assertEquals("电话:138****5678", NumUtils.settingphone("电话:13812345678"));
        assertTrue(NumUtils.isEmail("li.na-1@mail.example.com"));
        // A one-letter ending and a leading dot are both rejected.
        assertFalse(NumUtils.isEmail("a@b.c"));
        assertFalse(NumUtils.isEmail(".a@b.com"));
        assertTrue(NumUtils.isChinaPhoneLegal("15912345678"));
        // The 159 prefix passes, 154 does not, and ten digits are too short.
        assertFalse(NumUtils.isChinaPhoneLegal("15412345678"));
        assertFalse(NumUtils.isChinaPhoneLegal("1381234567"));
        // Eighteen characters ending in X pass; sixteen digits do not.
        assertTrue(NumUtils.isIdCardNum("11010519491231002X"));
        assertFalse(NumUtils.isIdCardNum("1101051949123100"));
        // A leading minus sign is not accepted as numeric.
        assertFalse(NumUtils.isNumeric("-1"));
    }

    @Test
    public void spUtilEncryptsStringsAndKeepsFlagsMapsAndSettings() {
        SPUtil.put(ctx, "name", "林小雨");
        // Read with the context, the stored value differs from the original; the one-argument get
        // returns it decoded, and "" for a missing key.
        assertNotEquals("林小雨", SPUtil.get(ctx, "name", ""));
        assertEquals("林小雨", SPUtil.get("name"));
        assertEquals("", SPUtil.get("missing"));
        // Flags are stored under the current showId: setting them for u1 leaves both false under
        // u2.
        SPUtil.put("showId", "u1");
        assertFalse(SPUtil.getState(ctx, "guide"));
        SPUtil.setState(ctx, "guide");
        SPUtil.setState(ctx);
        assertTrue(SPUtil.getState(ctx, "guide") && SPUtil.getState(ctx));
        SPUtil.put("showId", "u2");
        assertFalse(SPUtil.getState(ctx, "guide") || SPUtil.getState(ctx));
        SPUtil.saveLanguage(ctx, "zh");
        assertEquals("zh", SPUtil.getLanguage(ctx));
        // After saving only the language, the position reads 3; saving 1 then replaces it.
        assertEquals(3, SPUtil.getLanguagePosition(ctx));
        SPUtil.saveLanguagePosition(ctx, 1);
        assertEquals(1, SPUtil.getLanguagePosition(ctx));
        // The stored url is the stub server's.
        assertEquals(server.url(), SPUtil.getUrl(ctx));
        HashMap<String, Integer> map = new HashMap<>();
        map.put("a", 1);
        map.put("乙", 2);
        SPUtil.putMap(ctx, "map", map);
        // A map with a non-ASCII key reads back equal, and a missing key gives null.
        assertEquals(map, SPUtil.getMap(ctx, "map"));
        assertNull(SPUtil.getMap(ctx, "none"));
    }
}
