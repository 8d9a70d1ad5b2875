/*
 * Shows a paged list of the signed-in user's fans or followed users and lets them follow, unfollow
 * or follow back each row. The intent's "TAG" extra picks the title and endpoint, and loadData
 * fetches 10 rows per page into a list that the adapter shares. The first successful response
 * inflates the list layout once and wires pull-to-refresh and load-more, which move the page
 * counter and call loadData again. A tap on a row's button calls cancelFocus or focus, whose
 * success rewrites that row's status and redraws the list. A successful follow-back also calls
 * getFriendsInfo, which fetches the user and records the new friendship locally.
 */
package com.sk.weichat.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sk.weichat.R;
import com.sk.weichat.bean.FansBean;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.message.NewFriendMessage;
import com.sk.weichat.broadcast.CardcastUiUpdateUtil;
import com.sk.weichat.db.dao.NewFriendDao;
import com.sk.weichat.helper.AvatarHelper;
import com.sk.weichat.helper.FriendHelper;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.SelectionFrame;
import com.sk.weichat.view.WrapContentLinearLayoutManager;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyFocusOrFansActivity extends BaseActivity {
    /**
     * Raw "TAG" extra. "FOCUS" and "FRIEND_FOCUS" make rows identify the other user by toUserId;
     * any other value, null included, uses userId.
     */
    private String tag;
    private MyRecyclerAdapter adapter;
    /**
     * The same instance is handed to the adapter, so rows added or replaced here appear after
     * notifyDataSetChanged without being copied.
     */
    private List<FansBean> list = new ArrayList<>();
    /**
     * Zero-based page index sent as pageIndex. Pull to refresh resets it to 0 and switches
     * load-more back on, which also makes the next response replace the list instead of appending.
     */
    private int page = 0;
    /**
     * Chosen in initView before the first loadData; it stays fixed for the activity's life.
     */
    private String url;
    protected View rootView;
    protected RecyclerView recycleView;
    protected SmartRefreshLayout smartRefresh;
    private TextView textTitleLoading, textError, textNullContext;
    private ProgressBar progressLoading;
    private LinearLayout linearIsLoading, linearLoadingError, linearNullContext, linearSucceed;
    private NestedScrollView nestedScroll;
    private Context context;
    /**
     * Stays null until the first successful response, so the list layout is inflated and wired
     * only once.
     */
    private View inflate;
    private Intent intent;
    /**
     * Built anew on each tap of a followed row's button.
     */
    private SelectionFrame selectionFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_my_focus_or_fans);
        initView();
    }

    private void initView() {
        // A missing extra gives null, which matches none of the branches below and falls to the
        // last one: the plain focus title and FOCUS_LIST.
        tag = getIntent().getStringExtra("TAG");
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title_center);
        // "FANS" and "FRIEND_FANS" both use FANS_LIST and differ only in title; "FOCUS" and the
        // fallback both use FOCUS_LIST.
        if ("FANS".equals(tag)) {
            tvTitle.setText(getResources().getString(R.string.mine_fans));
            url = coreManager.getConfig().FANS_LIST;
        } else if ("FOCUS".equals(tag)) {
            tvTitle.setText(getResources().getString(R.string.mine_focus));
            url = coreManager.getConfig().FOCUS_LIST;
        } else if ("FRIEND_FANS".equals(tag)) {
            tvTitle.setText(getResources().getString(R.string.fans));
            url = coreManager.getConfig().FANS_LIST;
        } else {
            tvTitle.setText(getResources().getString(R.string.focus));
            url = coreManager.getConfig().FOCUS_LIST;
        }

        // Only the loading and error views are found here. The empty-state, scroll, refresh and
        // recycler views live in recycler_layout and are found in addView after the first
        // response.
        textTitleLoading = findViewById(R.id.text_title_loading);
        progressLoading = findViewById(R.id.progress_loading);
        textError = findViewById(R.id.text_error);
        linearIsLoading = findViewById(R.id.linear_is_loading);
        linearLoadingError = findViewById(R.id.linear_loading_error);
        linearSucceed = findViewById(R.id.linear_succeed);

        // First request, with page still 0.
        loadData();
    }

    /**
     * Reads page when it is called, so callers set page first; the response callbacks update the
     * shared list and views.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", coreManager.getSelfStatus().accessToken);
        map.put("userId", coreManager.getSelf().getUserId());
        // The 10 here matches the row count onLoadMore requires before asking for another page.
        map.put("pageSize", 10 + "");
        map.put("pageIndex", page + "");
        HttpUtils.get().url(url)
                .params(map)
                .build()
                .execute(new ListCallback<FansBean>(FansBean.class) {
                    @Override
                    public void onResponse(ArrayResult<FansBean> result) {
                        Logger.d(result.getData());
                        linearIsLoading.setVisibility(View.GONE);
                        linearLoadingError.setVisibility(View.GONE);
                        // The adapter and smartRefresh are created inside this block, so the code
                        // after it relies on the block having run at least once.
                        if (inflate == null) {
                            inflate = LayoutInflater.from(context).inflate(R.layout.recycler_layout, null);
                            linearSucceed.addView(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            addView(inflate);
                        }
                        // Hides any empty-state view left from an earlier empty response.
                        if (nestedScroll != null) {
                            nestedScroll.setVisibility(View.GONE);
                        }

                        // A page-0 response replaces the list. For example, after three pages (30
                        // rows), a refresh sets page to 0 and this clears the list before the new
                        // first 10 rows are appended.
                        if (page == 0) {
                            list.clear();
                        }
                        // Each returned row is appended after existing rows, in server order.
                        if (result.getData().size() > 0) {
                            for (int i = 0; i < result.getData().size(); i++) {
                                list.add(result.getData().get(i));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Nothing on the first page means there is nothing to show, so the
                            // empty view appears and tapping its text re-runs loadData with page
                            // still 0.
                            if (page == 0) {
                                adapter.notifyDataSetChanged();
                                nestedScroll.setVisibility(View.VISIBLE);
                                linearNullContext.setVisibility(View.VISIBLE);
                                textNullContext.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The retry hides the empty view and shows the loading
                                        // view again before requesting.
                                        linearIsLoading.setVisibility(View.VISIBLE);
                                        nestedScroll.setVisibility(View.GONE);
                                        loadData();
                                    }
                                });
                            } else {
                                // An empty later page is treated as the end of the list, so
                                // further load-more gestures stop triggering until a refresh.
                                smartRefresh.setEnableLoadMore(false);
                            }
                        }
                    }

                    // A failed load-more steps the page back, so the next pull asks for the same
                    // page. With nothing listed, the error view replaces the loading view and a
                    // tap on it retries.
                    @Override
                    public void onError(Call call, Exception e) {
                        linearIsLoading.setVisibility(View.GONE);
                        if (page > 0) {
                            page--;
                        }
                        // The error view only appears when no rows are listed; otherwise the
                        // existing rows stay and only a toast shows.
                        if (list.isEmpty()) {
                            linearLoadingError.setVisibility(View.VISIBLE);
                            textError.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    linearIsLoading.setVisibility(View.VISIBLE);
                                    linearLoadingError.setVisibility(View.GONE);
                                    loadData();
                                }
                            });
                        } else {
                            ToastUtil.showNetError(mContext);
                        }
                    }
                });
    }


    /**
     * Finds the views inside the inflated list layout, then sets up the recycler and the refresh
     * listeners. It must run before adapter or smartRefresh is used.
     */
    private void addView(View inflate) {
        textNullContext = inflate.findViewById(R.id.text_null_context);
        linearNullContext = inflate.findViewById(R.id.linear_null_context);
        nestedScroll = inflate.findViewById(R.id.nested_scroll);

        recycleView = inflate.findViewById(R.id.recycler);
        smartRefresh = inflate.findViewById(R.id.smart_refresh);

        // Tells the RecyclerView that adapter changes do not alter its own size.
        recycleView.setHasFixedSize(true);
        initRecyclerView();
        recycleView.setItemAnimator(new DefaultItemAnimator());
//      刷新与加载更多的监听
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                smartRefresh.setEnableLoadMore(true);
                loadData();
                // The refresh indicator is closed right after the request starts, without waiting
                // for the response.
                refreshlayout.finishRefresh();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Tests the total row count, not the last page's size. With 7 rows nothing is
                // requested; with 13 rows (10 plus 3) another pull still asks for the next page.
                if (list.size() >= 10) {
                    // The page moves forward before the request; onError moves it back if the
                    // request fails.
                    page++;
                    loadData();
                    // Like refresh, the load-more indicator closes as soon as the request is sent.
                    refreshlayout.finishLoadMore();
                } else {
                    refreshlayout.finishLoadMore();
                }
            }
        });
    }

    private void initRecyclerView() {
        // A new layout manager is set on every call, while the adapter is made only once.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext);
        recycleView.setLayoutManager(linearLayoutManager);

        if (adapter == null) {
            // The one-argument constructor shares the activity's list instead of copying it.
            adapter = new MyRecyclerAdapter(list);
            recycleView.setAdapter(adapter);
        }
    }

    /**
     * Binds each FansBean to a row with avatar, nickname and follow button, and routes taps to the
     * profile screens or to focus and cancelFocus.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MainViewHolder> {

        private Context mContext;
        private List<FansBean> mList = new ArrayList<>();
        /**
         * Overwritten on every bind, so between binds it holds the last bound row's id, not a
         * given row's.
         */
        private String userId;

        /**
         * Copies the given rows into its own list, so later changes to the source list are not
         * seen by this adapter.
         */
        public MyRecyclerAdapter(Context context, List<FansBean> datas) {
            this.mContext = context;
            mList.clear();
            mList.addAll(datas);
        }

        /**
         * Keeps the caller's list itself, so it reflects changes made through the activity's list.
         */
        public MyRecyclerAdapter(List<FansBean> datas) {
            mList = datas;
        }

        @NonNull
        @Override
        public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates with the activity's context field rather than this adapter's mContext.
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_focus_layout, viewGroup, false);

            return new MainViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final MainViewHolder holder, final int position) {
            final FansBean fansBean = mList.get(position);
            final String nickname = fansBean.getToNickname();
            int status = fansBean.getStatus();

            // Which id names the other user depends on the screen: followed users come from
            // toUserId, fans from userId.
            if ("FOCUS".equals(tag) || "FRIEND_FOCUS".equals(tag)) {
                userId = "" + fansBean.getToUserId();
            } else {
                userId = "" + fansBean.getUserId();
            }

            // 2 shows the mutual-follow label, 1 the followed label, 4 the follow-back label, 0
            // the follow label, and -1 or -2 hide the button. A recycled row may come from a
            // hidden one, so the button is shown first.
            holder.tvFocus.setVisibility(View.VISIBLE);
            if (status == 2) {
                holder.tvFocus.setBackgroundResource(R.drawable.focus_select_shape);
                holder.tvFocus.setText(getResources().getString(R.string.focus_on_each_other));
            } else if (status == 1) {
                holder.tvFocus.setBackgroundResource(R.drawable.focus_select_shape);
                holder.tvFocus.setText(getResources().getString(R.string.Concerned));
            } else if (status == 4) {
                holder.tvFocus.setText(getResources().getString(R.string.back_focus));
                holder.tvFocus.setBackgroundResource(R.drawable.tv_release_shape);
            } else if (status == 0) {
                holder.tvFocus.setText(getResources().getString(R.string.focus));
                holder.tvFocus.setBackgroundResource(R.drawable.tv_release_shape);
            } else if (status == -1 || status == -2) {
                holder.tvFocus.setVisibility(View.GONE);
            }
            // Nickname comes from getToNickname whatever the tag.
            holder.tvNickName.setText(nickname);

            // Avatar URL is built from the userId just set for this row.
            String avatarUrl = AvatarHelper.getAvatarUrl(userId, false);
            // Loads the avatar as a bitmap, falls back to the app logo on error, and shows it as a
            // circle through a RoundedBitmapDrawable.
            Glide.with(context).load(avatarUrl).asBitmap()
                    .error(R.mipmap.pic_app_logo).centerCrop()
                    .into(new BitmapImageViewTarget(holder.ivAvatar) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.ivAvatar.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // The click recomputes userId from this row's bean because the shared field may have
            // been overwritten by later binds.
            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("FOCUS".equals(tag) || "FRIEND_FOCUS".equals(tag)) {
                        userId = "" + fansBean.getToUserId();
                    } else {
                        userId = "" + fansBean.getUserId();
                    }
                    // Tapping your own entry opens your own profile screen instead of
                    // PersonalInfoActivity.
                    if (userId.equals(coreManager.getSelf().getUserId())) {
                        MyFocusOrFansActivity.this.startActivity(new Intent(MyFocusOrFansActivity.this,
                                MineMessageActivity.class));
                    } else {
                        Intent intent = new Intent(MyFocusOrFansActivity.this, PersonalInfoActivity.class);
                        intent.putExtra("userId", userId);
                        intent.putExtra("nickName", nickname);
                        intent.putExtra("comeFrom", "FindPoolFragment");
                        startActivity(intent);
                    }
                }
            });

            holder.tvFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the id from the activity's list at the position captured when the row
                    // was bound.
                    String userId;
                    if ("FOCUS".equals(tag) || "FRIEND_FOCUS".equals(tag)) {
                        userId = list.get(position).getToUserId();
                    } else {
                        userId = list.get(position).getUserId();
                    }

                    // Status decides the action. 2 asks for confirmation, then unfollows and
                    // becomes 4. 1 asks, then unfollows and becomes 0. 0 follows and becomes 1.
                    // Any other status, 4 included, goes through the add-friend endpoint and
                    // becomes 2.
                    if (fansBean.getStatus() == 2) {
                        // Cancel does nothing; only confirm sends the request.
                        selectionFrame = new SelectionFrame(MyFocusOrFansActivity.this);
                        selectionFrame.setSomething(null, getResources().getString(R.string.cancel_focus_tip),
                                new SelectionFrame.OnSelectionFrameClickListener() {
                                    @Override
                                    public void cancelClick() {

                                    }

                                    @Override
                                    public void confirmClick() {
                                        cancelFocus(userId, fansBean, 2, position);
                                    }
                                });
                        selectionFrame.show();
                    } else if (fansBean.getStatus() == 1) {
                        selectionFrame = new SelectionFrame(MyFocusOrFansActivity.this);
                        selectionFrame.setSomething(null, getResources().getString(R.string.sure_cancel_focus),
                                new SelectionFrame.OnSelectionFrameClickListener() {
                                    @Override
                                    public void cancelClick() {

                                    }

                                    @Override
                                    public void confirmClick() {
                                        cancelFocus(userId, fansBean, 1, position);
                                    }
                                });
                        selectionFrame.show();
                    } else if (fansBean.getStatus() == 0) {
                        focus(userId, fansBean, 0, position);
                    } else {
                        focus(userId, fansBean, 4, position);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list is counted as zero rows.
            return mList == null ? 0 : mList.size();
        }

        public class MainViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView ivAvatar;
            private TextView tvNickName;
            private TextView tvContent;
            private TextView tvFocus;

            /**
             * Looks up the row's views once. The empty click listener set here is replaced by the
             * one onBindViewHolder sets.
             */
            public MainViewHolder(@NonNull View itemView) {
                super(itemView);
                ivAvatar = itemView.findViewById(R.id.ivAvatar);
                tvNickName = itemView.findViewById(R.id.tvNickName);
                tvContent = itemView.findViewById(R.id.tvContent);
                tvFocus = itemView.findViewById(R.id.tvFocus);
                tvFocus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
    }

    /**
     * Sends an unfollow for userId. The status argument is the row's status before the call and
     * picks the new one: 2 becomes 4, anything else becomes 0.
     */
    private void cancelFocus(String userId, final FansBean fansBean, int status, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", coreManager.getSelfStatus().accessToken);
        map.put("toUserId", userId);
        HttpUtils.get().url(coreManager.getConfig().AD_FOCUS_CANCEL)
                .params(map)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Logger.d(result.getData());
                        // Only result code 1 changes the row; any other code leaves it and shows
                        // the server's message.
                        if (result.getResultCode() == 1) {
                            if (status == 2) {
                                fansBean.setStatus(4);
                            } else {
                                fansBean.setStatus(0);
                            }
                            // The bean is written back at the row it came from.
                            list.set(position, fansBean);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(mContext);
                    }
                });
    }

    /**
     * Follows userId. A status of 4 uses the Add_friends endpoint, any other uses AD_FOCUS.
     */
    private void focus(String userId, final FansBean fansBean, final int status, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", coreManager.getSelfStatus().accessToken);
        map.put("toUserId", userId);
        String focusUrl;
        if (status == 4) {
            focusUrl = coreManager.getConfig().Add_friends;
        } else {
            focusUrl = coreManager.getConfig().AD_FOCUS;
        }
        HttpUtils.get().url(focusUrl)
                .params(map)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Logger.d(result.getData());
                        if (result.getResultCode() == 1) {
                            // Success with 4 makes the row 2 and starts getFriendsInfo; success
                            // with any other status makes it 1.
                            if (status == 4) {
                                fansBean.setStatus(2);
                                getFriendsInfo(userId);
                            } else {
                                fansBean.setStatus(1);
                            }

                            // Writes the bean back at its row and redraws, as cancelFocus does.
                            list.set(position, fansBean);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        } else {
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(mContext);
                    }
                });
    }

    /**
     * 从网络上获取好友信息
     */
    private void getFriendsInfo(String friendId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", friendId);

        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {

                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        // Needs both result code 1 and a non-null user; otherwise an error toast
                        // shows and nothing is stored.
                        if (result.getResultCode() == 1 && result.getData() != null) {
                            User user = result.getData();
                            // Builds the message from the signed-in user to the fetched user, with
                            // the numeric code passed as given.
                            NewFriendMessage message = NewFriendMessage.createWillSendMessage(coreManager.getSelf(), 501, null, user);
                            // Sends the message, then updates the local new-friend record with it;
                            // the numeric codes are passed unchanged.
                            coreManager.sendNewFriendMessage(user.getUserId(), message);
                            NewFriendDao.getInstance().ascensionNewFriend(message, 2);

                            // 添加好友的额外操作
                            FriendHelper.addFriendExtraOperation(coreManager.getSelf().getUserId(), user.getUserId());
                            NewFriendDao.getInstance().changeNewFriendState(user.getUserId(), 12);
                            CardcastUiUpdateUtil.broadcastUpdateUi(MyFocusOrFansActivity.this);
                        } else {
                            ToastUtil.showErrorData(mContext);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(mContext);
                    }
                });
    }
}
