/*
 * Shows the signed-in user's own profile page: nickname, avatar, signature, praise, fan and follow
 * counts, and three swipeable tabs of the user's content. Startup builds the views and tabs, then
 * sends two GET requests. The profile reply fills the signature and triggers the nickname and
 * avatar display; the counter reply fills the three counts. The self user from coreManager is
 * shared by the activity, its network callbacks and the tab fragments. onResume repeats both
 * requests, so the figures are fetched again each time the screen comes back into view.
 */
package com.sk.weichat.ui.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.orhanobut.logger.Logger;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.User;
import com.sk.weichat.db.dao.UserAvatarDao;
import com.sk.weichat.helper.AvatarHelper;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.CustomDialog.LoveDialog;
import com.sk.weichat.util.PreferenceUtils;
import com.sk.weichat.util.RepeatClick;
import com.sk.weichat.util.ToastUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineMessageActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvFans,
            tvFocus,
            tvAds;
    private TextView phone_main_mine,
            tvUid;
    private LinearLayout fans_ll,
            love_ll;
    private ImageView ivBack,
            head_area;

    private RelativeLayout rlUserMessage,
            rl1;
    private LinearLayout llFans,
            llHeadLayout;
    private LinearLayout advertisement_ll;
    private TextView tvNickName;
    private Intent intent;
    /**
     * Self user read once in onCreate; onResume validates it and showUserInfo copies it, and
     * nothing else in this class reassigns it.
     */
    private User mUser;
    private String randomId;
    private User mTempData;
    /**
     * Praise total from the last counter reply, passed to the dialog opened from the advertisement
     * row; null until that reply arrives.
     */
    private String adPraiseSum;

    /**
     * Tab titles. The pager adapter takes this list for its count and also reads it directly in
     * getPageTitle, so its size and order fix the tabs and their labels.
     */
    private List<String> list = new ArrayList<>();
    private ArrayList fragments = new ArrayList();
    private ViewPager vp_friend;
    private XTabLayout tab_layout_friend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = coreManager.getSelf();
        // When the stored user fails validation, no layout is set and every view field stays null.
        // onResume then does nothing either.
        if (!LoginHelper.isUserValidation(mUser)) {
            return;
        }
        setContentView(R.layout.activity_mine_message);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llHeadLayout = findViewById(R.id.llHeadLayout);
        rlUserMessage = findViewById(R.id.rlUserMessage);
        head_area = findViewById(R.id.head_area);
        rl1 = findViewById(R.id.rl1);
        phone_main_mine = findViewById(R.id.phone_main_mine);
        tvUid = findViewById(R.id.tvUid);
        ivBack = findViewById(R.id.iv_title_left);
        ivBack.setImageResource(R.mipmap.ic_title_back_arrow);
        llFans = findViewById(R.id.llFans);
        advertisement_ll = findViewById(R.id.advertisement_ll);
        tvAds = findViewById(R.id.tvAds);
        love_ll = findViewById(R.id.love_ll);
        tvFocus = findViewById(R.id.tvFocus);
        fans_ll = findViewById(R.id.fans_ll);
        tvFans = findViewById(R.id.tvFans);
        tab_layout_friend = findViewById(R.id.tab_layout_friend);
        vp_friend = findViewById(R.id.vp_friend);

        head_area.setOnClickListener(this);
        tvUid.setOnClickListener(this);
        fans_ll.setOnClickListener(this);
        love_ll.setOnClickListener(this);
        advertisement_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoveDialog receives the current nickname and the last loaded praise total, which
                // is still null if loadData has not answered yet.
                LoveDialog.createDialog(MineMessageActivity.this,
                        coreManager.getSelf().getNickName(), adPraiseSum);
            }
        });
        // Three titles in the same order as the adapter's positions 0, 1 and 2.
        list = new ArrayList<>();
        list.add(getResources().getString(R.string.video));
        list.add(getResources().getString(R.string.dynamic));
        list.add(getResources().getString(R.string.like));
        fragments = new ArrayList();
        PersonPoolFragment personPoolFragment = new PersonPoolFragment()
                .newInstance(coreManager.getSelf().getUserId(),
                        coreManager.getSelf().getNickName(), "MINE");
        PersonShuoshuoFragment personShuoshuoFragment = new PersonShuoshuoFragment()
                .newInstance(coreManager.getSelf().getUserId(),
                        coreManager.getSelf().getNickName());
        MyLikeFragment myLikeFragment = new MyLikeFragment()
                .newInstance(coreManager.getSelf().getUserId(),
                        coreManager.getSelf().getNickName());
        fragments.add(personPoolFragment);
        fragments.add(personShuoshuoFragment);
        fragments.add(myLikeFragment);
        // A limit of 3 with three pages keeps every tab's fragment alive while switching, so none
        // is rebuilt when the user swipes back.
        vp_friend.setOffscreenPageLimit(3);
        // The adapter builds its own fragment for each position in getItem.
        vp_friend.setAdapter(new TabVpAdapter(getSupportFragmentManager(), list));
        // Binds the tabs to the pager, with labels taken from getPageTitle.
        tab_layout_friend.setupWithViewPager(vp_friend);

        loadData();

        getUserInfo();
    }

    /**
     * Fetches the self user's profile record from USER_GET_URL with the session token. A reply
     * with data shows its signature in tvUid and then calls showUserInfo. Failures are ignored, so
     * the views keep what they showed before.
     */
    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Logger.d(result.getData());
                        // A reply without data stops here, leaving the signature, nickname and
                        // avatar untouched.
                        if (result.getData() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result.getData());
                            // optString yields an empty string rather than an exception for a
                            // missing key, so a reply without a signature blanks tvUid.
                            randomId = jsonObject.optString("randomId");
                            String signature = jsonObject.optString("signature");
                            tvUid.setText(signature);
                            showUserInfo();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    /**
     * Works on a copy of the user taken in onCreate: it shows the copy's nickname, puts the
     * thumbnail avatar in head_area and then starts the full-size load that replaces it.
     */
    private void showUserInfo() {
        try {
            mTempData = (User) mUser.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // 获取区号
        int areaCode = PreferenceUtils.getInt(this, "areCode", 86);
        String telephone = mTempData.getTelephone();
        // 数据库存的号码带区号前缀，因此这里处理一下
        if (telephone.startsWith(String.valueOf(areaCode))) {
            telephone = telephone.substring(String.valueOf(areaCode).length());
        }
        // This runs in the profile reply, after updateUI has already run, so the nickname left on
        // screen is the one from the onCreate copy.
        phone_main_mine.setText(mTempData.getNickName());
        AvatarHelper.getInstance().displayAvatar(mTempData.getUserId(), head_area, false);
        // The thumbnail is drawn first, so the header is filled while the full-size image loads.
        displayAvatar(mTempData.getUserId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same check as onCreate: without a valid user the views were never created, so nothing
        // below may touch them.
        if (!LoginHelper.isUserValidation(mUser)) {
            return;
        }
        // Redraws from the current self user and reloads the counters, then fetches the profile
        // again; this runs on every return to the screen, including right after onCreate.
        updateUI();
        getUserInfo();
    }

    /**
     * Reads coreManager.getSelf() on each call rather than the copy taken in onCreate; the null
     * checks skip any view that was not found.
     */
    private void updateUI() {
        if (head_area != null) {
            AvatarHelper.getInstance().displayAvatar(coreManager.getSelf().getUserId(), head_area, true);
        }
        if (phone_main_mine != null) {
            phone_main_mine.setText(coreManager.getSelf().getNickName());
        }
        if (tvNickName != null) {
            tvNickName.setText(coreManager.getSelf().getDescription());
        }
        // 请求网络，初始化，粉丝数 等
        loadData();
    }

    /**
     * Loads the full-size avatar for userId into head_area through Glide, replacing the thumbnail.
     * When no original URL is known, nothing is loaded and only a log line is written.
     */
    public void displayAvatar(String userId) {
        String mOriginalUrl = AvatarHelper.getAvatarUrl(userId, false);


        if (!TextUtils.isEmpty(mOriginalUrl)) {
            // The avatar's stored update time is the Glide cache signature: a new time gives a new
            // cache key, so a changed avatar is fetched again, while an unchanged one is served
            // from cache.
            String updateTime = UserAvatarDao.getInstance().getUpdateTime(userId);
            // The application context ties the request to the app rather than to this activity, so
            // the load is not cancelled when the activity stops.
            Glide.with(MyApplication.getContext())
                    .load(mOriginalUrl)
                    .placeholder(R.drawable.avatar_normal)
                    .signature(new StringSignature(updateTime))
                    .dontAnimate()
                    .error(R.drawable.avatar_normal)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // 用原图覆盖小图
                            head_area.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Log.e("zq", "加载原图失败：" + mOriginalUrl);
                        }
                    });
        } else {
            Log.e("zq", "未获取到原图地址");
        }
    }

    // 请求接口，初始化 粉丝数  ，关注数量  ，获赞数量
    private void loadData() {
        // Sends the session token and user id to MY_PRAISE_TOTAL; the reply fills the praise, fan
        // and follow counts and keeps the praise total for the dialog.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        HttpUtils.get().url(coreManager.getConfig().MY_PRAISE_TOTAL)
                .params(params)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Logger.d("获赞数量" + result.getData());
                        // Result code 1 marks success; any other code shows the server's message
                        // as a toast and leaves the counts as they were.
                        if (result.getResultCode() == 1) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.getData());
                                // Missing keys give empty strings, so the matching counter goes
                                // blank rather than keeping its old value.
                                adPraiseSum = jsonObject.optString("adPraiseSum");
                                String fansCount = jsonObject.optString("fansCount");
                                String followCount = jsonObject.optString("followCount");
                                tvAds.setText(adPraiseSum);
                                tvFans.setText(fansCount);
                                tvFocus.setText(followCount);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The fan and follow rows open the same list activity, told apart by the "TAG" extra; taps
        // that RepeatClick.isFastDoubleClick reports as too fast are dropped.
        switch (v.getId()) {
            case R.id.fans_ll:
                // 粉丝/关注列表界面，FANS/FOCUS 区分
                if (!RepeatClick.isFastDoubleClick()) {
                    intent = new Intent(this, MyFocusOrFansActivity.class);
                    intent.putExtra("TAG", "FANS");
                    startActivity(intent);
                }
                break;
            case R.id.love_ll:
                if (!RepeatClick.isFastDoubleClick()) {
                    intent = new Intent(this, MyFocusOrFansActivity.class);
                    intent.putExtra("TAG", "FOCUS");
                    startActivity(intent);
                }
                break;
            // The signature text and the avatar both open the profile editor, without the fast-tap
            // guard.
            case R.id.tvUid:
                startActivity(new Intent(mContext, BasicInfoEditActivity.class));
                break;
            case R.id.head_area:
                startActivity(new Intent(mContext, BasicInfoEditActivity.class));
                break;
        }
    }

    /**
     * Pager adapter whose page count comes from titles. getItem makes a new fragment on each call,
     * so each page it builds starts from the current self user's id and nickname.
     */
    class TabVpAdapter extends FragmentStatePagerAdapter {
        List<String> titles;

        public TabVpAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;

        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is PersonPoolFragment in "MINE" mode, 1 is PersonShuoshuoFragment, and
            // any higher position is MyLikeFragment; this order must match the titles in list.
            if (position == 0) {
                return new PersonPoolFragment()
                        .newInstance(coreManager.getSelf().getUserId(),
                                coreManager.getSelf().getNickName(), "MINE");
            } else if (position == 1) {
                return new PersonShuoshuoFragment()
                        .newInstance(coreManager.getSelf().getUserId(),
                                coreManager.getSelf().getNickName());
            } else {
                return new MyLikeFragment()
                        .newInstance(coreManager.getSelf().getUserId(),
                                coreManager.getSelf().getNickName());
            }
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {

            // Reads the outer list, not titles; here both are the same list, because initView
            // passes list to the constructor.
            return list.get(position);
        }
    }
}
