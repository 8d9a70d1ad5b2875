/*
 * Shows the shop's goods in a list, lets the user tick any of them, and returns the ticked ones as
 * JSON to the caller. onCreate binds the views, initView sets up the title bar and the adapter,
 * and then getShopList fetches the goods with the user's access token and refreshes the list. The
 * goodsList field is shared: the request replaces it, the adapter reads it on every bind and
 * count, and the confirm button scans it. Each Goods object keeps its own chosen flag, which the
 * rows toggle and the confirm button reads.
 */
package com.sk.weichat.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.sk.weichat.R;
import com.sk.weichat.bean.Goods;
import com.sk.weichat.bean.GoodsBean;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.GlideRoundTransform;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.MergerStatus;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SelectGoodsActivity extends BaseActivity {
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.tvRelease)
    TextView tvRelease;
    @BindView(R.id.rlToolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.merger)
    MergerStatus merger;
    @BindView(R.id.text_null_context)
    TextView textNullContext;
    @BindView(R.id.btn_tautology)
    Button btnTautology;
    @BindView(R.id.linear_null_context)
    LinearLayout linearNullContext;
    @BindView(R.id.nested_scroll)
    NestedScrollView nestedScroll;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Starts empty so the adapter and the confirm button work before the response arrives; the
     * response replaces the whole list object rather than filling this one.
     */
    private List<Goods> goodsList=new ArrayList<>();
    /**
     * Created in initView; it reads goodsList through the enclosing activity, so it sees whichever
     * list was assigned last.
     */
    private AllProductAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods);
        // Binding must happen before initView, which touches the bound views.
        ButterKnife.bind(this);
        initView();
        // initView runs first so the adapter is attached before any response can call
        // notifyDataSetChanged on it.
        getShopList();
    }

    private void getShopList() {
        Map<String, String> params = new HashMap<>();
        // The request carries only the current user's access token as its parameter.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().SHOP_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<Goods>(Goods.class) {
                    @Override
                    public void onResponse(ArrayResult<Goods> result) {
                        goodsList = result.getData();
                        Log.i("goodsList.size",goodsList.size()+"");
                        // An empty result makes the nested scroll view visible and any other
                        // result hides it; the recycler itself is not toggled here.
                        if (goodsList.size() <= 0) {
                            nestedScroll.setVisibility(View.VISIBLE);
                        } else {
                            nestedScroll.setVisibility(View.GONE);
                        }


                        // Needed because the list was swapped for a new object; the adapter picks
                        // up the new size through getItemCount.
                        adapter.notifyDataSetChanged();

                    }

                    // Errors leave the list and the views as they were, with the network tip.
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(mContext);
                    }
                });

    }

    private void initView() {

        tvTitleCenter.setText("选择商品");
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvRelease.setVisibility(View.VISIBLE);
        tvRelease.setText("确定");

      LinearLayoutManager manager=new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);
        adapter=new AllProductAdapter();
        recycler.setAdapter(adapter);
        tvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no goods loaded the button does nothing and the screen stays open.
                if (goodsList.size()>0){
                    List<GoodsBean> ids=new ArrayList<>();
                    // Walks the list in display order and copies only ticked goods, passing path,
                    // name, price, id and store price in that order to the GoodsBean constructor;
                    // if nothing is ticked the result is an empty JSON array.
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (goodsList.get(i).isChoose()){
                            ids.add(new GoodsBean(goodsList.get(i).getPath(),goodsList.get(i).getGoods_name(),
                                    goodsList.get(i).getGoods_price(),
                                            goodsList.get(i).getGoods_id(),
                                              goodsList.get(i).getStore_price()));
                        }
                    }
                    Log.i("ids","ssss:"+JSON.toJSONString(ids));
                    Intent intent=new Intent(SelectGoodsActivity.this,PublicShortVideActivity.class);

                    // The caller reads the selection from the "ids" extra as a JSON string, not as
                    // parcelled objects.
                    intent.putExtra("ids",JSON.toJSONString(ids));
                    setResult(RESULT_OK,intent);

                    finish();
                }

            }
        });


    }
    /**
     * One row per goods item, all of one view type, since getItemViewType only defers to the
     * default.
     */
    public class AllProductAdapter extends RecyclerView.Adapter<AllProductAdapter.ProductListViewHolder> {

        @NonNull
        @Override
        public ProductListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProductListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chooseshop, null));
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull final ProductListViewHolder holder, int position) {
            // Row state comes from the Goods object, not the holder, so a recycled holder is
            // redrawn with the right tick for its new position.
            final Goods goodsListBean = goodsList.get(position);
            Glide.with(mContext)
                    .load(goodsListBean.getPath())
                    .error(R.mipmap.ic_launcher)
                    .transform(new GlideRoundTransform(mContext))
                    .into(holder.icon);

            holder.description.setText(goodsListBean.getGoods_name());
            holder.price.setText("¥" + goodsListBean.getGoods_price());
            if (goodsListBean.isChoose()) {
                holder.choose_type.setBackgroundResource(R.drawable.recharge_icon_ok);
            } else {
                holder.choose_type.setBackgroundResource(R.drawable.recharge_icon_select);
            }

                // The listener is replaced on every bind so it toggles the goods now shown in this
                // row; it updates the model and the icon directly without notifying the adapter.
                holder.choose_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (goodsListBean.isChoose()){
                            goodsListBean.setChoose(false);
                            holder.choose_type.setBackgroundResource(R.drawable.recharge_icon_select);
                        }
                        else {
                            goodsListBean.setChoose(true);
                            holder.choose_type.setBackgroundResource(R.drawable.recharge_icon_ok);
                        }

                    }
                });

        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }

        /**
         * Caches the row's views once per inflation so each bind does not repeat the lookups.
         */
        public class ProductListViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView description;
            private TextView price;
            private TextView choose;
            private final ImageView choose_type;

            public ProductListViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.product_list_item_icon);
                description = itemView.findViewById(R.id.product_list_item_description);
                price = itemView.findViewById(R.id.product_list_item_price);
                    choose_type=itemView.findViewById(R.id.choose_type);
            }


        }
    }
}
