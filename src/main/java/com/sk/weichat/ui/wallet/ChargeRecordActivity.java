/*
 * Shows the current user's charge records as a paged, pull-to-refresh list on its own screen, with
 * a title bar whose back button closes it. onCreate sets the layout and calls initView, which
 * wires the title bar and sends the first loadData request, asking for records sorted by
 * create_time. Each response adds its records to the shared list that MyRecyclerAdapter binds. The
 * list layout is inflated on the first successful response, and addView then registers refresh and
 * load-more, both of which drive loadData through the page counter. Whether another page is
 * requested depends on how many records the last response held.
 */
package com.sk.weichat.ui.wallet;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.NumUtils;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.WrapContentLinearLayoutManager;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loading view shows first. A successful response hides it and fills the list container; a
 * failure with nothing listed shows the error view instead.
 */
public class ChargeRecordActivity extends BaseActivity {

    protected RecyclerView recycleView;
    protected View rootView;
    private MyRecyclerAdapter adapter;
    private TextView textTitleLoading, textError;
    private ProgressBar progressLoading;
    private LinearLayout linearIsLoading, linearLoadingError, linearNullContext, linearSucceed;
    private NestedScrollView nestedScroll;
    private TextView textNullContext;
    protected SmartRefreshLayout smartRefresh;
    private Context context;
    /**
     * Rows from all pages loaded so far. Page 1 replaces them, later pages append, and the adapter
     * reads the list directly.
     */
    private List<JSONObject> list = new ArrayList<>();
    /**
     * 1-based page sent with each request. Refresh sets it to 1, load-more raises it first, and a
     * failed request lowers it, never below 1.
     */
    private int page = 1;
    /**
     * Records from the last page, used by load-more to decide whether another page may exist; null
     * before the first successful response.
     */
    private JSONArray jsonArray;
    /**
     * Null until the first successful response inflates the list layout, which also means addView
     * has not yet run.
     */
    private View inflate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        // context is the activity itself; the layout manager and the adapter's row inflation use
        // it.
        context = this;
        initView();
    }

    private void initView() {
        textTitleLoading = findViewById(R.id.text_title_loading);
        progressLoading = findViewById(R.id.progress_loading);
        textError = findViewById(R.id.text_error);
        linearIsLoading = findViewById(R.id.linear_is_loading);
        linearLoadingError = findViewById(R.id.linear_loading_error);
        linearSucceed = findViewById(R.id.linear_succeed);
        // The title bar's left icon closes this screen.
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_center = findViewById(R.id.tv_title_center);
        tv_title_center.setText("充值记录");
        loadData();
    }

    /**
     * Requests one page of 10 records for the current page value. Callers set page beforehand, so
     * each refresh or load-more makes exactly one call.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", coreManager.getSelfStatus().accessToken);
        map.put("size", "10");
        map.put("page", "" + page);
        map.put("sort", "true");
        // The sort is requested by the create_time field, with sort sent as the string "true".
        map.put("sortName", "create_time");
        HttpUtils.post().url(coreManager.getConfig().WALLET_CHARGE_RECORD)
                .params(map)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Logger.d(result.getData());
                        linearIsLoading.setVisibility(View.GONE);
                        linearLoadingError.setVisibility(View.GONE);
                        // The list layout is inflated only once; addView then finds its views and
                        // registers the listeners a single time.
                        if (inflate == null) {
                            inflate = LayoutInflater.from(mContext).inflate(R.layout.recycler_layout, null);
                            linearSucceed.addView(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            addView(inflate);
                        }
                        // Hide the empty-state view first. It is shown again only if the first page
                        // has no records.
                        if (nestedScroll != null) {
                            nestedScroll.setVisibility(View.GONE);
                        }
                        // Clearing on page 1 keeps a refresh from appending duplicates of rows
                        // already listed.
                        if (page == 1) {
                            list.clear();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result.getData());
                            jsonArray = jsonObject.optJSONArray("records");
                            // No records on the first page shows the empty-state view. Tapping it
                            // requests that page again. An empty later page keeps the rows listed.
                            if (jsonArray.length() > 0) {
                                // Records are appended in response order. For example, a first
                                // page of 10 and a second of 3 give 13 rows.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(jsonArray.optJSONObject(i));
                                }
                                adapter.notifyDataSetChanged();
                            } else if (page == 1) {
                                adapter.notifyDataSetChanged();
                                nestedScroll.setVisibility(View.VISIBLE);
                                linearNullContext.setVisibility(View.VISIBLE);
                                textNullContext.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        linearIsLoading.setVisibility(View.VISIBLE);
                                        nestedScroll.setVisibility(View.GONE);
                                        loadData();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // For a body that is not valid JSON, the loading view is already
                            // hidden, and on page 1 the list was cleared before parsing.
                            e.printStackTrace();
                        }
                    }

                    // A failed load-more steps the page back, so the next pull asks for the same
                    // page. With nothing listed, the error view replaces the loading view and a
                    // tap on it retries.
                    @Override
                    public void onError(Call call, Exception e) {
                        linearIsLoading.setVisibility(View.GONE);
                        if (page > 1) {
                            page--;
                        }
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
     * Finds the views inside the inflated list layout, so it runs only after inflation. Until then
     * nestedScroll is null, which is why onResponse checks it before hiding it.
     */
    private void addView(View inflate) {
        textNullContext = inflate.findViewById(R.id.text_null_context);
        linearNullContext = inflate.findViewById(R.id.linear_null_context);
        nestedScroll = inflate.findViewById(R.id.nested_scroll);
        recycleView = inflate.findViewById(R.id.recycler);
        smartRefresh = inflate.findViewById(R.id.smart_refresh);
        recycleView.setHasFixedSize(true);
        initRecyclerView();
        recycleView.setItemAnimator(new DefaultItemAnimator());
        //下拉刷新
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting page to 1 makes the next response clear the list. The indicator closes
                // at once, and the rows change only when the response arrives.
                page = 1;
                loadData();
                refreshLayout.finishRefresh();
            }
        });
        //上啦加载
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Only a full page of 10 suggests more records; after a shorter page, a pull just
                // closes the indicator. For example, pages of 10, 10 and then 6 records stop at
                // page 3.
                if (jsonArray.length() >= 10) {
                    page++;
                    loadData();
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 添加recyclerView适配器
     */
    private void initRecyclerView() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(context);
        recycleView.setLayoutManager(manager);
        // The adapter is set only once, while the layout manager is replaced on each call.
        if (adapter == null) {
            adapter = new MyRecyclerAdapter();
            recycleView.setAdapter(adapter);
        }
    }

    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MainViewHolder> {
        @NonNull
        @Override
        public MyRecyclerAdapter.MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wallet_charge_layout, parent, false);
            return new MainViewHolder(view);
        }

        /**
         * Binds one record. The amount text is NumUtils.big of totalAmount followed directly by
         * the coin name, and the type label is always the charge label.
         */
        @Override
        public void onBindViewHolder(@NonNull MyRecyclerAdapter.MainViewHolder holder, int position) {
            JSONObject jsonObject = list.get(position);
            String status = jsonObject.optString("status");
            String time = jsonObject.optString("createTime");
            String totalNumber = jsonObject.optString("totalAmount");
            String coinName = jsonObject.optString("coinName");
            holder.tvType.setText("充值");
            holder.tvAmount.setText(NumUtils.big(totalNumber) + coinName);
            holder.tvTime.setText(time);
            // Any status other than "1" or "2" shows as failed. This includes a missing status,
            // which optString returns as an empty string.
            if ("1".equals(status)) {
                holder.tvStatus.setText("已完成");
            } else if ("2".equals(status)) {
                holder.tvStatus.setText("审核中");
            } else {
                holder.tvStatus.setText("失败");
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        /**
         * Holds the four row text views, looked up once per inflated row, so binding only sets
         * text.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvType;
            private final TextView tvTime;
            private final TextView tvAmount;
            private final TextView tvStatus;

            public MainViewHolder(@NonNull View itemView) {
                super(itemView);
                tvType = itemView.findViewById(R.id.tvType);
                tvTime = itemView.findViewById(R.id.tvTime);
                tvAmount = itemView.findViewById(R.id.tvAmount);
                tvStatus = itemView.findViewById(R.id.tvStatus);
            }
        }
    }
}
