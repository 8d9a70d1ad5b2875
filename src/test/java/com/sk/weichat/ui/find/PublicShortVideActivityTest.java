/*
 * Robolectric tests of the short-video publishing screen, run against a stub server while signed
 * in as SELF_ID. Each test writes a 12-byte clip to the cache dir and registers a 17x11 frame for
 * it as the device-decoded cover. The main test runs the whole flow: the cover is shown, the
 * view-count stepper is used, goods are picked in SelectGoodsActivity, viewers are chosen in
 * SeeCircleActivity and reminded people in AtSeeCircleActivity, and then the ad the server stores
 * is checked along with both uploaded files. The other tests cover empty text, a failed video
 * upload, a release request that cannot reach the server, and a shop with no goods. Child screens
 * are built from the intents the publishing page started, and their results are handed back with
 * receiveResult.
 */
package com.sk.weichat.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.server.StubServer;
import com.sk.weichat.ui.circle.range.AtSeeCircleActivity;
import com.sk.weichat.ui.circle.range.SeeCircleActivity;
import com.sk.weichat.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static com.sk.weichat.TestSupport.SELF_ID;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicShortVideActivityTest {
    private StubServer server;
    private File video;
    /**
     * The server's stored video must equal these bytes exactly.
     */
    private final byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
    /**
     * The odd 17x11 size lets the cover assertions show that this exact frame was displayed.
     */
    private final Bitmap frame = Bitmap.createBitmap(17, 11, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, SELF_ID);
        video = new File(TestSupport.context().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), bytes);
        // 设备会解出视频的一帧作封面
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 0, frame);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PublicShortVideActivity open() {
        // The publishing page reads comeFrom and videopath from these extras.
        Intent i = new Intent(TestSupport.context(), PublicShortVideActivity.class)
                .putExtra("comeFrom", "ad").putExtra("videopath", video.getPath());
        return Robolectric.buildActivity(PublicShortVideActivity.class, i).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the goods screen shows either its empty view or at least one row. It then
     * measures and lays out the list at 480x1600, so findViewHolderForAdapterPosition can return
     * the holders that tick needs.
     */
    private SelectGoodsActivity openGoods(Intent i) throws Exception {
        final SelectGoodsActivity g = Robolectric.buildActivity(SelectGoodsActivity.class, i).setup().get();
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return g.findViewById(R.id.nested_scroll).getVisibility() == View.VISIBLE
                        || ((RecyclerView) g.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0;
            }
        }, 10000);
        RecyclerView rv = g.findViewById(R.id.recycler);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return g;
    }

    /**
     * Clicks the choose_type toggle of a row already laid out by openGoods.
     */
    private static void tick(SelectGoodsActivity g, int pos) {
        ((RecyclerView) g.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(pos)
                .itemView.findViewById(R.id.choose_type).performClick();
    }

    /**
     * Friends are stored under SELF_ID, so the see and remind pickers list them.
     */
    private static void friend(String id, String nickName) {
        Friend f = new Friend();
        f.setUserId(id);
        f.setNickName(nickName);
        FriendDao.getInstance().createOrUpdateFriend(SELF_ID, f);
    }

    // 打开发布页刚启动的选择页，点选项 choice（0 为不点），列出 rows 位好友，勾第 1 位，确定，把结果交回发布页
    private static Intent pick(Activity a, Class<? extends Activity> screen, int choice, int rows) {
        // Takes the intent the publishing page just started; the assertion fails if a different
        // screen was opened.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(screen, started).setup().get();
        if (choice != 0) {
            click(p, choice);
        }
        ListView list = p.findViewById(R.id.lv_friends);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(rows, list.getCount());
        // Position 0 is the first listed friend.
        list.performItemClick(null, 0, 0);
        click(p, R.id.tvRelease);
        assertTrue(p.isFinishing());
        // The child's result code and intent are handed to the publishing page as its activity
        // result.
        shadowOf(a).receiveResult(started, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        return started;
    }

    @Test
    public void releaseWithGoodsAndVisibility() throws Exception {
        // The new ad is expected at index before in the server's list for SELF_ID.
        final int before = server.ads(SELF_ID).size();
        final PublicShortVideActivity a = open();
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img)).getDrawable()).getBitmap();
        assertEquals(17, shown.getWidth());
        assertEquals(11, shown.getHeight());

        // 数量：每次 10，0 时不再减；清空的数量框算 0
        ((TextView) a.findViewById(R.id.etNumber)).setText("");
        // A cleared number field counts as 0, and reduce at 0 stays 0. Add, add, reduce then gives
        // 0+10+10-10 = 10.
        click(a, R.id.tvNumReduce);
        assertEquals("0", text(a, R.id.etNumber));
        click(a, R.id.tvNumAdd);
        click(a, R.id.tvNumAdd);
        click(a, R.id.tvNumReduce);
        assertEquals("10", text(a, R.id.etNumber));

        // 选商品：勾第 1、3 件，第 2 件勾了又取消
        click(a, R.id.llGoods);
        Intent pick = shadowOf(a).getNextStartedActivity();
        SelectGoodsActivity g = openGoods(pick);
        // Rows 0, 1, 2 and then 1 again are ticked, so row 1 ends unticked. The result holds goods
        // 101 and 103 in row order.
        tick(g, 0);
        tick(g, 1);
        tick(g, 2);
        tick(g, 1);
        click(g, R.id.tvRelease);
        assertTrue(g.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
        Intent picked = shadowOf(g).getResultIntent();
        JSONArray ids = JSON.parseArray(picked.getStringExtra("ids"));
        assertEquals(2, ids.size());
        assertEquals("101", ids.getJSONObject(0).getString("goods_id"));
        assertEquals("103", ids.getJSONObject(1).getString("goods_id"));
        // Hands the picked goods back as an OK result.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked);

        // 谁可以看：选 3（部分可见），勾张伟；再打开时照样勾着
        friend("10003", "张伟");
        friend("10004", "Bob");
        click(a, R.id.rl_see);
        // The first launch carries THIS_CIRCLE_TYPE 0. After partly visible is chosen, the next
        // launch carries 2, and the released ad later carries visible "3".
        assertEquals(0, pick(a, SeeCircleActivity.class, R.id.rb_partly, 2).getIntExtra("THIS_CIRCLE_TYPE", -1));
        assertEquals("张伟", text(a, R.id.tv_see));
        click(a, R.id.rl_see);
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(2, again.getIntExtra("THIS_CIRCLE_TYPE", -1));
        SeeCircleActivity s = Robolectric.buildActivity(SeeCircleActivity.class, again).setup().get();
        assertTrue(((RadioButton) s.findViewById(R.id.rb_partly)).isChecked());
        ListView friends = s.findViewById(R.id.lv_friends);
        // Reopening restores the earlier choice: 张伟 at row 0 checked and Bob at row 1 not.
        assertTrue(friends.isItemChecked(0) && !friends.isItemChecked(1));

        // 提醒谁看：只列出能看的张伟
        click(a, R.id.rl_at);
        // No radio is clicked here, and only one row is listed because only 张伟 may see the ad.
        Intent at = pick(a, AtSeeCircleActivity.class, 0, 1);
        // REMIND_TYPE 3 and REMIND_PERSON 10003 are what the remind picker was launched with.
        assertEquals(3, at.getIntExtra("REMIND_TYPE", -1));
        assertEquals("10003", at.getStringExtra("REMIND_PERSON"));
        assertEquals("张伟", text(a, R.id.tv_at));

        ((TextView) a.findViewById(R.id.text_edit)).setText("新品上架");
        click(a, R.id.tvRelease);
        // The release is asynchronous, so this waits up to 10 s for the page to finish.
        TestSupport.waitFor(new TestSupport.Condition() {
            @Override
            public boolean holds() {
                return a.isFinishing();
            }
        }, 10000);
        assertEquals(a.getString(R.string.video_release_success), ShadowToast.getTextOfLatestToast());

        List<JSONObject> ads = server.ads(SELF_ID);
        assertEquals(before + 1, ads.size());
        JSONObject ad = ads.get(before);
        assertEquals("新品上架", ad.getString("text"));
        assertEquals("3", ad.getString("visible"));
        assertEquals("10", ad.getString("totalViews"));
        // The shops field must equal the ids array that SelectGoodsActivity returned.
        assertEquals(ids, ad.getJSONArray("shops"));
        JSONObject v = ad.getJSONObject("body").getJSONArray("videos").getJSONObject(0);
        // The video's stored key ends in .mp4 and is also sent as oFileName; the bytes under that
        // key equal the clip.
        String videoKey = v.getString("oUrl");
        assertTrue(videoKey.endsWith(".mp4"));
        assertEquals(videoKey, v.getString("oFileName"));
        assertArrayEquals(bytes, server.file(videoKey));
        // 封面：存到外部存储的缩略图文件，原样上传
        File[] covers = new File(Environment.getExternalStorageDirectory(), "image").listFiles();
        assertEquals(1, covers.length);
        assertArrayEquals(Files.readAllBytes(covers[0].toPath()), server.file(v.getString("tUrl")));
        assertTrue(server.file(v.getString("tUrl")).length > 0);
    }

    @Test
    public void emptyTextSendsNothing() {
        PublicShortVideActivity a = open();
        // With no text, the toast appears and no request is sent at all.
        click(a, R.id.tvRelease);
        assertEquals(a.getString(R.string.input_release_content), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void failedVideoUploadToastsAndClosesDialog() throws Exception {
        final PublicShortVideActivity a = open();
        // The file is deleted after the page opened, so the cover already shows but the video
        // upload fails. No file is stored and no release request is sent.
        video.delete();
        ((TextView) a.findViewById(R.id.text_edit)).setText("x");
        click(a, R.id.tvRelease);
        TestSupport.waitToast("上传错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.fileKeys().isEmpty());
        assertFalse(server.requests().contains("ad/release"));
    }

    @Test
    public void releaseThatCannotReachTheServerClosesTheDialog() throws Exception {
        final PublicShortVideActivity a = open();
        ((TextView) a.findViewById(R.id.text_edit)).setText("x");
        click(a, R.id.tvRelease);
        // 主线程一次只跑一个任务，令牌到了、上传开始时，之后的发布请求就连不上服务器
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; ShadowDialog.getLatestDialog() == null
                || !ShadowDialog.getLatestDialog().isShowing(); Thread.sleep(main.isIdle() ? 10 : 0)) {
            assertTrue(System.currentTimeMillis() < end);
            if (!main.isIdle()) {
                main.runOneTask();
            }
        }
        // A second server is started and stopped just to get a URL with nothing listening on it.
        StubServer gone = StubServer.start(TestSupport.SEED);
        SPUtil.saveUrl(TestSupport.context(), gone.url());
        gone.stop();
        TestSupport.waitToast(a.getString(R.string.release_failed));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both uploads, the video and the cover, reached the original server before the release
        // failed.
        assertEquals(2, server.fileKeys().size());
    }

    @Test
    public void emptyShopShowsEmptyView() throws Exception {
        JSONObject seed = StubServer.readSeed(TestSupport.SEED);
        // Without goods in the seed, the goods screen must show its empty view.
        seed.remove("goods");
        server.load(seed);
        SelectGoodsActivity g = openGoods(new Intent(TestSupport.context(), SelectGoodsActivity.class));
        assertEquals(View.VISIBLE, g.findViewById(R.id.nested_scroll).getVisibility());
        click(g, R.id.tvRelease);
        // Release with nothing picked leaves the goods screen open.
        assertFalse(g.isFinishing());
    }
}
