/*
 * Shows the signed-in user's ads as a three-column grid of images, loaded ten per page from
 * MY_AD_LIST. The first reply inflates the list layout and wires pull-to-refresh and load-more.
 * Later replies replace or extend the shared list, driven by the page field that the refresh
 * handlers change. Loading, error and empty-state views swap visibility around each request, and
 * their texts retry on tap. Tapping a cell opens a preview of every image of that ad.
 */
package com.sk.weichat.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.tool.MultiImagePreviewActivity;
import com.sk.weichat.util.ToastUtil;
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

public class MyAdActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate; used to inflate the list layout and to start the preview.
     */
    private Context context;
    private LinearLayout linearSucceed;
    private LinearLayout linearLoadingError;
    private LinearLayout linearIsLoading;
    private TextView textTitleLoading;
    private ProgressBar progressLoading;
    private TextView textError;
    protected View rootView;
    private LinearLayout linearNullContext;
    private TextView textNullContext;
    private NestedScrollView nestedScroll;
    protected RecyclerView recycleView;
    protected SmartRefreshLayout smartRefresh;
    /**
     * The inflated list layout; it stays null until the first reply, which is how loadData knows
     * to inflate and wire it just once.
     */
    private View inflate;
    private Intent intent;
    private TextView tvCollectMoney;
    private TextView tvTransfer;
    private TextView tvWithdraw;
    private TextView tvRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ad);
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
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_title_center)).setText("我的广告");
        loadData();

    }
    /**
     * The array from the most recent reply; load-more checks its length to decide whether to ask
     * for another page.
     */
    private JSONArray jsonArray;
    /**
     * Ads from every page loaded so far, in order; the adapter binds position n to element n.
     */
    private List<JSONObject> list=new ArrayList<>();
    private MyRecyclerAdapter adapter;
    /**
     * One-based page index sent as pageIndex. Refresh sets it to 1, load-more raises it, and a
     * failed load lowers it again.
     */
    private int page=1;
    /**
     * Requests the ads at index page, ten at a time, with the session token. A reply for page 1
     * replaces the list and any later page appends to it, so page must be set before each call.
     */
    private void loadData() {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("access_token", coreManager.getSelfStatus().accessToken);
        mParams.put("userId", coreManager.getSelf().getUserId());
        mParams.put("pageSize", "10");
        mParams.put("pageIndex",  page + "");
        HttpUtils.get().url(coreManager.getConfig().MY_AD_LIST)
                .params(mParams)
                .build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        Logger.d(result.getData());
                        // Any reply, even one with unparseable data, hides the loading and error
                        // views.
                        linearIsLoading.setVisibility(View.GONE);
                        linearLoadingError.setVisibility(View.GONE);
                        // The list layout is inflated and wired only once. Wiring also creates the
                        // adapter, so the adapter exists before the parsing below notifies it.
                        if (inflate==null){
                            inflate = LayoutInflater.from(context).inflate(R.layout.recycler_layout, null);
                            linearSucceed.addView(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            addView(inflate);
                        }
                        // The empty-state container is hidden on each reply and shown again below
                        // only for an empty first page.
                        if (nestedScroll != null)
                            nestedScroll.setVisibility(View.GONE);
                        // A first page starts over, so a refresh replaces the old ads instead of
                        // adding to them.
                        if (page==1) {
                            list.clear();
                        }
                        try {
                            jsonArray = new JSONArray(result.getData());
                            // An empty first page shows the empty-state view. Tapping its text shows
                            // the loading view and requests the current page again. An empty later
                            // page keeps the ads already listed.
                            if (jsonArray.length() <= 0 && page == 1) {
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

                            } else {
                                // Appends in reply order: when page 1 held ten ads, page 2's first
                                // ad takes position 10.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(jsonArray.optJSONObject(i));
                                }
                                adapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed load-more steps the page back, so the next pull asks for the same
                    // page. With nothing listed, the error view replaces the loading view and a
                    // tap on it retries.
                    @Override
                    public void onError(Call call, Exception e) {
                        linearIsLoading.setVisibility(View.GONE);
                        // Page 1 is never lowered, so the index stays at least 1.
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
                            // With ads already listed they stay in view, and only a network-error
                            // toast is shown.
                            ToastUtil.showNetError(mContext);
                        }
                    }
                });
    }

    /**
     * Finds the views of the inflated list layout and attaches the grid adapter and the refresh
     * handlers; it is called once, from the first reply.
     */
    private void addView(View view) {
        textNullContext = view.findViewById(R.id.text_null_context);
        linearNullContext = view.findViewById(R.id.linear_null_context);
        nestedScroll = view.findViewById(R.id.nested_scroll);
        recycleView = view.findViewById(R.id.recycler);
        smartRefresh = view.findViewById(R.id.smart_refresh);

        // Tells the RecyclerView that adapter changes do not alter its own size, so updates need
        // not relayout the view itself.
        recycleView.setHasFixedSize(true);
        initRecyclerView();
        recycleView.setItemAnimator(new DefaultItemAnimator());
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, and the spinner closes at once, before the reply
                // arrives.
                page = 1;
                loadData();
                refreshLayout.finishRefresh();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only a full page of ten leads to another request: 10 ads in the last reply asks
                // for the next page, 7 asks for none. The load-more spinner closes at once in both
                // cases.
                if (jsonArray.length() >= 10) {
                    page++;
                    loadData();
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishLoadMore();

            }
        });
    }

    private void initRecyclerView() {
        // Three images per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recycleView.setLayoutManager(layoutManager);
        // The adapter is created once and reused; each reply calls notifyDataSetChanged on it to
        // redraw.
        if (adapter == null) {
            adapter = new MyRecyclerAdapter();
            recycleView.setAdapter(adapter);

        }
    }
    /**
     * Binds each ad in list to a grid cell that shows the ad's first image.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MainViewHolder> {

        @NonNull
        @Override
        public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(MyAdActivity.this).inflate(R.layout.item_ad_picture_layout, parent, false);

            return new MainViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {


            // Each ad is read as body.images, an array of objects whose oUrl is an image address;
            // the cell shows element 0.
            JSONObject jsonObject = list.get(position);
            JSONObject body = jsonObject.optJSONObject("body");
            final JSONArray jsonArray= body.optJSONArray("images");
            String url = jsonArray.optJSONObject(0).optString("oUrl");

                // Glide with the activity ties the load to this activity's lifecycle.
                Glide.with(MyAdActivity.this)
                        .load(url)
                        .into(holder.ivImage);

            // The click builds its URL list from the same images array, so the preview receives
            // every image of this ad and starts at the first.
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 浏览大图
                    ArrayList arrayList=new ArrayList();
                    for (int i = 0; i <jsonArray.length() ; i++) {
                        arrayList.add(jsonArray.optJSONObject(i).optString("oUrl"));
                    }
                    Intent intent = new Intent(mContext, MultiImagePreviewActivity.class);
                    // First we have a image url list.
                    intent.putExtra("images", arrayList);
                    intent.putExtra("position", 0);
                    intent.putExtra("change_selected", false);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // list is assigned at its declaration, so the count is its size, which is zero until
            // the first page arrives.
            return list == null  ? 0 : list.size();
        }

        /**
         * Holds the cell's single image view, found once when the holder is created.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {

            private final ImageView ivImage;


            public MainViewHolder(@NonNull View itemView) {
                super(itemView);
                ivImage = itemView.findViewById(R.id.ivImage);

            }
        }

    }
}
