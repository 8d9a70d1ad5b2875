/*
 * Robolectric tests of two RecyclerView adapters that need no server, run with a user signed in
 * locally. VideoItemAdapter shows each video's praise count and, on a tap, opens
 * VideoDealitsActcity with the whole list and the tapped position. VideoCommodityAdaper shows the
 * seed goods' name and price and opens WebViewActivity with a mall URL built from the goods id and
 * the user's phone. show attaches an adapter to a vertical list and idles the looper so the rows
 * exist. text reads a TextView from a laid-out row.
 */
package com.sk.weichat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.circle.PublicMessage;
import com.sk.weichat.server.StubServer;
import com.sk.weichat.ui.account.SignIn;
import com.sk.weichat.ui.mine.PersonalInfoActivity;
import com.sk.weichat.ui.mine.VideoDealitsActcity;
import com.sk.weichat.ui.tool.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoAdaptersTest {
    private Activity activity;

    @Before
    public void setUp() {
        User self = new User();
        self.setUserId("10001");
        self.setTelephone("13800000001");
        // Local sign-in only; the telephone set here later appears as userName in the goods URL.
        SignIn.signIn(TestSupport.context(), self, "t");
        // The adapters get this activity as context, so the intents they start are read from its
        // shadow.
        activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    }

    @Test
    public void videoCellsShowPraiseAndOpenTheDetails() {
        // Two videos with praise 3 and 12, parsed by fastjson from the relaxed JSON that video()
        // builds.
        List<PublicMessage> videos = JSON.parseArray("[" + video(3) + "," + video(12) + "]", PublicMessage.class);
        RecyclerView list = show(new VideoItemAdapter(videos, activity, "mine"));
        assertEquals("3", text(list, 0, R.id.tvNum));
        assertEquals("12", text(list, 1, R.id.tvNum));
        // Tapping row 1's image must pass position 1 together with a list equal to the one given
        // to the adapter.
        list.getChildAt(1).findViewById(R.id.ivAd).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDealitsActcity.class.getName(), intent.getComponent().getClassName());
        assertEquals(videos, intent.getSerializableExtra("intent_data_list"));
        assertEquals(1, intent.getIntExtra("intent_play_position", -1));
        assertEquals("mine", intent.getStringExtra("type"));
    }

    /**
     * For example video(3) gives
     * {body:{videos:[{oUrl:'v/3.mp4',tUrl:'v/3.jpg'}]},count:{praise:3}}, with unquoted keys that
     * fastjson accepts.
     */
    private static String video(int praise) {
        return "{body:{videos:[{oUrl:'v/" + praise + ".mp4',tUrl:'v/" + praise
                + ".jpg'}]},count:{praise:" + praise + "}}";
    }

    @Test
    public void goodsCellsShowNameAndPriceAndOpenTheGoodsPage() throws Exception {
        // The seed holds fastjson objects. Each one is re-parsed from its JSON text into an
        // org.json JSONObject, the type this adapter's list holds.
        JSONArray seed = StubServer.readSeed(TestSupport.SEED).getJSONArray("goods");
        List<JSONObject> goods = new ArrayList<>();
        for (int i = 0; i < seed.size(); i++) {
            goods.add(new JSONObject(seed.getJSONObject(i).toJSONString()));
        }
        RecyclerView list = show(new VideoCommodityAdaper(goods, activity));
        for (int i = 0; i < goods.size(); i++) {
            assertEquals(goods.get(i).getString("goods_name"), text(list, i, R.id.product_list_item_description));
            // The price is shown with a ￥ prefix, so a goods_price of "9.9" would show as "￥9.9".
            assertEquals("￥" + goods.get(i).getString("goods_price"), text(list, i, R.id.product_list_item_price));
        }
        // The click goes to the whole row, not to a child view.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String id = goods.get(1).getString("goods_id");
        // The goods id is sent twice, as goods_id and as id. The password comes from the
        // mall_password string resource.
        assertEquals("https://mall.example/pages/classify/goodDetail/goodDetail?goods_id=" + id + "&id=" + id
                + "&typeDetail=2&userName=13800000001&password=" + activity.getString(R.string.mall_password),
                intent.getStringExtra("url"));
        // Launching WebViewActivity with the same intent checks that its WebView loads that exact
        // URL.
        WebView page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.web_view);
        assertEquals(intent.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling runs the layout pass. getChildAt(row) then matches the adapter position only
        // while every row fits on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
