/*
 * List adapter for friends that are already sorted by first letter. Each row shows an avatar and a
 * display name, and the first row of each letter group also shows the letter as a header. The
 * header decision compares a row's position with the first position that holds the same first
 * letter, found by a linear scan, so the list must be sorted (as BaseComparator does) for the
 * groups to be contiguous. setData swaps in a new list and redraws.
 */
package com.sk.weichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.helper.AvatarHelper;
import com.sk.weichat.sortlist.BaseSortModel;

import java.util.List;

/**
 * 按首字母分组的好友列表，每组第一个显示字母标题
 */
public class FriendSortAdapter extends BaseAdapter {

    private Context mContext;
    private List<BaseSortModel<Friend>> mSortFriends;

    public FriendSortAdapter(Context context, List<BaseSortModel<Friend>> sortFriends) {
        mContext = context;
        mSortFriends = sortFriends;
    }

    public void setData(List<BaseSortModel<Friend>> sortFriends) {
        mSortFriends = sortFriends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSortFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return mSortFriends.get(position);
    }

    // 选择好友界面用 id 作为列表下标
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_friend_sort, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = convertView.findViewById(R.id.tv_sort_letter);
            holder.ivAvatar = convertView.findViewById(R.id.iv_sort_avatar);
            holder.tvName = convertView.findViewById(R.id.tv_sort_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BaseSortModel<Friend> sortFriend = mSortFriends.get(position);
        // 该字母的第一个位置显示字母标题
        int section = getSectionForPosition(position);
        // Example: with letters A, A, B the scan finds A at 0 and B at 2, so rows 0 and 2 show a
        // header and row 1 hides it; the hide branch is needed because a recycled view may still
        // show the header of the row it last displayed.
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(sortFriend.getFirstLetter());
        } else {
            // GONE rather than INVISIBLE, so rows without a header take up no space for the
            // letter.
            holder.tvLetter.setVisibility(View.GONE);
        }
        Friend friend = sortFriend.getBean();
        AvatarHelper.getInstance().displayAvatar(friend.getUserId(), holder.ivAvatar, true);
        holder.tvName.setText(friend.getShowName());
        return convertView;
    }

    /**
     * 该位置首字母的 char 值
     */
    private int getSectionForPosition(int position) {
        // Uses the first letter's char code as the section value; the first letter must be
        // non-empty for charAt(0) to succeed.
        return mSortFriends.get(position).getFirstLetter().charAt(0);
    }

    /**
     * 首字母为 section 的第一个位置，没有时返回 -1
     */
    public int getPositionForSection(int section) {
        // Scans from the top on every call, so each getView costs time proportional to the list
        // size; returns -1 when no row starts with that character.
        for (int i = 0; i < getCount(); i++) {
            char firstChar = mSortFriends.get(i).getFirstLetter().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        TextView tvLetter;
        ImageView ivAvatar;
        TextView tvName;
    }
}
