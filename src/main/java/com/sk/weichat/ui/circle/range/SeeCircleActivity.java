/*
 * Lets the user pick one of four visibility options and, for the last two, tick friends in one
 * shared list. The radio position plus one becomes type. Each option change first stores the ticks
 * of the option being left into partlyIds or notSeeIds, then shows or hides the list and re-ticks
 * it from the new option's string, so the ticks for options 3 and 4 stay apart. confirm returns
 * both strings so a later opening can restore them.
 */
package com.sk.weichat.ui.circle.range;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 选择谁可以看
 * 1 公开，2 私密，3 部分可见，4 不给谁看；3、4 从本地好友里勾人。
 * 传入 THIS_CIRCLE_TYPE（0..3）和上次返回的 THIS_CIRCLE_PERSON_RECOVER1..3，
 * 确定后返回 THIS_CIRCLE_TYPE（1..4）、THIS_CIRCLE_PERSON（好友 id，逗号分隔）、THIS_CIRCLE_PERSON_NAME（名字）。
 * RECOVER1、RECOVER2 分别是 3、4 勾过的好友 id，再次打开时照样勾上；RECOVER3 用不到。
 */
public class SeeCircleActivity extends BaseActivity {
    /**
     * Radio ids in the order of types 1 to 4. The incoming THIS_CIRCLE_TYPE indexes this array
     * directly.
     */
    private static final int[] CHOICES = {R.id.rb_public, R.id.rb_private, R.id.rb_partly, R.id.rb_not_see};
    private ListView mListView;
    private List<Friend> mFriends;
    private int type;
    /**
     * Comma-separated ids ticked under option 3 and under option 4. They start from the RECOVER
     * extras and are updated by saveTicks.
     */
    private String partlyIds, notSeeIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_circle);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.who_can_see);
        findViewById(R.id.tvRelease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        partlyIds = getIntent().getStringExtra("THIS_CIRCLE_PERSON_RECOVER1");
        notSeeIds = getIntent().getStringExtra("THIS_CIRCLE_PERSON_RECOVER2");
        mFriends = FriendDao.getInstance().getAllFriends(coreManager.getSelf().getUserId());
        mListView = findViewById(R.id.lv_friends);
        showFriends(mListView, mFriends);
        RadioGroup group = findViewById(R.id.rg_see);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Runs while type still holds the previous option, so the ticks are saved under
                // the option being left. On the first check type is 0, and nothing is saved.
                saveTicks();
                for (int i = 0; i < CHOICES.length; i++) {
                    if (CHOICES[i] == checkedId) {
                        type = i + 1;
                    }
                }
                mListView.setVisibility(type >= 3 ? View.VISIBLE : View.GONE);
                // Any type other than 3 loads notSeeIds. For types 1 and 2 the list is hidden, and
                // confirm sends no ticks for them.
                List<String> ids = split(type == 3 ? partlyIds : notSeeIds);
                for (int i = 0; i < mFriends.size(); i++) {
                    mListView.setItemChecked(i, ids.contains(mFriends.get(i).getUserId()));
                }
            }
        });
        // Checking a radio fires the listener above, which sets type and the ticks. The default
        // THIS_CIRCLE_TYPE of 0 selects the public option.
        group.check(CHOICES[getIntent().getIntExtra("THIS_CIRCLE_TYPE", 0)]);
    }

    // 记下当前选项（3 或 4）勾的人
    private void saveTicks() {
        if (type == 3) {
            partlyIds = checked(mListView, mFriends, false);
        } else if (type == 4) {
            notSeeIds = checked(mListView, mFriends, false);
        }
    }

    private void confirm() {
        // Saved here as well, because the current option's ticks are otherwise stored only when
        // the option changes.
        saveTicks();
        Intent data = new Intent();
        data.putExtra("THIS_CIRCLE_TYPE", type);
        if (type >= 3) {
            data.putExtra("THIS_CIRCLE_PERSON", checked(mListView, mFriends, false));
            data.putExtra("THIS_CIRCLE_PERSON_NAME", checked(mListView, mFriends, true));
        }
        data.putExtra("THIS_CIRCLE_PERSON_RECOVER1", partlyIds);
        data.putExtra("THIS_CIRCLE_PERSON_RECOVER2", notSeeIds);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 好友列表，可多选
     */
    static void showFriends(ListView listView, List<Friend> friends) {
        List<String> names = new ArrayList<>();
        for (Friend friend : friends) {
            names.add(friend.getShowName());
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Rows follow the order of friends, which is what lets checked map a ticked position i
        // back to friends.get(i).
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_multiple_choice, names));
    }

    /**
     * 勾选的好友 id（或名字），逗号分隔
     */
    static String checked(ListView listView, List<Friend> friends, boolean name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < friends.size(); i++) {
            if (listView.isItemChecked(i)) {
                // A comma goes before every entry except the first. Ticks on rows 0 and 2 give
                // "id0,id2", and no ticks give an empty string.
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(name ? friends.get(i).getShowName() : friends.get(i).getUserId());
            }
        }
        return sb.toString();
    }

    static List<String> split(String ids) {
        // Null or empty input gives an empty list. "a,b" gives [a, b].
        return TextUtils.isEmpty(ids) ? Collections.<String>emptyList() : Arrays.asList(ids.split(","));
    }
}
