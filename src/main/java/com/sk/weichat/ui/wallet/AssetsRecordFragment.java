/*
 * Shows one paged list of wallet records, withdrawals or charges, chosen by the "which" argument
 * that newInstance stores. Once the fragment's activity is created, initView picks the endpoint
 * and loadData posts the first page. Each response adds its records to the shared list, which
 * MyRecyclerAdapter binds. The list views are inflated only on the first successful response;
 * addView then attaches pull-to-refresh and load-more, and both drive loadData through the shared
 * page counter. The size of the last page, kept in jsonArray, decides whether another page is
 * requested, and a failed load steps the counter back.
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
import com.sk.weichat.ui.base.EasyFragment;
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
 * The loading, error and list views all live in one layout and are swapped by visibility. Which
 * one shows depends on the last response and on whether any records are already listed.
 */
public class AssetsRecordFragment extends EasyFragment {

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
     * Records from every page loaded so far, in the order the server sent them. It is cleared only
     * when page 1 arrives, and the adapter reads it directly.
     */
    private List<JSONObject> list = new ArrayList<>();
    /**
     * 1-based page number sent with each request. Refresh sets it to 1, load-more raises it before
     * the request, and a failure lowers it again, never below 1.
     */
    private int page = 1;
    /**
     * Records from the most recent successful response, kept so load-more can tell whether that
     * page was full; null until a response arrives.
     */
    private JSONArray jsonArray;
    /**
     * The inflated list layout. It stays null until the first successful response, so it also
     * marks whether the list views and their listeners exist yet.
     */
    private View inflate;
    /**
     * Record kind from the arguments: 0 selects the withdraw endpoint and any other value the
     * charge endpoint. The adapter also reads it for the sign and the label.
     */
    private int which;
    private String url;

    @Override
    protected int inflateLayoutId() {
        // The context is cached here, before any view exists, because the adapter, the layout
        // inflation in loadData and the error toast all use it later.
        context = getContext();
        return R.layout.fragment_assets_record;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isRestoring) {
        // Views and the first request are set up only now, since initView reads the fragment
        // arguments and the loaded layout.
        initView();
    }

    private void initView() {
        // getInt returns 0 when the key is absent, so a fragment created without the argument
        // lists withdrawals.
        which = getArguments().getInt("which");
        if (which == 0) {
            url = coreManager.getConfig().WALLET_WITHDRAW_RECORE;
        } else {
            url = coreManager.getConfig().WALLET_CHARGE_RECORD;
        }
        textTitleLoading = (TextView) findViewById(R.id.text_title_loading);
        progressLoading = (ProgressBar) findViewById(R.id.progress_loading);
        textError = (TextView) findViewById(R.id.text_error);
        linearIsLoading = (LinearLayout) findViewById(R.id.linear_is_loading);
        linearLoadingError = (LinearLayout) findViewById(R.id.linear_loading_error);
        linearSucceed = (LinearLayout) findViewById(R.id.linear_succeed);
        // Only the loading, error and container views exist at this point; the list itself is
        // added on the first successful response.
        loadData();
    }

    /**
     * Posts one request for the current page value, so the caller must set page first: refresh
     * sets it to 1 and load-more increments it.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", coreManager.getSelfStatus().accessToken);
        // The page size of 10 is also the threshold load-more checks to decide whether more pages
        // may exist.
        map.put("size", "10");
        map.put("page", "" + page);
        map.put("sort", "true");
        map.put("sortName", "");
        HttpUtils.post().url(url)
                .params(map)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Logger.d(result.getData());
                        linearIsLoading.setVisibility(View.GONE);
                        linearLoadingError.setVisibility(View.GONE);
                        // The list layout is inflated and wired only once; later responses reuse
                        // it, so the refresh listeners are never registered twice.
                        if (inflate == null) {
                            inflate = LayoutInflater.from(context).inflate(R.layout.recycler_layout, null);
                            linearSucceed.addView(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            addView(inflate);
                        }
                        // Hide the empty-state view before reading the records. It is shown again
                        // below only when the first page is empty.
                        if (nestedScroll != null) {
                            nestedScroll.setVisibility(View.GONE);
                        }
                        // Page 1 replaces the list instead of appending to it, so a
                        // pull-to-refresh does not duplicate rows already shown.
                        if (page == 1) {
                            list.clear();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result.getData());
                            jsonArray = jsonObject.optJSONArray("records");
                            // An empty first page shows the empty-state view. Tapping it reloads
                            // page 1. An empty later page keeps the records already listed.
                            if (jsonArray.length() > 0) {
                                // Records are appended in the order received. For example, page 1
                                // with 10 records followed by page 2 with 4 leaves 14 rows.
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
                            // A body that is not valid JSON is only printed. The loading view is
                            // already hidden, and on page 1 the list was cleared before parsing.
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
                            ToastUtil.showNetError(context);
                        }
                    }
                });
    }

    /**
     * Looks up the views inside the inflated list layout, so it must run after inflation and only
     * once. Until it runs, nestedScroll and the other list views are null, which is why onResponse
     * checks nestedScroll.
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
                // Setting page to 1 makes the next response clear the list. The refresh indicator
                // closes right away, and the rows change only when the response arrives.
                page = 1;
                loadData();
                refreshLayout.finishRefresh();
            }
        });
        //上啦加载
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A page shorter than 10 is taken as the last one, so no request is sent. For
                // example, if page 3 returned 7 records, further pulls only close the indicator
                // and page stays 3.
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
        // The adapter is created and set only once, while the layout manager is set on every call.
        if (adapter == null) {
            adapter = new MyRecyclerAdapter();
            recycleView.setAdapter(adapter);
        }
    }

    /**
     * Packs which into the arguments that initView reads. As an instance method it needs an
     * existing fragment object to be called on, and it returns a new one.
     */
    public AssetsRecordFragment newInstance(int which) {
        Bundle bundle = new Bundle();
        bundle.putInt("which", which);
        AssetsRecordFragment assetsRecord = new AssetsRecordFragment();
        assetsRecord.setArguments(bundle);
        return assetsRecord;
    }

    /**
     * Binds amount, coin name and time for each record. which == 1 shows "+" and the charge label;
     * any other value shows "-" and the withdraw label. The status text is the record's own status,
     * mapped as ChargeRecordActivity maps it.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MainViewHolder> {
        @NonNull
        @Override
        public MyRecyclerAdapter.MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wallet_charge_layout, parent, false);
            return new MainViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyRecyclerAdapter.MainViewHolder holder, int position) {
            JSONObject jsonObject = list.get(position);
            String totalNumber = jsonObject.optString("totalAmount");
            String time = jsonObject.optString("createTime");
            String coinName = jsonObject.optString("coinName");
            // The sign and label come from which. The amount is the raw totalAmount text followed
            // directly by the coin name, so "12.5" with coin "X" gives "+12.5X" when which is 1.
            if (which == 1) {
                holder.tvAmount.setText("+" + totalNumber + coinName);
                holder.tvType.setText("充值");
            } else {
                holder.tvAmount.setText("-" + totalNumber + coinName);
                holder.tvType.setText("提现");
            }
            String status = jsonObject.optString("status");
            // optString returns an empty string for a missing status, so a record without one
            // shows as failed.
            holder.tvStatus.setText("1".equals(status) ? "已完成" : "2".equals(status) ? "审核中" : "失败");
            holder.tvTime.setText(time);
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
