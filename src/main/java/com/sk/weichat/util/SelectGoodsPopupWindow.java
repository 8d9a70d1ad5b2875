/*
 * Shows a full-screen popup listing goods fetched from the server and hands the tapped item to the
 * SendGoods callback. The constructor inflates pop_send_goods, sets up the title bar and the
 * RecyclerView, then starts the request; when the list arrives, goodsList is replaced and the
 * adapter refreshed. A row tap dismisses the popup and then calls sendGoods with the Goods at that
 * row.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.Goods;
import com.sk.weichat.bean.User;
import com.sk.weichat.db.InternationalizationHelper;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.ui.base.CoreManager;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择要发送的商品的弹出窗口
 */

public class SelectGoodsPopupWindow extends PopupWindow {
    private Context mContext;
    private List<Friend> oDatas;
    private AllProductAdapter adapter;
    private RecyclerView mListView;
    private EditText mEditText;
    private View mMenuView;
    private SendGoods mSendGoods;
    private Map<String, Friend> mSelectPositions;

    /**
     * Starts empty, so the adapter shows no rows until loadData's response replaces the whole
     * list; binding, item count and row clicks all read this field.
     */
    private List<Goods> goodsList = new ArrayList<>();

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // The request sends the current access token as access_token to the SHOP_LIST address from
        // the config.
        params.put("access_token", CoreManager.requireSelfStatus(mContext).accessToken);
        HttpUtils.get().url(CoreManager.requireConfig(mContext).SHOP_LIST)
                .params(params)
                .build()
                .execute(new ListCallback<Goods>(Goods.class) {
                    @Override
                    public void onResponse(ArrayResult<Goods> result) {
                        // Replaces the list rather than merging, then notifyDataSetChanged makes
                        // the adapter re-read its size and rows; adapter must already exist here,
                        // which initView ensures before loadData runs.
                        goodsList = result.getData();
                        Log.i("goodsList.size", goodsList.size() + "");

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    /**
     * Receives the chosen Goods after the popup has been dismissed.
     */
    public interface SendGoods {
        void sendGoods(Goods goods);
    }

    public SelectGoodsPopupWindow(FragmentActivity context, SendGoods sendGoods) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_send_goods, null);

        this.mContext = context;
        this.mSendGoods = sendGoods;

        mSelectPositions = new HashMap<>();

        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 实例化一个白色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.app_white));
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // This order matters: the response callback started by loadData uses the adapter created
        // in initView.
        initActionBar();
        initView();
        loadData();
    }

    /**
     * 初始化ActionBar的方法
     */
    private void initActionBar() {
        // The back arrow only dismisses; nothing is passed to the callback.
        mMenuView.findViewById(R.id.title_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView mTitleCenterTv = mMenuView.findViewById(R.id.tv_center_filter);
        // Title and confirm texts are looked up by key through InternationalizationHelper.
        mTitleCenterTv.setText(InternationalizationHelper.getString("SELECT_CONTANTS"));
        TextView sure_btn = mMenuView.findViewById(R.id.sure_btn);
        sure_btn.setText(InternationalizationHelper.getString("JX_Confirm"));

    }

    private void initView() {
        User user = CoreManager.requireSelf(mContext);
        // Loads the current user's friends and appends a Friend built from the user's own id and
        // nickname, so oDatas ends with the user.
        oDatas = FriendDao.getInstance().getAllFriends(user.getUserId());
        Friend friend = new Friend();
        friend.setUserId(user.getUserId());
        friend.setNickName(user.getNickName());
        oDatas.add(friend);
        mListView = mMenuView.findViewById(R.id.recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mListView.setLayoutManager(layoutManager);
        //设置适配器
        adapter = new AllProductAdapter();
        mListView.setAdapter(adapter);
    }


    public class AllProductAdapter extends RecyclerView.Adapter<AllProductAdapter.ProductListViewHolder> {

        public AllProductAdapter() {

        }

        @Override
        public ProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated from item_chooseshop without a parent view.
            return new ProductListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chooseshop, null));
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }


        @Override
        public void onBindViewHolder(ProductListViewHolder holder, int position) {

            //设置绑定数据
            final Goods goodsListBean = goodsList.get(position);

            // The image at the goods path is loaded with GlideRoundTransform applied, and the
            // launcher icon is shown if loading fails.
            Glide.with(mContext)
                    .load(goodsListBean.getPath())
                    .error(R.mipmap.ic_launcher)
                    .transform(new GlideRoundTransform(mContext))
                    .into(holder.icon);

            holder.description.setText(goodsListBean.getGoods_name());
            // The price is shown with a ¥ prefix, e.g. a price of 12.5 shows as ¥12.5.
            holder.price.setText("¥" + goodsListBean.getGoods_price());
            final boolean isChoose = goodsListBean.isChoose();
            // The choice icon is hidden on every bind, but its image still matches isChoose, so it
            // shows the right state whenever it is visible.
            holder.choose_type.setVisibility(View.GONE);
            if (isChoose) {
                holder.choose_type.setBackgroundResource(R.drawable.recharge_icon_ok);
            } else {
                holder.choose_type.setBackgroundResource(R.drawable.recharge_icon_select);
            }
            // Toggles the choose flag on the Goods object itself, so the state survives rebinding
            // while scrolling, and swaps the icon to match.
            holder.choose_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (goodsListBean.isChoose()) {
                        goodsListBean.setChoose(false);
                        holder.choose_type.setBackgroundResource(R.drawable.recharge_icon_select);
                    } else {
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
                choose_type = itemView.findViewById(R.id.choose_type);
                // getLayoutPosition is read at click time, so the Goods sent is the one currently
                // at that row; dismiss runs before the callback.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        Goods goods = goodsList.get(getLayoutPosition());
                        mSendGoods.sendGoods(goods);
                    }
                });
            }
        }
    }


}
