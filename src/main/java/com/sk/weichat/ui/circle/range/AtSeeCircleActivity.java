/*
 * Builds the friend list once in onCreate and reads the ticks back only when release is tapped.
 * The view rows and mFriends share positions through the SeeCircleActivity helpers, so row i is
 * mFriends.get(i).
 */
package com.sk.weichat.ui.circle.range;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒谁看
 * 传入 REMIND_TYPE（谁可以看的选项 1..4）和 REMIND_PERSON（那里选的好友 id）：
 * 3 只列这些人，4 列除这些人以外的好友，其余列全部好友。
 * 确定后返回 THIS_CIRCLE_REMIND_PERSON（好友 id，逗号分隔）和 THIS_CIRCLE_REMIND_PERSON_NAME（名字）。
 */
public class AtSeeCircleActivity extends BaseActivity {
    private ListView mListView;
    private List<Friend> mFriends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_see_circle);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.remind_who_see);
        findViewById(R.id.tvRelease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The id string and the name string come from the same ticks in the same order, so
                // the nth id matches the nth name.
                data.putExtra("THIS_CIRCLE_REMIND_PERSON", SeeCircleActivity.checked(mListView, mFriends, false));
                data.putExtra("THIS_CIRCLE_REMIND_PERSON_NAME", SeeCircleActivity.checked(mListView, mFriends, true));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Without REMIND_TYPE the type is 1, and every friend is listed.
        int type = getIntent().getIntExtra("REMIND_TYPE", 1);
        List<String> ids = SeeCircleActivity.split(getIntent().getStringExtra("REMIND_PERSON"));
        for (Friend friend : FriendDao.getInstance().getAllFriends(coreManager.getSelf().getUserId())) {
            boolean chosen = ids.contains(friend.getUserId());
            // Keeps a friend when the type is 3 and the friend was chosen, when the type is
            // anything other than 3 or 4, or when the type is 4 and the friend was not chosen. For
            // example, type 4 with ids "a,b" drops a and b and keeps everyone else.
            if (type == 3 ? chosen : type != 4 || !chosen) {
                mFriends.add(friend);
            }
        }
        mListView = findViewById(R.id.lv_friends);
        SeeCircleActivity.showFriends(mListView, mFriends);
    }
}
