/*
 * Shows the signed-in user's friends as a pull-to-refresh, letter-indexed list and turns a tap on
 * one friend into an action chosen by the "comeFrom" extra. Most actions open a chat with that
 * friend and close this screen, while "CARD" returns the friend to the caller instead. loadData
 * reads friends from the database on a worker thread, then fills the shared sorted list on the
 * main thread and registers each first letter with the side bar. A search box narrows the list
 * into a second list, and the isSearch flag tells the click handler which of the two lists the
 * tapped row came from.
 */
package com.sk.weichat.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sk.weichat.R;
import com.sk.weichat.adapter.FriendSortAdapter;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.db.InternationalizationHelper;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.sortlist.BaseComparator;
import com.sk.weichat.sortlist.BaseSortModel;
import com.sk.weichat.sortlist.PingYinUtil;
import com.sk.weichat.sortlist.SideBar;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.message.InstantMessageConfirm;
import com.sk.weichat.view.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SingleSelectFriendActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The full friend list, sorted by spelling; it is cleared and refilled in place by each load
     * rather than replaced.
     */
    private List<BaseSortModel<Friend>> mSortFriends;
    private BaseComparator<Friend> mBaseComparator;
    private FriendSortAdapter mAdapter;
    /**
     * Holds the matches for the current search text, kept in the same sorted order as the full
     * list.
     */
    private List<BaseSortModel<Friend>> mSearchSortFriends;
    /**
     * True only while the search box holds text; it picks which list a row click is resolved
     * against.
     */
    private boolean isSearch;
    private String mLoginUserId;
    private String toUserId;
    private String messageId;
    private String filePath;

    private TextView mTextDialog;
    private SideBar mSideBar;
    private InstantMessageConfirm menuWindow;// 分享的对话框
    private PullToRefreshListView mPullToRefreshListView;
    private Handler mHandler = new Handler();
    private String inviteUrl;// 分享链接的url
    /**
     * Chooses what a tapped friend triggers; any value other than the six handled ones makes a tap
     * do nothing.
     */
    private String comeFrom;
    private String goodsName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_select_friend);
        if (getIntent() != null) {
            comeFrom = getIntent().getStringExtra("comeFrom");
            // The "content" extra is kept as the link to share; the "title" extra below becomes
            // the goods name.
            inviteUrl = getIntent().getStringExtra("content");
            filePath = getIntent().getStringExtra("filePath");
            goodsName = getIntent().getStringExtra("title");

        }
        if (mSortFriends == null) {
            mSortFriends = new ArrayList<>();

        }
        mBaseComparator = new BaseComparator<>();
        mLoginUserId = coreManager.getSelf().getUserId();
        mSearchSortFriends = new ArrayList<>();

        initActionBar();
        initView();
        loadData();
    }

    private void initActionBar() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.tv_title_center);
        title.setText(InternationalizationHelper.getString("SELECT_CONTANTS"));

    }

    private void initView() {

        mPullToRefreshListView = findViewById(R.id.pull_refresh_list);
        View header = View.inflate(this, R.layout.item_select_friend_search, null);
        TextView tvGroup = header.findViewById(R.id.tvGroup);
        ClearEditText editSearch = header.findViewById(R.id.editSearch);
        mPullToRefreshListView.getRefreshableView().addHeaderView(header);
        tvGroup.setOnClickListener(this);
        // The group entry is shown only for QR code and shop sharing, where a group can be picked
        // instead of a friend.
        if ("QRCODE".equals(comeFrom) || "SHOP".equals(comeFrom)) {
            tvGroup.setVisibility(View.VISIBLE);
        } else {
            tvGroup.setVisibility(View.GONE);
        }
        // Only pulling from the top is allowed, and each pull reloads the whole list from the
        // database.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new FriendSortAdapter(this, mSortFriends);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private Friend friend;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows (the pull frame and the search row) have id -1 and stand for no friend.
                if (id < 0) {
                    return;
                }
                // The row id, not the position, is used as the index into whichever list the
                // adapter is showing, so header rows need no offset here.
                if (isSearch) {
                    friend = mSearchSortFriends.get((int) id).getBean();
                } else {
                    friend = mSortFriends.get((int) id).getBean();
                }


                // Each launching branch finishes this screen after starting the chat, so going
                // back skips the picker.
                if ("WALLET".equals(comeFrom)) {
                    Intent intent = new Intent(SingleSelectFriendActivity.this.mContext, ChatActivity.class);
                    intent.putExtra("userId", friend.getUserId());
                    intent.putExtra("nickName", friend.getNickName());
                    intent.putExtra("comeFrom", "PersonalInfoActivity-TRANS");
                    intent.putExtra("friend", friend);

                    startActivity(intent);
                    finish();
                } else if ("SHARE".equals(comeFrom)) {
                    Intent intent = new Intent(SingleSelectFriendActivity.this.mContext, ChatActivity.class);
                    intent.putExtra("userId", friend.getUserId());
                    intent.putExtra("nickName", friend.getNickName());
                    intent.putExtra("isserch", false);
                    intent.putExtra("inviteUrl", inviteUrl);
                    intent.putExtra("comeFrom", "SHARE");
                    intent.putExtra("friend", friend);
                    startActivity(intent);
                    finish();
                } else if ("QRCODE".equals(comeFrom)) {
                    Intent intent = new Intent(SingleSelectFriendActivity.this.mContext, ChatActivity.class);
                    intent.putExtra("userId", friend.getUserId());
                    intent.putExtra("nickName", friend.getNickName());
                    intent.putExtra("isserch", false);
                    intent.putExtra("comeFrom", "FINDPOOL");
                    intent.putExtra("filePath", filePath);
                    intent.putExtra("friend", friend);
                    startActivity(intent);
                    finish();
                } else if ("CARD".equals(comeFrom)) {
                    Intent intent = new Intent();
                    intent.putExtra("userId", friend.getUserId());
                    intent.putExtra("nickName", friend.getNickName());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("MINE".equals(comeFrom)) {
                    Intent intent = new Intent(SingleSelectFriendActivity.this.mContext, ChatActivity.class);
                    intent.putExtra("userId", friend.getUserId());
                    intent.putExtra("nickName", friend.getNickName());
                    intent.putExtra("isserch", false);
                    intent.putExtra("comeFrom", "PersonalInfoActivity-RED");
                    intent.putExtra("friend", friend);
                    startActivity(intent);
                    finish();
                } else if ("SHOP".equals(comeFrom)) {
                    Intent intent = new Intent(SingleSelectFriendActivity.this.mContext, ChatActivity.class);
                    intent.putExtra("userId", friend.getUserId());
                    intent.putExtra("nickName", friend.getNickName());
                    intent.putExtra("comeFrom", "SHOP");
                    intent.putExtra("friend", friend);
                    intent.putExtra("inviteUrl", inviteUrl);
                    intent.putExtra("goodsName", goodsName);
                    intent.putExtra("filePath", filePath);
                    startActivity(intent);
                    finish();
                }
            }
        });
        mTextDialog = findViewById(R.id.text_dialog);
        mSideBar = findViewById(R.id.sidebar);
        mSideBar.setTextView(mTextDialog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A result of -1 means no friend's name falls under the touched letter, and the
                // list is left where it is.
                int pos = mAdapter.getPositionForSection(s.charAt(0));
                if (pos != -1) {
                    ListView listView = mPullToRefreshListView.getRefreshableView();
                    // setSelection counts header rows, so they are added: a section at adapter
                    // position 5 with one header row is selected at row 6.
                    listView.setSelection(pos + listView.getHeaderViewsCount());
                }
            }
        });


        // 过滤
        editSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The match list is emptied on every edit, so each filter starts fresh from the
                // full list.
                isSearch = true;
                mSearchSortFriends.clear();
                String filterStr = editSearch.getText().toString();
                // Clearing the box leaves search mode and shows the full list again.
                if (TextUtils.isEmpty(filterStr)) {
                    isSearch = false;
                    mAdapter.setData(mSortFriends);
                    return;
                }
                for (int i = 0; i < mSortFriends.size(); i++) {
                    // The remark name is matched when it is set and the nickname otherwise;
                    // String.contains is case-sensitive, so "An" matches "Anna" but "an" does not.
                    String name = !TextUtils.isEmpty(mSortFriends.get(i).getBean().getRemarkName()) ? mSortFriends.get(i).getBean().getRemarkName() : mSortFriends.get(i).getBean().getNickName();
                    if (name.contains(filterStr)) {
                        mSearchSortFriends.add(mSortFriends.get(i));
                    }
                }
                mAdapter.setData(mSearchSortFriends);
            }
        });

    }

    private void showPopupWindow(View view, Friend friend) {
        menuWindow = new InstantMessageConfirm(SingleSelectFriendActivity.this, new SingleSelectFriendActivity.ClickListener(friend), friend);
        // 显示窗口
        menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void loadData() {
        // 延时显示联系人UI
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                final List<Friend> friends = FriendDao.getInstance().getAllFriends(mLoginUserId);
                // Pads the refresh to at least 200 ms from the query start: a 50 ms query waits
                // 150 ms more, and a 300 ms query gives -100, which is raised to 0 below.
                long delay = 200 - (System.currentTimeMillis() - startTime); // 当前时间位在开始时的后面
                if (delay < 0) {
                    delay = 0; // 延时 0 毫秒
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSortFriends.clear();
                        // Old letters are removed before the rebuild so the side bar lists only
                        // letters present in this load.
                        mSideBar.clearExist();
                        if (friends != null && friends.size() > 0) {
                            for (int i = 0; i < friends.size(); i++) {
                                BaseSortModel<Friend> sortFriend = new BaseSortModel<>();
                                sortFriend.setBean(friends.get(i));
                                setSortCondition(sortFriend);
                                mSortFriends.add(sortFriend);
                            }
                            // Sorting happens after every friend has its spelling set, since the
                            // comparator works on those sort fields.
                            Collections.sort(mSortFriends, mBaseComparator);
                        }
                        mAdapter.notifyDataSetInvalidated();
                        // Called on the first load as well as on a pull, so a refresh indicator
                        // never stays shown.
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, delay);
            }
        }).start();
    }


    // 设置排序参数
    private void setSortCondition(BaseSortModel<Friend> sortFriend) {
        // A model without a friend keeps its sort fields unset and adds no letter to the side bar.
        Friend friend = sortFriend.getBean();
        if (friend == null) {
            return;
        }
        String showName = friend.getShowName();
        String pinyin = PingYinUtil.getPingYin(showName);
        if (!TextUtils.isEmpty(pinyin)) {
            // The first character of the spelling becomes both the section letter and a side bar
            // entry.
            String firstLetter = Character.toString(pinyin.charAt(0));
            mSideBar.addExist(firstLetter);
            sortFriend.setWholeSpell(pinyin);
            sortFriend.setFirstLetter(firstLetter);
            sortFriend.setSimpleSpell(PingYinUtil.converterToFirstSpell(showName));
        } else {
            // Names that give no spelling all go under "#" for whole spelling, initials and
            // section letter alike.
            sortFriend.setWholeSpell("#");
            sortFriend.setFirstLetter("#");
            sortFriend.setSimpleSpell("#");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGroup:
                // Passes the same sharing extras on to the group picker and closes this screen;
                // the goods name is sent under "goodsName", not the "title" key read here.
                Intent intent = new Intent(this, SingleSelectGroupActivity.class);
                intent.putExtra("comeFrom", comeFrom);
                intent.putExtra("filePath", filePath);
                intent.putExtra("content", inviteUrl);
                intent.putExtra("goodsName", goodsName);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * 弹窗中确定取消按钮的点击事件
     */
    class ClickListener implements View.OnClickListener {
        private Friend friend;

        public ClickListener(Friend friend) {
            this.friend = friend;
        }

        // 实现onClick方法
        public void onClick(View v) {
            menuWindow.dismiss();

            switch (v.getId()) {
                // 确定
                case R.id.btn_send:
                    if ("WALLET".equals(comeFrom)) {
                        Intent intent = new Intent(SingleSelectFriendActivity.this.mContext, ChatActivity.class);
                        intent.putExtra("userId", friend.getUserId());
                        intent.putExtra("nickName", friend.getNickName());
                        intent.putExtra("comeFrom", "PersonalInfoActivity-TRANS");
                        intent.putExtra("friend", friend);

                        startActivity(intent);
                        finish();
                    } else if ("SHARE".equals(comeFrom)) {
                        Intent intent = new Intent(SingleSelectFriendActivity.this.mContext, ChatActivity.class);
                        intent.putExtra("userId", friend.getUserId());
                        intent.putExtra("nickName", friend.getNickName());
                        intent.putExtra("isserch", false);
                        intent.putExtra("inviteUrl", inviteUrl);
                        intent.putExtra("comeFrom", "SHARE");
                        intent.putExtra("friend", friend);

                        startActivity(intent);
                        finish();
                    }
            }
        }
    }

}
