/*
 * Fragment base that inflates the layout named by inflateLayoutId, keeps the root view, and hands
 * setup to a two-argument onActivityCreated with a flag telling whether saved state exists.
 * coreManager is set in onAttach, so it is ready before view creation and setup.
 */
package com.sk.weichat.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：子类给出布局 id，在 onActivityCreated(Bundle, boolean) 里初始化
 */
public abstract class EasyFragment extends Fragment {
    protected CoreManager coreManager;
    private View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        coreManager = CoreManager.getInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(inflateLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is true only when the system passed a non-null saved-state bundle.
        onActivityCreated(savedInstanceState, savedInstanceState != null);
    }

    /**
     * 界面布局的 id
     */
    protected abstract int inflateLayoutId();

    /**
     * @param isRestoring 是否从保存的状态恢复
     */
    protected abstract void onActivityCreated(Bundle savedInstanceState, boolean isRestoring);

    public View findViewById(int id) {
        // Searches only the root inflated in onCreateView, so onCreateView must have run first.
        return mRootView.findViewById(id);
    }
}
