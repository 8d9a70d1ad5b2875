/*
 * Tab fragment that only inflates the shared fragment_person_tab layout and never reads its
 * arguments. newInstance stores userId and nickName in a freshly built fragment's arguments and
 * returns that fragment, not the receiver.
 */
package com.sk.weichat.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sk.weichat.R;

/**
 * 个人主页的动态页，暂时只显示空页面
 */
public class PersonShuoshuoFragment extends Fragment {

    /**
     * 新建一个带参数的 PersonShuoshuoFragment
     */
    public PersonShuoshuoFragment newInstance(String userId, String nickName) {
        PersonShuoshuoFragment fragment = new PersonShuoshuoFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("nickName", nickName);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_tab, container, false);
    }
}
